/*
 * Each bind loads a 200x200 center-cropped thumbnail from the item's customData. The signature is
 * built from the current time in milliseconds, so each request gets a new cache key and Glide
 * fetches the image again instead of reusing a cached result. The preview callback gets the item
 * captured at bind. Delete and removal read the holder's position when they fire, and the check
 * icon is always hidden.
 */
package picker.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.util.List;

import uet.video.compressor.convertor.R;

/**
 * Lists selected media with name, crop size and compressed size. A row click previews, the delete
 * icon deletes, and a failed thumbnail load reports the row for removal.
 */
public class SelectedMediaAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private List mediaList;
    private MediaActionListener listener;
    private Context context;

    public interface MediaActionListener {
        void onMediaPreview(LocalMedia media);
        void onItemDelete(int position);
        void onItemRemoved(int position);
    }

    public SelectedMediaAdapter(Context context, MediaActionListener listener, List mediaList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mediaList = mediaList;
        this.listener = listener;
    }

    private void onMediaClick(LocalMedia media, View view) {
        listener.onMediaPreview(media);
    }

    private void onDeleteClick(int position, View view) {
        listener.onItemDelete(position);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public void bindMedia(final FileViewHolder holder, int position) {
        // Unlike the other adapters here, this reads the item at the position argument. Entries
        // must be LocalMedia.
        final LocalMedia media = (LocalMedia) mediaList.get(position);

        holder.nameText.setText(media.getDisplayFileNameWithExtension());
        // Example: crop size 1080 by 720 shows as "1080 x 720 | <compressed size>".
        holder.sizeText.setText((media.getCropImageWidth() + " x " + media.getCropImageHeight()) + " | " + PictureFileUtils.formatFileSize(media.getCompressSize()));
        holder.itemLayout.setOnClickListener(v -> onMediaClick(media, v));

        Glide.with(context).load(media.getCustomData()).centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                .override(200, 200)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Failure can arrive after the row was recycled or removed. The position
                        // is read at that moment and is NO_POSITION (-1) once the holder has left
                        // the adapter.
                        listener.onItemRemoved(holder.getAbsoluteAdapterPosition());
                        // Returning false lets Glide continue its own failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false from handleResource lets Glide put the drawable into the
                        // thumbnail itself.
                        return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean handleResource(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.thumbnail);

        // The check icon is not used in this list, so it is hidden on every bind, including
        // recycled rows.
        holder.checkIcon.setVisibility(View.GONE);
        // Reads the current position at click time, as rows shift after a delete.
        holder.deleteIcon.setOnClickListener((v) -> onDeleteClick(holder.getBindingAdapterPosition(), v));
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_file through the inflater built once from the constructor's Context.
        View view = inflater.inflate(R.layout.item_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMedia((FileViewHolder) holder, position);
    }
}
