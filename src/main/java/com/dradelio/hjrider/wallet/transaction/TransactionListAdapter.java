/*
 * Shows transaction records as rows of a RecyclerView, one row per record. The caller hands over
 * its list through setdata, and the adapter keeps that same list object rather than a copy. Each
 * bind fills in the type, the amount, the balance and the time from the record at that position,
 * and shows a bottom divider under every row except the last one. Text that is missing is written
 * as an empty string, so a recycled row never shows stale values.
 */
package com.dradelio.hjrider.wallet.transaction;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setdata is called.
     */
    private List<TransactionListBean.DataBean.JyListBean> list = new ArrayList<>();
    private Context context;

    public TransactionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's own list object, so later changes the caller makes show up after the next
     * notify; the list must not be null because getItemCount calls size on it.
     */
    public void setdata(List<TransactionListBean.DataBean.JyListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params that suit the
        // parent, while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_transaction, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each field is written when its value is non-empty and cleared otherwise, so a recycled
        // row keeps none of the earlier row's text.
        if (list.size() > 0) {
            if (!StringUtils.isEmpty(list.get(position).getJyType())) {
                holder.transList_type.setText(list.get(position).getJyType());
            } else {
                holder.transList_type.setText("");
            }
            // Cleared before the state check, so a record with an empty state, or one outside the
            // two cases, shows no amount.
            holder.transList_money.setText("");
            if (!StringUtils.isEmpty(list.get(position).getJyState())) {
                // Only the two states below fill in the amount. Any other state leaves the amount
                // blank.
                switch (list.get(position).getJyState()) {
                    case "收入":
                        // The first state gets a "+" before the raw amount and black text, while
                        // the second shows the amount unchanged in #FF5462.
                        holder.transList_money.setText("+" + list.get(position).getJyMoney());
                        holder.transList_money.setTextColor(Color.parseColor("#000000"));
                        break;
                    case "支出":
                        holder.transList_money.setText(list.get(position).getJyMoney());
                        holder.transList_money.setTextColor(Color.parseColor("#FF5462"));
                        break;

                }
            }
            if (!StringUtils.isEmpty(list.get(position).getBeforeMoney())) {
                // The value from getBeforeMoney is shown after a fixed label.
                holder.transList_balance.setText("余额：" + list.get(position).getBeforeMoney());
            } else {
                holder.transList_balance.setText("");
            }
            if (!StringUtils.isEmpty(list.get(position).getCreateTime())) {
                // The raw create time is formatted by TimeUtils.getStringTime before it is shown.
                holder.transList_time.setText(TimeUtils.getStringTime(list.get(position).getCreateTime()));
            } else {
                holder.transList_time.setText("");
            }
        }
        //为最后一个时隐藏
        if (position == list.size() - 1) {
            holder.line_boom.setVisibility(View.GONE);
        } else {
            holder.line_boom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an item's id changes whenever rows shift.
        return i;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding never searches the
     * view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView transList_type;
        private TextView transList_money;
        private TextView transList_balance;
        private TextView transList_time;

        private View line_boom;

        public ViewHolder(View itemView) {
            super(itemView);
            transList_type = (TextView) itemView.findViewById(R.id.transList_type);
            transList_money = (TextView) itemView.findViewById(R.id.transList_money);
            transList_balance = (TextView) itemView.findViewById(R.id.transList_balance);
            transList_time = (TextView) itemView.findViewById(R.id.transList_time);
            line_boom = itemView.findViewById(R.id.line_boom);
        }
    }
}
