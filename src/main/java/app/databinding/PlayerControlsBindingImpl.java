/*
 * Connects PlayerControlsBinding to an inflated root. ViewDataBinding.mapBindings fills a 16-slot
 * array using VIEW_ID_MAP for ids and the layout's tags for the rest. The private constructor then
 * casts each slot to the field type the parent expects. dirtyFlags is the only mutable state:
 * markDirty sets it and asks for a rebind, executeBindings resets it to 0 without writing to any
 * view, and hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;

import me.zhanghai.android.materialprogressbar.R;

public class PlayerControlsBindingImpl extends PlayerControlsBinding {

    // layout view id -> index in the bindings array
    private static final SparseIntArray VIEW_ID_MAP;

    /**
     * -1 keeps hasPendingBindings() true until executeBindings() clears it.
     */
    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    static {
        // Slots 0 and 1 have no entry here. Slot 0 is the root ConstraintLayout and slot 1 is
        // footerLayout, so mapBindings must find those two views by their tags rather than by id.
        // Two entries take their ids from library R classes instead of numeric literals.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(2131361998, 2);
        VIEW_ID_MAP.put(2131362589, 3);
        VIEW_ID_MAP.put(2131362989, 4);
        VIEW_ID_MAP.put(2131362656, 5);
        VIEW_ID_MAP.put(2131362218, 6);
        VIEW_ID_MAP.put(R.id.progress_circular, 7);
        VIEW_ID_MAP.put(2131362569, 8);
        VIEW_ID_MAP.put(2131362939, 9);
        VIEW_ID_MAP.put(2131362941, 10);
        VIEW_ID_MAP.put(2131362940, 11);
        VIEW_ID_MAP.put(2131361937, 12);
        VIEW_ID_MAP.put(2131362798, 13);
        VIEW_ID_MAP.put(2131362161, 14);
        VIEW_ID_MAP.put(com.luck.picture.lib.R.id.loading, 15);
    }

    public PlayerControlsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 is the array length, one slot for each index 0 through 15 used below. Adding a
        // VIEW_ID_MAP index above 15 needs this count raised too.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, VIEW_ID_MAP));
    }

    /**
     * Marks bindings stale, then schedules a rebind. Only the flag write sits inside the lock;
     * requestRebind is called after it is released.
     */
    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * With nothing to evaluate, a pending rebind amounts to clearing the flag, which turns
     * hasPendingBindings false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    /**
     * Reads the flag under the same lock markDirty and executeBindings use. Any nonzero value,
     * including the initial -1, counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) return false;
        }
        return true;
    }

    private PlayerControlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order maps slots to fields, for example slot 12 to contentLayout,
        // slot 15 to titleText and slot 1 to footerLayout. 0 goes in as _localFieldCount.
        super(bindingComponent, root, 0, ((LinearLayout) (bindings[12])), ((ImageView) (bindings[2])), ((FrameLayout) (bindings[14])), ((ImageView) (bindings[6])), ((TextView) (bindings[15])), ((AppCompatCheckBox) (bindings[8])), ((MaterialButton) (bindings[3])), ((StyledPlayerView) (bindings[5])), ((ProgressBar) (bindings[7])), ((Spinner) (bindings[13])), ((TextView) (bindings[9])), ((TextView) (bindings[11])), ((TextView) (bindings[10])), ((LinearLayout) (bindings[1])), ((RelativeLayout) (bindings[4])));
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags on the two views that have no id entry in VIEW_ID_MAP, which frees those
        // tags once mapping is done.
        this.rootLayout.setTag(null);
        this.footerLayout.setTag(null);
        // setRootTag links root to this binding, so a lookup from the root view can find it.
        setRootTag(root);
        markDirty();
    }
}
