/*
 * Common holder supertype that lets MediaGridAdapter return either of its two row kinds.
 */
package picker.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
