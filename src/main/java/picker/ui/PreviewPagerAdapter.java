package picker.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import ui.media.VideoPreviewFragment;

/**
 * One preview page per media item. The list is stored as passed, so changing it needs a notify
 * call.
 */
public class PreviewPagerAdapter extends FragmentStateAdapter {
    private List mediaList;

    public PreviewPagerAdapter(FragmentActivity activity, List mediaList) {
        super(activity);
        this.mediaList = mediaList;
    }

    @Override
    public Fragment createFragment(int position) {
        // Elements must be LocalMedia. ViewPager2 asks only for positions below getItemCount.
        return VideoPreviewFragment.newInstance((LocalMedia) mediaList.get(position));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }
}
