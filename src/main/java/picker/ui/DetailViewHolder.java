package picker.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import uet.video.compressor.convertor.R;

/**
 * Row views for a detailed file item: thumbnail, name, spec, pixel size and type. deleteIcon is the
 * view with id isfile.
 */
public class DetailViewHolder extends RecyclerView.ViewHolder {
    ConstraintLayout itemLayout;
    ImageView deleteIcon;
    ImageView thumbnail;
    TextView nameText;
    TextView sizeText;
    TextView typeText;
    TextView dimensionText;

    public DetailViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.image);
        deleteIcon = itemView.findViewById(R.id.isfile);
        itemLayout = itemView.findViewById(R.id.layout);
        nameText = itemView.findViewById(R.id.file_name);
        sizeText = itemView.findViewById(R.id.detail_spec);
        dimensionText = itemView.findViewById(R.id.duration);
        typeText = itemView.findViewById(R.id.type);
    }
}
