/*
 * No audio or video is decoded or shown: ExoPlayer plays on its own playback thread and reports
 * failures to listeners, while this stub advances a position on the host clock, schedules the end
 * of the media on the creating thread's Handler and runs the external ffprobe program
 * synchronously on that same thread while preparing.
 */
package com.google.android.exoplayer2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for ExoPlayer 2's player implementation: keeps the player state (item, idle/buffering/
 * ready/ended, play-when-ready, position on the host clock, speed, volume) and tells the listeners.
 * Nothing is decoded; the duration and the video's size are read from the file with ffprobe when the
 * player prepares.
 */
class ExoPlayerImpl implements ExoPlayer {
    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = this::onEndOfMedia;
    private MediaItem mediaItem;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    private VideoSize videoSize = VideoSize.UNKNOWN;
    private long positionMs;
    private long positionTime;
    private float volume = 1f;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    private boolean released;

    ExoPlayerImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        if (!released) listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMediaItem(MediaItem item) {
        boolean prepared = playbackState != STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
        mediaItem = item;
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        if (prepared) prepare();
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        setMediaItem(mediaSource.getMediaItem());
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        setMediaSource(mediaSource);
        prepare();
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    @Override
    public void prepare() {
        if (released || mediaItem == null || playbackState != STATE_IDLE) return;
        setState(STATE_BUFFERING);
        final MediaItem loading = mediaItem;
        handler.post(() -> {
            if (released || loading != mediaItem || playbackState != STATE_BUFFERING) return;
            long[] probed = probe(resolvePath(context, loading.localConfiguration.uri));
            long duration = probed[0];
            // ExoPlayer reports a source it cannot read through onPlayerError and getPlayerError;
            // this stub only returns to idle and reports no error.
            if (duration == C.TIME_UNSET) {
                // The source could not be read: the player falls back to idle, as after an error.
                setState(STATE_IDLE);
                return;
            }
            durationMs = duration;
            videoSize = new VideoSize((int) probed[1], (int) probed[2]);
            for (Listener listener : listeners) {
                listener.onVideoSizeChanged(videoSize);
            }
            positionMs = Math.min(positionMs, durationMs);
            setState(positionMs >= durationMs ? STATE_ENDED : STATE_READY);
        });
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        released = true;
        listeners.clear();
    }

    @Override
    public void setPlayWhenReady(boolean value) {
        if (value == playWhenReady) return;
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        playWhenReady = value;
        for (Listener listener : listeners) {
            listener.onPlayWhenReadyChanged(value, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
        }
        afterChange(wasPlaying);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * ExoPlayer reports a seek through onPositionDiscontinuity and may buffer before it is ready
     * again; this stub reports no discontinuity and moves the position at once, going straight
     * from ended back to ready.
     */
    @Override
    public void seekTo(long position) {
        boolean wasPlaying = isPlaying();
        positionMs = Math.max(0, durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs));
        positionTime = SystemClock.elapsedRealtime();
        if (playbackState == STATE_ENDED && positionMs < durationMs) {
            setState(STATE_READY);
        } else {
            afterChange(wasPlaying);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) return positionMs;
        long played = (long) ((SystemClock.elapsedRealtime() - positionTime) * playbackParameters.speed);
        return Math.min(durationMs, positionMs + played);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public VideoSize getVideoSize() {
        return videoSize;
    }

    @Override
    public void setVolume(float value) {
        volume = value;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters parameters) {
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        playbackParameters = parameters;
        afterChange(wasPlaying);
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void setAudioAttributes(AudioAttributes attributes, boolean handleAudioFocus) {
        // handleAudioFocus is ignored here; ExoPlayer uses it to request and give up audio focus.
        audioAttributes = attributes;
    }

    @Override
    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    private void setState(int state) {
        if (state == playbackState) return;
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        playbackState = state;
        for (Listener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
        afterChange(wasPlaying);
    }

    /** Tells a change of isPlaying and (re)schedules the end of the media on the clock. */
    private void afterChange(boolean wasPlaying) {
        handler.removeCallbacks(endOfMedia);
        if (isPlaying() && durationMs != C.TIME_UNSET) {
            long left = (long) Math.ceil((durationMs - positionMs) / playbackParameters.speed);
            handler.postDelayed(endOfMedia, Math.max(0, left));
        }
        if (wasPlaying != isPlaying()) {
            for (Listener listener : listeners) {
                listener.onIsPlayingChanged(isPlaying());
            }
        }
    }

    private void onEndOfMedia() {
        if (isPlaying()) setState(STATE_ENDED);
    }

    /** A file path for the Uri: its path for file Uris, the "_data" column for content Uris. */
    private static String resolvePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) return null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            // No provider for the Uri: the source cannot be read.
        }
        return null;
    }

    /**
     * The media duration in ms and the first video stream's width and height (0 without one) from
     * ffprobe, with the duration C.TIME_UNSET when the file cannot be read.
     */
    private static long[] probe(String path) {
        long[] probed = {C.TIME_UNSET, 0, 0};
        if (path == null || !new File(path).isFile()) return probed;
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height:format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            List<String> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) lines.add(line.trim());
            }
            if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0 || lines.isEmpty()) {
                process.destroy();
                return probed;
            }
            // width and height come first when there is a video stream; the duration is last
            if (lines.size() >= 3) {
                probed[1] = Long.parseLong(lines.get(0));
                probed[2] = Long.parseLong(lines.get(1));
            }
            probed[0] = Math.round(Double.parseDouble(lines.get(lines.size() - 1)) * 1000);
            return probed;
        } catch (Exception e) {
            return probed;
        }
    }
}
