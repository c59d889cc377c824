// Stand-in for FFmpegKit's Statistics (progress of a running FFmpeg session, read from ffmpeg's -progress output).
package com.arthenica.ffmpegkit;

public class Statistics {
    private final long sessionId;
    private final double time;

    public Statistics(long sessionId, double time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Output time reached so far, in milliseconds. */
    public double getTime() {
        return time;
    }
}
