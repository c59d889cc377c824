package picker.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.util.List;
import java.util.Locale;

import uet.video.compressor.convertor.R;

/**
 * Rows of compressed photos: thumbnail of the saved copy, name, size before and after, pixel size
 * before and after, and the output type. In history mode each row has a delete button, and a row
 * whose saved copy is gone is reported for removal; otherwise a row reports taps and long taps.
 */
public class ResultListAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private Context context;
    private List mediaList;
    private ResultListListener listener;
    private boolean historyMode;

    /**
     * One listener for both users: the history tab (PhotoListFragment) takes onMediaPreview,
     * onItemDelete and onItemRemoved, the result screen (PhotoResultActivity) takes
     * onPositionClicked, onMediaClicked and onPositionLongClicked. Each overrides only its own.
     */
    public interface ResultListListener {
        default void onMediaPreview(LocalMedia media) {
        }

        default void onItemDelete(int position) {
        }

        default void onItemRemoved(int position) {
        }

        default void onPositionClicked(int position) {
        }

        default void onMediaClicked(LocalMedia media) {
        }

        default void onPositionLongClicked(int position) {
        }
    }

    public ResultListAdapter(Context context, List mediaList, ResultListListener listener, boolean historyMode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mediaList = mediaList;
        this.listener = listener;
        this.historyMode = historyMode;
    }

    private void onRowClick(DetailViewHolder holder, LocalMedia media, View view) {
        if (historyMode) {
            listener.onMediaPreview(media);
        } else {
            listener.onPositionClicked(holder.getBindingAdapterPosition());
            listener.onMediaClicked(media);
        }
    }

    private boolean onRowLongClick(DetailViewHolder holder, View view) {
        listener.onPositionLongClicked(holder.getBindingAdapterPosition());
        return true;
    }

    private void onDeleteClick(DetailViewHolder holder, View view) {
        listener.onItemDelete(holder.getBindingAdapterPosition());
    }

    /**
     * True only when the saved copy's content URI answers a query with no row; a failed query
     * tells nothing, so the row stays.
     */
    private boolean isSavedCopyGone(LocalMedia media) {
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(media.getCustomData()),
                new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
            return cursor != null && cursor.getCount() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void onSavedCopyGone(DetailViewHolder holder, LocalMedia media) {
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION && mediaList.get(position) == media) {
            listener.onItemRemoved(position);
        }
    }

    public void bindMedia(DetailViewHolder holder, int position) {
        LocalMedia media = (LocalMedia) mediaList.get(holder.getBindingAdapterPosition());

        Glide.with(context).load(media.getCustomData()).centerCrop().into(holder.thumbnail);
        holder.nameText.setText(media.getDisplayFileNameWithExtensionForPhoto());
        holder.sizeText.setText(PictureFileUtils.formatFileSize(media.getSize()) + " → " + PictureFileUtils.formatFileSize(media.getCompressSize()));
        holder.dimensionText.setText(media.getWidth() + "x" + media.getHeight() + " → " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
        String extension = media.getExtension();
        holder.typeText.setText(extension.startsWith(".") ? extension.substring(1).toUpperCase(Locale.ROOT) : extension);

        holder.itemLayout.setOnClickListener((v) -> onRowClick(holder, media, v));
        if (historyMode) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setOnClickListener((v) -> onDeleteClick(holder, v));
            // Reported after this layout pass: RecyclerView refuses changes while it binds rows.
            if (isSavedCopyGone(media)) {
                new Handler(Looper.getMainLooper()).post(() -> onSavedCopyGone(holder, media));
            }
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.itemLayout.setOnLongClickListener((v) -> onRowLongClick(holder, v));
        }
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo_result, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMedia((DetailViewHolder) holder, position);
    }
}
