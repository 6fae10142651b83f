/*
 * Shows the selected outlet's categories and, after a tap, the sub-categories of the tapped
 * category. onCreate reads the outlet JSON stored in preferences and the merchant settings from
 * the master data. It picks a three-column grid or a list from the is_category_grid_layout setting
 * and wires the category adapter's taps to showSubCategories. The categories array is kept in a
 * field because showSubCategories reads it again by position, and each tap replaces the
 * sub-category adapter. If either JSON fails to parse, the exception is printed and the category
 * list gets no adapter.
 */
package com.fenvivan.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenvivan.Models.ModelCategory;
import com.fenvivan.R;
import com.fenvivan.adapter.AdapterCategory;
import com.fenvivan.adapter.AdapterCategoryShop;
import com.fenvivan.listener.OnCustomItemClicListener;
import com.fenvivan.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selected outlet's categories, in a grid or a list as the merchant's settings say. A tap on a
 * category lists its sub-categories below; a tap on a sub-category shows its name as the title.
 */
public class LandingActivity extends AppCompatActivity {

    Context context;
    JSONArray categories;
    RecyclerView rvSubCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        context = this;
        setTitle(getIntent().getStringExtra("name"));
        rvSubCategory = findViewById(R.id.rvSubCategory);
        // The sub-category list gets its layout manager before the try block, so it is ready even
        // when parsing fails and before any tap sets its adapter.
        rvSubCategory.setLayoutManager(new LinearLayoutManager(context));
        try {
            categories = new JSONObject(AppUtils.getSelectedOutlet(context)).getJSONArray("category");
            String is_category_grid_layout = new JSONObject(AppUtils.getMerchantCustomSettings(context))
                    .optString(getString(R.string.is_category_grid_layout));
            RecyclerView rvCategory = findViewById(R.id.rvCategory);
            // Only the value "1" selects the grid; "0", an empty value or a missing key (optString
            // then gives "") all give a vertical list. The same setting string is also handed to
            // the adapter.
            rvCategory.setLayoutManager(is_category_grid_layout.equalsIgnoreCase("1")
                    ? new GridLayoutManager(context, 3) : new LinearLayoutManager(context));
            rvCategory.setAdapter(new AdapterCategoryShop(context, new OnCustomItemClicListener() {
                @Override
                public void onItemClickListener(int position, int action) {
                    showSubCategories(position);
                }
            }, getCategories(categories), is_category_grid_layout));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<ModelCategory> getCategories(JSONArray array) {
        ArrayList<ModelCategory> list = new ArrayList<>();
        // A null array, as optJSONArray gives for a category without a "subcategory" key, yields
        // an empty list instead of an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new ModelCategory(array.optJSONObject(i)));
        }
        return list;
    }

    private void showSubCategories(int position) {
        // The adapter's list was built from the categories array in order, so the row position
        // maps straight back to the JSON category it came from.
        final ArrayList<ModelCategory> subCategories = getCategories(categories.optJSONObject(position).optJSONArray("subcategory"));
        rvSubCategory.setAdapter(new AdapterCategory(context, new OnCustomItemClicListener() {
            @Override
            public void onItemClickListener(int position, int action) {
                // subCategories is the final list captured for this adapter, so the title comes
                // from the same list the tapped row was drawn from.
                setTitle(subCategories.get(position).getName());
            }
        }, subCategories));
    }
}
