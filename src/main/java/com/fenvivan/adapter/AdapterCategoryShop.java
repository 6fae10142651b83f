/*
 * Shows shop categories as list rows or grid cells, each with a name and an icon loaded by
 * Picasso. The layout for each new view is chosen from the merchant's custom settings. Icons
 * normally come from the category icon base URL plus the model's icon value, but the last item may
 * show a bundled offer icon instead. Taps call the listener with the position and the constant 1.
 */
package com.fenvivan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivan.Models.ModelCategory;
import com.fenvivan.R;
import com.fenvivan.listener.OnCustomItemClicListener;
import com.fenvivan.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterCategoryShop extends RecyclerView.Adapter<AdapterCategoryShop.CustomViewHolder> {
    Context mContext;
    ArrayList<ModelCategory> detail;
    OnCustomItemClicListener listener;
    String is_category_grid_layout;


    public AdapterCategoryShop(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCategory> detail, String is_category_grid_layout) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
        this.is_category_grid_layout = is_category_grid_layout;

    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtCategory;
        RelativeLayout rlMain;
        ImageView imgCategory;


        public CustomViewHolder(View itemView) {
            super(itemView);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            rlMain = itemView.findViewById(R.id.rlMain);

        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        CustomViewHolder viewHolder = null;
        try {
            // Settings are re-parsed for every new view. Without the key the list row is used, and
            // if parsing throws, the exception is caught and the list row is used as well.
            if (new JSONObject(AppUtils.getMerchantCustomSettings(mContext)).
                    optString(mContext.getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_category_grid_view, null);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_category, null);
            }
            viewHolder = new CustomViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder = new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_category, null));
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder viewHolder, final int position) {
        try {
            viewHolder.txtCategory.setText(detail.get(position).getName());
            // The settings are parsed after the name is set; if parsing fails, the row keeps its
            // name but gets no icon and no click listener, because the catch ends the bind.
            JSONObject merchantCustomSettingsObj = new JSONObject(AppUtils.getMerchantCustomSettings(mContext));
            // Last-item rule: in list layout it always gets the offer icon, and in grid layout
            // only when its name equals "Offer & Discount" ignoring case. Example: with grid on
            // and a last item named "Shoes", the URL icon loads; with grid off, the same item
            // shows offer_icon_red.
            if (position == detail.size() - 1) {
                if (!merchantCustomSettingsObj.optString(mContext.getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1") ||
                        (merchantCustomSettingsObj.optString(mContext.getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1") &&
                                detail.get(detail.size() - 1).getName().equalsIgnoreCase("Offer & Discount"))) {
                    Picasso.with(mContext).load(R.drawable.offer_icon_red).
                            placeholder(R.drawable.placeholder_product).into(viewHolder.imgCategory);
                } else {
                    // The icon URL is the base resource string joined directly to the model's icon
                    // value, and the placeholder shows while it loads.
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_category_icon) +
                            detail.get(position).getIcon()).
                            placeholder(R.drawable.placeholder_product).into(viewHolder.imgCategory);
                }
            } else {
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_category_icon) +
                        detail.get(position).getIcon()).
                        placeholder(R.drawable.placeholder_product).into(viewHolder.imgCategory);
            }

            // A new listener is set on each bind and reports the position captured here.
            viewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(position, 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return detail.size();
    }
}
