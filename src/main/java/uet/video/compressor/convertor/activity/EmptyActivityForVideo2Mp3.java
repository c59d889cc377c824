/*
 * Opens a video-only gallery picker the first time the screen is created and forwards the chosen
 * video to the video-to-audio screen. onCreate registers the result callback first, then
 * configures the picker and launches it through that callback. onPickerResult starts
 * VideoToMp3Activity and closes when a video came back, closes on an empty list, and on cancel
 * hands closing to the app's interstitial ad call.
 */
package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;

import engine.PictureImageEngine;
import engine.PictureVideoPlayerEngine;

import java.util.ArrayList;
import java.util.List;

import uet.video.compressor.convertor.App;

public class EmptyActivityForVideo2Mp3 extends AppCompatActivity {

    /**
     * Created in onCreate; the picker's outcome reaches onPickerResult through it.
     */
    private ActivityResultLauncher pickerLauncher;
    /**
     * Stays empty in this class, so no item is preselected when the picker opens.
     */
    private List selectedMedia = new ArrayList<>();

    /**
     * Registration must precede the activity's start, so onCreate makes it on every creation,
     * including after recreation, before checking the saved state.
     */
    private ActivityResultLauncher createPickerLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
                onPickerResult(result));
    }

    private void onPickerResult(ActivityResult result) {
        // RESULT_OK is the only code on which the selection is read.
        if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
            ArrayList<LocalMedia> pickedMedia = PictureSelector.obtainSelectorList(result.getData());
            // setMaxSelectNum(1) limits the result to one video, so only index 0 is taken. An OK
            // result with an empty list just closes.
            if (pickedMedia.size() > 0) {
                Intent intent = new Intent(EmptyActivityForVideo2Mp3.this, VideoToMp3Activity.class);
                // VideoToMp3Activity needs to read the video under this same "localMedia" key.
                intent.putExtra("localMedia", pickedMedia.get(0));
                startActivity(intent);
                // Closing here keeps the helper off the back stack, so back from the conversion
                // screen does not return to it.
                finish();
            } else {
                finish();
            }
        } else if (result.getResultCode() == AppCompatActivity.RESULT_CANCELED) {
            // finish is given to the ad call as a callback, so the screen closes only when that
            // call runs it. Result codes other than OK or CANCELED leave it open.
            App.getInstance().showInterstitialAd(this, this::finish);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(uet.video.compressor.convertor.R.layout.activity_empty);
        pickerLauncher = createPickerLauncher();
        // A recreated screen gets the result of the picker already open; it opens no second one.
        if (savedInstanceState != null) return;
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectTextColor(getColor(uet.video.compressor.convertor.R.color.text_white));
        selectorStyle.setSelectMainStyle(selectMainStyle);
        // MULTIPLE mode with a one-item cap allows a single tick, and the other items are masked
        // once it is used. The camera tile is hidden, so only stored videos are listed.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(PictureImageEngine.getInstance())
                .setSelectorUIStyle(selectorStyle)
                .setVideoPlayerEngine(new PictureVideoPlayerEngine())
                .isPageSyncAlbumCount(true) // 是否同步数量
                .setSelectionMode(SelectModeConfig.MULTIPLE) // 单选or多选
                .isDisplayTimeAxis(true)
                .isPageStrategy(true) // 是否开启分页策略
                .isDisplayCamera(false)
                .isPreviewFullScreenMode(false)
                .isVideoPauseResumePlay(true)
                .setSelectedData(selectedMedia)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(1)
                .forResult(pickerLauncher);
    }
}
