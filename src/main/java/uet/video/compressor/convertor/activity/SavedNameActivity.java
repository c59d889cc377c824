/*
 * Shows the videos picked for processing under editable output names, then hands them to
 * ProcessingActivity. onCreate reads a media array and a mode number from the launching intent,
 * plus only the extras that mode uses. It gives each item a name with a random suffix, shows the
 * list through MediaAdapter and loads stored file names from MediaDatabase. The adapter calls back
 * into onRemoveClick and onRenameClick, which change the shared mediaList and refresh the adapter.
 * onCompressClick checks the names against the stored ones, then forwards the list and the same
 * mode extras once App's interstitial ad call runs its callback.
 */
package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import adapters.MediaAdapter;

import app.billing.AppPrefs;

import app.mediadb.MediaDatabase;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;


public class SavedNameActivity extends BaseActivity implements MediaAdapter.Listener {
    private MediaAdapter adapter;
    /**
     * The same list object is passed to MediaAdapter, so every change here must be followed by a
     * notify call to keep the rows in step; it is a raw List, so loops cast it to
     * List<LocalMedia>.
     */
    private List mediaList = new ArrayList<>();
    private FrameLayout adContainer;
    /**
     * These defaults stay in place for modes that read no extras; onCompressClick forwards only
     * the fields its mode branch reads.
     */
    private int compressMode = 2;
    private int fileSize = 0;
    private int specificResolution = 0;
    private int customResolution = 50;
    private float slowMotionSpeed = 1.5f;
    private boolean muteAudio;
    private String trimStart, trimEnd, bitrate, rectCrop, rotateFlip;

    /**
     * Filled once in onCreate and never reloaded, so names added to the database later are not
     * seen until the activity is created again.
     */
    List existingNames = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path_media);

        findViewById(R.id.img_back).setOnClickListener(this::onBackClick);

        // The order of the LIST_VIDEO array sets the order of the rows and of the list forwarded
        // to processing.
        LocalMedia[] listMedia = LocalMedia.toMyObjects(getIntent().getParcelableArrayExtra("LIST_VIDEO"));
        mediaList.addAll(Arrays.asList(listMedia));
        compressMode = getIntent().getIntExtra("COMPRESS_MODE", 2);
        // Each mode reads only its own extras, with defaults of 25 for mode 4 and 20 for mode 7.
        // onCompressClick repeats this mapping, so a new mode has to be added to both chains.
        if (compressMode == 4) {
            fileSize = getIntent().getIntExtra("FILE_SIZE", 25);
        } else if (compressMode == 7) {
            fileSize = getIntent().getIntExtra("FILE_SIZE", 20);
        } else if (compressMode == 6) {
            specificResolution = getIntent().getIntExtra("SPECIFIC_RESOLUTION_KEY", 0);
        } else if (compressMode == 5) {
            customResolution = getIntent().getIntExtra("CUSTOM_RESOLUTION_KEY", 50);
        } else if (compressMode == 10) {
            trimStart = getIntent().getStringExtra("TRIM_START");
            trimEnd = getIntent().getStringExtra("TRIM_END");
            muteAudio = getIntent().getBooleanExtra("MUTE_AUDIO", false);
        } else if (compressMode == 9) {
            trimStart = getIntent().getStringExtra("TRIM_START");
            trimEnd = getIntent().getStringExtra("TRIM_END");
            muteAudio = getIntent().getBooleanExtra("MUTE_AUDIO", false);
            slowMotionSpeed = getIntent().getFloatExtra("SLOW_MOTION_SPEED", 1.5f);
        } else if (compressMode == 14) {
            rectCrop = getIntent().getStringExtra("RECT_CROP");
        }  else if (compressMode == 15) {
            rotateFlip = getIntent().getStringExtra("ROTATE_FLIP");
        } else if (compressMode == 16) {
            muteAudio = getIntent().getBooleanExtra("MUTE_AUDIO", false);
        } else if (compressMode == 1212) {
            trimStart = getIntent().getStringExtra("TRIM_START");
            trimEnd = getIntent().getStringExtra("TRIM_END");
            bitrate = getIntent().getStringExtra("BITRATE");
        }

        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        for (LocalMedia media : (List<LocalMedia>) mediaList) {
            // nextInt(20) returns 0 to 19, so a file shown as "clip" becomes something like
            // "clip_c7"; a new Random is created for each item.
            Random rand = new Random();
            media.setCustomFileName(media.getDisplayFileName() + "_c" + rand.nextInt(20));
        }
        adapter = new MediaAdapter(getApplicationContext(), this, mediaList);
        recyclerView.setAdapter(adapter);

        MediaDatabase db = new MediaDatabase(getApplicationContext());
        existingNames = db.getAllFileNames();

        findViewById(R.id.btn_compress).setOnClickListener(this::onCompressClick);

        adContainer = findViewById(R.id.ad_container);
        loadBannerAd(adContainer, getString(R.string.admob_banner_adaptive_id));

    }

    private void onBackClick(View view) {
        // finish runs as the ad callback, so the screen closes only when App calls it back.
        App.getInstance().showInterstitialAd(this, () -> finish());
    }

    @Override
    public void showAd() {
        try {
            // Users for whom AppPrefs.isAllowed is true never get the banner container shown; any
            // exception from the view lookup is ignored.
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.ad_container).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void hideAd() {
        try {
            findViewById(R.id.ad_container).setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Stops at the first item whose name with extension is already stored, shows a toast naming it
     * and sends nothing.
     */
    private void onCompressClick(View view) {
        for (LocalMedia media : (List<LocalMedia>) mediaList) {
            if (existingNames.contains(media.getDisplayFileNameWithExtension())) {
                Toast.makeText(getApplicationContext(), MessageFormat.format(getString(R.string.render_file_exist), media.getDisplayFileNameWithExtension()), Toast.LENGTH_LONG).show();
                return;
            }
        }

        Intent intent = new Intent(this, ProcessingActivity.class);
        intent.putExtra("LIST_VIDEO", (LocalMedia[]) mediaList.toArray(new LocalMedia[0]));
        intent.putExtra("COMPRESS_MODE", compressMode);
        // Modes 4 and 7 share the FILE_SIZE key, which matches the two separate reads in onCreate.
        if (compressMode == 4 || compressMode == 7) {
            intent.putExtra("FILE_SIZE", fileSize);
        } else if (compressMode == 6) {
            intent.putExtra("SPECIFIC_RESOLUTION_KEY", specificResolution);
        } else if (compressMode == 5) {
            intent.putExtra("CUSTOM_RESOLUTION_KEY", customResolution);
        } else if (compressMode == 10) {
            intent.putExtra("TRIM_START", trimStart);
            intent.putExtra("TRIM_END", trimEnd);
            intent.putExtra("MUTE_AUDIO", muteAudio);
        } else if (compressMode == 9) {
            intent.putExtra("TRIM_START", trimStart);
            intent.putExtra("TRIM_END", trimEnd);
            intent.putExtra("MUTE_AUDIO", muteAudio);
            intent.putExtra("SLOW_MOTION_SPEED", slowMotionSpeed);
        } else if (compressMode == 14) {
            intent.putExtra("RECT_CROP", rectCrop);
        } else if (compressMode == 15) {
            intent.putExtra("ROTATE_FLIP", rotateFlip);
        } else if (compressMode == 16) {
            intent.putExtra("MUTE_AUDIO", muteAudio);
        } else if (compressMode == 1212) {
            intent.putExtra("TRIM_START", trimStart);
            intent.putExtra("TRIM_END", trimEnd);
            intent.putExtra("BITRATE", bitrate);
        }

        // The intent is built now, but it is started only inside the ad callback.
        App.getInstance().showInterstitialAd(this, () -> launchIntent(intent));
    }

    @Override
    public void onRemoveClick(LocalMedia media, int position) {
        // Only the positive button calls removeMedia; cancel leaves the list unchanged.
        new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .title(R.string.popup_remove_file)
                .titleColor(getColor(2131099685))
                .content(MessageFormat.format(getString(R.string.popup_remove), media.getDisplayFileNameWithExtension()))
                .positiveText(R.string.remove)
                .negativeText(R.string.action_cancel)
                .positiveColor(getColor(R.color.white))
                .negativeColor(getColor(R.color.black))
                .onPositive((dialog, which) -> removeMedia(position, dialog, which))
                .show();
    }

    @Override
    public void onRenameClick(LocalMedia media) {
        // Input must be 1 to 40 characters and starts filled with the current display name; the
        // entered text goes to renameMedia.
        new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .positiveColor(getColor(R.color.white))
                .negativeColor(getColor(R.color.black))
                .title(R.string.folder_name)
                .inputRange(1, 40, getColor(R.color.folder_name_color))
                .content("")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.action_cancel)
                .input("", media.getDisplayFileName(), (dialog, input) -> renameMedia(media, dialog, input))
                .show();
    }

    /**
     * The bound check skips positions that are no longer in the list, so a stale callback removes
     * nothing; once the list is empty the activity finishes, since there is nothing left to
     * process.
     */
    private void removeMedia(int position, MaterialDialog dialog, DialogAction which) {
        // safety check
        if (position < mediaList.size()) {
            // remove the selected media from ArrayList
            mediaList.remove(position);
            adapter.notifyItemRemoved(position);
        }

        if (mediaList.isEmpty()) {
            finish();
        }
    }

    private void renameMedia(LocalMedia media, MaterialDialog dialog, CharSequence input) {
        // The typed name plus the media's extension is checked against stored names. A match shows
        // a toast and keeps the old custom name; otherwise the name is set and every row is
        // redrawn.
        if(existingNames.contains(input.toString() + media.getExtension())){
            Toast.makeText(getApplicationContext(), MessageFormat.format(getString(R.string.render_file_exist), input), Toast.LENGTH_LONG).show();
        } else {
            media.setCustomFileName(input.toString());
            adapter.notifyDataSetChanged();
        }
    }


}
