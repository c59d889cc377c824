/*
 * Shows saved outputs in three swipeable tabs holding video, photo and audio lists, plus an ad
 * banner container. setupViewPager fills the pager adapter and attaches a TabLayoutMediator that
 * labels each tab by its position. Both the system back action and the back view go through
 * showInterstitialAd before leaving.
 */
package uet.video.compressor.convertor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import picker.ui.FragmentListAdapter;

import ui.media.AudioListFragment;
import ui.media.PhotoListFragment;
import ui.media.VideoListFragment;

import app.billing.AppPrefs;

import uet.video.compressor.convertor.App;
import uet.video.compressor.convertor.R;

public class HistoryActivity extends BaseActivity {
    private FrameLayout adContainer;
    private FragmentListAdapter adapter;
    private ViewPager2 pager;
    private TabLayout tabs;
    /**
     * Lets the ad callback reach the base back behaviour that onBackPressed overrides.
     */
    private void superBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        App.getInstance().showInterstitialAd(this, this::superBackPressed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);
        adContainer = findViewById(R.id.adView);
        initBanner(adContainer);
        setupViewPager();
        findViewById(R.id.back_activity).setOnClickListener(view -> App.getInstance().showInterstitialAd(this, this::finish));
    }

    private void setupViewPager() {
        pager = findViewById(R.id.pager);
        tabs = findViewById(R.id.tabs);
        adapter = new FragmentListAdapter(this);
        // Insertion order sets the tab positions: video 0, photo 1, audio 2, which the label
        // callback below relies on.
        adapter.addFragment(new VideoListFragment());
        adapter.addFragment(new PhotoListFragment());
        adapter.addFragment(new AudioListFragment());
        pager.setAdapter(adapter);
        new TabLayoutMediator(tabs, pager, (tab, position) -> {
            if (position == 0) {
                tab.setText(getString(R.string.video));
            } else if (position == 1) {
                tab.setText(getString(R.string.photo));
            } else {
                tab.setText(getString(R.string.audio));
            }
        }).attach();
    }

    @Override
    public void hideAdBanner() {
        try {
            findViewById(R.id.adView).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showAdBanner() {
        try {
            // The banner is made visible again only when AppPrefs.isAllowed is false; errors are
            // ignored.
            if (!AppPrefs.isAllowed(this)) {
                findViewById(R.id.adView).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }
}
