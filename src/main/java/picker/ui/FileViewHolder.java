/*
 * Looks up one row's thumbnail, name, size, layout and icon views once, so each bind reuses them
 * instead of searching the view tree again. SelectedMediaAdapter inflates item_file into these
 * holders.
 */
package picker.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import uet.video.compressor.convertor.R;

public class FileViewHolder extends RecyclerView.ViewHolder {
    ConstraintLayout itemLayout;
    ImageView checkIcon;
    ImageView deleteIcon;
    ImageView thumbnail;
    TextView nameText;
    TextView sizeText;

    public FileViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.image);
        // The view with id selected. SelectedMediaAdapter hides it on every bind.
        checkIcon = itemView.findViewById(R.id.selected);
        // deleteIcon is the view with id isfile. The adapter uses it as the delete button.
        deleteIcon = itemView.findViewById(R.id.isfile);
        nameText = itemView.findViewById(R.id.name);
        sizeText = itemView.findViewById(R.id.size);
        itemLayout = itemView.findViewById(R.id.item_layout);
        // A TextView runs its marquee only while selected, so this lets a long name scroll if the
        // layout enables marquee.
        nameText.setSelected(true);
    }
}
