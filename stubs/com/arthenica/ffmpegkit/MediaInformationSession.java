// Stand-in for FFmpegKit's MediaInformationSession: an ffprobe run that describes one media file.
package com.arthenica.ffmpegkit;

public class MediaInformationSession extends FFprobeSession {
    private final MediaInformation mediaInformation;

    MediaInformationSession(ReturnCode returnCode, String output, MediaInformation mediaInformation) {
        super(returnCode, output);
        this.mediaInformation = mediaInformation;
    }

    /** Null when ffprobe could not read the file. */
    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }
}
