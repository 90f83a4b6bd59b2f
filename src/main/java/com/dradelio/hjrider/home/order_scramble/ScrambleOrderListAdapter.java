/*
 * Shows grab-able delivery orders in a RecyclerView and runs the grab flow for the row the rider
 * picks. onBindViewHolder fills each row and can start a per-row countdown; the timers live in a
 * SparseArray keyed by the hash of the row's grab button, and setdata cancels them before
 * rebinding. A grab tap stores the row index in the shared pos field and opens a confirm dialog,
 * whose confirm calls startScramble to post the grab request. An accepted grab sends handler
 * message 2008 after 3 s, which calls checkScrambleResult, and that response either removes the
 * row, reports expiry, or checks once more 3 s later. The fields pos, scrambleOrderNo, iswait,
 * isSucess and loadingPopupView carry state across these asynchronous steps.
 */
package com.dradelio.hjrider.home.order_scramble;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.map.ScMapDialog;
import com.dradelio.hjrider.untils.ImageLoader;
import com.dradelio.hjrider.untils.TimeUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the list adapter and also as the callback for both the confirm dialog and the network
 * layer, so responses for both request paths come back to onResponse on this same instance.
 */
public class ScrambleOrderListAdapter extends RecyclerView.Adapter<ScrambleOrderListAdapter.ViewHolder> implements DialogUtil.DialogCallback, NewsPagerProtocol.Callback {

    /**
     * Starts empty, so getItemCount is 0 until setdata. setdata stores the caller's list object
     * itself, so the removal in onResponse also changes that object.
     */
    private List<ScrambleOrderListBean.DataBean.OrderListBean> list = new ArrayList<>();

    private Activity activity;
    /**
     * Index of the row whose grab was last tapped. The local pos in onBindViewHolder shadows it,
     * and the click listeners copy the local value into this field.
     */
    private int pos;
    /**
     * Order number sent by the grab request. checkScrambleResult asks about it, and onResponse
     * compares it with the row at pos before removing that row.
     */
    private String scrambleOrderNo;
    /**
     * Created on the first grab and reused for later grabs. Every terminal branch of onResponse
     * and onError dismisses it.
     */
    private BasePopupView loadingPopupView;

    /**
     * Counts pending result checks for the current grab: 0 allows one more delayed check, 1 makes
     * the next pending answer end the attempt. Each grab tap resets it to 0.
     */
    private int iswait = 0;
    /**
     * When true, result responses return without any action. startScramble resets it to false at
     * the start of each grab.
     */
    private boolean isSucess = false;

    /**
     * 502 enables the contribution badge and the animated hot button. Any other value shows only
     * the plain grab button. The constructor always overwrites the default.
     */
    private int type = 501;
    /**
     * One timer per view holder, not per order, because the key is the grab button's hashCode.
     * setdata creates the array. Binding only runs when the list is non-empty, which requires
     * setdata, so the array exists by then.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public ScrambleOrderListAdapter(Activity activity,int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Cancels running countdowns before the rebind so that old timers stop writing into recycled
     * rows. Cancelled timers stay in the array, and onBindViewHolder later finds them by key,
     * removes them and resets the button.
     */
    public void setdata(List<ScrambleOrderListBean.DataBean.OrderListBean> data) {

        list = data;
        cancelAllTimers();
        if (countDownCounters == null) {
            countDownCounters = new SparseArray<>();
        }

        notifyDataSetChanged();

    }

    //取消布局中的count down.
    public void cancelAllTimers() {
        // countDownCounters is null until the first setdata, so this check lets callers cancel
        // timers before any data has been set.
        if (countDownCounters == null) {
            return;
        }
        // Walks the array by index with keyAt, since keys are hash codes and not 0..size-1.
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the adapter. Only what
     * 2008 is handled, and onResponse sends it with a 3000 ms delay to poll the grab result.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("TAG", "handleMessageAdapter: ");
            switch (msg.what) {
                case 2008:

                    checkScrambleResult();

                    break;

            }
        }
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, as RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_scrambleorder, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Nothing is bound when the list is empty.
        if (list.size() > 0) {

            // The listeners below capture this value, so each one acts on the index the row had
            // when it was bound. onResponse rebinds everything after a removal, which refreshes
            // these indexes.
            final int pos = holder.getAdapterPosition();
            // The bill image is shown only with a non-empty URL, on API 17+ where
            // Activity.isDestroyed exists, and while the activity is alive. Otherwise its
            // container is hidden.
            if (!StringUtils.isEmpty(list.get(pos).getBillImg()) && Build.VERSION.SDK_INT >= 17 && !activity.isDestroyed()) {
                holder.scramblelist_tiketLay.setVisibility(View.VISIBLE);
                if (activity != null && !activity.isDestroyed())
                    Glide.with(activity)
                            .load(list.get(pos).getBillImg())
                            .apply(new RequestOptions().placeholder(R.mipmap.defaultf_icon).override(Target.SIZE_ORIGINAL))
                            .into(holder.scramblelist_tiketImg);

                // Tapping the thumbnail opens a full-screen viewer on the same URL.
                holder.scramblelist_tiketImg.setOnClickListener(v -> {
                    new XPopup.Builder(activity)
                            .asImageViewer(holder.scramblelist_tiketImg, list.get(pos).getBillImg(), new ImageLoader())
                            .show();

                });
            } else {
                holder.scramblelist_tiketLay.setVisibility(View.GONE);

            }
            // Strips one of three known source markers from the day serial and prefixes "#".
            // setOrderType runs at the end of binding and sets these same views again, so its text
            // is what stays on screen.
            if (!StringUtils.isEmpty(list.get(pos).getDaySn())) {
                holder.orderstate_lay.setVisibility(View.VISIBLE);
                if (list.get(pos).getDaySn().contains("饿了")) {
                    holder.orderstate_id.setText("#" + list.get(pos).getDaySn().replace("饿了", ""));
                } else if (list.get(pos).getDaySn().contains("美团")) {
                    holder.orderstate_id.setText("#" + list.get(pos).getDaySn().replace("美团", ""));
                } else if (list.get(pos).getDaySn().contains("抖音")) {
                    holder.orderstate_id.setText("#" + list.get(pos).getDaySn().replace("抖音", ""));
                }
            } else {
                holder.orderstate_lay.setVisibility(View.GONE);
            }

            //取货地址
            if (!StringUtils.isEmpty(list.get(pos).getStartAddrName())) {
                holder.scramblelist_adrQu.setText(list.get(pos).getStartAddrName());
            } else {
                holder.scramblelist_adrQu.setText("");
            }
            //送达地址
            if (!StringUtils.isEmpty(list.get(pos).getEndAddrName())) {

                holder.scramblelist_adrSong.setText(list.get(pos).getEndAddrName());
            } else {
                holder.scramblelist_adrSong.setText("");
            }
            //备注
            if (!StringUtils.isEmpty(list.get(pos).getComments())) {
                holder.scramblelist_remarks.setVisibility(View.VISIBLE);
                holder.scramblelist_remarks.setText("备注:" + list.get(pos).getComments());
            } else {
                holder.scramblelist_remarks.setVisibility(View.GONE);
            }
            //距离自己多远
            if (!StringUtils.isEmpty(list.get(pos).getMyDistance())) {
                if (Double.parseDouble(list.get(pos).getMyDistance()) < 0.1) {
                    holder.scramblelist_distance.setText("距您小于0.1公里");
                } else {
                    holder.scramblelist_distance.setText("距您" + list.get(pos).getMyDistance() + "公里");
                }
                BigDecimal c = new BigDecimal(list.get(pos).getMyDistance());
                if (c.compareTo(new BigDecimal("2")) == -1) {
                    holder.scramblelist_distance.setTextColor(activity.getResources().getColor(R.color.distance_green));
                } else if (c.compareTo(new BigDecimal("4")) == -1) {
                    holder.scramblelist_distance.setTextColor(activity.getResources().getColor(R.color.distance_yellow));
                } else if (c.compareTo(new BigDecimal("4")) == 1) {
                    holder.scramblelist_distance.setTextColor(activity.getResources().getColor(R.color.distance_red));
                } else if (c.compareTo(new BigDecimal("4")) == 0) {
                    holder.scramblelist_distance.setTextColor(activity.getResources().getColor(R.color.distance_red));
                } else {
                    holder.scramblelist_distance.setTextColor(activity.getResources().getColor(R.color.text_333333));
                }

            }
            //订单价格
            if (!StringUtils.isEmpty(list.get(pos).getRiPirce())) holder.scramblelist_money.setText("￥" + list.get(pos).getRiPirce());
            else holder.scramblelist_money.setText("");
            // The order's own trip distance. It stays an empty string when missing, so a recycled
            // row loses its old text.
            String pickDis = "";
            if (!StringUtils.isEmpty(list.get(pos).getDistance())) {
                if (Double.parseDouble(list.get(pos).getDistance()) < 0.1) {
                    pickDis = pickDis + "小于0.1公里";
                } else {
                    //订单距离
                    pickDis = list.get(pos).getDistance() + "公里";
                }
            }
            holder.scramblelist_orderinfo.setText(pickDis);
            //是否预约
            if (!StringUtils.isEmpty(list.get(pos).getRecvTime())) {
                holder.scramblelist_orderfl.setVisibility(View.VISIBLE);
                if (list.get(pos).getRecvTime().equals("000000")) {//不显示时间，显示即时单
                    holder.scramblelist_songtime.setVisibility(View.GONE);
                    holder.scramblelist_orderfl.setText("/即时单");
                    holder.scramblelist_orderfl.setTextColor(activity.getResources().getColor(R.color.text_999999));

                } else {
                    holder.scramblelist_orderfl.setText("/预约单");
                    holder.scramblelist_orderfl.setTextColor(Color.parseColor("#FC1B40"));
                    holder.scramblelist_songtime.setVisibility(View.VISIBLE);
                    holder.scramblelist_songtime.setText("期望" + TimeUtils.getStringTimeMonthDay((list.get(pos).getRecvTime())) + "送达");
                }

            } else {
                holder.scramblelist_orderfl.setVisibility(View.GONE);
                holder.scramblelist_songtime.setVisibility(View.GONE);
            }
            //抢单
            holder.scramblelist_scrambleLay.setOnClickListener(v -> {
                if (OnclicUtils.isFastClick()) return;
                // The shared pos field records which row was confirmed. startScramble and
                // onResponse read it later, after the dialog and the delays.
                this.pos = pos;
                iswait = 0;
                DialogUtil.dialog1(activity, "温馨提示", "是否确认抢单？", "取消", "确定", 2, this);

            });

            holder.scrambleBtn.setOnClickListener(v -> {
                if (OnclicUtils.isFastClick()) return;
                this.pos = pos;
                iswait = 0;
                DialogUtil.dialog1(activity, "温馨提示", "是否确认抢单？", "取消", "确定", 2, this);
            });

            //查看地图
            holder.itemView.setOnClickListener(v -> {
                if (OnclicUtils.isFastClick()) return;
                String bjjstart = list.get(pos).getStartAddrXy();
                String[] split = bjjstart.split(",");
                String bjjend = list.get(pos).getEndAddrXy();
                String[] endS = bjjend.split(",");
                LatLng startL = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));    //取货地点坐标
                LatLng endL = new LatLng(Double.parseDouble(endS[0]), Double.parseDouble(endS[1]));    //送达地点坐标
                mapDialog(startL, endL, activity);

            });

            // The badge appears only for type 502. The values "1", "5" and "15" each choose a
            // background, and any other value keeps whatever background the view already had.
            if (type==502&&!StringUtils.isEmpty(list.get(pos).getOverTime())) {

                holder.contribut_num.setText("战队贡献+"+list.get(pos).getOverTime());
                holder.contribut_num.setVisibility( View.VISIBLE);

                String overTime = list.get(pos).getOverTime();
                switch (overTime) {
                    case "1":
                        holder.contribut_num.setBackground(activity.getDrawable(R.drawable.kaung_gra_green2));
                        break;
                    case "5":
                        holder.contribut_num.setBackground(activity.getDrawable(R.drawable.kaung_gra_blue2));

                        break;
                    case "15":

                        holder.contribut_num.setBackground(activity.getDrawable(R.drawable.kaung_gra_2));

                        break;


                }
            }else {
                holder.contribut_num.setVisibility(View.GONE);
            }
            // On rebind, the timer left by this holder's previous bind is cancelled and removed.
            // The button is then reset to its ready state before any new countdown starts.
            CountDownTimer oldTimer = countDownCounters.get(holder.scrambleBtn.hashCode());
            if (oldTimer != null) {
                oldTimer.cancel();
                countDownCounters.remove(holder.scrambleBtn.hashCode());
                setHotBtn(pos, holder);
                holder.scramblelist_scrambleLay.setClickable(true);
                holder.scrambleBtn.setClickable(true);
            }
            // Push time is the number of seconds before grabbing is allowed. A value of 0 or less
            // goes straight to the ready button.
            if (!StringUtils.isEmpty(list.get(pos).getPushTime())) {

                // A one-element array lets the anonymous timer decrement the counter. Each tick
                // subtracts before display, so for "5" the first tick, which fires at start, shows
                // 4s, and the timer runs 5000 ms in 1000 ms steps.
                final int[] time = {Integer.parseInt(list.get(pos).getPushTime())};

                if (time[0] > 0) {
                    CountDownTimer timer = countDownCounters.get(holder.scrambleBtn.hashCode());
                    if (timer != null) {
                        timer.cancel();
                    }
                    CountDownTimer cdt = new CountDownTimer(time[0] * 1000, 1000) {

                        @Override

                        public void onTick(long millisUntilFinished) {

                            time[0] = time[0] - 1;
                            holder.scrambleBtn.setVisibility(View.VISIBLE);
                            holder.scream_hot.setVisibility(View.GONE);
                            // During the countdown both grab targets are unclickable and the
                            // button is grey, which blocks the confirm dialog.
                            holder.scramblelist_scrambleLay.setClickable(false);
                            holder.scrambleBtn.setClickable(false);
                            holder.scrambleBtn.setText("抢单" + "(" + time[0] + "s)");
                            holder.scrambleBtn.setBackground(activity.getResources().getDrawable(R.drawable.edittext_yuan_grey2));
                        }

                        @Override

                        public void onFinish() {
                            // When the countdown ends, the ready button returns and both grab
                            // targets become clickable again.
                            setHotBtn(pos, holder);
                            holder.scramblelist_scrambleLay.setClickable(true);
                            holder.scrambleBtn.setClickable(true);

                        }

                    }.start();
                    // Stored under the button's hash so that a later bind or cancelAllTimers can
                    // stop it.
                    countDownCounters.put(holder.scrambleBtn.hashCode(), cdt);

                } else {

                    setHotBtn(pos, holder);
                }

            }
            setOrderType(pos, holder);
        }
    }

    /**
     * Can run from a timer after rows were removed, so it returns when pos is past the end. For
     * type 502 with an overTime other than "1", it hides the plain button and shows the layout,
     * the bottom view and the animated hot image. Otherwise it shows the blue "抢单" button. Outside
     * type 502 only the text and background change, and visibility is left as it was.
     */
    private void setHotBtn(int pos, ViewHolder holder) {

        if (list.size() <= pos) return;
        if (type==502) {
            if (!StringUtils.isEmpty(list.get(pos).getOverTime())&&!list.get(pos).getOverTime().equals("1")) {

                holder.scrambleBtn.setVisibility(View.GONE);
                holder.scramblelist_scrambleLay.setVisibility(View.VISIBLE);
                holder.bottom_view.setVisibility(View.VISIBLE);
                holder.scream_hot.setVisibility(View.VISIBLE);
                if (activity != null && !activity.isDestroyed())
                    Glide.with(activity).asGif().load(R.drawable.scream_hot).into(holder.scream_hot);

            } else {
                holder.bottom_view.setVisibility(View.GONE);
                holder.scream_hot.setVisibility(View.GONE);
                holder.scrambleBtn.setVisibility(View.VISIBLE);
                holder.scrambleBtn.setText("抢单");
                holder.scrambleBtn.setBackground(activity.getResources().getDrawable(R.drawable.edittext_yuan_blue2));
            }
        }else {

            holder.scrambleBtn.setText("抢单");
            holder.scrambleBtn.setBackground(activity.getResources().getDrawable(R.drawable.edittext_yuan_blue2));
        }

    }

    /**
     * The first marker found in the day serial wins. Its icon is loaded, the marker is stripped,
     * and "#" is added only if missing: "marker#12" and "marker12" both show "#12". The "接口"
     * marker is stripped without adding "#". With no marker, the layout is shown and the icon and
     * text keep their earlier values.
     */
    private void setOrderType(int pos, ViewHolder holder) {
        if (StringUtils.isEmpty((list.get(pos).getDaySn()))) {
            holder.orderstate_lay.setVisibility(View.GONE);
            return;
        } else {
            holder.orderstate_lay.setVisibility(View.VISIBLE);
            if (list.get(pos).getDaySn().contains("饿了")) {
                if (activity != null && !activity.isDestroyed())
                    Glide.with(activity).load(R.mipmap.ele_icon).into(holder.orderstate_icon);

                String orderid = list.get(pos).getDaySn();
                orderid = orderid.replace("饿了", "");

                if (orderid.contains("#")) {
                    holder.orderstate_id.setText(orderid);
                } else {
                    holder.orderstate_id.setText("#" + orderid);
                }
                return;
            }
            if (list.get(pos).getDaySn().contains("美团")) {

                Glide.with(activity).load(R.mipmap.meituan).into(holder.orderstate_icon);
                String orderid = list.get(pos).getDaySn();
                orderid = orderid.replace("美团", "");
                if (orderid.contains("#")) {
                    holder.orderstate_id.setText(orderid);
                } else {
                    holder.orderstate_id.setText("#" + orderid);
                }
                return;
            }
            if (list.get(pos).getDaySn().contains("抖音")) {

                Glide.with(activity).load(R.mipmap.douyin).into(holder.orderstate_icon);
                String orderid = list.get(pos).getDaySn();
                orderid = orderid.replace("抖音", "");
                if (orderid.contains("#")) {
                    holder.orderstate_id.setText(orderid);
                } else {
                    holder.orderstate_id.setText("#" + orderid);
                }
                return;
            }

            if (list.get(pos).getDaySn().contains("接口")) {

                Glide.with(activity).load(R.mipmap.interface_icon).into(holder.orderstate_icon);
                String orderid = list.get(pos).getDaySn();
                orderid = orderid.replace("接口", "");
                holder.orderstate_id.setText(orderid);

            }
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every row view once at creation so that binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView scrambleBtn, scramblelist_state, scramblelist_adrSong,
                scramblelist_adrQu, scramblelist_distance,
                scramblelist_orderinfo, scramblelist_orderfl, scramblelist_songtime,
                scramblelist_money, scramblelist_remarks, orderstate_id, contribut_num;

        private ImageView scramblelist_tiketImg, orderstate_icon;

        private LinearLayout scramblelist_scrambleLay, scramblelist_tiketLay, orderstate_lay;

        private View bottom_view;
        private GifImageView scream_hot;

        public ViewHolder(View view) {
            super(view);
            scrambleBtn = view.findViewById(R.id.scramblelist_scrambleBtn);
            scramblelist_scrambleLay = view.findViewById(R.id.scramblelist_scrambleLay);
            scramblelist_state = view.findViewById(R.id.scramblelist_state);
            scramblelist_adrSong = view.findViewById(R.id.scramblelist_adrSong);
            scramblelist_adrQu = view.findViewById(R.id.scramblelist_adrQu);
            scramblelist_tiketImg = view.findViewById(R.id.scramblelist_tiketImg);
            scramblelist_distance = view.findViewById(R.id.scramblelist_distance);
            scramblelist_orderinfo = view.findViewById(R.id.scramblelist_orderinfo);
            scramblelist_orderfl = view.findViewById(R.id.scramblelist_orderfl);
            scramblelist_songtime = view.findViewById(R.id.scramblelist_songtime);
            scramblelist_money = view.findViewById(R.id.scramblelist_money);
            scramblelist_tiketLay = view.findViewById(R.id.scramblelist_tiketLay);
            scramblelist_remarks = view.findViewById(R.id.scramblelist_remarks);
            orderstate_lay = view.findViewById(R.id.orderstate_lay);
            orderstate_icon = view.findViewById(R.id.orderstate_icon);
            orderstate_id = view.findViewById(R.id.orderstate_id);
            contribut_num = view.findViewById(R.id.contribut_num);
            scream_hot = view.findViewById(R.id.scream_hot);
            bottom_view = view.findViewById(R.id.bottom_view);
        }
    }

    /**
     * Must run after a grab tap has set pos. The order number is saved into scrambleOrderNo before
     * the request, because the later result check reads that field rather than the list, which may
     * change in the meantime.
     */
    private void startScramble() {
        isSucess = false;
        //开始抢单 3秒后判断是否抢单成功
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loadingScramble(activity);
        } else {
            loadingPopupView.show();
        }
        // The token comes from the "loginInfo" preferences and is empty when absent.
        String token = SPUtils.getInstance("loginInfo").getString("token", "");

        String orderNo = list.get(pos).getOrderNo();
        scrambleOrderNo = orderNo;
        String distance = list.get(pos).getDistance();

        // The plain parameter string is signed with the API key and the current date by
        // ToJson.getApiSecret, and the signature goes into the request body built by GetJson.
        String str = InputToJson.startScrambleOrder(token, orderNo, distance);
        String data = GetJson.startScrambleOrder(token, orderNo, distance, ToJson.getApiSecret(ConstNumbers.URL.api_key, str, ToJson.getDate()));
        NewsPagerProtocol.loadData(activity, "/appIOrder/riRushOd.do", data, token, this);
    }

    /**
     * Uses the same signing scheme as the grab request. It relies on scrambleOrderNo, so it must
     * only run after startScramble.
     */
    private void checkScrambleResult() {
        String token = SPUtils.getInstance("loginInfo").getString("token", "");

        String orderNo = scrambleOrderNo;

        String str = InputToJson.getRiderGoShop(token, orderNo);
        String data = GetJson.getRiderGoShop(token, orderNo, ToJson.getApiSecret(ConstNumbers.URL.api_key, str, ToJson.getDate()));
        NewsPagerProtocol.loadData(activity, "/appIOrder/riIsOd.do", data, token, this);
    }

    /**
     * Handles failures on both request paths the same way: the loading popup is dismissed and a
     * long toast is shown, with no retry.
     */
    @Override
    public void onError(Call call, Exception e, int syncPoint, String url) {

        if (loadingPopupView != null) loadingPopupView.dismiss();

        ToastUtils.showLong("数据异常，请重试");
    }

    @Override
    public void onResponse(String response, int syncPoint, String url) {

        JSONObject json;
        // Dispatches on the path string that was passed to loadData, so these cases must match
        // those paths exactly.
        switch (url) {
            case "/appIOrder/riRushOd.do": //抢单

                try {
                    json = new JSONObject(response);
                    // A result code of "01" only means the grab was accepted for processing. The
                    // real outcome is queried 3 s later through message 2008.
                    if (json.optString("resultCode").equals("01")) {

                        //过三秒判断是否抢单成功
                        handler.sendEmptyMessageDelayed(2008, 3000);

                    } else {
                        // Any other code ends the attempt and shows the server's message.
                        if (loadingPopupView != null) loadingPopupView.dismiss();
                        ToastUtils.showLong(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIOrder/riIsOd.do": //判断是否抢单成功

                try {
                    json = new JSONObject(response);
                    if (json.optString("resultCode").equals("01")) {
                        JSONObject data = json.optJSONObject("data");
                        String succFlag = data.optString("succFlag");

                        if (isSucess) return;
                        // succFlag "1" means the grab succeeded, "2" means the order has expired,
                        // and any other value means it is still pending.
                        if (succFlag.equals("1")) {
                            // The grabbed order is removed only if the row at the stored index
                            // still holds it, and the whole list is redrawn.
                            if (pos < list.size() && scrambleOrderNo.equals(list.get(pos).getOrderNo())) {
                                list.remove(pos);
                            }
                            notifyDataSetChanged();
                            if (loadingPopupView != null) loadingPopupView.dismiss();
                            // Posted as a plain String event so that subscribers can refresh their
                            // order titles.
                            EventBus.getDefault().post("refreshOrderTitle");
                            getSucessDialog();

                        } else if (succFlag.equals("2")) {//已失效

                            if (loadingPopupView != null) loadingPopupView.dismiss();
                            // Asks subscribers to reload the order list, since this order can no
                            // longer be grabbed.
                            EventBus.getDefault().post("refreshScreamOrder");
                            ToastUtils.showLong("抢单失败，订单已失效");


                        } else {
                            // The first pending answer schedules one more check 3 s later. A
                            // second pending answer gives up. So a grab is checked at about 3 s
                            // and 6 s after acceptance, and no later.
                            if (iswait == 0) {
                                iswait = 1;
                                handler.sendEmptyMessageDelayed(2008, 3000);
                            } else {
                                if (loadingPopupView != null) loadingPopupView.dismiss();
                                EventBus.getDefault().post("refreshScreamOrder");
                                ToastUtils.showLong("网络异常");
                            }
                        }
                    } else {
                        // A non-"01" code from the result query dismisses the loading popup and
                        // shows the message in a short toast.
                        if (loadingPopupView != null) loadingPopupView.dismiss();
                        ToastUtils.showShort(json.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


        }
    }

    @Override
    public void onConfirm(int syncPoint) {
        // The dialog's sync point is ignored, so any confirm starts a grab for the row index
        // stored in pos.
        startScramble();

    }

    @Override
    public void onCancel(int syncPoint) {

    }

    /**
     * 地图对话框
     */
    private void mapDialog(LatLng start, LatLng end, Activity activity) {
        // Keyboard push-up is disabled for the popup, and the custom map dialog receives both the
        // pickup and drop-off points.
        new XPopup.Builder(activity)
                .moveUpToKeyboard(false)
                .asCustom(new ScMapDialog(activity, R.layout.activity_map, start, end))
                .show();

    }

    public void setScreamSucess() {
    }

    private void getSucessDialog() {
        // The button clears HomeActivity.isGetData and posts a "refresh" EventData, then finishes
        // the hosting activity, which ends the grab screen.
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_scream, null);
        dialog.setContentView(view);
        TextView btn = view.findViewById(R.id.go_orderList);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HomeActivity.isGetData = false;
                EventBus.getDefault().post(new EventData().setType("refresh"));
                activity.finish();
            }
        });

        dialog.show();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
