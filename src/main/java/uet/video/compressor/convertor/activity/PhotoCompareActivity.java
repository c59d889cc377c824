package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class PhotoCompareActivity extends BaseActivity {

    /**
     * Builds the text shown as the saved path and nothing reads the file through it, e.g.
     * "<Pictures dir>/VDCompressor/" followed by the file name with extension.
     */
    private String getDisplayPath(LocalMedia media){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/VDCompressor/" + media.getDisplayFileNameWithExtensionForPhoto();
    }

    private void handleBackPressed() {
        // Calls the superclass directly so the default back action runs; calling this class's
        // onBackPressed would start the ad step again.
        super.onBackPressed();
    }

    private void onCloseClicked(View view) {
        App.getInstance().showInterstitialAd(this, () -> {
            finish();
        });
    }

    /**
     * The on*Clicked wrappers take the View only to match the click-listener shape; the media
     * comes from the lambdas set in onCreate.
     */
    private void onShareAnyClicked(LocalMedia localMedia, View v) {
        shareToAny(localMedia);
    }

    private void onTelegramClicked(LocalMedia localMedia, View v) {
        shareToTelegram(localMedia);
    }

    private void onMessengerClicked(LocalMedia localMedia, View v) {
        shareToMessenger(localMedia);
    }

    private void onFacebookClicked(LocalMedia localMedia, View v) {
        shareToFacebook(localMedia);
    }

    private void onInstagramClicked(LocalMedia localMedia, View v) {
        shareToInstagram(localMedia);
    }

    @Override
    public void hideAds() {
        try {
            findViewById(R.id.layoutAdsNative).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void showAds() {
        try {
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.layoutAdsNative).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * setPackage limits the intent to one app; if it isn't installed, startActivity throws
     * ActivityNotFoundException, which lands in the catch and shows the toast.
     */
    public void shareToFacebook(LocalMedia localMedia) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.setPackage("com.facebook.katana");
            share.putExtra(Intent.EXTRA_SUBJECT, localMedia.getDisplayFileNameWithExtension());
            // The compressed image goes out as the stream and the display file name as the
            // subject.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(localMedia.getCustomData()));
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Facebook not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Follows shareToFacebook step by step, with a different target package and toast text.
     */
    public void shareToInstagram(LocalMedia localMedia) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_SUBJECT, localMedia.getDisplayFileNameWithExtension());
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(localMedia.getCustomData()));
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Instagram not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Follows shareToFacebook step by step, with a different target package and toast text.
     */
    public void shareToMessenger(LocalMedia localMedia) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.setPackage("com.facebook.orca");
            share.putExtra(Intent.EXTRA_SUBJECT, localMedia.getDisplayFileNameWithExtension());
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(localMedia.getCustomData()));
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Messenger not found", Toast.LENGTH_LONG).show();
        }
    }

    public void shareToAny(LocalMedia localMedia) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, localMedia.getDisplayFileNameWithExtension());
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(localMedia.getCustomData()));
        startActivity(Intent.createChooser(share, null));
    }

    /**
     * Follows shareToFacebook step by step, with a different target package and toast text.
     */
    public void shareToTelegram(LocalMedia localMedia) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.setPackage("org.telegram.messenger");
            share.putExtra(Intent.EXTRA_SUBJECT, localMedia.getDisplayFileNameWithExtension());
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(localMedia.getCustomData()));
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Telegram not found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only from the ad callback, through handleBackPressed.
        App.getInstance().showInterstitialAd(this, () -> {
            handleBackPressed();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_compare);
        // The key must match the one PhotoResultActivity.openPhotoCompare writes; a missing extra
        // makes media null and the getPath call below throw.
        LocalMedia media = getIntent().getParcelableExtra("LOCAL_MEDIA");

        ImageView originImageView = findViewById(R.id.originImageView);
        Glide.with(this)
                .load(media.getPath())
                .into(originImageView);
        ((TextView) findViewById(R.id.originVideoSize)).setText(getString(R.string.title_size) + ": " + PictureFileUtils.formatFileSize(media.getSize()));
        ((TextView) findViewById(R.id.originWidthHeight)).setText(getString(R.string.title_image_resolution) + ": " + media.getWidth() + "x" + media.getHeight());

        ImageView desImageView = findViewById(R.id.desImageView);
        Glide.with(this)
                .load(media.getCustomData())
                .into(desImageView);
        ((TextView) findViewById(R.id.desVideoSize)).setText(getString(R.string.title_size) + ": " + PictureFileUtils.formatFileSize(media.getCompressSize()));
        ((TextView) findViewById(R.id.desWidthHeight)).setText(getString(R.string.title_image_resolution) + ": " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
        ((TextView) findViewById(R.id.txtSavedPath)).setText(getString(R.string.title_saved_path) + ": " + getDisplayPath(media));


        findViewById(R.id.btnClose).setOnClickListener(v -> {
            onCloseClicked(v);
        });

        // Load ad
        FrameLayout nativeAdContainer = findViewById(R.id.layoutAdsNative);
        // The native ad goes into layoutAdsNative, the same container that showAds and hideAds
        // toggle.
        loadNativeAd(nativeAdContainer, getString(R.string.banner_native_id));
        // Share
        findViewById(R.id.shareAny).setOnClickListener(v -> {
            onShareAnyClicked(media, v);
        });
        findViewById(R.id.shareTelegram).setOnClickListener(v -> {
            onTelegramClicked(media, v);
        });
        findViewById(R.id.shareMessenger).setOnClickListener(v -> {
            onMessengerClicked(media, v);
        });
        findViewById(R.id.shareFacebook).setOnClickListener(v -> {
            onFacebookClicked(media, v);
        });
        findViewById(R.id.shareInstagram).setOnClickListener(v -> {
            onInstagramClicked(media, v);
        });
    }
}
