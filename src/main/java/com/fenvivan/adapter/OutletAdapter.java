/*
 * Shows outlet cards with the shop name, delivery and pickup availability, and opening hours, and
 * reports a tap as the position plus the constant 1. The availability and work-timings flags are
 * strings compared with "1". Every bind sets or clears each style, because RecyclerView reuses
 * cards. updateList swaps in another list and redraws all rows.
 */
package com.fenvivan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvivan.Models.ModelOutlet;
import com.fenvivan.R;
import com.fenvivan.listener.OnCustomItemClicListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OutletAdapter extends RecyclerView.Adapter<OutletAdapter.ViewHolder> {

    private ArrayList<ModelOutlet> outletList;
    private Context context;
    private OnCustomItemClicListener onItemClick;


    public OutletAdapter(ArrayList<ModelOutlet> outletList, Context context, OnCustomItemClicListener onItemClick) {
        this.outletList = outletList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    /**
     * Keeps the passed list itself; positions reported after this call index it.
     */
    public void updateList(ArrayList<ModelOutlet> filteredList){
        outletList = filteredList;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtOutletName;
        public TextView txtIsDeliverable;
        public TextView txtDeliveryMode;
        public TextView txtOutletTime;
        public CardView llCard;

        public ViewHolder(View itemView) {
            super(itemView);
            txtOutletName = itemView.findViewById(R.id.txtOutletName);
            txtIsDeliverable = itemView.findViewById(R.id.txtIsDeliverable);
            txtDeliveryMode = itemView.findViewById(R.id.txtDeliveryMode);
            txtOutletTime = itemView.findViewById(R.id.txtOutletTime);
            llCard = itemView.findViewById(R.id.llCard);

        }
    }

    @NonNull
    @Override
    public OutletAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_outlet, parent, false);
        return new OutletAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OutletAdapter.ViewHolder holder, final int position) {
        try {
            ModelOutlet currentItem = outletList.get(position);

            holder.txtOutletName.setText(currentItem.getShop_name());
            // Availability flags are compared as strings. Any value other than "1" tints the label
            // red and strikes it through; "1" clears both, as the card may be a recycled one.
            if (currentItem.getDelivery_available().equalsIgnoreCase("1")) {
                holder.txtIsDeliverable.setBackgroundTintList(null);
                holder.txtIsDeliverable.setPaintFlags(holder.txtIsDeliverable.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // Example: a range of "5 km" gives "Delivery: 5 km"; when delivery is unavailable
                // the label reads just "Delivery", struck through and tinted red.
                holder.txtIsDeliverable.setText("Delivery: " + currentItem.getDelivery_range());
            } else {
                holder.txtIsDeliverable.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_red_dark));
                holder.txtIsDeliverable.setPaintFlags(holder.txtIsDeliverable.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtIsDeliverable.setText("Delivery");
            }

            // Pickup follows the same red-tint and strike-through rule, but its text is left as
            // the layout sets it.
            if (!currentItem.getPickup_available().equalsIgnoreCase("1")) {
                holder.txtDeliveryMode.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_red_dark));
                holder.txtDeliveryMode.setPaintFlags(holder.txtDeliveryMode.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.txtDeliveryMode.setBackgroundTintList(null);
                holder.txtDeliveryMode.setPaintFlags(holder.txtDeliveryMode.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }


            // The cast requires the label's background to be a GradientDrawable; its fill colour
            // is set on each bind, before the visibility check.
            GradientDrawable drawable = (GradientDrawable) holder.txtOutletTime.getBackground();
            drawable.setColor(Color.parseColor("#4553BF"));
            if (currentItem.getIs_work_timings().equalsIgnoreCase("1")) {
                holder.txtOutletTime.setVisibility(View.VISIBLE);

                // Times are parsed with a 12-hour pattern and reformatted without seconds; in an
                // English locale, "09:30:00" becomes "09:30AM", joined to the closing time with a
                // hyphen.
                SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa");
                Date openTime = df.parse(currentItem.getOpen_time());
                Date closeTime = df.parse(currentItem.getClose_time());
                holder.txtOutletTime.setText(sdf.format(openTime) + "-" + sdf.format(closeTime));
            } else {
                // Set to GONE rather than INVISIBLE, so the card takes no space for the time label
                // when no timings apply.
                holder.txtOutletTime.setVisibility(View.GONE);
            }

            holder.llCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick.onItemClickListener(position, 1);
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return outletList.size();
    }
}
