// Stand-in for FFmpegKit's FFprobeKit: runs Debian's ffprobe in a host process and waits for it.
package com.arthenica.ffmpegkit;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFprobeKit {

    private FFprobeKit() {
    }

    /** Runs the command (split as FFmpegKit does) to its end. */
    public static FFprobeSession execute(String command) {
        String[] result = run(FFmpegKitConfig.parseArguments(command), true);
        return new FFprobeSession(result[0] == null ? null : new ReturnCode(Integer.parseInt(result[0])), result[1]);
    }

    /** ffprobe's JSON description (format, streams, chapters) of the file at path or saf: parameter. */
    public static MediaInformationSession getMediaInformation(String path) {
        String[] result = run(new String[]{"-v", "error", "-hide_banner", "-print_format", "json",
                "-show_format", "-show_streams", "-show_chapters", "-i", path}, false);
        MediaInformation information = null;
        try {
            if ("0".equals(result[0])) information = new MediaInformation(new JSONObject(result[1]));
        } catch (JSONException e) {
            information = null;
        }
        return new MediaInformationSession(result[0] == null ? null : new ReturnCode(Integer.parseInt(result[0])),
                result[1], information);
    }

    /** {exit code or null, output}; with withLog the log is part of the output. */
    private static String[] run(String[] arguments, boolean withLog) {
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe"));
        command.addAll(FFmpegKitConfig.resolveSafArguments(arguments));
        command.remove("-y");
        try {
            ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(withLog);
            if (!withLog) builder.redirectError(new File("/dev/null"));
            Process process = builder.start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return new String[]{String.valueOf(process.waitFor()), output};
        } catch (Exception e) {
            return new String[]{null, e.toString()};
        }
    }
}
