/*
 * Lists the riders an order can be handed to and sends the hand-over request for the one the user
 * picks. setdata fills the rows and the remaining-count text. Tapping a row's button stores that
 * row's rider id and position, then opens a confirmation dialog with the adapter as its callback.
 * onConfirm calls orderOut, which signs a request with the saved login token and posts it to
 * /appIOrder/chgOrder.do, and onResponse reads data.chgInfo from the reply. Three chgInfo codes
 * end in a toast, and any other value opens OutWaitAccessActivity with the order id and the chosen
 * rider.
 */
package com.dradelio.hjrider.order.order_out;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderOutAdapter extends RecyclerView.Adapter<OrderOutAdapter.ViewHolder> implements NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    /**
     * setdata replaces this reference, so the adapter shows the caller's list itself; it starts
     * empty, so getItemCount is 0 until data arrives.
     */
    private   List<OrderOutUserListBean.DataBean.RiListBean> list = new ArrayList<>();//要转单的人的数据
    private Context context;
    /**
     * riderId and pos hold whichever row was tapped last. They are shared by all rows, so a later
     * tap overwrites both before the request reads them.
     */
    private String riderId = "";
    /**
     * Filled from list at pos only when the request is sent, and forwarded to the waiting screen
     * if the server accepts the transfer.
     */
    private OrderOutUserListBean.DataBean.RiListBean outUser;
    private String orderId;
    /**
     * Only shown in the confirmation text; the adapter itself never checks it against zero.
     */
    private String limitNum = "";
    private int pos;
    /**
     * The order id is fixed for the adapter's lifetime, so every row's request moves the same
     * order.
     */
    public OrderOutAdapter(Context context,String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    public void setdata( List<OrderOutUserListBean.DataBean.RiListBean> list ,String limitNum) {
        this.list = list;
        this.limitNum = limitNum;
        // Rebinds every row, because the whole list and the count text may have changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_orderoutlist, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Guards against binding while the list is empty.
        if (list.size() > 0){
            String userinfo = "";
            if (!StringUtils.isEmpty(list.get(position).getRiderName())) {
                userinfo += list.get(position).getRiderName();
            }
            // Only numbers longer than four characters get a suffix: "13800001234" adds
            // "(手机尾号1234)", while a four-character number adds nothing.
            if (!StringUtils.isEmpty(list.get(position).getPhoneNumber())&&list.get(position).getPhoneNumber().length() > 4){
                String phoneNumber = list.get(position).getPhoneNumber();
                String mobile = phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                userinfo += "(手机尾号"+ mobile+")";
            }
            holder.orderoutlist_userinfo.setText(userinfo);
            // The text is cleared when miles is empty, so a recycled row does not keep the
            // previous rider's distance.
            if (!StringUtils.isEmpty(list.get(position).getMiles())) {
                holder.orderoutlist_distance.setText("距离您"+list.get(position).getMiles()+"米");
            } else {
                holder.orderoutlist_distance.setText("");
            }
            // A new listener replaces the old one on every bind, and it captures the position
            // passed to this bind.
            holder.orderoutlist_outBtn.setOnClickListener(view -> {
                riderId = list.get(position).getRiderId();
                pos = position;
                // The type 0 is not inspected, because onConfirm starts the transfer for any type.
                DialogUtil.dialog1(context,"温馨提示","您还剩"+ limitNum + "次，确认需要转单吗？","取消","确认",0,OrderOutAdapter.this);
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id changes whenever a row moves.
        return position;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView orderoutlist_img;
        private TextView  orderoutlist_userinfo;
        private TextView  orderoutlist_distance;
        private TextView  orderoutlist_outBtn;

        public ViewHolder(View rootView) {
            super(rootView);
            orderoutlist_img = (ImageView) rootView.findViewById(R.id.orderoutlist_img);
            orderoutlist_userinfo = (TextView) rootView.findViewById(R.id.orderoutlist_userinfo);
            orderoutlist_distance = (TextView) rootView.findViewById(R.id.orderoutlist_distance);
            orderoutlist_outBtn = (TextView) rootView.findViewById(R.id.orderoutlist_outBtn);
        }
    }

    /**
     * 转单
     */
    private void orderOut() {
        String access_token = SPUtils.getInstance("loginInfo").getString("token");
        // The rider shown on the next screen is looked up here from pos, the last tapped row.
        outUser = list.get(pos);
        // The same token, "2", rider id and order id go into the signed input and into the request
        // body built by GetJson. The signature is derived from the api key, that input and the
        // current date.
        String input = InputToJson.orderOut(access_token, "2", riderId, orderId);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, date);
        String signIsAccess = GetJson.orderOut(access_token, "2", riderId, orderId, apiSecret);
        // The path passed here comes back as requestType in onResponse, which is how the reply is
        // routed.
        NewsPagerProtocol.loadData(context, "/appIOrder/chgOrder.do", signIsAccess, access_token, this);

    }

    @Override
    public void onError(Call call, Exception e, int id, String requestType) {
        // A network failure only shows a toast; nothing is retried.
        ToastUtils.showShort("网络异常，转单失败，请稍后重试");
    }

    @Override
    public void onResponse(String response, int id, String requestType) {
        switch (requestType) {
            //转单
            case "/appIOrder/chgOrder.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only resultCode "01" reads chgInfo; any other code shows the server's
                    // message.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        String chgInfo = jsonObject.optJSONObject("data").optString("chgInfo");
                        // W means a transfer is already waiting, N means today's transfers are
                        // used up, and E means another rider already took the order. Anything else
                        // is treated as the transfer id.
                        if (chgInfo.equals("W")){
                            ToastUtils.showLong("您有已转单的订单，请等待其他骑手接单后再尝试");
                        }else if (chgInfo.equals("N")){
                            ToastUtils.showLong("您的今日转单次数已用完");
                        }else if (chgInfo.equals("E")){
                            ToastUtils.showLong("该订单已被其他骑手接单，请返回刷新后查看");
                        }else {
                            //去等待接单界面
                            Intent intent = new Intent(context, OutWaitAccessActivity.class);
                            // OutWaitAccessActivity reads this as the id it polls with, and it
                            // reads "user" back with getSerializableExtra.
                            intent.putExtra("chgInfo", chgInfo);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("user", outUser);
                            context.startActivity(intent);
                        }

                    }else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, so the user sees no message.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCancel(int type) {

    }

    @Override
    public void onConfirm(int type) {
        // Confirming the dialog is the only path that sends the transfer request.
        orderOut();
    }
}
