/*
 * Robolectric tests of the landing screen's category lists. Each test stores master data built
 * from the vendor file's "data" object with the grid setting overwritten. It also stores the first
 * outlet of that outlet tree as the selected outlet, then starts the activity and runs the main
 * looper so the lists lay out their rows. The assertions check the chosen layout manager, the row
 * texts, the sub-category list that a tap fills and the title that a sub-category tap sets.
 */
package com.fenvivan.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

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
public class LandingActivityTest {

    static LandingActivity startLanding(String isCategoryGridLayout) throws Exception {
        JSONObject data = SplashActivityTest.vendor().getJSONObject("data");
        // Passing null removes the key through JSONObject.put, which is how the second test covers
        // settings without it.
        data.getJSONObject("merchantCustomSettings").put("is_category_grid_layout", isCategoryGridLayout);
        AppUtils.setMasterData(RuntimeEnvironment.getApplication(), data.toString());
        // getString on an array element returns the outlet object's JSON text, the same form the
        // location screen stores.
        AppUtils.setSelectedOutlet(RuntimeEnvironment.getApplication(), data.getJSONArray("outletFilterTree").getString(0));
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class, new Intent().putExtra("name", "Fenvivan")).setup().get();
        // Idling the looper gives the RecyclerViews their layout pass, so getChildCount reflects
        // the bound rows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void categoriesInAGridThenSubCategoriesThenTheTitle() throws Exception {
        LandingActivity activity = startLanding("1");
        assertEquals("Fenvivan", activity.getTitle());
        RecyclerView categories = activity.findViewById(R.id.rvCategory);
        assertTrue(categories.getLayoutManager() instanceof GridLayoutManager);
        // The vendor file's three categories fill three child views of the grid.
        assertEquals(3, categories.getChildCount());
        assertEquals("Fruits", LocationSelectionActivityTest.rowText(categories, 1, R.id.txtCategory));

        // Tapping the second category, "Fruits", fills the sub-category list; tapping its second
        // sub-category then sets the title.
        categories.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView subCategories = activity.findViewById(R.id.rvSubCategory);
        assertEquals(2, subCategories.getChildCount());
        subCategories.getChildAt(1).performClick();
        // No looper run comes between the click and this check, so the test expects the title to
        // change within the click itself.
        assertEquals("Exotic", activity.getTitle());
    }

    @Test
    public void categoriesInAListUnlessTheSettingIsOne() throws Exception {
        RecyclerView categories = startLanding("0").findViewById(R.id.rvCategory);
        // "0" is checked as well as a missing key, since only "1" selects the grid.
        assertFalse(categories.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Vegetables", LocationSelectionActivityTest.rowText(categories, 0, R.id.txtCategory));

        // Settings without the key: a list too, and each row answers a tap.
        LandingActivity activity = startLanding(null);
        categories = activity.findViewById(R.id.rvCategory);
        assertFalse(categories.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Offer & Discount", LocationSelectionActivityTest.rowText(categories, 2, R.id.txtCategory));
        categories.getChildAt(2).performClick();
        // A non-null adapter shows that the tap ran showSubCategories. It would hold even for a
        // category without a "subcategory" array, since getCategories then returns an empty list.
        assertNotNull(((RecyclerView) activity.findViewById(R.id.rvSubCategory)).getAdapter());
    }
}
