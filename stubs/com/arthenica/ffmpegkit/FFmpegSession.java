// Stand-in for FFmpegKit's FFmpegSession: one run of Debian's ffmpeg in a host process.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final FFmpegSessionCompleteCallback completeCallback;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final StringBuffer output = new StringBuffer();
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile Process process;
    private volatile boolean cancelled;

    FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                  LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String[] getArguments() {
        return arguments;
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output.toString();
    }

    /** Runs ffmpeg to its end on the calling thread, then calls the complete callback. */
    void run() {
        // FFmpegKit runs FFmpeg inside the app's process through its native library; this stub
        // starts a separate ffmpeg program and adds -progress so that progress can be read from
        // that program's standard output.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-progress", "pipe:1", "-stats_period", "0.2"));
        command.addAll(FFmpegKitConfig.resolveSafArguments(arguments));
        try {
            state = SessionState.RUNNING;
            process = new ProcessBuilder(command).start();
            if (cancelled) process.destroy();
            Thread progress = new Thread(this::readProgress, "ffmpeg-progress-" + sessionId);
            progress.setDaemon(true);
            progress.start();
            try (BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = err.readLine()) != null) {
                    output.append(line).append('\n');
                    // Each stderr line goes to the callback as it arrives; these Log objects carry
                    // no level, while FFmpegKit's Log also has one.
                    if (logCallback != null) logCallback.apply(new Log(sessionId, line));
                }
            }
            int exit = process.waitFor();
            progress.join();
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exit);
            state = SessionState.COMPLETED;
        } catch (Exception e) {
            output.append(e).append('\n');
            state = SessionState.FAILED;
        }
        FFmpegKitConfig.finished(this);
        if (completeCallback != null) completeCallback.apply(this);
    }

    /** ffmpeg's -progress output: key=value lines, one block per report, ending in progress=... */
    private void readProgress() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            double timeMs = 0;
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("out_time_us=")) {
                    try {
                        timeMs = Long.parseLong(line.substring("out_time_us=".length()).trim()) / 1000.0;
                    } catch (NumberFormatException ignored) {
                        // "N/A" before the first frame
                    }
                } else if (line.startsWith("progress=") && statisticsCallback != null && !cancelled) {
                    // The statistics here hold only the output time, while FFmpegKit's also give
                    // frame number, frame rate, size, bitrate and speed.
                    statisticsCallback.apply(new Statistics(sessionId, timeMs));
                }
            }
        } catch (Exception ignored) {
            // the stream closes when the process ends
        }
    }

    /** Stops the ffmpeg process and waits for it to exit, so it writes nothing more. */
    void cancel() {
        cancelled = true;
        Process p = process;
        if (p == null) return;
        p.destroy();
        try {
            if (!p.waitFor(5, TimeUnit.SECONDS)) {
                p.destroyForcibly().waitFor();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
