/*
 * ListView adapter that renders an order's status history, one row per entry with its status text
 * and formatted time. Rows are reused through convertView and a ViewHolder stored as the view's
 * tag, so the text views are looked up only when a row is first inflated. setdata swaps in the
 * caller's list and asks the ListView to redraw.
 */
package com.dradelio.hjrider.order.orderdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Status history of an order (ListView in OrderDetailActivity): each status and its time.
 */
public class OrderStatusAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before the first setdata.
     */
    private List<OrderStateListBean.DataBean.HisListBean> list = new ArrayList<>();

    public OrderStatusAdapter(Context context) {
        this.context = context;
    }

    public void setdata(List<OrderStateListBean.DataBean.HisListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse; the new row keeps its holder as
        // a tag so later reuses skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_status, parent, false);
            holder = new ViewHolder();
            holder.orderStatus_state = convertView.findViewById(R.id.orderStatus_state);
            holder.orderStatus_time = convertView.findViewById(R.id.orderStatus_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a reused row shows nothing from its earlier
        // position.
        OrderStateListBean.DataBean.HisListBean bean = list.get(position);
        holder.orderStatus_state.setText(StringUtils.isEmpty(bean.getOdState()) ? "" : bean.getOdState());
        // createTime is formatted only when non-empty; null or empty shows as blank rather than
        // reaching TimeUtils.
        holder.orderStatus_time.setText(StringUtils.isEmpty(bean.getCreateTime()) ? "" : TimeUtils.getStringTime(bean.getCreateTime()));
        return convertView;
    }

    private static class ViewHolder {
        private TextView orderStatus_state, orderStatus_time;
    }
}
