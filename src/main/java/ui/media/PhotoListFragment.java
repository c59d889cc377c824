/*
 * Lists photo entries from MediaDatabase in a vertical RecyclerView. A worker thread fetches pages
 * of 10, and the UI thread appends them to items. The first page loads in onCreateView. Each later
 * page loads when scrolling makes the last row fully visible and no load is pending. Adapter
 * callbacks open PhotoCompareActivity after an interstitial ad, or delete an entry: through a
 * confirm dialog that also removes the file, or by row and list entry alone.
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

import picker.ui.ResultListAdapter;

import app.mediadb.MediaDatabase;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.PhotoCompareActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class PhotoListFragment
        extends Fragment
        implements ResultListAdapter.ResultListListener {

    RecyclerView recyclerView;
    /**
     * True from startLoading until the UI thread receives that load's page; the scroll listener
     * starts nothing while it is set.
     */
    boolean loading;
    ResultListAdapter adapter;
    MediaDatabase loader;
    TextView emptyView;
    /**
     * Given to the adapter in onCreateView; every change here is followed by an adapter notify
     * call.
     */
    List<LocalMedia> items = new ArrayList<>();

    private void notifyItemRemovedAt(int pos){
        adapter.notifyItemRemoved(pos);
    }

    private void openPhotoCompare(LocalMedia model){
        Intent intent = new Intent(getContext(), PhotoCompareActivity.class);
        intent.putExtra("LOCAL_MEDIA", model);
        startActivity(intent);
    }

    /**
     * The steps run in order: delete the file through the URI held in customData, then the
     * database row by file name, then the list entry. Any exception ends the sequence and is
     * printed and toasted as a failed delete, so a failed resolver delete leaves both the row and
     * the list untouched.
     */
    private void deleteMedia(LocalMedia model, int position, MaterialDialog dialog, DialogAction which){
        try {
           getContext().getContentResolver().delete(
                    Uri.parse(model.getCustomData()), null, null);
           loader.deletePhoto(model.getFileName());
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
            // Removes only the database row and the list entry; unlike deleteMedia, the file stays
            // and no toast is shown.
            loader.deletePhoto(model.getFileName());
            items.remove(position);
            // The notify alone goes to the UI thread; the removal before it runs on the caller's
            // thread.
            PictureThreadUtils.runOnUiThread(() -> notifyItemRemovedAt(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaPreview(LocalMedia media) {
        // PhotoCompareActivity is started only from the ad callback.
        App.getInstance().showInterstitialAd(getActivity(),
                ()->openPhotoCompare(media));
    }

    @Override
    public void onItemDelete(int position) {
        if (position < 0 || position >= items.size()) return;
        LocalMedia model = items.get(position);
        // The dialog captures model and position; deleteMedia runs only from the positive button.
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

    private void hideEmptyAndRefresh() {
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reached only when a page is empty and no rows exist yet, so later empty pages leave the list
     * visible.
     */
    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void loadData() {
        // Worker thread; with 30 items loaded this asks queryPhoto(30, 10).
        List<LocalMedia> data = loader.queryPhoto(items.size(), 10);
        // The page is handed to the UI thread, which appends it before it clears the flag, so the
        // next scroll cannot start the same page again.
        PictureThreadUtils.runOnUiThread(() -> {
            loading = false;
            // An empty page with rows already present only clears the flag, letting a later scroll
            // to the end try again.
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
                // The manager returns RecyclerView.NO_POSITION (-1) when no row is fully visible,
                // which equals size minus 1 for an empty list; with 10 rows a load starts once row
                // 9 is fully shown.
                int lastPosition = manager.findLastCompletelyVisibleItemPosition();
                if (lastPosition == items.size() - 1) {
                    loadMore(PhotoListFragment.this);
                }
            }
        });
    }

    static void loadMore(PhotoListFragment fragment) {
        fragment.startLoading();
    }

    private void startLoading(){
        // The flag is set on the calling thread before the worker runs, so scroll events during
        // the load return early.
        loading = true;
        new Thread(this::loadData).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loader, adapter and emptyView are assigned before startLoading, since the worker calls
        // loader and its UI callback uses adapter and emptyView.
        View view = inflater.inflate(R.layout.result_list_fragment, container, false);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setText(getString(R.string.empty_photo));
        loader = new MediaDatabase(getContext());
        recyclerView = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ResultListAdapter(getContext(), items, this, true);
        recyclerView.setAdapter(adapter);
        startLoading();
        setupScrollLoading();
        return view;
    }
}
