/*
 * Shows media in a grid with two row kinds, chosen by each LocalMedia's id. A negative id is the
 * add tile, bound to FooterViewHolder. Any other id is a media tile with thumbnail, size,
 * dimensions, type and a checked badge, bound to MediaViewHolder. Media tiles report preview and
 * delete through GridActionListener. The add tile also reports onItemPreview, so the listener must
 * tell the two apart by position or item. The add tile's count assumes it is the only entry that
 * is not a photo.
 */
package picker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.util.List;

import uet.video.compressor.convertor.R;

public class MediaGridAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * Shared with the caller. Every entry must be a LocalMedia, and a negative id marks the add
     * tile.
     */
    private List items;
    private GridActionListener listener;
    private Context context;

    public MediaGridAdapter(Context context, List items, GridActionListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Both callbacks receive adapter positions.
     */
    public interface GridActionListener {
        void onItemPreview(int position);
        void onItemDelete(int position);
    }

    private void onPreviewClick(MediaViewHolder holder, View view) {
        // Uses the absolute position, while delete uses the binding position. Both are equal
        // unless this adapter is nested inside a ConcatAdapter.
        listener.onItemPreview(holder.getAbsoluteAdapterPosition());
    }

    private void onRemoveClick(MediaViewHolder holder, View view) {
        listener.onItemDelete(holder.getBindingAdapterPosition());
    }

    /**
     * The add tile's click is reported as a preview of its own position.
     */
    private void onAddClick(BaseViewHolder holder, View view) {
        listener.onItemPreview(holder.getBindingAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: id -1 gives 0 (item_add), while ids 0 and 42 give 1 (item_grid_layout).
     * onCreateViewHolder relies on these two values.
     */
    @Override
    public int getItemViewType(int position) {
        return ((LocalMedia) items.get(position)).getId() < 0 ? 0 : 1;
    }

    public void bindItem(BaseViewHolder holder, int position) {
        // Takes the item at the holder's binding position.
        LocalMedia item = (LocalMedia) items.get(holder.getBindingAdapterPosition());

        if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaHolder = (MediaViewHolder)holder;

            // Loads the item path through Glide, center-cropped into the thumbnail.
            Glide.with(context).load(item.getPath()).centerCrop()
                            .into(mediaHolder.thumbnail);
            mediaHolder.sizeText.setText(PictureFileUtils.formatFileSize(item.getSize()));
            // Example: 1920 and 1080 show as "1920 x 1080".
            mediaHolder.dimensionText.setText(item.getWidth() + " x " + item.getHeight());
            // The extension is expected to start with a dot, which substring(1) drops. Example:
            // ".jpg" shows as "jpg". An empty extension shows no type.
            if(!item.getOriginalExtension().isEmpty()) {
                mediaHolder.typeText.setText(item.getOriginalExtension().substring(1));
            } else {
                mediaHolder.typeText.setText("");
            }

            // The badge shows the item's checked state and is hidden with GONE otherwise, so it
            // takes no space.
            if (item.isChecked()) {
                mediaHolder.badgeFrame.setVisibility(View.VISIBLE);
            } else {
                mediaHolder.badgeFrame.setVisibility(View.GONE);
            }

            // Listeners are set again on each bind, replacing the ones from the holder's previous
            // item.
            mediaHolder.container.setOnClickListener((v) -> onPreviewClick(mediaHolder, v));
            mediaHolder.removeIcon.setOnClickListener((v) -> onRemoveClick(mediaHolder, v));
        } else {
            // Any holder that is not a MediaViewHolder must be a FooterViewHolder, since
            // onCreateViewHolder makes only these two.
            FooterViewHolder footerHolder = (FooterViewHolder)holder;
            if (item.isChecked()) {
                footerHolder.frame.setVisibility(View.VISIBLE);
            } else {
                footerHolder.frame.setVisibility(View.GONE);
            }
            footerHolder.labelText.setText(PictureFileUtils.formatFileSize(item.getSize()));
            // The add tile is subtracted from the total. Example: 6 entries show "5 " followed by
            // the ps_photo string. The subtraction happens before the string join because the
            // expression is evaluated left to right.
            footerHolder.countText.setText(items.size() - 1 + " " + this.context.getString(R.string.ps_photo));
            // The lambda captures this holder, so the position is read at click time.
            footerHolder.container.setOnClickListener((v) -> onAddClick(holder, v));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 comes from getItemViewType for a negative id; every other value makes a media
        // tile.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_add, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_grid_layout, parent, false);
            return new MediaViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    class MediaViewHolder extends BaseViewHolder {
        FrameLayout badgeFrame;
        ConstraintLayout container;
        ImageView thumbnail;
        TextView sizeText;
        TextView dimensionText;
        ImageView removeIcon;
        TextView typeText;

        public MediaViewHolder(View itemView) {
            super(itemView);
            // badgeFrame is the view with id check. removeIcon is the view with id ic_close and
            // acts as the remove button.
            badgeFrame = itemView.findViewById(R.id.check);
            container = itemView.findViewById(R.id.layout);
            thumbnail = itemView.findViewById(R.id.preview_image);
            sizeText = itemView.findViewById(R.id.file_size);
            dimensionText = itemView.findViewById(R.id.spec);
            removeIcon = itemView.findViewById(R.id.ic_close);
            // typeText shows the extension without its leading dot.
            typeText = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Add tile views. frame shows the checked state, labelText the size and countText the photo
     * count.
     */
    class FooterViewHolder extends BaseViewHolder {
        TextView labelText;
        FrameLayout frame;
        TextView countText;
        ConstraintLayout container;
        public FooterViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout);
            frame = itemView.findViewById(R.id.check);
            countText = itemView.findViewById(R.id.count);
            labelText = itemView.findViewById(R.id.label);
        }
    }
}
