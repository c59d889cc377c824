/*
 * Opens a video-only gallery picker as soon as this screen is created, first asking for storage
 * and camera permissions if they are not already granted. The picker's result comes back through a
 * launcher registered in onCreate. A cancel or an empty selection closes the activity. Otherwise
 * the chosen items are appended, on the UI thread, to a list the activity holds.
 */
package uet.video.compressor.convertor.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import engine.PictureImageEngine;

import java.util.ArrayList;
import java.util.List;

import uet.video.compressor.convertor.R;

public class CropVideoActivity extends BaseActivity {

    public static String storagePermissions[] = {READ_EXTERNAL_STORAGE};
    /**
     * Grows with each non-empty pick; items are only appended, so repeated picks accumulate.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    private void handleSelectedMedia(ArrayList<LocalMedia> result) {
        // An OK result with nothing chosen ends the screen just as a cancel does.
        if (result.isEmpty()) {
            finish();
        } else if (!result.isEmpty()) {
            runOnUiThread(() -> addMedia(result));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_video_select), Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Must run during onCreate, since activity result launchers have to be registered before the
     * activity reaches the started state.
     */
    private ActivityResultLauncher<Intent> createResultLauncher() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onPickerResult);
    }

    private void addMedia(ArrayList<LocalMedia> medias) {
        selectedMedia.addAll(medias);
    }


    /**
     * Result codes other than OK and CANCELED fall through and leave the activity open.
     */
    private void onPickerResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            // obtainSelectorList reads the picked LocalMedia items out of the returned intent.
            handleSelectedMedia(PictureSelector.obtainSelectorList(result.getData()));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video);
        // Registered before anything else so that forResult has a live launcher to use.
        ActivityResultLauncher<Intent> pickerLauncher = createResultLauncher();

        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    storagePermissions,
                    1);
        }
        if (ContextCompat.checkSelfPermission(this, CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{CAMERA},
                    1);
        }
        // The picker opens at once, without waiting for the permission dialogs to be answered.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(PictureImageEngine.getInstance())
                .forResult(pickerLauncher);
    }

}
