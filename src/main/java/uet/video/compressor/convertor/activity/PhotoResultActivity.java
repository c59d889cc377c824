/*
 * Lists the photos a compression run produced, read as a Parcelable array under "LIST_VIDEO", in a
 * vertical RecyclerView. It shows the success count from the "numOfSuccess" extra and the output
 * folder. The adapter calls back into this activity. A tapped item runs an interstitial ad and
 * then opens PhotoCompareActivity with that LocalMedia. Position clicks and long clicks do
 * nothing.
 */
package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import picker.ui.ResultListAdapter;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class PhotoResultActivity extends BaseActivity implements ResultListAdapter.ResultListListener {
    RecyclerView recyclerView;
    ResultListAdapter adapter;
    /**
     * Replaced in onCreate by an Arrays.asList view, which is fixed-size: add or remove on it
     * throws UnsupportedOperationException.
     */
    List mediaList = new ArrayList<>();
    private FrameLayout adContainer;

    private void handleBackPressed() {
        super.onBackPressed();
    }

    private void onCloseClicked(View view) {
        App.getInstance().showInterstitialAd(this, () -> {
            finish();
        });
    }

    private void openPhotoCompare(LocalMedia localMedia) {
        Intent intent = new Intent(this, PhotoCompareActivity.class);
        // This key must match the one PhotoCompareActivity reads in its onCreate.
        intent.putExtra("LOCAL_MEDIA", localMedia);
        startActivity(intent);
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

    @Override
    public void onPositionClicked(int position) {

    }

    @Override
    public void onMediaClicked(LocalMedia localMedia) {
        // The compare screen opens only when the ad step calls back.
        App.getInstance().showInterstitialAd(this, () -> {
            openPhotoCompare(localMedia);
        });
    }

    @Override
    public void onPositionLongClicked(int position) {

    }

    @Override
    public void onBackPressed() {
        App.getInstance().showInterstitialAd(this, () -> {
            handleBackPressed();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_result);

        // get compressed media
        Parcelable[] selectedMedia = getIntent().getParcelableArrayExtra("LIST_VIDEO");

        // Read as a String; if the extra is absent, the concatenation below shows the text "null".
        String numOfSuccess = getIntent().getStringExtra("numOfSuccess");
        mediaList = Arrays.asList(LocalMedia.toMyObjects(selectedMedia));
        recyclerView = findViewById(R.id.recycle_view_1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // Passing this as the listener routes item taps back to onMediaClicked and the position
        // callbacks.
        adapter = new ResultListAdapter(this.getApplicationContext(), mediaList, this, false);
        recyclerView.setAdapter(adapter);

        // update
        ((TextView) findViewById(R.id.txtNumOfCompress)).setText(getString(R.string.title_numOfSuccess) + ": " + numOfSuccess);
        ((TextView) findViewById(R.id.txtSavedPath1)).setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/VDCompressor/");
        // Load ads
        adContainer = findViewById(R.id.layoutAdsNative);
        // The ad is loaded into layoutAdsNative, the container that showAds and hideAds toggle.
        loadAd(adContainer);

        findViewById(R.id.btnBack).setOnClickListener(v -> {
            onCloseClicked(v);
        });

    }
}
