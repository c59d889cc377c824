package uet.video.compressor.convertor.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.luck.picture.lib.config.SelectLimitType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import uet.video.compressor.convertor.R;
import uet.video.compressor.convertor.activity.ConvertVideoActivity;

/** J16: watching the rewarded ad stand-in lifts the picker's limit from 2 to 15 videos. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    @Test
    public void aRewardedAdLiftsThePickerLimitFrom2To15() {
        ConvertVideoActivity activity = Robolectric.buildActivity(ConvertVideoActivity.class).setup().get();
        SelectorConfig picker = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(2, picker.maxSelectNum);

        // the picker reports a third pick over the limit
        picker.onSelectLimitTipsListener.onSelectLimitTips(activity, null, picker, SelectLimitType.SELECT_MAX_SELECT_LIMIT);
        Dialog limit = ShadowDialog.getLatestDialog();
        limit.findViewById(R.id.btn_watchads).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15, picker.maxSelectNum);
    }
}
