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

    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void searchFiltersCitiesAndAPickedOutletOpensLanding() throws Exception {
        JSONObject data = SplashActivityTest.vendor().getJSONObject("data");
        AppUtils.setMasterData(RuntimeEnvironment.getApplication(), data.toString());
        Intent intent = new Intent().putExtra("merchantSliders", data.getJSONArray("merchantSliders").toString())
                .putExtra("vendorInfo", data.getJSONObject("vendorInfo").toString());
        LocationSelectionActivity activity = Robolectric.buildActivity(LocationSelectionActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Fenvivan Fresh", activity.getTitle());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        RecyclerView cities = activity.findViewById(R.id.rvCity);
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
        assertEquals("Delivery: 3 km", rowText(outlets, 0, R.id.txtIsDeliverable));
        assertEquals("08:00AM-09:30PM", rowText(outlets, 0, R.id.txtOutletTime));
        TextView pickup = outlets.getChildAt(0).findViewById(R.id.txtDeliveryMode);
        assertTrue((pickup.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        outlets.getChildAt(0).performClick();
        assertEquals("21", new JSONObject(AppUtils.getSelectedOutlet(activity)).getString("outlet_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fenvivan", next.getStringExtra("name"));
        assertTrue(activity.isFinishing());
    }
}
