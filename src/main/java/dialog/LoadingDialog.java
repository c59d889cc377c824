/*
 * Builds its layout in code: a spinner with one line of text beside it, inside a plain Dialog. The
 * same dialog and views are reused for every show, title change and dismiss.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal progress dialog: a spinner and one line of text.
 */
public class LoadingDialog {
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;

    /**
     * The second argument is the dialog kind as the callers pass it (2 everywhere); there is one kind.
     */
    public LoadingDialog(Context context, int type) {
        this.context = context;
        // Converts 24 dp to pixels, for example 48 px at density 2.0. The cast drops any fraction.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        titleView = new TextView(context);
        titleView.setPadding(padding, 0, 0, 0);
        content.addView(titleView);
        dialog = new Dialog(context);
        dialog.setContentView(content);
    }

    /**
     * One switch controls both the back button and taps outside the dialog.
     */
    public void setDismissible(boolean dismissible) {
        dialog.setCancelable(dismissible);
        dialog.setCanceledOnTouchOutside(dismissible);
    }

    public void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void showDialog() {
        // Skips a finishing Activity, so no window is added to an Activity that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismissDialog() {
        // Dismissing only while showing makes repeated calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
