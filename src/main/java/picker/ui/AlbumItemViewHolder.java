package picker.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import uet.video.compressor.convertor.R;

/**
 * Row views for audio items. deleteIcon is the view with id isfile, which the audio adapter uses
 * for delete.
 */
public class AlbumItemViewHolder extends RecyclerView.ViewHolder {
    ConstraintLayout itemLayout;
    ImageView deleteIcon;
    ImageView thumbnail;
    TextView titleText;
    TextView infoText;

    public AlbumItemViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.image);
        deleteIcon = itemView.findViewById(R.id.isfile);
        itemLayout = itemView.findViewById(R.id.layout);
        titleText = itemView.findViewById(R.id.title);
        infoText = itemView.findViewById(R.id.info);
    }
}
