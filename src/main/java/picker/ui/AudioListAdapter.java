/*
 * Binds audio LocalMedia items to AlbumItemViewHolder rows showing title, duration and compressed
 * size. A row click previews the item and the delete icon reports its position. Each bind also
 * checks whether the document behind the item's customData URI still exists; if it is gone,
 * onItemRemoved is reported, so the listener is what removes missing files from the list.
 */
package picker.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.util.List;

import uet.video.compressor.convertor.R;

public class AudioListAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private Context context;
    private List mediaList;
    AudioActionListener listener;

    public interface AudioActionListener {
        void onMediaPreview(LocalMedia media);
        void onItemDelete(int position);
        void onItemRemoved(int position);
    }

    public AudioListAdapter(Context context, List mediaList, AudioActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mediaList = mediaList;
        this.listener = listener;
    }

    private void onPreviewClick(LocalMedia media, View view) {
        listener.onMediaPreview(media);
    }

    private void onDeleteClick(AlbumItemViewHolder holder, View view) {
        listener.onItemDelete(holder.getBindingAdapterPosition());
    }

    public void bindAudio(AlbumItemViewHolder holder, int position) {
        // Takes the item at the holder's binding position. Entries must be LocalMedia.
        LocalMedia media = (LocalMedia) mediaList.get(holder.getBindingAdapterPosition());

        holder.titleText.setText(media.getFileName());
        // The duration is divided by 1000 before formatting. Example: 125000 becomes 125, shown as
        // "formatShort(125) | <compressed size>". Integer division drops the remainder, so 125999
        // also gives 125.
        holder.infoText.setText(app.billing.TimeFormatter.formatShort(media.getDuration() / 1000) + " | " + PictureFileUtils.formatFileSize(media.getCompressSize()));
        // Captures the LocalMedia object at bind time, so preview gets the bound item, not
        // whatever sits at that position later.
        holder.itemLayout.setOnClickListener((v) -> onPreviewClick(media, v));
        holder.deleteIcon.setOnClickListener((v) -> onDeleteClick(holder, v));

        // customData is parsed as a URI. A null DocumentFile skips the existence check entirely.
        DocumentFile docFile = DocumentFile.fromSingleUri(context, Uri.parse(media.getCustomData()));

        if(docFile!=null) {
            // This runs during binding, when RecyclerView rejects changes to its list, so the
            // removal is posted to run after the layout pass.
            if(!docFile.exists()) {
                // The position is read when the posted task runs. A missing file posts this again
                // on every rebind until the item is removed from the list.
                holder.itemView.post(() -> listener.onItemRemoved(holder.getAbsoluteAdapterPosition()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater built once from the constructor's Context.
        View view = inflater.inflate(R.layout.item_audio, parent, false);
        return new AlbumItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAudio((AlbumItemViewHolder) holder, position);
    }
}
