// Stand-in for FFmpegKit's SessionState (session life cycle).
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED, RUNNING, FAILED, COMPLETED
}
