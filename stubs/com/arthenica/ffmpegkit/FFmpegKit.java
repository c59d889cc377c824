// Stand-in for FFmpegKit's FFmpegKit: runs FFmpeg commands with Debian's ffmpeg in a host process.
package com.arthenica.ffmpegkit;

public class FFmpegKit {

    private FFmpegKit() {
    }

    /** Starts the command (arguments split at spaces, quotes group) on a background thread. */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
                                             LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(FFmpegKitConfig.parseArguments(command), completeCallback,
                logCallback, statisticsCallback);
        FFmpegKitConfig.started(session);
        Thread thread = new Thread(session::run, "ffmpeg-session-" + session.getSessionId());
        thread.setDaemon(true);
        thread.start();
        return session;
    }

    /** Cancels every running session; each then completes with ReturnCode 255. */
    public static void cancel() {
        for (FFmpegSession session : FFmpegKitConfig.running()) {
            session.cancel();
        }
    }
}
