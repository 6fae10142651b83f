/*
 * Feeds a ViewPager with one page per image string. Each page is inflated from the dashboard
 * layout, and its picture is loaded by Picasso. The page view itself is the page key: it is added
 * in instantiateItem and removed in destroyItem.
 */
package com.fenvivan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvivan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<String> image_resource;
    private Context context;
    private LayoutInflater layoutInflater;


    public ViewPagerAdapter(Context context, ArrayList<String> image_resource) {
        this.context = context;
        this.image_resource = image_resource;
    }

    @Override
    public int getCount() {
        return image_resource.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The cast requires each key to be a LinearLayout, so the root of the dashboard page
        // layout must be one.
        return v == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching; addView below attaches it after the image load is requested.
        View view = layoutInflater.inflate(R.layout.dashboard_viewpager_layout, container, false);

        ImageView imageView = view.findViewById(R.id.dashboard_image);
        // Each string in the list is passed to Picasso as the path to load.
        Picasso.with(context).load(image_resource.get(position)).into(imageView);
        container.addView(view);

        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        container.invalidate();

    }
}
