/*
 * Binds LanguageItem entries to rows with a name, a flag image and a check icon. The flag drawable
 * is found at runtime by the name "ic_flag_" plus the item's code. The check icon reflects
 * isSelected, which is only read here, so the listener must change the items and have rows rebound
 * to move the mark.
 */
package picker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listener.OnLanguageSelectedListener;
import model.LanguageItem;

import uet.video.compressor.convertor.R;

/**
 * Lists flags with a checked or unchecked mark. A click reports the LanguageItem, not its position.
 */
public class FlagListAdapter extends RecyclerView.Adapter {
    /**
     * Public list shared with the caller. Every entry must be a LanguageItem.
     */
    public List flags;
    OnLanguageSelectedListener listener;
    Context context;

    public FlagListAdapter(Context context, List flags, OnLanguageSelectedListener listener) {
        this.context = context;
        this.flags = flags;
        this.listener = listener;
    }

    /**
     * Looks the drawable up by name in this app's package. It returns 0 when no drawable of that
     * name exists.
     */
    private int getFlagResId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private void onFlagClick(LanguageItem flag, View view) {
        listener.onLanguageSelected(flag);
    }
    public void bindFlag(final FlagViewHolder holder, int position) {
        // Takes the item from the holder's binding position rather than the position argument.
        LanguageItem flag = (LanguageItem) flags.get(holder.getBindingAdapterPosition());
        holder.nameText.setText(flag.getName());
        // Example: code "en" asks for the drawable named ic_flag_en.
        holder.flagImage.setImageResource(getFlagResId("ic_flag_" + flag.getCode()));

        if(flag.isSelected()) {
            holder.checkImage.setImageResource(R.drawable.ic_checked);
        } else {
            holder.checkImage.setImageResource(R.drawable.ic_uncheck);
        }

        // Passes the item captured at bind time.
        holder.container.setOnClickListener((v) -> onFlagClick(flag, v));
    }

    @Override
    public FlagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_flag_layout without attaching it; RecyclerView attaches the row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flag_layout, parent, false);
        return new FlagViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return flags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFlag((FlagViewHolder) holder, position);
    }

    public class FlagViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        ImageView flagImage;
        RelativeLayout container;
        ImageView checkImage;

        public FlagViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.flag_name);
            flagImage = view.findViewById(R.id.flag);
            container = view.findViewById(R.id.container);
            checkImage = view.findViewById(R.id.check);
        }
    }
}
