// Stand-in for FFmpegKit's MediaInformationSession: the ffprobe run behind FFprobeKit.getMediaInformation and what it read.
package com.arthenica.ffmpegkit;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaInformationSession extends AbstractSession {

    private volatile MediaInformation mediaInformation;

    MediaInformationSession(final String[] arguments) {
        super(arguments, null);
    }

    /** Null when ffprobe failed or printed no JSON. */
    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }

    /** Builds the media information from ffprobe's JSON output once the run has ended. */
    void readMediaInformation() {
        if (!ReturnCode.isSuccess(getReturnCode())) {
            return;
        }
        try {
            mediaInformation = new MediaInformation(new JSONObject(getOutput()));
        } catch (JSONException e) {
            mediaInformation = null;
        }
    }
}
