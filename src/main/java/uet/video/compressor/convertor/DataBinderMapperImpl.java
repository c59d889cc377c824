/*
 * Maps layout resource ids to generated binding classes for the data binding framework.
 * getDataBinder looks the id up in layoutIdMap, checks that the root view's tag has the expected
 * "layout/<name>_0" form, and builds the matching binding. Unknown layouts yield null.
 * collectDependencies also registers the library's base-adapters mapper.
 */
package uet.video.compressor.convertor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.VideoPreviewBindingImpl;
import app.databinding.TextStatsBindingImpl;
import app.databinding.PlayerControlsBindingImpl;
import app.databinding.TwoTextBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and both
     * lookups treat 0 as unmapped.
     */
    private static final int LAYOUT_AUDIORESULTACTIVITY = 1;
    private static final int LAYOUT_NETWORKPOPUP = 2;
    private static final int LAYOUT_UPDATEPOPUP = 3;
    private static final int LAYOUT_VIDEOTOMP3ACTIVITY = 4;
    /**
     * Initial capacity 4 matches the four entries put in the static block.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(4);
    static {
        layoutIdMap.put(R.layout.audio_result_activity, LAYOUT_AUDIORESULTACTIVITY);
        layoutIdMap.put(R.layout.network_popup, LAYOUT_NETWORKPOPUP);
        layoutIdMap.put(R.layout.update_popup, LAYOUT_UPDATEPOPUP);
        layoutIdMap.put(R.layout.video_to_mp3_activity, LAYOUT_VIDEOTOMP3ACTIVITY);
    }
    /**
     * Builds a new list holding the base-adapters mapper on each call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers =
                new ArrayList<DataBinderMapper>(1);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }

    /**
     * Example: R.layout.network_popup maps to 2, and a root tagged "layout/network_popup_0" yields
     * a TextStatsBindingImpl. Any other tag throws IllegalArgumentException, a missing tag throws
     * RuntimeException, and an unmapped layout returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_AUDIORESULTACTIVITY: {
                    if ("layout/audio_result_activity_0".equals(tag)) {
                        return new VideoPreviewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for audio_result_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_NETWORKPOPUP: {
                    if ("layout/network_popup_0".equals(tag)) {
                        return new TextStatsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for network_popup is invalid. Received: " + tag);
                }
                case  LAYOUT_UPDATEPOPUP: {
                    if ("layout/update_popup_0".equals(tag)) {
                        return new TwoTextBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for update_popup is invalid. Received: " + tag);
                }
                case  LAYOUT_VIDEOTOMP3ACTIVITY: {
                    if ("layout/video_to_mp3_activity_0".equals(tag)) {
                        return new PlayerControlsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for video_to_mp3_activity is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * For multi-root layouts only the first view's tag is checked, and every path returns null. A
     * null or empty array returns null before any lookup.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
