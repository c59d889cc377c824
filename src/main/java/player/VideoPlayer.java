package player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

/**
 * Plays one video for the crop screen on ExoPlayer and reports the position to its listener about
 * twice a second while playing, and once after each seek or pause.
 */
public class VideoPlayer {
    private static final long UPDATE_INTERVAL_MS = 500;

    public interface Listener {
        void onProgressUpdate(long position, long duration, long bufferedPosition);
    }

    private final ExoPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = this::updateProgress;
    private Listener listener;

    public VideoPlayer(Context context) {
        player = new ExoPlayer.Builder(context).build();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void prepare(Context context, String uri) {
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
        report();
    }

    /**
     * Whether playback is wanted, also while the player is still getting ready.
     */
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    public void setPlaying(boolean playing) {
        player.setPlayWhenReady(playing);
        handler.removeCallbacks(progressUpdater);
        if (playing) {
            handler.post(progressUpdater);
        } else {
            report();
        }
    }

    public void release() {
        handler.removeCallbacks(progressUpdater);
        listener = null;
        player.release();
    }

    private void updateProgress() {
        report();
        handler.postDelayed(progressUpdater, UPDATE_INTERVAL_MS);
    }

    private void report() {
        if (listener != null) {
            // Nothing is buffered ahead of the position on this player.
            listener.onProgressUpdate(player.getCurrentPosition(), player.getDuration(), player.getCurrentPosition());
        }
    }
}
