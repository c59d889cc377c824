/*
 * Shows one video's thumbnail, file name, size and dimensions from a LocalMedia passed in the
 * fragment arguments. Tapping the menu button builds a playback URI and opens PlayVideoActivity
 * after an interstitial ad. newInstance stores the media under "localMedia" and onCreateView reads
 * it back, so the argument must be present before the view is built.
 */
package ui.media;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.PlayVideoActivity;

public class VideoPreviewFragment extends Fragment {

    private LocalMedia media;

    private void launchIntent(Intent intent){
        startActivity(intent);
    }

    private void onPlayClick(View view){
        Intent intent = new Intent(getContext(), PlayVideoActivity.class);
        Uri uri;
        if (media.getId() == 0) {
            uri = Uri.parse(media.getPath());
        } else {
            uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media.getId());
        }

        intent.putExtra("uri", uri.toString());
        // The activity is launched only from the ad callback.
        App.getInstance().showInterstitialAd(getActivity(), ()->launchIntent(intent));
    }

    public static VideoPreviewFragment newInstance(LocalMedia media) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("localMedia", media);
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.preview_video_fragment, container, false);
        media = getArguments().getParcelable("localMedia");
        ImageView imageView = view.findViewById(R.id.thumb);
        TextView nameTxt = view.findViewById(R.id.tv_file_name);
        nameTxt.setSelected(true); //make text continue scroll at the end
        TextView infoTxt = view.findViewById(R.id.tv_info);
        nameTxt.setText(media.getFileName());
        // A 1920 by 1080 video shows as "1920 x 1080 | " followed by the size formatted by
        // PictureFileUtils.
        infoTxt.setText(media.getWidth()+" x "+media.getHeight()+ " | "+PictureFileUtils.formatFileSize(media.getSize()));
        String path = media.getAvailablePath();

        // The thumbnail is loaded from getAvailablePath, center-cropped, at 0.1 size first, with
        // the picker library's placeholder.
        Glide.with(getContext())
                .load(path)
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .centerCrop()
                .thumbnail(0.1f)
                .into(imageView);

        view.findViewById(R.id.bt_menu)
                .setOnClickListener(this::onPlayClick);

        return view;
    }
}
