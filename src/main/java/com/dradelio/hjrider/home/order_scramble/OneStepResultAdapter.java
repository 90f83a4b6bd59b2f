/*
 * Turns a list of RtnListBean results into RecyclerView rows. Each row shows a numbered label with
 * the item's qdPrice, plus a success or failure text coloured by its qdFlag. The constructor keeps
 * the caller's list, getItemCount reads its size and onBindViewHolder reads the entry at each
 * bound position. The list must therefore not change size without a matching notify call.
 */
package com.dradelio.hjrider.home.order_scramble;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.R;

import java.util.ArrayList;
import java.util.List;

public class OneStepResultAdapter extends RecyclerView.Adapter<OneStepResultAdapter.ViewHolder> {

    private Context context;
    private List<OneStepScreamResultBean.DataBean.RtnListBean> list = new ArrayList<>();
    private int pos = 0;

    public OneStepResultAdapter(Context context, List<OneStepScreamResultBean.DataBean.RtnListBean> list) {
        this.context = context;
        // Replaces the initial empty ArrayList with the caller's list itself, so a null argument
        // makes getItemCount throw.
        this.list = list;
    }


    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_one_step_scream, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are numbered from 1: position 0 with qdPrice "8" shows 1号顺路单(8元).
        holder.name_price.setText((position + 1) + "号顺路单(" + list.get(position).getQdPrice() + "元)");
        // Only an exact "Y" counts as success, and any other text gives the failure label. A null
        // qdFlag throws because equals is called on it.
        holder.result.setText(list.get(position).getQdFlag().equals("Y") ? "抢单成功" : "抢单失败");
        holder.result.setTextColor(Color.parseColor(list.get(position).getQdFlag().equals("Y") ? "#41E6AA" : "#FE254E"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private final TextView result;
        private final TextView name_price;

        public ViewHolder(View itemView) {
            super(itemView);

            result = itemView.findViewById(R.id.result);
            name_price = itemView.findViewById(R.id.name_price);


        }

    }
}
