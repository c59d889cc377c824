package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.util.Arrays;
import java.util.List;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class DetailCompressActivity extends BaseActivity {

    /**
     * A fixed-size list from Arrays.asList; it is only read, never resized.
     */
    private List selectedMedia;
    private TextView pathText;
    private TextView sizeText;
    private TextView resolutionText;
    private TextView compressedSizeText;
    private TextView cropSizeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_compress);

        // Everything below reads index 0, so the extra must hold at least one item.
        selectedMedia = Arrays.asList(LocalMedia.toMyObjects(getIntent().getParcelableArrayExtra("LIST_VIDEO")));

        ImageView thumbnailView = findViewById(R.id.thumbnail);
        // thumbnail(0.1f) first shows a copy at 10% size while the full frame loads.
        Glide.with(getApplicationContext()).load(((LocalMedia) selectedMedia.get(0)).getCustomData()).placeholder(R.color.bg_thumbnail).thumbnail(0.1f).into(thumbnailView);
        findViewById(R.id.btnPlay).setOnClickListener(this::onPlayClicked);
        findViewById(R.id.img_close).setOnClickListener(this::onCloseClicked);
        this.pathText = findViewById(R.id.tv_video_path);
        this.sizeText = findViewById(R.id.tv_video_size);
        this.resolutionText = findViewById(R.id.tv_video_size_resolution);
        this.compressedSizeText = findViewById(R.id.size_new);
        this.cropSizeText = findViewById(R.id.size_original);
        // Built from the display name, not from customData, so it shows where the output is
        // expected rather than the Uri that play and share use.
        this.pathText.setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/VDCompressor/" + ((LocalMedia) selectedMedia.get(0)).getDisplayFileNameWithExtension());
        this.sizeText.setText(PictureFileUtils.formatFileSize(((LocalMedia) selectedMedia.get(0)).getSize()));
        this.resolutionText.setText(((LocalMedia) selectedMedia.get(0)).getWidth() + "x" + ((LocalMedia) selectedMedia.get(0)).getHeight());
        this.cropSizeText.setText(((LocalMedia) selectedMedia.get(0)).getCropImageWidth() + "x" + ((LocalMedia) selectedMedia.get(0)).getCropImageHeight());
        // A compressed size of exactly 0 is shown as the literal "0KB" instead of going through
        // the formatter.
        this.compressedSizeText.setText(((LocalMedia) selectedMedia.get(0)).getCompressSize() == 0 ? "0KB" : PictureFileUtils.formatFileSize(((LocalMedia) selectedMedia.get(0)).getCompressSize()));
        findViewById(R.id.btn_share).setOnClickListener(this::onShareClicked);
        findViewById(R.id.btn_sharetelegram).setOnClickListener(this::onShareTelegramClicked);
        findViewById(R.id.btn_sharemessenger).setOnClickListener(this::onShareMessengerClicked);
        findViewById(R.id.btn_sharefacebook).setOnClickListener(this::onShareFacebookClicked);
        findViewById(R.id.btn_shareinstagram).setOnClickListener(this::onShareInstagramClicked);
        showAdContainerPlaceholder(findViewById(R.id.ad_container));


    }

    private void onBackPressedSuper() {
        super.onBackPressed();
    }

    private void startIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        App.getInstance().showInterstitialAd(this, () -> onBackPressedSuper());


    }

    private void onPlayClicked(View view) {
        Intent playIntent = new Intent(this, PlayVideoActivity.class);
        // The same customData string that the share methods parse as a Uri is passed here as text
        // under "uri".
        playIntent.putExtra("uri", ((LocalMedia) selectedMedia.get(0)).getCustomData());
        App.getInstance().showInterstitialAd(this, () -> startIntent(playIntent));

    }

    private void onCloseClicked(View view) {
        App.getInstance().showInterstitialAd(this, () -> finish());
    }

    private void onShareClicked(View view) {
        shareToAnyApp((LocalMedia) selectedMedia.get(0));
    }

    private void onShareTelegramClicked(View view) {
        shareToTelegram((LocalMedia) selectedMedia.get(0));

    }

    private void onShareMessengerClicked(View view) {
        shareToMessenger((LocalMedia) selectedMedia.get(0));

    }

    private void onShareFacebookClicked(View view) {
        shareToFacebook((LocalMedia) selectedMedia.get(0));

    }

    private void onShareInstagramClicked(View view) {
        shareToInstagram(((LocalMedia) selectedMedia.get(0)));
    }

    @Override
    public void showAdBanner() {
        try {
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.ad_container).setVisibility(View.VISIBLE);
            }
        }catch (Exception e){}
    }

    @Override
    public void hideAdBanner() {
        try {
            findViewById(R.id.ad_container).setVisibility(View.GONE);

        }catch (Exception e){}
    }

    /**
     * Restricted to one app package; if starting it throws, for example because that app is not
     * installed, the error is printed and a toast shown instead of crashing.
     */
    public void shareToFacebook(LocalMedia localVideo) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, localVideo.getDisplayFileNameWithExtension());
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(localVideo.getCustomData()));
            startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Facebook not found", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same pattern as shareToFacebook with a different package; only the target and the toast text
     * differ.
     */
    public void shareToInstagram(LocalMedia localVideo) {

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_SUBJECT, localVideo.getDisplayFileNameWithExtension());
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(localVideo.getCustomData()));
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Instagram not found", Toast.LENGTH_LONG).show();
        }
    }


    public void shareToMessenger(LocalMedia localVideo) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.setPackage("com.facebook.orca");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, localVideo.getDisplayFileNameWithExtension());
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(localVideo.getCustomData()));
            startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Messenger not found", Toast.LENGTH_LONG).show();
        }

    }

    public void shareToAnyApp(LocalMedia localVideo) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_SUBJECT, localVideo.getDisplayFileNameWithExtension());
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(localVideo.getCustomData()));
        startActivity(Intent.createChooser(share, null));
    }

    /**
     * Same targeted pattern as the other share methods, with its own package and toast text.
     */
    public void shareToTelegram(LocalMedia localVideo) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.setPackage("org.telegram.messenger");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, localVideo.getDisplayFileNameWithExtension());
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(localVideo.getCustomData()));
            startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Telegram not found", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
