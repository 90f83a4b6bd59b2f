/*
 * Shows the rider's home order list and moves each order through its delivery steps from the row's
 * action button. Binding maps each order bean onto a MyViewHolder, picks labels from the order's
 * state text and type, and runs per-row countdowns for goods preparation. A button tap stores the
 * row index and two labels in shared fields, then opens a dialog whose numeric code returns
 * through onConfirm, onCancel or onConfirm2. Those handlers send a signed request, and onResponse,
 * keyed by request path, edits or removes the row at the stored index.
 */
package com.dradelio.hjrider.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.order.orderdetail.OrderDetailActivity;
import com.dradelio.hjrider.untils.ImageLoader;
import com.dradelio.hjrider.untils.TimeUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.map.NavMapUtils;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.wallet.transaction.TransactionListActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own dialog and network callback, so every DialogUtil dialog and NewsPagerProtocol
 * request started here reports back to this same instance and reads its shared fields.
 */
public class HomeOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements DialogUtil.DialogCallback, NewsPagerProtocol.Callback, DialogUtil.DialogCallback2 {

    /**
     * Must be an Activity: binding and the route dialog both cast it to Activity.
     */
    private Context context;
    /**
     * setdata stores the caller's list itself, not a copy, so rows removed here after delivery or
     * an agreed cancellation also disappear from the caller's list.
     */
    private List<HomeOrderListBean.DataBean.OdListBean> list = new ArrayList<>();
    /**
     * Index of the row whose action button was tapped last; every dialog handler and onResponse
     * reads it, so a tap must set it before any request. The guards compare it with list.size()
     * because the list can shrink between the tap and the confirmation.
     */
    private int pos;
    private int type = 0;
    /**
     * Number dialled by goCallPhone for orders that have a bill image; filled from the text
     * argument of onConfirm2 with code 13 and empty until then.
     */
    private String billPhone = "";
    /**
     * Running preparation countdowns keyed by the hashCode of a row's state TextView, so a
     * recycled row view can find and cancel the timer it last displayed.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * The loading popup shown before each request and dismissed by the first response or error
     * that arrives.
     */
    private BasePopupView loadingPopupView;

    /**
     * The timer map is created here so cancelAllTimers and binding can use it before any data has
     * arrived.
     */
    public HomeOrderListAdapter(Context context) {
        this.context = context;
        countDownCounters = new SparseArray<>();
    }

    /**
     * Replaces the rows and rebinds every row. Timers are cancelled first so countdowns from old
     * rows stop writing into views that are about to be rebound.
     */
    public void setdata(List<HomeOrderListBean.DataBean.OdListBean> list, String isOperational, int type) {
        this.list = list;
        this.type = type;
        cancelAllTimers();
        notifyDataSetChanged();
    }

    /**
     * Changes only the stored type and rebinds the rows, leaving data and running timers as they
     * are.
     */
    public void setdata(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * 取消所有的任务
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        // Walks the map by index and looks each timer up through its key. Entries are cancelled
        // but stay in the map; the next countdown bound to the same view replaces its entry.
        int maxKey = countDownCounters.size();
        for (int i = 0; i < maxKey; i++) {
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row inflates the same layout whatever view type getItemViewType reports, so each
        // holder is a MyViewHolder and the cast in onBindViewHolder holds.
        View view = LayoutInflater.from(context).inflate(R.layout.item_homeorderlist, viewGroup, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    private int TYPE_HEADER = 1001;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // With an empty list getItemCount is zero, so binding normally never runs; the check keeps
        // setDataMyHolder from indexing an empty list.
        if (list.size() > 0) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            setDataMyHolder(myViewHolder, i);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not orders, so an order's id shifts when a row above it is
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Receives the cancel callback of dialogs opened here. Code 7 comes from the cancel-request
     * dialog and dials the merchant; 3001 comes from the reward dialog and opens the transaction
     * list. Any other code does nothing.
     */
    @Override
    public void onCancel(int type) {
        switch (type) {
            case 7:                                                           //联系商家
                // The tapped row may have been removed by another response while the dialog was
                // open, so the index is checked before use.
                if (pos >= list.size()) {
                    ToastUtils.showShort("操作失败，请刷新后再试");
                    return;
                }
                // Dials the merchant's send phone instead of agreeing to the cancellation.
                PhoneUtils.dial(list.get(pos).getSendPhone());
                break;

            case 3001:
                ActivityUtils.startActivity(new Intent(context, TransactionListActivity.class));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the order's own type value; since onCreateViewHolder ignores it, it only decides
        // which holders RecyclerView pools together.
        return list.get(position).getType();

    }

    @Override
    public void onConfirm(int type) {

        // Dispatches the confirm choice by the code the dialog was opened with: 1 accept, 2 arrive
        // at store, 3 report a call, 4 leave store, 5 delivered, 7 agree to cancel, 21 dial only.
        // Every branch acts on the row at pos.
        switch (type) {
            case 1:
                if (pos >= list.size()) {
                    ToastUtils.showShort("操作失败，请刷新后再试");
                    return;
                }
                // How an order is accepted depends on its type: 1 uses the assigned-order request,
                // 2 the transfer request; any other type sends nothing.
                if (list.get(pos).getType() == 1) {
                    //接指派单
                    getReciveOrder();
                } else if (list.get(pos).getType() == 2) {
                    //接转单
                    getReciveTransferOrder();
                }
                break;
            case 2:
                //确认提交到店
                getRiderGoShop();
                break;
            case 3:
                //打电话
                getRiderCall();
                break;
            case 4:
                //确认提交离店
                Log.e("FDSFSFDF", "离店: ");
                getRiderOutShop();
                break;

            case 5:
                //确认提交已送达
                getRiderDelivered();
                break;
            case 7:
                //同意撤销
                agreeCancelOrder();
                break;

            case 21:
                //确认提交打电话
                Log.e("FDSFSFDF", "打电话: ");
                goCallPhone();
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String error) {
        // Only dismisses the loading popup; the row and its labels stay unchanged, so the rider
        // can repeat the action from the same button.
        loadingCancel();
    }

    @Override
    public void onResponse(String response, int id, String path) {
        // The popup is dismissed before parsing so it never stays open, even when the body is not
        // valid JSON.
        loadingCancel();
        // The path is the one passed to loadData, so each case string must match the path used by
        // the matching request method. A resultCode of 01 counts as success everywhere.
        switch (path) {
            case "/appIOrder/recvZpOd.do":                                         //接指派单
            case "/appIOrder/chgOrder.do":                                         //接转单
                try {
                    JSONObject job = new JSONObject(response);
                    if (job.optString("resultCode").equals("01")) {
                        // On success no row is touched here; the refresh event asks subscribers to
                        // reload, and the new data comes back through setdata.
                        EventBus.getDefault().post(new EventData().setType("refresh"));
                    } else {
                        ToastUtils.showShort(job.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/riCall.do":               //打电话并到店
                try {
                    JSONObject job = new JSONObject(response);
                    // Success marks the row as arrived and opens the dialer at once. The bean and
                    // the two labels of the tapped row are edited in place instead of rebinding; a
                    // non-success code shows nothing.
                    if (job.optString("resultCode").equals("01")) {
                        HomeActivity.isGetData = false;
                        goCallPhone();
                        list.get(pos).setOdState("到店");
                        list.get(pos).setRiCall("1");
                        view1.setText("离店");
                        view2.setText("已到店");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "/appIRidr/inStore.do":               //到店
                try {
                    JSONObject job = new JSONObject(response);
                    // Same in-place update as the call path but without dialling, so the next tap
                    // on this row opens the leave-store dialog with code 4.
                    if (job.optString("resultCode").equals("01")) {
                        list.get(pos).setOdState("到店");
                        list.get(pos).setOdState("到店");
                        list.get(pos).setRiCall("1");
                        view1.setText("离店");
                        view2.setText("已到店");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/outStore.do":              //离店
                try {
                    JSONObject job = new JSONObject(response);
                    // Moves the row to delivering and restyles the tapped button as setTimeHolder
                    // does for state 2, so the next tap opens the delivered dialog with code 5.
                    if (job.optString("resultCode").equals("01")) {
                        list.get(pos).setOdState("配送中");
                        view1.setText("已送达");
                        view2.setText("配送中");
                        view1.setTextColor(Color.WHITE);
                        view1.setBackground(context.getResources().getDrawable(R.drawable.round_red2));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/delivered.do":             //送达

                try {
                    JSONObject job = new JSONObject(response);
                    // The delivered row is dropped and every row rebound, which also rebuilds the
                    // click listeners so their captured indexes fit the shorter list. The reward
                    // dialog then reads realBonus from the response's data object.
                    if (job.optString("resultCode").equals("01")) {
                        list.remove(pos);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new EventData().setType("danLiangRefresh"));
                        setDeliveredDialog(job.optJSONObject("data").optString("realBonus"));
                    } else {
                        ToastUtils.showShort(job.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/agreeCancel.do":                 //同意撤回
                try {
                    JSONObject job = new JSONObject(response);
                    // An agreed cancellation also removes the row and posts the count refresh, but
                    // shows no reward dialog.
                    if (job.optString("resultCode").equals("01")) {
                        list.remove(pos);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new EventData().setType("danLiangRefresh"));
                    } else {
                        ToastUtils.showShort(job.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 送达后的奖励弹窗
     */
    private void setDeliveredDialog(String money) {
        // No dialog when the bonus text is empty or numerically zero. compareTo ignores scale, so
        // 0 and 0.00 are both skipped, while 1.50 shows a dialog reading 1.50元.
        if (StringUtils.isEmpty(money)) {
            return;
        } else {
            BigDecimal big1 = new BigDecimal(money);
            BigDecimal big2 = new BigDecimal(0);
            if (big1.compareTo(big2) == 0) {
                return;
            }
        }
        // Code 3001 sends this dialog's callbacks back to this adapter, where onCancel with that
        // code opens the transaction list.
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.setTitle("协助其他战队奖励").setContent(money + "元").setLeftBtnText("查看详情").setRightBtnText("确认")
                .setContentSize(15).setContentColor(Color.parseColor("#FD1838")).setRightBtnColor(Color.parseColor("#FD1838"))
                .dialog5(context, 3001, this);
    }


    @Override
    public void onConfirm2(int type, String price) {
        // Handles dialogs that return a text value along with the confirm. Code 13 takes that
        // value as the number to dial for bill-image orders and then reports the call; code 22
        // only dials.
        switch (type) {
            case 13:
                //打电话
                billPhone = price;
                getRiderCall();
                break;

            case 22:
                goCallPhone();
                break;
        }
    }

    /**
     * 接指派单
     */
    private void getReciveOrder() {
        // Accepts the assigned order at pos by its order number; it has no bounds check of its own
        // and relies on the one in onConfirm.
        loadingShow();
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String rserNo = list.get(pos).getOrderNo();
        // Every request method follows these steps: read the saved login token, build the JSON
        // input, sign it with the API key and the date from ToJson, then wrap token, order number
        // and signature into the body sent with loadData.
        String jsonInput = InputToJson.getRiderGoShop(token, rserNo);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonInput, ToJson.getDate());
        String json = GetJson.getRiderGoShop(token, rserNo, sign);
        NewsPagerProtocol.loadData(context, "/appIOrder/recvZpOd.do", json, token, this);
    }

    /**
     * 接转单
     */
    private void getReciveTransferOrder() {
        loadingShow();

        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        // Transfer acceptance is keyed by the transfer id rather than the order number and sends
        // the fixed accept type "5" with it.
        String aceeptType = "5";
        String chgId = list.get(pos).getChgId();
        String jsonInput = InputToJson.isAccessOrder(token, aceeptType, chgId);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonInput, ToJson.getDate());
        String json = GetJson.isAccessOrder(token, aceeptType, chgId, sign);
        NewsPagerProtocol.loadData(context, "/appIOrder/chgOrder.do", json, token, this);
    }

    /**
     * 到店
     */
    private void getRiderGoShop() {
        // Each request method rechecks the index because another response may have removed the row
        // between the tap and the confirmation.
        if (pos >= list.size()) {
            ToastUtils.showShort("操作失败，请刷新后再试");
            return;
        }
        loadingShow();

        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String rserNo = list.get(pos).getOrderNo();
        String jsonInput = InputToJson.getRiderGoShop(token, rserNo);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonInput, ToJson.getDate());
        String json = GetJson.getRiderGoShop(token, rserNo, sign);
        NewsPagerProtocol.loadData(context, "/appIRidr/inStore.do", json, token, this);
    }

    /**
     * 确认提交电话联系
     */
    private void getRiderCall() {
        if (pos >= list.size()) {
            ToastUtils.showShort("操作失败，请刷新后再试");
            return;
        }
        loadingShow();

        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String rserNo = list.get(pos).getOrderNo();
        String jsonInput = InputToJson.getRiderGoShop(token, rserNo);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonInput, ToJson.getDate());
        String json = GetJson.getRiderGoShop(token, rserNo, sign);
        // The riCall path both records the call and, on success, marks the order as arrived at the
        // store, as handled in onResponse.
        NewsPagerProtocol.loadData(context, "/appIRidr/riCall.do", json, token, this);
    }

    /**
     * 离店
     */
    private void getRiderOutShop() {

        if (pos >= list.size()) {
            ToastUtils.showShort("操作失败，请刷新后再试");
            return;
        }
        loadingShow();

        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String rserNo = list.get(pos).getOrderNo();
        String jsonInput = InputToJson.getRiderGoShop(token, rserNo);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonInput, ToJson.getDate());
        String json = GetJson.getRiderGoShop(token, rserNo, sign);
        // On success onResponse switches the row to delivering.
        NewsPagerProtocol.loadData(context, "/appIRidr/outStore.do", json, token, this);
    }

    /**
     * 送达
     */
    private void getRiderDelivered() {
        if (pos >= list.size()) {
            ToastUtils.showShort("操作失败，请刷新后再试");
            return;
        }
        loadingShow();
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String rserNo = list.get(pos).getOrderNo();
        String jsonInput = InputToJson.getRiderGoShop(token, rserNo);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonInput, ToJson.getDate());
        String json = GetJson.getRiderGoShop(token, rserNo, sign);
        // On success onResponse removes the row and may show the reward dialog.
        NewsPagerProtocol.loadData(context, "/appIRidr/delivered.do", json, token, this);
    }

    /**
     * Agrees to the merchant's cancellation of the order at pos; reached through onConfirm with
     * code 7 while the order is in the cancelling state.
     */
    private void agreeCancelOrder() {
        if (pos >= list.size()) {
            ToastUtils.showShort("操作失败，请刷新后再试");
            return;
        }
        loadingShow();


        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String rserNo = list.get(pos).getOrderNo();
        String jsonInput = InputToJson.getRiderGoShop(token, rserNo);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonInput, ToJson.getDate());
        String json = GetJson.getRiderGoShop(token, rserNo, sign);
        NewsPagerProtocol.loadData(context, "/appIRidr/agreeCancel.do", json, token, this);
    }

    /**
     * Fills elapsed time, remark, and the state-dependent button, status label and overdue text.
     * The state text first becomes a code: 已接单 0, 到店 1, 配送中 2, 撤销中 3, 已送达 4; unknown text gives
     * -1, which matches no case and changes none of these views.
     */
    private void setTimeHolder(MyViewHolder holder, int i) {
        // Elapsed time counted from when the order was pushed, formatted by TimeUtils.
        if (!StringUtils.isEmpty(list.get(i).getPushTime())) {
            //耗时
            String strTimeChaString = TimeUtils.getTimeSince(list.get(i).getPushTime());
            holder.home_lossTime.setText("耗时" + strTimeChaString);
        }
        // The remark text, its arrow and its container are shown or hidden together.
        if (!StringUtils.isEmpty(list.get(i).getContent())) {
            holder.homelist_beizhu.setText("备注：" + list.get(i).getContent());
            holder.homelist_beizhuLi.setVisibility(View.VISIBLE);
            holder.homelist_beizhu.setVisibility(View.VISIBLE);
            holder.homelist_beizhuLay.setVisibility(View.VISIBLE);
        } else {
            holder.homelist_beizhu.setVisibility(View.GONE);
            holder.homelist_beizhuLi.setVisibility(View.GONE);
            holder.homelist_beizhuLay.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(list.get(i).getOdState())) {
            int codeState = -1;
            switch (list.get(i).getOdState()) {
                case "已接单":
                    codeState = 0;
                    break;
                case "到店":
                    codeState = 1;
                    break;
                case "配送中":
                    codeState = 2;
                    break;
                case "撤销中":
                    codeState = 3;
                    break;
                case "已送达":
                    codeState = 4;
                    break;
            }
            int type = codeState;
            switch (type) {
                case 0:
                    holder.homelist_songdabtn.setText("到店");
                    holder.homelist_willTake.setText("待取货");
                    holder.homelist_songdabtn.setBackground(context.getResources().getDrawable(R.drawable.round_blue2));
                    // Before arrival the overdue check uses the planned in-store time; states 1 to
                    // 3 use the planned delivery time instead.
                    if (!StringUtils.isEmpty(list.get(i).getPlanInStoreTime())) {
                        //超时
                        Long planOutStoreTime = Long.parseLong(list.get(i).getPlanInStoreTime());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                        Long sysTimeStamp = Long.parseLong(formatter.format(new Date()));
                        if (sysTimeStamp > planOutStoreTime) {
                            holder.home_overtime.setVisibility(View.VISIBLE);
                            // Without a server time the overdue span runs from the plan to now;
                            // with one it runs from the plan to that server time. Whether the
                            // label shows at all is still decided by the device clock above.
                            if (StringUtils.isEmpty(list.get(i).getSysTime())) {
                                //超时
                                String strTimeChaString = TimeUtils.getTimeSince(list.get(i).getPlanInStoreTime());
                                holder.home_overtime.setText("/超时" + strTimeChaString);
                            } else {
                                //按系统时间计算超时
                                String strTimeChaString = TimeUtils.getTimeBetween(list.get(i).getPlanInStoreTime(), list.get(i).getSysTime());
                                holder.home_overtime.setText("/超时" + strTimeChaString);
                            }
                        } else {
                            holder.home_overtime.setText("");
                            holder.home_overtime.setVisibility(View.GONE);
                        }
                    } else {
                        holder.home_overtime.setText("");
                        holder.home_overtime.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    holder.homelist_songdabtn.setText("离店");
                    holder.homelist_songdabtn.setBackground(context.getResources().getDrawable(R.drawable.round_blue2));
                    holder.homelist_willTake.setText("已到店");
                    // States 1 to 3 share this overdue logic on the planned delivery time, always
                    // measured against the device clock.
                    if (!StringUtils.isEmpty(list.get(i).getPlanSdTime())) {
                        //超时
                        Long planTime = Long.parseLong(list.get(i).getPlanSdTime());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                        Long sysTimeStamp = Long.parseLong(formatter.format(new Date()));
                        if (sysTimeStamp > planTime) {
                            holder.home_overtime.setVisibility(View.VISIBLE);
                            holder.home_overtime.setText("/超时" + TimeUtils.getTimeSince(list.get(i).getPlanSdTime()));
                        } else {
                            holder.home_overtime.setText("");
                            holder.home_overtime.setVisibility(View.GONE);
                        }
                    } else {
                        holder.home_overtime.setText("");
                        holder.home_overtime.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // Delivering rows get white text on the red background, matching the restyle
                    // done in onResponse after leaving the store.
                    holder.homelist_songdabtn.setTextColor(Color.WHITE);
                    holder.homelist_songdabtn.setBackground(context.getResources().getDrawable(R.drawable.round_red2));
                    holder.homelist_songdabtn.setText("已送达");
                    holder.homelist_willTake.setText("配送中");
                    if (!StringUtils.isEmpty(list.get(i).getPlanSdTime())) {
                        //超时
                        Long planTime = Long.parseLong(list.get(i).getPlanSdTime());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                        Long sysTimeStamp = Long.parseLong(formatter.format(new Date()));
                        if (sysTimeStamp > planTime) {
                            holder.home_overtime.setVisibility(View.VISIBLE);
                            holder.home_overtime.setText("/超时" + TimeUtils.getTimeSince(list.get(i).getPlanSdTime()));
                        } else {
                            holder.home_overtime.setText("");
                            holder.home_overtime.setVisibility(View.GONE);
                        }
                    } else {
                        holder.home_overtime.setText("");
                        holder.home_overtime.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    holder.homelist_songdabtn.setTextColor(Color.WHITE);
                    holder.homelist_songdabtn.setBackground(context.getResources().getDrawable(R.drawable.round_red2));
                    // The cancelling state offers agreement; the tap opens a dialog whose
                    // callbacks either agree or call the merchant.
                    holder.homelist_songdabtn.setText("同意撤销");
                    holder.homelist_willTake.setText("撤销中");
                    if (!StringUtils.isEmpty(list.get(i).getPlanSdTime())) {
                        //超时
                        Long planTime = Long.parseLong(list.get(i).getPlanSdTime());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                        Long sysTimeStamp = Long.parseLong(formatter.format(new Date()));
                        if (sysTimeStamp > planTime) {
                            holder.home_overtime.setVisibility(View.VISIBLE);
                            holder.home_overtime.setText("/超时" + TimeUtils.getTimeSince(list.get(i).getPlanSdTime()));
                        } else {
                            holder.home_overtime.setText("");
                            holder.home_overtime.setVisibility(View.GONE);
                        }
                    } else {
                        holder.home_overtime.setText("");
                        holder.home_overtime.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    // Delivered rows only relabel the button; the status label and overdue text
                    // are left as they were.
                    holder.homelist_songdabtn.setText("已送达");
                    break;
            }
        }

    }


    /**
     * Binds one row in order: images, addresses, price, merchant, distance, booking time,
     * preparation countdown, state labels, type labels, click listeners, then the platform badge.
     * The listeners capture this bind's index i, which stays in step with the list because every
     * removal rebinds all rows.
     */
    private void setDataMyHolder(MyViewHolder holder, int i) {
        // The cast requires an Activity context; the Activity is used to skip Glide loads once it
        // is no longer alive.
        Activity activity = (Activity) context;
        //取票图片
        if (!StringUtils.isEmpty(list.get(i).getBillImg()) && ActivityUtils.isActivityAlive(activity)) {
            holder.home_tiketLay.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.defaultf_icon)
                    .override(Target.SIZE_ORIGINAL);
            Glide.with(context)
                    .load(list.get(i).getBillImg()).apply(options).into(holder.home_tiketImg);
            // Opens a full-screen viewer from the tapped ImageView; unlike the other listeners
            // here it has no fast-click guard.
            holder.home_tiketImg.setOnClickListener(v -> {
                HomeActivity.isGetData = true;
                new XPopup.Builder(context)
                        .asImageViewer(holder.home_tiketImg, list.get(i).getBillImg(), new ImageLoader()).show();
            });
        } else {
            holder.home_tiketLay.setVisibility(View.GONE);
        }

        //大图
        if (!StringUtils.isEmpty(list.get(i).getTxUrl()) && ActivityUtils.isActivityAlive(activity)) {
            holder.homelist_shopimg.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.defaultf_icon)
                    .override(Target.SIZE_ORIGINAL);
            Glide.with(context)
                    .load(list.get(i).getTxUrl()).apply(options).into(holder.homelist_shopimg);
            holder.homelist_shopimg.setOnClickListener(v -> {
                HomeActivity.isGetData = true;
                // The flag is set before the fast-click check, so even an ignored double tap
                // updates it.
                if (OnclicUtils.isFastClick()) return;
                new XPopup.Builder(context)
                        .asImageViewer(holder.homelist_shopimg, list.get(i).getTxUrl(), new ImageLoader()).show();
            });
        } else {
            holder.homelist_shopimg.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(list.get(i).getStartAddrName())) {
            //出发地址
            holder.home_adrQu.setText(list.get(i).getStartAddrName());
        } else {
            holder.home_adrQu.setText("");
        }
        if (!StringUtils.isEmpty(list.get(i).getEndAddrName())) {
            //目的地址
            holder.home_adrSong.setText(list.get(i).getEndAddrName());
        } else {
            holder.home_adrSong.setText("");
        }
        if (!StringUtils.isEmpty("" + list.get(i).getRiderPrice())) {
            //订单金额
            holder.homelist_orderMoney.setText("￥" + list.get(i).getRiderPrice());
        }
        if (!StringUtils.isEmpty(list.get(i).getBuName())) {
            holder.home_busName.setVisibility(View.VISIBLE);
            holder.home_busName.setText(list.get(i).getBuName());
        } else {
            holder.home_busName.setVisibility(View.GONE);
        }

        // Distance text: below 0.1 the label reads 小于0.1公里, otherwise the raw string plus 公里, so
        // 0.05 shows the fixed text and 2.3 shows 2.3公里. An empty distance leaves the label empty;
        // text that is not a number makes parseDouble throw.
        String strJuli = "";
        if (!StringUtils.isEmpty(list.get(i).getDistance())) {
            double getVal = Double.parseDouble(list.get(i).getDistance());
            if (getVal < 0.1) {
                strJuli += "小于0.1公里";
            } else {
                strJuli = list.get(i).getDistance() + "公里";
            }
        }

        //预约送达状态
        if (!StringUtils.isEmpty(list.get(i).getRecvTime())) {
            // A receive time of 000000 hides both booking labels; any other value is shown as the
            // expected delivery time, and an empty value leaves their visibility as the recycled
            // view had it.
            if (list.get(i).getRecvTime().equals("000000")) {
                holder.home_orderWillSendTime.setVisibility(View.GONE);
                holder.home_orderType.setVisibility(View.GONE);
            } else {
                holder.home_orderWillSendTime.setVisibility(View.VISIBLE);
                holder.home_orderType.setVisibility(View.VISIBLE);
                String strTime = TimeUtils.getStringTimeMonthDay(list.get(i).getRecvTime());
                holder.home_orderWillSendTime.setText("期望" + strTime + "送达");
            }
        }

        //订单备货状态
        holder.home_orderInfo.setText(strJuli);
        // The goods field holds either one of two status phrases, shown as they are, or a whole
        // number of seconds until the goods are ready.
        if (!StringUtils.isEmpty(list.get(i).getGoodOk())) {
            if (list.get(i).getGoodOk().trim().equals("正在备货")
                    || list.get(i).getGoodOk().trim().equals("货已就绪")) {
                // A row rebound to a status phrase must stop the countdown its view was running,
                // or that timer would keep overwriting the phrase.
                CountDownTimer oldTimer = countDownCounters.get(holder.homelist_orderState.hashCode());
                if (oldTimer != null) {
                    oldTimer.cancel();
                }
                holder.homelist_orderState.setText(list.get(i).getGoodOk().trim());
            } else {

                holder.homelist_orderState.setText("正在备货");
                // For example 90 starts a 90000 ms timer that ticks every 100 ms, shows the
                // remaining time through TimeUtils.longTimeToSeconds and ends with 货已就绪. Every
                // bind restarts the countdown from the full value.
                int getData = Integer.parseInt(list.get(i).getGoodOk().trim());
                CountDownTimer countDownTimer = countDownCounters.get(holder.homelist_orderState.hashCode());
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(getData * 1000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        holder.homelist_orderState.setText(TimeUtils.longTimeToSeconds(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        holder.homelist_orderState.setText("货已就绪");
                    }
                }.start();
                // Stored under the view's hash so the next bind of this view, or cancelAllTimers,
                // can stop it.
                countDownCounters.put(holder.homelist_orderState.hashCode(), countDownTimer);
            }
        }
        // setTimeHolder runs before the type switch so that for orders of type 1 or 2 the 接单
        // labels set below replace any state labels.
        setTimeHolder(holder, i);
        int codeType = list.get(i).getType();
        switch (codeType) {
            //系统指派
            case 1:
                holder.homelist_willTake.setText("系统");
                holder.homelist_songdabtn.setText("接单");
                holder.homelist_songdabtn.setBackground(context.getResources().getDrawable(R.drawable.round_blue2));
                break;
            //骑手转单
            case 2:
                holder.homelist_willTake.setText("骑手转单");
                holder.homelist_songdabtn.setText("接单");
                holder.homelist_songdabtn.setBackground(context.getResources().getDrawable(R.drawable.round_blue2));
                break;

        }

        // The tap saves the row index and its two labels for the dialog and response handlers,
        // then picks the dialog from the state text. Any other state, including null, 已送达 or an
        // order still waiting to be accepted, falls through to the accept dialog with code 1.
        holder.homelist_songdabtn.setOnClickListener(v -> {
            HomeActivity.isGetData = true;
            if (OnclicUtils.isFastClick()) return;
            pos = i;
            view1 = holder.homelist_songdabtn;
            view2 = holder.homelist_willTake;

            int caseType = -1;
            // A null state becomes an empty string first because switching on a null String
            // throws.
            switch (list.get(i).getOdState() == null ? "" : list.get(i).getOdState()) {
                case "已接单":
                    caseType = 0;
                    break;
                case "到店":
                    caseType = 1;
                    break;
                case "配送中":
                    caseType = 2;
                    break;
                case "撤销中":
                    caseType = 3;
                    break;
            }
            switch (caseType) {
                case 0:
                    DialogUtil.dialog1(context, "温馨提示", "确认提交到店？", "取消", "确定", 2, this);
                    break;
                case 1:
                    Log.e("FDSFSFDF", "确认提交离店: ");
                    DialogUtil.dialog1(context, "温馨提示", "确认提交离店", "取消", "确定", 4, this);
                    break;
                case 2:
                    DialogUtil.dialog1(context, "温馨提示", "确认提交已送达", "取消", "确定", 5, this);
                    break;
                case 3:
                    // Code 7 is handled by both callbacks: onCancel dials the merchant and
                    // onConfirm agrees to the cancellation.
                    DialogUtil.dialog1(context, "温馨提示", "确认同意撤销？", "联系商家", "同意撤销", 7, this);
                    break;
                default:
                    DialogUtil.dialog1(context, "温馨提示", "确认要接单吗？", "取消", "确定", 1, this);
                    break;
            }


        });

        holder.homelist_item.setOnClickListener(v -> {
            HomeActivity.isGetData = true;
            if (OnclicUtils.isFastClick()) return;
            if (list == null || list.size() == 0)
                return;
            // Rows of type 1 or 2, which show the accept button, open no detail page.
            if (list.get(i).getType() == 1 || list.get(i).getType() == 2) return;
            Intent intent = new Intent(context, OrderDetailActivity.class);
            // The whole bean travels under the key data_home for OrderDetailActivity to read.
            intent.putExtra("data_home", list.get(i));
            ActivityUtils.startActivity(intent);
        });

        holder.qsLineBtn.setOnClickListener(v -> {
            HomeActivity.isGetData = true;
            if (OnclicUtils.isFastClick()) return;
            // Both coordinate strings must be present and contain a comma; otherwise a toast asks
            // the rider to contact staff and no dialog opens.
            if (TextUtils.isEmpty(list.get(i).getStartAddrXy())) {
                ToastUtils.showShort("数据异常，请联系站长或工作人员");
                return;
            }
            if (!list.get(i).getStartAddrXy().contains(",")) {
                ToastUtils.showShort("数据异常，请联系站长或工作人员");
                return;
            }
            if (TextUtils.isEmpty(list.get(i).getEndAddrXy())) {
                ToastUtils.showShort("数据异常，请联系站长或工作人员");
                return;
            }
            if (!list.get(i).getEndAddrXy().contains(",")) {
                ToastUtils.showShort("数据异常，请联系站长或工作人员");
                return;
            }
            String[] string1 = list.get(i).getStartAddrXy().split(",");
            String[] string2 = list.get(i).getEndAddrXy().split(",");
            // The first comma part is passed as latitude and the second as longitude, so 1.5,2.5
            // gives LatLng(1.5, 2.5); any further parts are ignored.
            LatLng startPoint = new LatLng(Double.parseDouble(string1[0]), Double.parseDouble(string1[1]));
            LatLng endPoint = new LatLng(Double.parseDouble(string2[0]), Double.parseDouble(string2[1]));
            mapDialog(startPoint, endPoint, context);
        });
        // The platform badge is set last and does not depend on the order state.
        setOrderType(i, holder);
    }

    /**
     * Picks a platform badge by finding a marker word in the day serial, removes that word and
     * shows the rest, adding # when it is missing: marker plus 12 shows #12, and marker plus #12
     * also shows #12. The 接口 marker shows the rest without adding #. An empty serial hides the
     * badge.
     */
    private void setOrderType(int position, MyViewHolder holder) {
        if (StringUtils.isEmpty(list.get(position).getDaySn())) {
            holder.orderstate_lay.setVisibility(View.GONE);
            return;
        }
        holder.orderstate_lay.setVisibility(View.VISIBLE);
        if (list.get(position).getDaySn().contains("饿了")) {
            Glide.with(context).load(R.mipmap.ele_icon).into(holder.orderstate_icon);
            String sn = list.get(position).getDaySn().replace("饿了", "");
            if (sn.contains("#")) {
                holder.orderstate_id.setText(sn);
            } else {
                holder.orderstate_id.setText("#" + sn);
            }
        } else if (list.get(position).getDaySn().contains("美团")) {
            Glide.with(context).load(R.mipmap.meituan).into(holder.orderstate_icon);
            String sn = list.get(position).getDaySn().replace("美团", "");
            if (sn.contains("#")) {
                holder.orderstate_id.setText(sn);
            } else {
                holder.orderstate_id.setText("#" + sn);
            }
        } else if (list.get(position).getDaySn().contains("抖音")) {
            Glide.with(context).load(R.mipmap.douyin).into(holder.orderstate_icon);
            String sn = list.get(position).getDaySn().replace("抖音", "");
            if (sn.contains("#")) {
                holder.orderstate_id.setText(sn);
            } else {
                holder.orderstate_id.setText("#" + sn);
            }
        } else if (list.get(position).getDaySn().contains("接口")) {
            Glide.with(context).load(R.mipmap.interface_icon).into(holder.orderstate_icon);
            String sn = list.get(position).getDaySn().replace("接口", "");
            holder.orderstate_id.setText(sn);
        }
    }

    /**
     * Button and status label of the row tapped last; onResponse rewrites them directly, so they
     * always belong to the same row as pos.
     */
    private TextView view1;
    private TextView view2;

    /**
     * 地图选取弹窗
     */
    private void mapDialog(LatLng startPoint, LatLng endPoint, Context context) {
        // Requires an Activity context; NavMapUtils builds the route dialog from the two points.
        Activity activity = (Activity) context;
        NavMapUtils.getMapLineDialog(startPoint, endPoint, activity);
    }


    private String ctlRiCall;
    private int dialPos;

    /**
     * Holds the row's views, looked up once per inflated row so binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        //订单大图
        private ImageView homelist_shopimg;
        //时间
        private TextView home_lossTime;
        //超时
        private TextView home_overtime;
        //订单备货文字
        private TextView homelist_orderState;
        //订单金额
        private TextView homelist_orderMoney;
        //送达
        private TextView home_adrSong;
        //出发
        private TextView home_adrQu;
        //取票截图
        private ImageView home_tiketImg;
        //订单公里数
        private TextView home_orderInfo;
        //预约送达时间
        private TextView home_orderWillSendTime;
        //待取货
        private TextView homelist_willTake;
        //到店
        private TextView homelist_songdabtn;
        //整个item
        private LinearLayout homelist_item;
        //备注
        private TextView homelist_beizhu;
        //备注箭头
        private View homelist_beizhuLi;
        //取票
        private LinearLayout home_tiketLay;
        //备注整个布局
        private RelativeLayout homelist_beizhuLay;
        //出发+送达
        private RelativeLayout qsLineBtn;
        //商家名
        private TextView home_busName;
        //订单类型
        private ImageView orderstate_icon;
        private TextView orderstate_id;
        private LinearLayout orderstate_lay;
        private TextView home_orderType;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            homelist_shopimg = (ImageView) itemView.findViewById(R.id.homelist_shopimg);
            home_lossTime = (TextView) itemView.findViewById(R.id.home_lossTime);
            home_overtime = (TextView) itemView.findViewById(R.id.home_overtime);
            homelist_orderState = (TextView) itemView.findViewById(R.id.homelist_orderState);
            homelist_orderMoney = (TextView) itemView.findViewById(R.id.homelist_orderMoney);
            home_adrSong = (TextView) itemView.findViewById(R.id.home_adrSong);
            home_adrQu = (TextView) itemView.findViewById(R.id.home_adrQu);
            home_tiketImg = (ImageView) itemView.findViewById(R.id.home_tiketImg);
            home_orderInfo = (TextView) itemView.findViewById(R.id.home_orderInfo);
            home_orderWillSendTime = (TextView) itemView.findViewById(R.id.home_orderWillSendTime);
            homelist_willTake = (TextView) itemView.findViewById(R.id.homelist_willTake);
            homelist_songdabtn = (TextView) itemView.findViewById(R.id.homelist_songdabtn);
            homelist_item = (LinearLayout) itemView.findViewById(R.id.homelist_item);
            homelist_beizhu = (TextView) itemView.findViewById(R.id.homelist_beizhu);
            homelist_beizhuLi = itemView.findViewById(R.id.homelist_beizhuLi);
            home_tiketLay = (LinearLayout) itemView.findViewById(R.id.home_tiketLay);
            homelist_beizhuLay = (RelativeLayout) itemView.findViewById(R.id.homelist_beizhuLay);
            qsLineBtn = (RelativeLayout) itemView.findViewById(R.id.qsLineBtn);
            home_busName = (TextView) itemView.findViewById(R.id.home_busName);
            orderstate_id = itemView.findViewById(R.id.orderstate_id);
            orderstate_lay = itemView.findViewById(R.id.orderstate_lay);
            home_orderType = itemView.findViewById(R.id.home_orderType);
            orderstate_icon = itemView.findViewById(R.id.orderstate_icon);
        }
    }

    /**
     * 拨打电话
     */
    private void goCallPhone() {
        // Opens the dialer for the order at pos. Orders without a bill image dial the recipient's
        // phone, with the extension phone appended after a comma when present; orders with a bill
        // image dial billPhone instead.
        Intent intent;
        if (StringUtils.isEmpty(list.get(pos).getBillImg())) {
            String sendPhone;
            if (StringUtils.isEmpty(list.get(pos).getExtPhone())) {
                sendPhone = list.get(pos).getRecvPhone();
            } else {
                sendPhone = list.get(pos).getRecvPhone() + "," + list.get(pos).getExtPhone();
            }
            // ACTION_DIAL only fills in the dialer; the rider still places the call.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sendPhone));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + billPhone));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // HomeActivity.isDiall is set before the dialer opens.
        HomeActivity.isDiall = true;
        ActivityUtils.startActivity(intent);
    }

    /**
     * 加载框显示
     */
    private void loadingShow() {
        // Each call creates a new popup and keeps only that reference for loadingCancel.
        loadingPopupView = null;
        loadingPopupView = LoadingView.loadingNomiss(context);
    }

    /**
     * 加载框
     */
    private void loadingCancel() {
        // Clearing the reference after dismissing makes a later response or error for the same
        // request do nothing here.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
            loadingPopupView = null;
        }
    }
}
