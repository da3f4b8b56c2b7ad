// Stand-in for FFmpegKit's MediaInformation: ffprobe's "-print_format json -show_format -show_streams -show_chapters" output.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps ffprobe's JSON, turning each object in "streams" into a StreamInformation and each in
 * "chapters" into a Chapter.
 */
public class MediaInformation {

    private final JSONObject allProperties;
    private final List<StreamInformation> streams = new ArrayList<>();
    private final List<Chapter> chapters = new ArrayList<>();

    MediaInformation(final JSONObject allProperties) {
        this.allProperties = allProperties;
        final JSONArray streamArray = allProperties.optJSONArray("streams");
        for (int i = 0; streamArray != null && i < streamArray.length(); i++) {
            final JSONObject stream = streamArray.optJSONObject(i);
            if (stream != null) {
                streams.add(new StreamInformation(stream));
            }
        }
        final JSONArray chapterArray = allProperties.optJSONArray("chapters");
        for (int i = 0; chapterArray != null && i < chapterArray.length(); i++) {
            if (chapterArray.optJSONObject(i) != null) {
                // Each Chapter here is empty, unlike FFmpegKit, whose Chapter carries the
                // chapter's JSON.
                chapters.add(new Chapter());
            }
        }
    }

    public List<StreamInformation> getStreams() {
        return Collections.unmodifiableList(streams);
    }

    public List<Chapter> getChapters() {
        return Collections.unmodifiableList(chapters);
    }

    /** The whole JSON object ffprobe printed: "format", "streams" and "chapters". */
    public JSONObject getAllProperties() {
        return allProperties;
    }
}
