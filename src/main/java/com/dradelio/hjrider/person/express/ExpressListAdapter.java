/*
 * Binds the package rows for the express screen. setdata swaps in the list from the server
 * response and redraws everything, and onBindViewHolder fills one row per package. Each row shows
 * an order id and up to three tracking numbers. Each number has its own row layout and divider
 * line, shown only when that number is non-empty and hidden otherwise. The row count follows the
 * list size, so an empty list shows no rows.
 */
package com.dradelio.hjrider.person.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressListAdapter extends RecyclerView.Adapter<ExpressListAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<ExpressBean.DataBean.ListBean> list = new ArrayList<>();
    private BasePopupView loadingPopupView;

    public ExpressListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list object is kept as is, not copied, so later changes the caller makes to it
     * appear on the next redraw.
     */
    public void setdata(List<ExpressBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_express, parent, false);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Binding reads the list only when it has entries.
        if(list.size()>0){
            // An empty order id clears the text view.
            if (!StringUtils.isEmpty(list.get(position).getOrderId())) {
                holder.express_orderID.setText(list.get(position).getOrderId());
            } else {
                holder.express_orderID.setText("");
            }

            // Each of the three slots sets both visibility branches because holders are recycled.
            // Without this, a reused row would keep slots from its previous item. Example: item A
            // has numbers 1 and 2, and item B has only number 1. When B reuses A's holder, slot 2
            // and its line are set to GONE.
            if (!StringUtils.isEmpty(list.get(position).getWlOrderId1())) {
                holder.line1.setVisibility(View.VISIBLE);
                holder.express_Lay1.setVisibility(View.VISIBLE);
                // The text is set only in the visible branch; a hidden slot may keep old text, but
                // it is not shown.
                holder.express_Num1.setText(list.get(position).getWlOrderId1());
            }else {
                holder.line1.setVisibility(View.GONE);
                holder.express_Lay1.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(list.get(position).getWlOrderId2())) {
                holder.line2.setVisibility(View.VISIBLE);
                holder.express_Lay2.setVisibility(View.VISIBLE);
                holder.express_Num2.setText(list.get(position).getWlOrderId2());
            }else {
                holder.line2.setVisibility(View.GONE);
                holder.express_Lay2.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(list.get(position).getWlOrderId3())) {
                holder.line3.setVisibility(View.VISIBLE);
                holder.express_Lay3.setVisibility(View.VISIBLE);
                holder.express_Num3.setText(list.get(position).getWlOrderId3());
            }else {
                holder.line3.setVisibility(View.GONE);
                holder.express_Lay3.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // Item ids equal the position, so an id does not follow a package if the list order
        // changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the view lookups for one item_express row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Tracking-number text views: slot n pairs with divider lineN and layout express_LayN.
         */
        private TextView express_Num1;
        private TextView express_Num2;
        private TextView express_Num3;
        private View line1;
        private View line2;
        private View line3;
        private RelativeLayout express_Lay1;
        private RelativeLayout express_Lay2;
        private RelativeLayout express_Lay3;
        private TextView express_orderID;

        public ViewHolder(View itemView) {
            super(itemView);

            express_Num1 = itemView.findViewById(R.id.express_Num1);
            express_Num2 = itemView.findViewById(R.id.express_Num2);
            express_Num3 = itemView.findViewById(R.id.express_Num3);
            express_orderID = itemView.findViewById(R.id.express_orderID);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
            line3 = itemView.findViewById(R.id.line3);
            express_Lay1 = itemView.findViewById(R.id.express_Lay1);
            express_Lay2 = itemView.findViewById(R.id.express_Lay2);
            express_Lay3 = itemView.findViewById(R.id.express_Lay3);

        }
    }
}
