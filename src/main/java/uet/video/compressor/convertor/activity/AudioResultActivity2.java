/*
 * Shows the same audio result screen as AudioResultActivity, but the launching intent carries a
 * single parcelable LocalMedia under "LOCAL_MEDIA". Its custom-data URI is played through a
 * progressive media source and is also what the share buttons send, while the label shows the
 * media's compress path. Close and back both show an interstitial and then only finish, so the
 * activity below comes back into view. The player is paused in onPause and stopped and released in
 * onDestroy.
 */
package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.luck.picture.lib.entity.LocalMedia;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import app.billing.AppPrefs;

import app.databinding.VideoPreviewBinding;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class AudioResultActivity2 extends BaseActivity {

    VideoPreviewBinding binding;
    private ExoPlayer player;
    /**
     * Set once in onCreate from the intent extra; every share handler reads it, and its
     * custom-data string is the URI that is both played and shared.
     */
    private LocalMedia media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.audio_result_activity);

        // No null check follows: if the extra is missing, media is null and the getCustomData call
        // below throws, so the launching intent must always supply it.
        media = getIntent().getParcelableExtra("LOCAL_MEDIA");

        loadBannerAd(binding.playerContainer, getString(R.string.banner_home_footer));

        player = new SimpleExoPlayer.Builder(this).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getString(R.string.app_name)));
        // Built from the same custom-data string that the share intents parse, so the shared file
        // is the one being played.
        ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(Uri.parse(media.getCustomData())));
        PlayerView playerView = binding.playerView;


        // Shows getCompressPath as stored on the media, rather than building a path from the Music
        // folder.
        binding.durationText.setText(media.getCompressPath());

        playerView.setPlayer(player);
        binding.playerView.setKeepScreenOn(true);
        // Preparing does not start sound, because play-when-ready starts false; the user starts
        // playback from the PlayerView controls.
        player.prepare(audioSource);


        findViewById(R.id.close).setOnClickListener(this::onBackButtonClicked);
        findViewById(R.id.other).setOnClickListener(this::onShareAnyClicked);
        findViewById(R.id.telegram).setOnClickListener(this::onShareTelegramClicked);
        findViewById(R.id.messenger).setOnClickListener(this::onShareMessengerClicked);
        findViewById(R.id.facebook).setOnClickListener(this::onShareFacebookClicked);
        findViewById(R.id.instagram).setOnClickListener(this::onShareInstagramClicked);

    }

    private void onBackButtonClicked(View view) {
        // The interstitial callback only finishes this activity; no new screen is started, so the
        // previous activity is shown again.
        App.getInstance().showInterstitialAd(AudioResultActivity2.this, this::finish);
    }

    private void onShareAnyClicked(View view) {
        shareToAnyApp(media);
    }

    private void onShareTelegramClicked(View view) {
        shareToTelegram(media);
    }

     private void onShareMessengerClicked(View view) {
        shareToMessenger(media);
    }

    private void onShareFacebookClicked(View view) {
        shareToFacebook(media);
    }

    private void onShareInstagramClicked(View view) {
        shareToInstagram(media);
    }


    /**
     * Only clears play-when-ready, which pauses at the current position and keeps the player
     * prepared for resuming.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop and then release free the player; a released player must not be used again, so this
        // happens only in onDestroy.
        if (player != null) {
            player.stop();
            player.release();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer(); // Đảm bảo video dừng lại khi activity bị pause
    }

    @Override
    public void hideAdContainer() {
        try {
            // A missing adContainer2 makes findViewById return null, and the NullPointerException
            // is swallowed, so the call then does nothing.
            findViewById(R.id.adContainer2).setVisibility(View.GONE);
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void showAdContainer() {
        try {
            // The container is made visible only when AppPrefs.isAllowed returns false; otherwise
            // it is left unchanged.
            if (!AppPrefs.isAllowed(this))
                findViewById(R.id.adContainer2).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            //ignore
        }
    }


    public void shareToFacebook(LocalMedia mediaItem) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            intent.setPackage("com.facebook.katana");

            intent.putExtra(Intent.EXTRA_SUBJECT, mediaItem.getDisplayFileNameWithExtension());
            // getCustomData() lấy URI đã lưu
            Uri uri = Uri.parse(mediaItem.getCustomData());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Facebook not found", Toast.LENGTH_LONG).show();
        }
    }

    public void shareToInstagram(LocalMedia mediaItem) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            intent.setPackage("com.instagram.android");

            intent.putExtra(Intent.EXTRA_SUBJECT, mediaItem.getDisplayFileNameWithExtension());
            Uri uri = Uri.parse(mediaItem.getCustomData());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Instagram not found", Toast.LENGTH_LONG).show();
        }
    }

    public void shareToMessenger(LocalMedia mediaItem) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            intent.setPackage("com.facebook.orca");

            intent.putExtra(Intent.EXTRA_SUBJECT, mediaItem.getDisplayFileNameWithExtension());
            Uri uri = Uri.parse(mediaItem.getCustomData());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Messenger not found", Toast.LENGTH_LONG).show();
        }
    }

    public void shareToAnyApp(LocalMedia mediaItem) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");

        intent.putExtra(Intent.EXTRA_SUBJECT, mediaItem.getDisplayFileNameWithExtension());
        Uri uri = Uri.parse(mediaItem.getCustomData());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, null));
    }

    public void shareToTelegram(LocalMedia mediaItem) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            intent.setPackage("org.telegram.messenger");

            intent.putExtra(Intent.EXTRA_SUBJECT, mediaItem.getDisplayFileNameWithExtension());
            Uri uri = Uri.parse(mediaItem.getCustomData());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Telegram not found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back waits for the interstitial callback and then finishes, matching the close button.
        App.getInstance().showInterstitialAd(AudioResultActivity2.this, this::finish);
    }

}
