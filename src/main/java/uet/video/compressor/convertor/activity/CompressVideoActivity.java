/*
 * Lets the user pick videos and a compression setting, then sends both to SavedNameActivity after
 * an interstitial. onCreate fills the spinners, registers the launcher and opens the picker
 * straight away. handleActivityResult either closes the screen or adds the picks to selectedMedia
 * and lists them. onCompressClick turns the checked radio button into COMPRESS_MODE plus that
 * mode's extras. When the picker's limit is hit, a dialog offers premium or a rewarded ad, and the
 * reward raises the limits on the same selectionModel that opened the picker.
 */
package uet.video.compressor.convertor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;

import engine.PictureImageEngine;
import engine.PictureVideoPlayerEngine;

import java.util.ArrayList;
import java.util.List;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

/**
 * Compress video: the picker opens at once (2 videos, 15 for allowed users or after a rewarded
 * ad), then the user chooses how to compress and the list goes to SavedNameActivity with one
 * COMPRESS_MODE and that mode's extras, as ProcessingActivity reads them:
 * 1, 2, 3 scale to 1/3, 1/2 or full size at CRF 22, 24, 28; 11, 22, 33 the same sizes at the
 * higher-quality CRF 20, 20, 24; 7 fits the file to 20 MB and 4 to a size the user types
 * (FILE_SIZE in MB, two-pass); 5 scales to a percentage (CUSTOM_RESOLUTION_KEY); 6 sets the height
 * (SPECIFIC_RESOLUTION_KEY).
 */
public class CompressVideoActivity extends BaseActivity {
    /**
     * Megabytes sent as FILE_SIZE with mode 7.
     */
    private static final int EMAIL_FILE_SIZE = 20;
    /**
     * The spinner labels are built from these two arrays in order, and onCompressClick maps the
     * selected position back into the same array. Reordering one side alone would change the value
     * that is sent.
     */
    private static final int[] RESOLUTION_PERCENTS = {75, 50, 25};
    private static final int[] RESOLUTION_HEIGHTS = {1080, 720, 480, 360, 240};

    /**
     * Given to the picker as its preselected data and then filled with the picker's results.
     * showSelection casts it to a list of LocalMedia.
     */
    private final List selectedMedia = new ArrayList<>();
    private PictureSelectionModel selectionModel;
    private ActivityResultLauncher<Intent> mediaLauncher;
    private RewardedAd rewardedAd;

    private TextView selectedText;
    private RadioGroup modeGroup;
    private EditText fileSizeInput;
    private Spinner percentSpinner;
    private Spinner heightSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compress_activity);
        selectedText = findViewById(R.id.tv_selected);
        modeGroup = findViewById(R.id.rg_compress_mode);
        fileSizeInput = findViewById(R.id.edt_file_size);
        percentSpinner = findViewById(R.id.spn_resolution_percent);
        heightSpinner = findViewById(R.id.spn_resolution_height);
        // The labels read as value plus unit, such as "75%" or "720p".
        percentSpinner.setAdapter(labels(RESOLUTION_PERCENTS, "%"));
        heightSpinner.setAdapter(labels(RESOLUTION_HEIGHTS, "p"));

        // Closing finishes only from the interstitial's callback, the same as back.
        findViewById(R.id.img_close).setOnClickListener(v -> App.getInstance().showInterstitialAd(this, this::finish));
        findViewById(R.id.btn_compress).setOnClickListener(this::onCompressClick);
        loadBannerAd(findViewById(R.id.ad_container));

        // The launcher must be registered before the activity starts, so this runs in onCreate
        // before openPictureSelector uses it.
        mediaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
        openPictureSelector();
    }

    private ArrayAdapter<String> labels(int[] values, String unit) {
        List<String> labels = new ArrayList<>();
        for (int value : values) {
            labels.add(value + unit);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private void openPictureSelector() {
        // Limits are read when the picker opens: 15 for allowed users and 2 otherwise, with the
        // max-select mask following the same flag. Reaching the limit goes to
        // onSelectLimitReached, which shows the limit dialog.
        selectionModel = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(PictureImageEngine.getInstance())
                .setVideoPlayerEngine(new PictureVideoPlayerEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setSelectLimitTipsListener((context, media, config, limitType) -> onSelectLimitReached(context))
                .isDisplayCamera(false)
                .isMaxSelectEnabledMask(AppPrefs.isAllowed(getApplicationContext()))
                .setMaxSelectNum(AppPrefs.isAllowed(getApplicationContext()) ? 15 : 2)
                .setSelectedData(selectedMedia);
        // The picker's result returns through mediaLauncher to handleActivityResult.
        selectionModel.forResult(mediaLauncher);
    }

    /** A cancelled pick closes the screen; an empty one tells so and closes it too. */
    private void handleActivityResult(ActivityResult result) {
        // Result codes other than OK and CANCELED leave the screen open with nothing added.
        if (result.getResultCode() == RESULT_OK) {
            ArrayList<LocalMedia> picked = PictureSelector.obtainSelectorList(result.getData());
            if (picked.isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.error_load), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The picks are added to the same list that was given to setSelectedData, so each pick
            // appears once in the summary.
            selectedMedia.addAll(picked);
            showSelection();
        } else if (result.getResultCode() == RESULT_CANCELED) {
            finish();
        }
    }

    private void showSelection() {
        // A header line carries the count, followed by one line per video with its name and short
        // size in brackets.
        StringBuilder text = new StringBuilder(getString(R.string.compress_selected_videos, selectedMedia.size()));
        for (LocalMedia media : (List<LocalMedia>) selectedMedia) {
            text.append('\n').append(media.getFileName()).append(" (")
                    .append(Formatter.formatShortFileSize(this, media.getSize())).append(')');
        }
        selectedText.setText(text);
    }

    private void onCompressClick(View view) {
        if (selectedMedia.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.select_at_least_one_video), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, SavedNameActivity.class);
        // The list travels as a LocalMedia array under LIST_VIDEO, next to the mode extras added
        // below.
        intent.putExtra("LIST_VIDEO", (LocalMedia[]) selectedMedia.toArray(new LocalMedia[0]));
        // An id with no branch below, including -1 when no button is checked, falls through to
        // mode 2, the half-size preset.
        int checked = modeGroup.getCheckedRadioButtonId();
        if (checked == R.id.rb_small) {
            intent.putExtra("COMPRESS_MODE", 1);
        } else if (checked == R.id.rb_large) {
            intent.putExtra("COMPRESS_MODE", 3);
        } else if (checked == R.id.rb_small_high) {
            intent.putExtra("COMPRESS_MODE", 11);
        } else if (checked == R.id.rb_medium_high) {
            intent.putExtra("COMPRESS_MODE", 22);
        } else if (checked == R.id.rb_large_high) {
            intent.putExtra("COMPRESS_MODE", 33);
        } else if (checked == R.id.rb_fit_email) {
            intent.putExtra("COMPRESS_MODE", 7);
            intent.putExtra("FILE_SIZE", EMAIL_FILE_SIZE);
        } else if (checked == R.id.rb_custom_size) {
            // The size is whole megabytes; an empty, non-numeric or zero entry is refused.
            int fileSize;
            try {
                // The trim lets " 25 " pass as 25. "2.5" or letters throw and become 0, and "-3"
                // parses but is below 1, so the check below refuses all three.
                fileSize = Integer.parseInt(fileSizeInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                fileSize = 0;
            }
            if (fileSize < 1) {
                fileSizeInput.setError(getString(R.string.input_your_size));
                Toast.makeText(getApplicationContext(), getString(R.string.input_your_size), Toast.LENGTH_LONG).show();
                return;
            }
            intent.putExtra("COMPRESS_MODE", 4);
            intent.putExtra("FILE_SIZE", fileSize);
        } else if (checked == R.id.rb_custom_resolution) {
            intent.putExtra("COMPRESS_MODE", 5);
            // For example, spinner position 1 sends 50.
            intent.putExtra("CUSTOM_RESOLUTION_KEY", RESOLUTION_PERCENTS[percentSpinner.getSelectedItemPosition()]);
        } else if (checked == R.id.rb_specific_resolution) {
            intent.putExtra("COMPRESS_MODE", 6);
            // For example, spinner position 2 sends 480.
            intent.putExtra("SPECIFIC_RESOLUTION_KEY", RESOLUTION_HEIGHTS[heightSpinner.getSelectedItemPosition()]);
        } else {
            intent.putExtra("COMPRESS_MODE", 2);
        }
        // The next screen starts only from the interstitial helper's callback. The Intent is
        // complete before this call.
        App.getInstance().showInterstitialAd(this, () -> startActivity(intent));
    }

    private boolean onSelectLimitReached(Context context) {
        showLimitDialog(context);
        // True is returned after the dialog is shown.
        return true;
    }

    /** Offers premium or a rewarded ad when the picker's limit is reached. */
    private void showLimitDialog(Context context) {
        // Built on the context that the picker's limit callback passes in, not on this activity.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_limit_files, null, false);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        view.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn_gopremium).setOnClickListener(v -> {
            startActivity(new Intent(this, PremiumActivity.class));
            dialog.dismiss();
        });
        view.findViewById(R.id.btn_watchads).setOnClickListener(v -> {
            Toast.makeText(getApplicationContext(), getString(R.string.text_ad_checking), Toast.LENGTH_LONG).show();
            // The dialog closes at once, and the ad is shown only if it loads.
            loadRewardedAd(getString(R.string.rewarded_ad_unit_id));
            dialog.dismiss();
        });
        // A transparent window background lets only the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /** The ad shows as soon as it loads; its reward lifts the picker's limit to 15. */
    private void loadRewardedAd(String adUnitId) {
        RewardedAd.load(this, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                // Earning the reward sets the total and video limits to 15 and turns on the mask,
                // matching what allowed users get. It changes the selectionModel kept from
                // openPictureSelector.
                rewardedAd.show(CompressVideoActivity.this, rewardItem -> {
                    selectionModel.setMaxSelectNum(15);
                    selectionModel.setMaxVideoSelectNum(15);
                    selectionModel.isMaxSelectEnabledMask(true);
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // On failure no ad is kept, the limit stays as it was, and the user is told by a
                // toast.
                rewardedAd = null;
                Toast.makeText(getApplicationContext(), R.string.err_ad_fail, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back also goes through the interstitial, and finish runs only from its callback.
        App.getInstance().showInterstitialAd(this, this::finish);
    }
}
