// Stand-in for FFmpegKit's Signal (signals FFmpegKitConfig.ignoreSignal accepts).
package com.arthenica.ffmpegkit;

public enum Signal {
    SIGXCPU
}
