/*
 * Shows a list of AlbumModel as rows of names. A checked album gets the bordered background. A
 * click reports the row's current position to AlbumClickListener. Check state lives in each
 * AlbumModel and is only read here, so a change appears after that row is bound again.
 */
package picker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uet.video.compressor.convertor.R;

public class AlbumListAdapter extends RecyclerView.Adapter {
    /**
     * Public list shared with the caller. It is read by index and cast, so every entry must be an
     * AlbumModel.
     */
    public List albums;
    AlbumClickListener listener;
    Context context;

    public AlbumListAdapter(Context context, List albums, AlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    private void onAlbumClick(AlbumViewHolder holder, View view) {
        listener.onAlbumSelected(holder.getBindingAdapterPosition());
    }

    public void bindAlbum(final AlbumViewHolder holder, int position) {
        // Takes the item from the holder's binding position rather than the position argument.
        AlbumModel album = (AlbumModel) albums.get(holder.getBindingAdapterPosition());
        holder.nameText.setText(album.getName());
        if (album.isChecked()) {
            holder.nameText.setBackgroundResource(com.luck.picture.lib.R.drawable.border_radius_puple_with_boder);
        } else {
            holder.nameText.setBackgroundResource(com.luck.picture.lib.R.drawable.border_radius_puple);
        }
        // The position is read at click time, so it follows rows that have moved since binding. It
        // is NO_POSITION (-1) if the row has already left the adapter.
        holder.nameText.setOnClickListener((v) -> onAlbumClick(holder, v));
    }

    public interface AlbumClickListener {
        void onAlbumSelected(int position);
    }

    /**
     * Inflates item_album without attaching it, since RecyclerView attaches the row itself.
     */
    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * viewType is ignored, and every holder is an AlbumViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbum((AlbumViewHolder) holder, position);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public AlbumViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text);
        }
    }
}
