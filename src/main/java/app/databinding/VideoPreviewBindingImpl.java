/*
 * Connects VideoPreviewBinding to an inflated root. ViewDataBinding.mapBindings fills a 15-slot
 * array using VIEW_ID_MAP, and the private constructor casts slots 1 to 14 to the parent's field
 * types; the root ConstraintLayout stays in slot 0. dirtyFlags, guarded by the instance lock, is
 * the only mutable state: markDirty sets it and requests a rebind, executeBindings resets it to 0
 * without touching any view, and hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.luck.picture.lib.R;

public class VideoPreviewBindingImpl extends VideoPreviewBinding {

    // layout view id -> index in the bindings array
    private static final SparseIntArray VIEW_ID_MAP;

    /**
     * -1 sets every flag, so hasPendingBindings() reports pending work until executeBindings() clears it.
     */
    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    static {
        // Every index from 1 to 14 has an id entry here, unlike PlayerControlsBindingImpl; one
        // entry takes its id from the imported R class rather than a literal.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(2131361998, 1);
        VIEW_ID_MAP.put(2131362989, 2);
        VIEW_ID_MAP.put(2131362655, 3);
        VIEW_ID_MAP.put(2131362205, 4);
        VIEW_ID_MAP.put(2131362204, 5);
        VIEW_ID_MAP.put(2131362161, 6);
        VIEW_ID_MAP.put(R.id.loading, 7);
        VIEW_ID_MAP.put(2131362744, 8);
        VIEW_ID_MAP.put(2131362778, 9);
        VIEW_ID_MAP.put(2131362630, 10);
        VIEW_ID_MAP.put(2131362524, 11);
        VIEW_ID_MAP.put(2131362144, 12);
        VIEW_ID_MAP.put(2131362230, 13);
        VIEW_ID_MAP.put(2131362850, 14);
    }

    public VideoPreviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 covers slots 0 through 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, VIEW_ID_MAP));
    }

    public void markDirty() {
        synchronized (this) {
            // Set under the lock, but requestRebind() is called after the lock is released.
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

    private VideoPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: slot 1 becomes coverImage, slot 12 controlsLayout
        // and slot 2 overlayContainer.
        super(bindingComponent, root, 0, ((ImageView) (bindings[1])), ((LinearLayout) (bindings[12])), ((FrameLayout) (bindings[6])), ((ImageView) (bindings[5])), ((ImageView) (bindings[4])), ((LinearLayout) (bindings[13])), ((TextView) (bindings[7])), ((LinearLayout) (bindings[11])), ((LinearLayout) (bindings[10])), ((PlayerView) (bindings[3])), ((TextView) (bindings[8])), ((LinearLayout) (bindings[9])), ((LinearLayout) (bindings[14])), ((FrameLayout) (bindings[2])));
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared here; every other slot has an id entry in VIEW_ID_MAP.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned and setRootTag(root) has been called.
        markDirty();
    }
}
