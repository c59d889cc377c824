/*
 * Supplies a ViewPager2 with one MediaPreviewFragment per item of the given list, in list order.
 * The page count follows the list's size.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import ui.media.MediaPreviewFragment;

/**
 * One result page per saved output on the result screen.
 */
public class ResultPagerAdapter extends FragmentStateAdapter {
    /**
     * This is a raw list, so each element must be a LocalMedia, because createFragment casts it.
     */
    private final List mediaList;

    public ResultPagerAdapter(FragmentActivity activity, List mediaList) {
        super(activity);
        this.mediaList = mediaList;
    }

    @Override
    public Fragment createFragment(int position) {
        return MediaPreviewFragment.newInstance((LocalMedia) mediaList.get(position));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }
}
