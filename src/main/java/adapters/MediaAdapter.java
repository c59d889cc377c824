/*
 * Binds a list of LocalMedia to item_saved_name rows, each showing the output name with its
 * extension, the duration and size, and a Glide thumbnail of the item's newest available path.
 * Rename and remove clicks go to the Listener. The list is held by reference, so a caller that
 * changes it on onRemoveClick must also notify this adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.util.List;

import uet.video.compressor.convertor.R;

/**
 * Rows of the name review screen: each file with the name it will be saved under, and rename and
 * remove buttons.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    /**
     * Callbacks for the row buttons. onRemoveClick gets the row's current adapter position along
     * with the item.
     */
    public interface Listener {
        void onRemoveClick(LocalMedia media, int position);

        void onRenameClick(LocalMedia media);
    }

    private final Context context;
    private final Listener listener;
    private final List<LocalMedia> mediaList;

    public MediaAdapter(Context context, Listener listener, List<LocalMedia> mediaList) {
        this.context = context;
        this.listener = listener;
        this.mediaList = mediaList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LocalMedia media = mediaList.get(position);
        holder.fileName.setText(media.getDisplayFileNameWithExtension());
        holder.fileInfo.setText(DateUtils.formatDurationTime(media.getDuration()) + " | "
                + PictureFileUtils.formatFileSize(media.getSize()));
        // Loads getAvailablePath, so an item that is cut or compressed shows that output rather
        // than its source.
        Glide.with(context).load(media.getAvailablePath()).centerCrop().into(holder.thumbnail);
        holder.rename.setOnClickListener(v -> listener.onRenameClick(media));
        // The position is read when the button is clicked, not when the row is bound. It therefore
        // stays correct after rows above it were removed. RecyclerView reports NO_POSITION (-1) if
        // the holder is no longer bound.
        holder.remove.setOnClickListener(v -> listener.onRemoveClick(media, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView fileName, fileInfo, rename, remove;

        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            fileName = view.findViewById(R.id.file_name);
            fileInfo = view.findViewById(R.id.file_info);
            rename = view.findViewById(R.id.btn_rename);
            remove = view.findViewById(R.id.btn_remove);
        }
    }
}
