// Stand-in for FFmpegKit's StreamInformation: one entry of ffprobe's "streams" list.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

public class StreamInformation {

    private final JSONObject allProperties;

    StreamInformation(final JSONObject allProperties) {
        this.allProperties = allProperties;
    }

    /** "video", "audio", ...; ffprobe's codec_type. */
    public String getType() {
        return string("codec_type");
    }

    /** ffprobe's codec_name, such as "h264" or "aac". */
    public String getCodec() {
        return string("codec_name");
    }

    /** ffprobe's bit_rate in bit/s, as the text it printed. */
    public String getBitrate() {
        return string("bit_rate");
    }

    private String string(final String key) {
        return allProperties.has(key) ? allProperties.optString(key) : null;
    }
}
