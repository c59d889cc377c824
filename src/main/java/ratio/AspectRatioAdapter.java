/*
 * Draws each crop ratio from the AspectRatio objects themselves. onBindViewHolder colours an item
 * from its selected flag and sizes a small box to its ratio. A tap runs select, which clears every
 * flag, sets the tapped one, redraws every row and then calls the listener. The adapter keeps the
 * caller's list rather than a copy, so the flags it sets are seen by the caller too.
 */
package ratio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uet.video.compressor.convertor.R;

/**
 * Horizontal list of crop ratios. Each item shows its label over a small box of that ratio; a tap
 * makes it the only selected item and tells the listener.
 */
public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.ViewHolder> {
    private final Context context;
    private final List<AspectRatio> items;
    private final OnRatioSelectedListener listener;

    public AspectRatioAdapter(Context context, List<AspectRatio> items, OnRatioSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ratio_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AspectRatio item = items.get(position);
        holder.ratioText.setText(item.getLabel());
        // The label and the box share one colour: orange when selected, white otherwise.
        int color = item.isSelected() ? Color.parseColor("#FFFF6100") : Color.WHITE;
        holder.ratioText.setTextColor(color);
        holder.ratioView.setBackgroundColor(color);

        // The box is 24dp on its long side; the free ratio gets a square.
        float density = context.getResources().getDisplayMetrics().density;
        int longSide = (int) (24 * density);
        int x = item.getRatioX() == 0 ? 1 : item.getRatioX();
        int y = item.getRatioY() == 0 ? 1 : item.getRatioY();
        ViewGroup.LayoutParams params = holder.ratioView.getLayoutParams();
        // For "9:16" at density 2: longSide is 48, x is 9 and y is 16, so the width is 48*9/16 =
        // 27 and the height is 48. Integer division rounds down. Mapping 0 to 1 above keeps both
        // divisions off zero and makes the free ratio a 48x48 square.
        params.width = x >= y ? longSide : longSide * x / y;
        params.height = y >= x ? longSide : longSide * y / x;
        holder.ratioView.setLayoutParams(params);

        // The position is read when the tap happens, not captured at bind time, so a row that has
        // moved still selects its current item.
        holder.ratioViewWrapper.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    private void select(int position) {
        // A row that is being removed or not yet laid out reports NO_POSITION and is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        for (AspectRatio ratio : items) {
            ratio.setSelected(false);
        }
        items.get(position).setSelected(true);
        // The whole list is redrawn because the previously selected row could be anywhere.
        notifyDataSetChanged();
        // The listener runs after the flags are updated, so it sees the new item as the only
        // selected one.
        listener.onAspectRatioSelected(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView ratioText;
        final View ratioView;
        final View ratioViewWrapper;

        ViewHolder(View view) {
            super(view);
            ratioText = view.findViewById(R.id.ratioText);
            ratioView = view.findViewById(R.id.ratioView);
            ratioViewWrapper = view.findViewById(R.id.ratioViewWrapper);
        }
    }
}
