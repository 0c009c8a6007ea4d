/*
 * Checks RegionDataHelper lookups by id and RegionSelectDialog under Robolectric. The dialog is
 * shown in a real FragmentActivity, its confirm button is clicked, and the listener's arguments
 * are flattened into the picked string for comparison.
 */
package cn.evmerix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evmerix.base.region.RegionDataHelper;
import cn.evmerix.base.region.RegionSelectDialog;
import cn.evmerix.feiyu.AppTest;

@RunWith(RobolectricTestRunner.class)
public class RegionTest extends AppTest {

    @Test
    public void regionsAreFoundByIdAtEveryLevel() {
        RegionDataHelper helper = new RegionDataHelper(RuntimeEnvironment.getApplication());
        assertEquals("广东省", helper.getRegionFromId(440000).n);
        assertEquals("深圳市", helper.getRegionFromId(440300).n);
        assertEquals("南山区", helper.getRegionFromId(440305).n);
        // Id 0 matches no region and gives null.
        assertNull(helper.getRegionFromId(0));
    }

    /**
     * Last pick, as "ids names". Each show() installs a listener that overwrites it.
     */
    private String picked;

    private RegionSelectDialog show(FragmentActivity activity, RegionSelectDialog dialog) {
        dialog.setListener(new RegionSelectDialog.Listener() {
            @Override
            public void onSelect(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName) {
                picked = provinceId + "," + cityId + "," + areaId + " " + provinceName + cityName + areaName;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "region");
        // Runs the show transaction now, so getDialog() and its views exist when the caller
        // clicks.
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void theDialogOpensOnTheGivenRegionAndReportsThePick() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The dialog opens on the given ids, so confirming at once reports them back.
        RegionSelectDialog dialog = show(activity, RegionSelectDialog.build(440000, 440300, 440305));
        dialog.getDialog().findViewById(R.id.tv_region_confirm).performClick();
        assertEquals("440000,440300,440305 广东省深圳市南山区", picked);

        // build2 picks province and city only
        dialog = show(activity, RegionSelectDialog.build2(330000, 330200, 0));
        dialog.getDialog().findViewById(R.id.tv_region_confirm).performClick();
        // The area id stays 0 and no area name is appended.
        assertEquals("330000,330200,0 浙江省宁波市", picked);

        // unknown ids open on the first entries
        dialog = show(activity, RegionSelectDialog.build());
        NumberPicker city = (NumberPicker) dialog.getDialog().findViewById(R.id.np_city);
        assertEquals(0, city.getValue());
        dialog.getDialog().findViewById(R.id.tv_region_confirm).performClick();
        // Confirming without changes reports the ids and names of those first entries.
        assertEquals("110000,110100,110101 北京市北京市东城区", picked);
    }
}
