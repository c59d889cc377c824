// Stand-in for FFmpegKit's MediaInformation: ffprobe's JSON description of a media file.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

public class MediaInformation {
    private final JSONObject allProperties;

    MediaInformation(JSONObject allProperties) {
        this.allProperties = allProperties;
    }

    /** The whole ffprobe JSON: "streams", "format" and "chapters". */
    public JSONObject getAllProperties() {
        return allProperties;
    }
}
