// Stand-in for FFmpegKit's Level (FFmpeg log levels).
package com.arthenica.ffmpegkit;

public enum Level {
    AV_LOG_INFO
}
