/*
 * Connects TwoTextBinding to an inflated root. mapBindings fills a three-slot array from
 * VIEW_ID_MAP and layout tags, and the private constructor hands slots 2 and 1 to the parent as
 * titleText and subtitleText. markDirty, executeBindings and hasPendingBindings share dirtyFlags
 * under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TwoTextBindingImpl extends TwoTextBinding {

    // layout view id -> index in the bindings array
    private static final SparseIntArray VIEW_ID_MAP;

    /**
     * Starts at -1, so a new binding reports pending work before its first executeBindings.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(2131361957, 1);
        VIEW_ID_MAP.put(2131361954, 2);
    }

    public TwoTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots: 0 for the root LinearLayout, and 1 and 2 for the two TextViews mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_ID_MAP));
    }

    public void markDirty() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings() return true until executeBindings() resets it to 0.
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

    private TwoTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, ((TextView) (bindings[2])), ((TextView) (bindings[1])));
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag after mapping, then links the binding to root before the first
        // markDirty.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
