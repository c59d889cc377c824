/*
 * Shows a finished audio file in a player, with share buttons and a banner ad. onCreate takes the
 * first item of a parcelable array from the launching intent, builds a progressive media source
 * from its custom-data URI, prepares the player and shows a path built from the public Music
 * folder. Each share button sends that same URI in an ACTION_SEND intent, either to one app's
 * package or through the system chooser. The close button and back both show an interstitial, then
 * start MainScreen and finish. The player is paused in onPause and released in onDestroy.
 */
package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

public class AudioResultActivity extends BaseActivity {

    VideoPreviewBinding binding;
    private ExoPlayer player;
    /**
     * Set once in onCreate and read by every share handler; its custom-data string is the URI that
     * is both played and shared.
     */
    private LocalMedia media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.audio_result_activity);

        // The extra must be a parcelable array under "LIST_VIDEO"; only element 0 of the converted
        // array is kept, and any further items are ignored.
        media = LocalMedia.toMyObjects(getIntent().getParcelableArrayExtra("LIST_VIDEO"))[0];

        loadBannerAd(binding.playerContainer, getString(R.string.banner_home_footer));

        player = new SimpleExoPlayer.Builder(this).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getString(R.string.app_name)));
        // The playback source and every share intent parse the same custom-data string, so what
        // the user hears is what gets sent.
        ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(Uri.parse(media.getCustomData())));
        PlayerView playerView = binding.playerView;

        String fileName = media.getDisplayFileNameWithExtension();
        String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        // The shown path is assembled here, not taken from the played URI: a display name of
        // song.mp3 gives <public Music dir>/VDCompressor/song.mp3.
        String shownPath = folderPath + "/VDCompressor/" + fileName;

        binding.durationText.setText(shownPath);

        playerView.setPlayer(player);
        binding.playerView.setKeepScreenOn(true);
        // Preparing loads the source but does not start sound, because the player's
        // play-when-ready flag starts false; playback begins from the PlayerView controls.
        player.prepare(audioSource);


        // The close button and system back both go through the interstitial and then to
        // MainScreen, so the two exits behave the same.
        findViewById(R.id.close).setOnClickListener(this::onBackButtonClicked);
        findViewById(R.id.other).setOnClickListener(this::onShareAnyClicked);
        findViewById(R.id.telegram).setOnClickListener(this::onShareTelegramClicked);
        findViewById(R.id.messenger).setOnClickListener(this::onShareMessengerClicked);
        findViewById(R.id.facebook).setOnClickListener(this::onShareFacebookClicked);
        findViewById(R.id.instagram).setOnClickListener(this::onShareInstagramClicked);

    }

    private void onBackButtonClicked(View view) {
        App.getInstance().showInterstitialAd(AudioResultActivity.this, this::openMainScreenAfterAd);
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
     * Only clears play-when-ready, which pauses and keeps the position; the player stays prepared,
     * so it can resume when the user presses play again.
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
        // Stop and then release free the player's resources; a released player must not be used
        // again, so this is done only in onDestroy.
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

    /**
     * If the layout has no adContainer2 view, findViewById returns null and the resulting
     * NullPointerException is swallowed, so the call does nothing.
     */
    @Override
    public void hideAdContainer() {
        try {
            findViewById(R.id.adContainer2).setVisibility(View.GONE);
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void showAdContainer() {
        try {
            // The container is made visible only when AppPrefs.isAllowed returns false; when it
            // returns true, the container is left as it is.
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

    /**
     * Back does not simply finish: it waits for the interstitial callback, which then opens
     * MainScreen and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        App.getInstance().showInterstitialAd(AudioResultActivity.this, this::openMainScreen);
    }

    /**
     * Finishing after starting MainScreen removes this screen from the back stack, so back on
     * MainScreen does not return to it.
     */
    private void openMainScreen() {
        startActivity(new Intent(AudioResultActivity.this, MainScreen.class));
        finish();
    }

    private void openMainScreenAfterAd() {
        startActivity(new Intent(AudioResultActivity.this, MainScreen.class));
        finish();
    }

}
