/*
 * Serves ViewPager2 pages from fragment instances stored in the order they were added. Page n is
 * the nth added fragment.
 */
package picker.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentStateAdapter {
    /**
     * getItemCount reads this list directly, and addFragment does not notify the adapter.
     */
    private final List fragments = new ArrayList();

    public FragmentListAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void addFragment(Fragment itemFragment) {
        fragments.add(itemFragment);
    }
}
