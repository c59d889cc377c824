/*
 * Lists audio entries from MediaDatabase in a vertical RecyclerView. It loads them in pages of 10
 * on a worker thread and appends each page to items on the UI thread. onCreateView starts the
 * first load. Later loads start when the scroll listener sees the last row fully visible and the
 * loading flag is clear. Adapter callbacks open AudioResultActivity2 after an interstitial ad, or
 * delete an entry: either with a confirm dialog that also deletes the file, or silently by row and
 * list entry only.
 */
package ui.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import picker.ui.AudioListAdapter;

import app.mediadb.MediaDatabase;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.AudioResultActivity2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class AudioListFragment
        extends Fragment
        implements AudioListAdapter.AudioActionListener {

    RecyclerView recyclerView;
    /**
     * Set by startLoading before a worker starts and cleared on the UI thread when its page
     * arrives; while true, scroll events start no load.
     */
    boolean loading;
    AudioListAdapter adapter;
    MediaDatabase loader;
    TextView emptyView;
    /**
     * Handed to the adapter in onCreateView; each add or remove here is paired with an adapter
     * notify call.
     */
    List<LocalMedia> items = new ArrayList<>();

    private void notifyItemRemovedAt(int pos){
        adapter.notifyItemRemoved(pos);
    }

    private void openAudioResult(LocalMedia model){
        Intent intent = new Intent(getContext(), AudioResultActivity2.class);
        intent.putExtra("LOCAL_MEDIA", model);
        startActivity(intent);
    }

    /**
     * The steps run in order: delete the file through the URI stored in customData, then the
     * database row by file name, then the list entry. Any exception stops the remaining steps and
     * is printed and toasted as a failed delete, so a failed resolver delete leaves both the row
     * and the list as they were.
     */
    private void deleteMedia(LocalMedia model, int position, MaterialDialog dialog, DialogAction which){
        try {
            getContext().getContentResolver().delete(
                    Uri.parse(model.getCustomData()), null, null);
            loader.deleteAudio(model.getFileName());
            items.remove(position);
            adapter.notifyItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMediaPreview(LocalMedia media) {
        // The result screen opens only from the callback given to showInterstitialAd, not directly
        // here.
        App.getInstance().showInterstitialAd(getActivity(), ()-> openAudioResult(media));
    }

    @Override
    public void onItemDelete(int position) {
        if (position < 0 || position >= items.size()) return;
        LocalMedia model = items.get(position);
        // Model and position are captured now; only the positive button calls deleteMedia, and no
        // negative handler is set.
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.DARK)
                .title(R.string.attention)
                .titleColor(getContext().getColor(R.color.color_orange))
                .content(MessageFormat.format(getString(R.string.delete_message),
                        model.getDisplayFileNameWithExtension()))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .positiveColor(getContext().getColor(R.color.grey_300))
                .negativeColor(getContext().getColor(R.color.accent))
                .onPositive((dialog, which) -> deleteMedia(model, position, dialog, which))
                .show();
    }

    /**
     * Unlike deleteMedia, drops only the database row and list entry, leaving the file, and shows
     * no dialog or toast.
     */
    @Override
    public void onItemRemoved(int position) {
        try {
            if (position < 0 || position >= items.size()) {
                return;
            }
            LocalMedia model = items.get(position);
            loader.deleteAudio(model.getFileName());
            items.remove(position);
            // The row and list removal run on the caller's thread; only the notify is posted to
            // the UI thread.
            PictureThreadUtils.runOnUiThread(() -> notifyItemRemovedAt(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideEmptyAndRefresh() {
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called only when a load returns nothing and the list is still empty, so an empty later page
     * never hides rows.
     */
    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void loadData() {
        // Runs on the worker; with 20 items already loaded this call is queryAudio(20, 10).
        List<LocalMedia> data = loader.queryAudio(items.size(), 10);
        // The page is handed to the UI thread, which appends it and only then clears the flag, so
        // a scroll event cannot start the next page at the old count.
        PictureThreadUtils.runOnUiThread(() -> {
            loading = false;
            // An empty page with rows shown changes nothing but the cleared flag, so a later
            // scroll to the end asks again.
            if (!data.isEmpty()) {
                items.addAll(data);
                hideEmptyAndRefresh();
            } else if (items.isEmpty()) {
                showEmpty();
            }
        });
    }

    // loads the next page once the last item is fully visible
    private void setupScrollLoading() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (loading || manager == null) {
                    return;
                }
                // With no fully visible row the manager returns RecyclerView.NO_POSITION (-1),
                // matching an empty list's size 0 minus 1; with 10 items a load fires once row 9
                // is fully visible.
                int lastPosition = manager.findLastCompletelyVisibleItemPosition();
                if (lastPosition == items.size() - 1) {
                    loadMore(AudioListFragment.this);
                }
            }
        });
    }

    static void loadMore(AudioListFragment fragment) {
        fragment.startLoading();
    }

    private void startLoading(){
        // Setting the flag before the thread starts makes a second scroll event during the load
        // return early.
        loading = true;
        new Thread(this::loadData).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loader, adapter and emptyView are set before startLoading because the worker uses loader
        // and its UI callback uses adapter and emptyView.
        View view = inflater.inflate(R.layout.result_list_fragment, container, false);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setText(getString(R.string.empty_audio));
        loader = new MediaDatabase(getContext());
        recyclerView = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AudioListAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
        startLoading();
        setupScrollLoading();
        return view;
    }
}
