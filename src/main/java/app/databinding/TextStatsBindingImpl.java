/*
 * Connects TextStatsBinding to an inflated root. mapBindings fills a five-slot array from
 * VIEW_ID_MAP and the layout's tags, and the private constructor casts the slots to TextViews for
 * the parent. dirtyFlags is the only state: markDirty sets it, executeBindings clears it and
 * hasPendingBindings reports it, each under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TextStatsBindingImpl extends TextStatsBinding {
    // layout view id -> index in the bindings array
    private static final SparseIntArray VIEW_ID_MAP;

    /**
     * -1 leaves hasPendingBindings() true until executeBindings() first clears the flags.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(2131362911, 1);
        VIEW_ID_MAP.put(2131362908, 2);
        VIEW_ID_MAP.put(2131361956, 3);
        VIEW_ID_MAP.put(2131361954, 4);
    }

    public TextStatsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot count for indices 0 to 4; slot 0, the root, has no id entry above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_ID_MAP));
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) return false;
        }
        return true;
    }

    private TextStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to fields in reverse order: 4 becomes titleText, 3 subtitleText, 2 countText
        // and 1 hintText. Slot 0 is kept as the root LinearLayout.
        super(bindingComponent, root, 0, ((TextView) (bindings[4])), ((TextView) (bindings[3])), ((TextView) (bindings[2])), ((TextView) (bindings[1])));
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared, because every other slot is found through VIEW_ID_MAP.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
