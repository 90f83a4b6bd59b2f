/*
 * Renders the rider's order rows and opens the detail screen for a tapped row. onBindViewHolder
 * fills each row from one list entry: a bill image loaded with Glide and viewable full-screen
 * through XPopup, the start and elapsed times, the start and end address names, the order time and
 * the state. Tapping a row copies the entry's fields into a HomeOrderListBean entry and starts
 * OrderDetailActivity with fromType "My". The list is whatever object setdata last received; the
 * order screen passes its own growing page list.
 */
package com.dradelio.hjrider.person.my_order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeOrderListBean;
import com.dradelio.hjrider.order.orderdetail.OrderDetailActivity;
import com.dradelio.hjrider.untils.ImageLoader;
import com.dradelio.hjrider.untils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.ViewHolder> {
    /**
     * Starts empty; setdata swaps in the caller's list without copying it.
     */
    private List<MyOrderListBean.DataBean.OdListBean> list = new ArrayList<>();
    private Context context;

    public MyOrderListAdapter(Context context) {
        this.context = context;
    }

    public void setdata(List<MyOrderListBean.DataBean.OdListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_myorder, parent, false);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if(list.size()>0){
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context, or binding throws a ClassCastException.
            Activity baseActivity = (Activity)context;
            // The image shows only under three conditions: a bill image URL exists, the API level
            // has Activity.isDestroyed (17 and up), and the activity is not destroyed, since
            // Glide.with fails on a destroyed activity. Otherwise the view is hidden.
            if (!StringUtils.isEmpty(list.get(position).getBillImg()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1  && !baseActivity.isDestroyed()) {
                holder.myorder_tiketImg.setVisibility(View.VISIBLE);
                // SIZE_ORIGINAL asks Glide for the full-size image, and the placeholder shows
                // while it loads.
                Glide.with(context).load(list.get(position).getBillImg())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.defaultf_icon)
                                .override(Target.SIZE_ORIGINAL)).into(holder.myorder_tiketImg);

                // Tapping the thumbnail opens a full-screen viewer that starts from that view,
                // using the URL at the bound position.
                holder.myorder_tiketImg.setOnClickListener(v -> {
                    new XPopup.Builder(context).asImageViewer(
                            holder.myorder_tiketImg,
                            list.get(position).getBillImg(),
                            new ImageLoader()
                    ).show();
                });
            } else {
                holder.myorder_tiketImg.setVisibility(View.GONE);
            }


            // Both time fields are cleared first because holders are reused, so a row without a
            // push time does not keep the previous row's text.
            holder.myorder_useTime.setText("");
            holder.myorder_startTime.setText("");
            if (!StringUtils.isEmpty(list.get(position).getPushTime())) {
                holder.myorder_startTime.setText("开始时间:" + TimeUtils.getStringTime(list.get(position).getPushTime()));
                // Elapsed time is the final time minus the push time, both parsed as
                // yyyyMMddHHmmss. Example: push 083000 and final 094500 on the same day give
                // 4,500,000 ms, which longTimeToDay formats.
                if (!StringUtils.isEmpty(list.get(position).getFinalTime())) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date1 = null;
                    try {
                        date1 = df.parse(list.get(position).getFinalTime());
                        Long time1 = date1.getTime();
                        Date date2 = df.parse(list.get(position).getPushTime());
                        Long time2 = date2.getTime();
                        Long aLong = time1 - time2;
                        holder.myorder_useTime.setText("耗时:" + TimeUtils.longTimeToDay(aLong));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }

            // These are cleared for the same reuse reason and then set only from non-empty fields.
            holder.myorder_adrQu.setText("");
            holder.myorder_adrSong.setText("");
            holder.myorder_creatTime.setText("");
            holder.myorder_state.setText("");
            if (!StringUtils.isEmpty(list.get(position).getStartAddrName())) {
                holder.myorder_adrQu.setText(list.get(position).getStartAddrName());
            }
            if (!StringUtils.isEmpty(list.get(position).getEndAddrName())) {
                holder.myorder_adrSong.setText(list.get(position).getEndAddrName());
            }
            if (!StringUtils.isEmpty(list.get(position).getPayTime())) {
                holder.myorder_creatTime.setText("下单时间:" + TimeUtils.getStringTime(list.get(position).getPayTime()));
            }

            if (!StringUtils.isEmpty(list.get(position).getOdState())) {
                // The state text is shown exactly as the server sent it, with no mapping.
                holder.myorder_state.setText(list.get(position).getOdState());
            }

            // Each bind replaces the click listener left by the holder's previous item, and the
            // position is captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setdata(list.get(position));
                }
            });

        }


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView myorder_startTime;
        private TextView myorder_useTime;
        private TextView myorder_adrQu;
        private TextView myorder_adrSong;
        private ImageView myorder_tiketImg;
        private TextView myorder_creatTime;
        private TextView myorder_state;

        public ViewHolder(View itemView) {
            super(itemView);

            myorder_startTime = itemView.findViewById(R.id.myorder_startTime);
            myorder_useTime = itemView.findViewById(R.id.myorder_useTime);
            myorder_adrQu = itemView.findViewById(R.id.myorder_adrQu);
            myorder_adrSong = itemView.findViewById(R.id.myorder_adrSong);
            myorder_tiketImg = itemView.findViewById(R.id.myorder_tiketImg);
            myorder_creatTime = itemView.findViewById(R.id.myorder_creatTime);
            myorder_state = itemView.findViewById(R.id.myorder_state);



        }
    }

    /**
     * Copies the listed fields one by one into a new HomeOrderListBean.DataBean.OdListBean, the
     * type this intent carries. Any other field of that bean stays as its constructor sets it.
     */
    private void setdata(MyOrderListBean.DataBean.OdListBean listBean) {
        HomeOrderListBean.DataBean.OdListBean odListBean = new HomeOrderListBean.DataBean.OdListBean();
        odListBean.setRecvUserName(listBean.getRecvUserName());
        odListBean.setDistance(listBean.getDistance());
        odListBean.setPayTime(listBean.getPayTime());
        odListBean.setEndAddrXy(listBean.getEndAddrXy());
        odListBean.setContent(listBean.getContent());
        odListBean.setBillImg(listBean.getBillImg());
        odListBean.setTxUrl(listBean.getTxUrl());
        odListBean.setSendUserName(listBean.getSendUserName());
        odListBean.setRiderPrice(listBean.getRiderPrice());
        odListBean.setPushTime(listBean.getPushTime());
        odListBean.setRecvTime(listBean.getRecvTime());
        odListBean.setOrderNo(listBean.getOrderNo());
        odListBean.setRecvPhone(listBean.getRecvPhone());
        odListBean.setEndAddrName(listBean.getEndAddrName());
        odListBean.setWeight(listBean.getWeight());
        odListBean.setSendTime(listBean.getSendTime());
        odListBean.setStartAddrXy(listBean.getStartAddrXy());
        odListBean.setSendPhone(listBean.getSendPhone());
        odListBean.setStartAddrName(listBean.getStartAddrName());
        odListBean.setOdState(listBean.getOdState());




        Intent intent = new Intent(context, OrderDetailActivity.class);
        // putExtra accepts this bean, so its type is Serializable or Parcelable. It travels under
        // "data_home", and fromType "My" marks this list as the origin.
        intent.putExtra("data_home", odListBean);
        intent.putExtra("fromType", "My");
        context.startActivity(intent);

    }
}
