/*
 * Displays a list of cities, each row showing the city name, and passes a tap to the listener as
 * the row position plus the constant 1. updateList swaps in another list, such as a filtered one,
 * and redraws every row.
 */
package com.fenvivan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivan.Models.ModelCity;
import com.fenvivan.R;
import com.fenvivan.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private ArrayList<ModelCity> cityList;
    private Context context;
    private OnCustomItemClicListener onItemClick;


    public CityAdapter(ArrayList<ModelCity> cityList, Context context, OnCustomItemClicListener onItemClick) {
        this.cityList = cityList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    /**
     * Keeps the given list itself, not a copy. Positions reported afterwards index this new list,
     * so the listener has to look items up in the same list.
     */
    public void updateList(ArrayList<ModelCity> filteredList){
        cityList = filteredList;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgCity;
        public TextView txtCityName;
        public CardView llCard;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCity = itemView.findViewById(R.id.icon);
            txtCityName = itemView.findViewById(R.id.text1);
            llCard = itemView.findViewById(R.id.llCard);

        }
    }

    @NonNull
    @Override
    public CityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row takes the RecyclerView's layout
        // params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_city, parent, false);
        return new CityAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CityAdapter.ViewHolder holder, final int position) {

        // The item is read from whichever list updateList last supplied.
        ModelCity currentItem = cityList.get(position);

        holder.txtCityName.setText(currentItem.getCity_name());

        // Taps are taken on the card, and the position passed is the one captured at this bind.
        holder.llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onItemClickListener(position, 1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }
}
