/*
 * Lists category names in a RecyclerView and reports a tap on a row to the supplied listener as
 * the row position plus the constant 1.
 */
package com.fenvivan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvivan.Models.ModelCategory;
import com.fenvivan.R;
import com.fenvivan.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.CustomViewHolder> {
    Context mContext;
    /**
     * Held by reference, not copied; changes the caller makes to this list show only after a
     * notify call.
     */
    ArrayList<ModelCategory> detail;
    OnCustomItemClicListener listener;
    int pos = 0;

    public AdapterCategory(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCategory> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlCategory;
        TextView txtCategory;

        public CustomViewHolder(View itemView) {
            super(itemView);
            rlCategory = itemView.findViewById(R.id.rlCategory);
            txtCategory = itemView.findViewById(R.id.txtCategory);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, null);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder viewHolder, final int position) {
        // The label text is the name of the ModelCategory at this position.
        viewHolder.txtCategory.setText(detail.get(position).getName());
        // A new listener is set on every bind, and it reports the position captured at that bind.
        viewHolder.rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position, 1);
            }
        });
    }



    @Override
    public int getItemCount() {
        return detail.size();
    }
}
