// Stand-in for FFmpegKit's FFprobeSession: one finished run of Debian's ffprobe.
package com.arthenica.ffmpegkit;

public class FFprobeSession {
    private final ReturnCode returnCode;
    private final String output;

    FFprobeSession(ReturnCode returnCode, String output) {
        this.returnCode = returnCode;
        this.output = output;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public SessionState getState() {
        return returnCode == null ? SessionState.FAILED : SessionState.COMPLETED;
    }

    /** Everything ffprobe printed (standard output and log). */
    public String getOutput() {
        return output;
    }
}
