/*
 * Shows a thumbnail of one LocalMedia taken from the fragment arguments. Tapping the menu button
 * opens PlayVideoActivity after an interstitial ad. newInstance stores the media under
 * "localMedia" and onCreateView reads it back, so the fragment must carry that argument before its
 * view is built.
 */
package ui.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.PlayVideoActivity;
import uet.video.compressor.convertor.activity.ResultActivity;

public class MediaPreviewFragment extends Fragment {

    private LocalMedia media;
    private void launchIntent(Intent intent){
        startActivity(intent);
    }

    private void onPlayClick(View view){
        Intent intent = new Intent(getContext(), PlayVideoActivity.class);
        // selectAll is read at tap time: when set, the uri extra is customData, otherwise the file
        // path.
        if (ResultActivity.getInstance().selectAll) {
            intent.putExtra("uri", media.getCustomData());
        } else {
            intent.putExtra("uri", media.getPath());
        }
        // The intent is built now but started only from the ad callback.
        App.getInstance().showInterstitialAd(getActivity(), ()->launchIntent(intent));
    }

    public static MediaPreviewFragment newInstance(LocalMedia media) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("localMedia", media);
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_fragment, container, false);
        media = getArguments().getParcelable("localMedia");
        ImageView imageView = view.findViewById(R.id.thumb);
        // The thumbnail always comes from customData, at 0.1 size first, with a grey placeholder
        // until it loads.
        Glide.with(getContext())
                .load(media.getCustomData())
                .placeholder(R.color.grey_1000)
                .thumbnail(0.1f)
                .into(imageView);

        view.findViewById(R.id.bt_menu)
                .setOnClickListener(this::onPlayClick);

        return view;
    }
}
