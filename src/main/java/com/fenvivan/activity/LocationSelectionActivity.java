/*
 * Lets the user choose an outlet in three steps: it fills a pager with the slider image URLs
 * passed in the intent, lists the distinct cities of the outlet tree from the stored master data,
 * and lists a city's outlets when that city is tapped. The search box rebuilds the city list on
 * every text change. outletList keeps the raw JSON of the shown outlets in the same order as the
 * adapter's rows. A tapped outlet is therefore stored whole as the selected outlet before the
 * landing screen starts and this screen finishes.
 */
package com.fenvivan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenvivan.Models.ModelCity;
import com.fenvivan.Models.ModelOutlet;
import com.fenvivan.R;
import com.fenvivan.adapter.CityAdapter;
import com.fenvivan.adapter.OutletAdapter;
import com.fenvivan.adapter.ViewPagerAdapter;
import com.fenvivan.listener.OnCustomItemClicListener;
import com.fenvivan.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick an outlet: the merchant's slider images, the cities of the outlet tree with a
 * search box over them, and the outlets of the tapped city. The picked outlet becomes the selected
 * outlet and the landing screen opens in place of this one.
 */
public class LocationSelectionActivity extends AppCompatActivity {

    Context context;
    JSONArray outletFilterTree;
    /**
     * Replaced on each search; the city click listener reads the current list, so a row position
     * maps to the filtered list that was last passed to the adapter.
     */
    ArrayList<ModelCity> cityList;
    /**
     * Runs parallel to the rows of outletAdapter: showOutlets clears it and adds each matching
     * outlet in the same order as the model list it hands to the adapter.
     */
    ArrayList<JSONObject> outletList = new ArrayList<>();
    OutletAdapter outletAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);
        context = this;
        try {
            ArrayList<String> images = new ArrayList<>();
            // A parse failure at any step jumps to the catch and skips the steps after it. If the
            // sliders parse but vendorInfo does not, for example, the pager already has its
            // adapter but the title and the outlet tree are not set.
            JSONArray merchantSliders = new JSONArray(getIntent().getStringExtra("merchantSliders"));
            for (int i = 0; i < merchantSliders.length(); i++) {
                images.add(merchantSliders.getJSONObject(i).getString("image"));
            }
            ((ViewPager) findViewById(R.id.viewPager)).setAdapter(new ViewPagerAdapter(context, images));
            setTitle(new JSONObject(getIntent().getStringExtra("vendorInfo")).getString("vendor_name"));
            outletFilterTree = new JSONObject(AppUtils.getMasterData(context)).getJSONArray("outletFilterTree");
        } catch (JSONException e) {
            e.printStackTrace();
            // The empty array lets getCities and showOutlets loop over nothing instead of failing
            // on a null tree.
            outletFilterTree = new JSONArray();
        }

        // An empty search matches every city, because every string contains the empty string.
        cityList = getCities("");
        final CityAdapter cityAdapter = new CityAdapter(cityList, context, new OnCustomItemClicListener() {
            @Override
            public void onItemClickListener(int position, int action) {
                showOutlets(cityList.get(position).getCity_name());
            }
        });
        RecyclerView rvCity = findViewById(R.id.rvCity);
        rvCity.setLayoutManager(new LinearLayoutManager(context));
        rvCity.setAdapter(cityAdapter);

        ((EditText) findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters from the whole outlet tree, not from the previous result,
                // so deleting characters brings cities back.
                cityList = getCities(s.toString());
                cityAdapter.updateList(cityList);
            }
        });

        // The adapter starts with no rows; rows appear only after a city tap calls showOutlets.
        outletAdapter = new OutletAdapter(new ArrayList<ModelOutlet>(), context, new OnCustomItemClicListener() {
            @Override
            public void onItemClickListener(int position, int action) {
                // The whole JSON object of the tapped outlet is stored, not the model, because the
                // landing screen reads its "category" array from it.
                AppUtils.setSelectedOutlet(context, outletList.get(position).toString());
                Intent intent = new Intent(context, LandingActivity.class);
                intent.putExtra("name", getString(R.string.shop_name));
                startActivity(intent);
                // finish removes this screen, so going back from the landing screen does not
                // return here.
                finish();
            }
        });
        RecyclerView rvOutlet = findViewById(R.id.rvOutlet);
        rvOutlet.setLayoutManager(new LinearLayoutManager(context));
        rvOutlet.setAdapter(outletAdapter);
    }

    /**
     * The cities of the outlet tree, each once, whose names contain the search text in any case.
     */
    private ArrayList<ModelCity> getCities(String search) {
        ArrayList<ModelCity> cities = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < outletFilterTree.length(); i++) {
            ModelCity city = new ModelCity(outletFilterTree.optJSONObject(i));
            // names guards against repeats: the tree holds one entry per outlet, so a city with
            // two outlets would otherwise be listed twice. Matching lowercases both sides, so
            // "mUM" becomes "mum" and finds "Mumbai". Repeats are judged by exact name, so names
            // that differ only in case stay separate.
            if (!names.contains(city.getCity_name()) && city.getCity_name().toLowerCase().contains(search.toLowerCase())) {
                names.add(city.getCity_name());
                cities.add(city);
            }
        }
        return cities;
    }

    private void showOutlets(String cityName) {
        ArrayList<ModelOutlet> outlets = new ArrayList<>();
        outletList.clear();
        for (int i = 0; i < outletFilterTree.length(); i++) {
            JSONObject outlet = outletFilterTree.optJSONObject(i);
            // This is an exact, case-sensitive comparison. The name comes from a ModelCity of the
            // same tree, so it matches that city's own entries.
            if (outlet.optString("city_name").equals(cityName)) {
                outletList.add(outlet);
                outlets.add(new ModelOutlet(outlet));
            }
        }
        outletAdapter.updateList(outlets);
    }
}
