package dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.R;

/**
 * Asks for a store rating. "Rate us" opens the store page and records the app as rated, so the
 * result screen stops offering it; "Later" only closes.
 */
public class RatingDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rating_claim, container, false);
        view.findViewById(R.id.ll_rate).setOnClickListener(v -> rate());
        view.findViewById(R.id.rate_later).setOnClickListener(v -> dismiss());
        return view;
    }

    private void rate() {
        AppPrefs.setRated(requireContext(), true);
        String packageName = requireContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        dismiss();
    }
}
