// Stand-in for FFmpegKit's FFmpegKitConfig: argument parsing, session lists and SAF parameters, which here
// name the real file behind a MediaStore/content URI ("saf:N.ext", resolved when a command runs).
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKitConfig {
    private static final Pattern SAF = Pattern.compile("saf:(\\d+)(\\.[A-Za-z0-9]+)?");
    private static final Map<Integer, String> safPaths = new HashMap<>();
    /**
     * Every started session stays here until clearSessions, whereas the library keeps a bounded
     * history, ten by default, and drops the oldest.
     */
    private static final List<FFmpegSession> sessions = new ArrayList<>();
    private static final List<FFmpegSession> running = new ArrayList<>();

    private FFmpegKitConfig() {
    }

    public static void ignoreSignal(Signal signal) {
        // a host process gets its own signals
    }

    public static void setLogLevel(Level level) {
        // ffmpeg logs at its default (info) level
    }

    public static String getSafParameterForRead(Context context, Uri uri) {
        return getSafParameter(context, uri, "r");
    }

    public static String getSafParameterForWrite(Context context, Uri uri) {
        return getSafParameter(context, uri, "w");
    }

    private static String getSafParameter(Context context, Uri uri, String openMode) {
        String path = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) path = c.getString(0);
        }
        if (path == null) {
            throw new IllegalArgumentException("Failed to obtain " + openMode + " parameter for " + uri + ".");
        }
        if (openMode.contains("w")) new File(path).getParentFile().mkdirs();
        synchronized (safPaths) {
            // Ids count up from one and are never freed, whereas the library returns the number of
            // a file descriptor it opened on the URI.
            int id = safPaths.size() + 1;
            safPaths.put(id, path);
            String name = new File(path).getName();
            return "saf:" + id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        }
    }

    /** Replaces every saf: parameter by its file path; a command that writes one may overwrite it, as through a descriptor. */
    static List<String> resolveSafArguments(String[] arguments) {
        List<String> resolved = new ArrayList<>();
        boolean saf = false;
        for (String argument : arguments) {
            Matcher m = SAF.matcher(argument);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String path;
                synchronized (safPaths) {
                    path = safPaths.get(Integer.parseInt(m.group(1)));
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(path != null ? path : m.group()));
                saf = true;
            }
            m.appendTail(sb);
            resolved.add(sb.toString());
        }
        // Here ffmpeg opens the path itself, so without -y it would stop to ask before overwriting
        // an existing output file.
        if (saf) resolved.add(0, "-y");
        return resolved;
    }

    /** Splits a command at spaces; single or double quotes group an argument and are dropped. */
    static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArgument = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            boolean escaped = i > 0 && command.charAt(i - 1) == '\\';
            if (quote == 0 && c == ' ') {
                if (inArgument) arguments.add(current.toString());
                current.setLength(0);
                inArgument = false;
            } else if ((c == '"' || c == '\'') && !escaped && (quote == 0 || quote == c)) {
                quote = quote == 0 ? c : 0;
                inArgument = true;
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) arguments.add(current.toString());
        return arguments.toArray(new String[0]);
    }

    public static List<FFmpegSession> getSessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    public static void clearSessions() {
        synchronized (sessions) {
            sessions.clear();
        }
    }

    static void started(FFmpegSession session) {
        synchronized (sessions) {
            sessions.add(session);
            running.add(session);
        }
    }

    static void finished(FFmpegSession session) {
        synchronized (sessions) {
            running.remove(session);
        }
    }

    static List<FFmpegSession> running() {
        synchronized (sessions) {
            return new ArrayList<>(running);
        }
    }
}
