/*
 * Robolectric test that walks through the location screen with master data from the vendor file.
 * It checks the title and slider count, filters cities by search, opens a city's outlets and
 * checks how an outlet row marks delivery, pickup and working hours. It then taps an outlet and
 * checks the stored selection and the start of the landing screen. The data is edited first so one
 * outlet lacks delivery and working hours. The search is then cleared to show that a reused row
 * view is reset for an outlet that has them.
 */
package com.fenvivan.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvivan.R;
import com.fenvivan.utils.AppUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationSelectionActivityTest {

    /**
     * Reads the text of a view inside a row that is laid out now. row is a child index among the
     * attached views, not an adapter position; LandingActivityTest uses this helper too.
     */
    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void searchFiltersCitiesAndAPickedOutletOpensLanding() throws Exception {
        JSONObject data = SplashActivityTest.vendor().getJSONObject("data");
        // Appending a copy of the first slider turns the file's two images into three, so the
        // pager count below is 3.
        data.getJSONArray("merchantSliders").put(data.getJSONArray("merchantSliders").get(0));
        // The third outlet's delivery and working-hours flags are set to "0", so the row that
        // shows it must strike through delivery and pickup and hide the time.
        data.getJSONArray("outletFilterTree").getJSONObject(2).put("delivery_available", "0").put("is_work_timings", "0");
        AppUtils.setMasterData(RuntimeEnvironment.getApplication(), data.toString());
        Intent intent = new Intent().putExtra("merchantSliders", data.getJSONArray("merchantSliders").toString())
                .putExtra("vendorInfo", data.getJSONObject("vendorInfo").toString());
        LocationSelectionActivity activity = Robolectric.buildActivity(LocationSelectionActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Fenvivan Fresh", activity.getTitle());
        ViewPager sliders = activity.findViewById(R.id.viewPager);
        assertEquals(3, sliders.getAdapter().getCount());
        // Jumping to the last page without animation and idling lets the pager settle; the test
        // then expects two pages laid out, the current one and the one beside it.
        sliders.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, sliders.getChildCount());
        RecyclerView cities = activity.findViewById(R.id.rvCity);
        // Three outlets give two rows, so a city shared by two outlets is shown once.
        assertEquals(2, cities.getChildCount());
        assertEquals("Pune", rowText(cities, 0, R.id.text1));

        ((EditText) activity.findViewById(R.id.edtSearch)).setText("mUM");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, cities.getChildCount());
        assertEquals("Mumbai", rowText(cities, 0, R.id.text1));
        cities.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView outlets = activity.findViewById(R.id.rvOutlet);
        assertEquals(1, outlets.getChildCount());
        assertEquals("Fenvivan Andheri", rowText(outlets, 0, R.id.txtOutletName));
        TextView delivery = outlets.getChildAt(0).findViewById(R.id.txtIsDeliverable);
        TextView pickup = outlets.getChildAt(0).findViewById(R.id.txtDeliveryMode);
        // ANDing both flag sets with the strike flag is nonzero only when both views carry it.
        assertTrue((delivery.getPaintFlags() & pickup.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The hours view is hidden for the outlet whose is_work_timings was set to "0".
        assertEquals(View.GONE, outlets.getChildAt(0).findViewById(R.id.txtOutletTime).getVisibility());

        // Pune's first outlet reuses that card: it is available and has working hours.
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        cities.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The adapter count is used because it counts rows whether or not they are laid out; Pune
        // lists two outlets.
        assertEquals(2, outlets.getAdapter().getItemCount());
        assertEquals("Delivery: 5 km", rowText(outlets, 0, R.id.txtIsDeliverable));
        assertEquals("09:30AM-06:00PM", rowText(outlets, 0, R.id.txtOutletTime));
        assertEquals(View.VISIBLE, outlets.getChildAt(0).findViewById(R.id.txtOutletTime).getVisibility());
        delivery = outlets.getChildAt(0).findViewById(R.id.txtIsDeliverable);
        pickup = outlets.getChildAt(0).findViewById(R.id.txtDeliveryMode);
        // ORing both flag sets and masking with the strike flag is zero only when neither view
        // carries it. The reused row must therefore clear the strike that was set for the previous
        // outlet.
        assertEquals(0, (delivery.getPaintFlags() | pickup.getPaintFlags()) & Paint.STRIKE_THRU_TEXT_FLAG);

        outlets.getChildAt(0).performClick();
        // The tapped row's raw JSON was stored, so fields that the row does not show, such as
        // outlet_id, are kept too.
        assertEquals("11", new JSONObject(AppUtils.getSelectedOutlet(activity)).getString("outlet_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fenvivan", next.getStringExtra("name"));
        // finish was called, so this screen leaves the back stack once the landing screen starts.
        assertTrue(activity.isFinishing());
    }
}
