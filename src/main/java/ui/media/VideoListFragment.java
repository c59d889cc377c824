/*
 * Lists video entries from MediaDatabase in a vertical RecyclerView backed by
 * SelectedMediaAdapter. Pages of 10 are queried on a worker thread and appended on the UI thread.
 * The first page loads in onCreateView, and further pages load when the last row becomes fully
 * visible while no load runs. Preview sends the chosen video to DetailCompressActivity after an
 * interstitial ad. Delete either confirms and removes file, row and entry, or removes row and
 * entry only.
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

import picker.ui.SelectedMediaAdapter;

import app.mediadb.MediaDatabase;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.DetailCompressActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class VideoListFragment
        extends Fragment
        implements SelectedMediaAdapter.MediaActionListener {

    RecyclerView recyclerView;
    /**
     * Raised by startLoading and lowered on the UI thread when the page arrives; scroll events do
     * nothing while it is raised.
     */
    boolean loading;
    SelectedMediaAdapter adapter;
    MediaDatabase loader;
    TextView emptyView;
    /**
     * Passed to the adapter in onCreateView; changes here are each followed by an adapter notify
     * call.
     */
    List<LocalMedia> items = new ArrayList<>();

    private void notifyItemRemovedAt(int pos){
        adapter.notifyItemRemoved(pos);
    }

    private void startDetail(Intent intent){
        startActivity(intent);
    }

    /**
     * The steps run in order: delete the file through the URI in customData, then the database row
     * by file name, then the list entry. An exception at any step skips the rest and is printed
     * and toasted as a failed delete.
     */
    private void deleteMedia(LocalMedia model, int position, MaterialDialog dialog, DialogAction which){
        try {
            getContext().getContentResolver().delete(
                    Uri.parse(model.getCustomData()), null, null);
            loader.deleteVideo(model.getFileName());
            items.remove(position);
            adapter.notifyItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemRemoved(int position) {
        try {
            if (position < 0 || position >= items.size()) {
                return;
            }
            LocalMedia model = items.get(position);
            // Only the row and list entry go; the file is kept and nothing is toasted.
            loader.deleteVideo(model.getFileName());
            items.remove(position);
            // Removal happens on the caller's thread; only the notify is posted to the UI thread.
            PictureThreadUtils.runOnUiThread(() -> notifyItemRemovedAt(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemDelete(int position) {
        if (position < 0 || position >= items.size()) return;
        LocalMedia model = items.get(position);
        // model and position are captured at build time; deleteMedia runs only on the positive
        // button.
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

    @Override
    public void onMediaPreview(LocalMedia media) {
        Intent intent = new Intent(getContext(), DetailCompressActivity.class);
        // The one video goes in a one-element LocalMedia array under LIST_VIDEO; the intent is
        // built now but started only from the ad callback.
        List<LocalMedia> data = new ArrayList<>();
        data.add(media);
        intent.putExtra("LIST_VIDEO", data.toArray(new LocalMedia[0]));
        App.getInstance().showInterstitialAd(getActivity(), ()->startDetail(intent));
    }

    private void hideEmptyAndRefresh() {
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void showEmpty() {
        // Called only for an empty page while no rows exist, so an empty later page never hides
        // loaded rows.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void loadData() {
        // On the worker; with 10 items loaded this calls queryVideo(10, 10).
        List<LocalMedia> data = loader.queryVideo(items.size(), 10);
        // The page is appended and the flag cleared on the UI thread, where the adapter reads items.
        PictureThreadUtils.runOnUiThread(() -> {
            loading = false;
            // An empty page after earlier ones only clears the flag, so a later scroll to the end
            // queries again.
            if (data.size() > 0) {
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
                // NO_POSITION (-1) is returned when no row is fully visible, equal to size minus 1
                // for an empty list; with 20 rows a load starts once row 19 is fully shown.
                int lastPosition = manager.findLastCompletelyVisibleItemPosition();
                if (lastPosition == items.size() - 1) {
                    loadMore(VideoListFragment.this);
                }
            }
        });
    }

    static void loadMore(VideoListFragment fragment) {
        fragment.startLoading();
    }

    private void startLoading(){
        // Set before the worker starts, so a scroll event during the load sees it and returns.
        loading = true;
        new Thread(this::loadData).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loader and adapter are assigned before startLoading because the worker uses loader and
        // its UI callback uses adapter and emptyView.
        View view = inflater.inflate(R.layout.result_list_fragment, container, false);
        emptyView = view.findViewById(R.id.emptyView);
        loader = new MediaDatabase(getContext());
        recyclerView = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SelectedMediaAdapter(getContext(), this, items);
        recyclerView.setAdapter(adapter);

        startLoading();
        setupScrollLoading();
        return view;
    }
}
