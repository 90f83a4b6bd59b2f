/*
 * Shows one delivery order handed in through the intent, lets the rider move it through its status
 * steps on the server, call the sender or receiver, and open an external map app for navigation.
 * initView reads the serialized order, and setData_Home fills the views, builds the pickup-to-drop
 * route in data and starts converting both points to Gaode coordinates. getStateList fetches the
 * status history. Server replies return through onResponse and onError, keyed by request path, and
 * coordinate conversions return through onMapResponse, keyed by an integer code. A route tap sets
 * type, starts a location client, and on the first fix builds data2 from the current position and
 * converts it; the result then reaches openMapApp, which picks the Baidu or Gaode app. The shared
 * fields type, isFirstLoc, view, dataHome and the converted coordinate strings carry state between
 * these asynchronous callbacks.
 */
package com.dradelio.hjrider.order.orderdetail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.gps.LocationUtil;
import com.dradelio.hjrider.home.HomeOrderListBean;
import com.dradelio.hjrider.navigation.DriveLineData;
import com.dradelio.hjrider.order.OrderReportActivity;
import com.dradelio.hjrider.order.order_out.OrderOutActivity;
import com.dradelio.hjrider.untils.CacheActivity;
import com.dradelio.hjrider.untils.ImageLoader;
import com.dradelio.hjrider.untils.MyListView;
import com.dradelio.hjrider.untils.TimeUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.map.NavMapUtils;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//订单详情
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogCallback, NewsPagerProtocol.Callback, DialogUtil.DialogCallback2, NavMapUtils.Callback {

    /**
     * Gives the base class this screen's layout; onCreate also sets the same layout itself before
     * calling initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    private TextView orderdetail_quAdr, orderdetail_quUser, orderDetail_songAdr, orderDetail_takeLine, orderDetail_deliveryLine,
            orderDetail_td_Line, orderDtail_songTime, orderDtail_goodsInfo, orderDtail_orderId, orderdetail_money,
            orderdetail_content, orderDetail_reportBtn, orderDetail_outBtn, orderDetail_stateBtn, orderdetail_paytime, orderDtail_songUser;
    /**
     * Filled from the order number in setData_Home and left empty when the order has none. It is
     * passed to the receipt and complaint screens and sent with every status request.
     */
    private String orderId = "";
    /**
     * Written by each route button tap, then read later by the location listener, openMapApp and
     * openGaoDe to decide which endpoints and messages apply.
     */
    private int type = 0;//1表示取货，2表示送货，3打开地图
    /**
     * Pickup-to-drop route in Baidu coordinates, built in setData_Home. Coordinate fields are set
     * only when the matching "lat,lng" string is present and holds a comma.
     */
    private DriveLineData data = new DriveLineData();
    private String fromType;//不为空时隐藏底部操作栏
    private MyListView orderdtail_list;
    private OrderStatusAdapter adapter;
    private ImageView orderDtail_ticktImg, orderDtail_shopImg, orderConfirm_quPhone, orderConfirm_songPhone;
    private LinearLayout orderdetail_bottom;
    private View orderdetail_tickline;
    private String mSDCardPath = null;
    /**
     * Number typed in the receipt-image dialog (onConfirm2). When the order has a bill image,
     * callRecivePhone and onConfirm case 3 dial this value instead of the receiver's phone.
     */
    private String billPhone = "";
    /**
     * Route from the rider's current position to the pickup or drop point. It is rebuilt on each
     * first location fix and handed to openMapApp once the conversion for code 2003 or 2004
     * returns.
     */
    private DriveLineData data2 = new DriveLineData();

    /**
     * Message 10002 is the only one handled, and it hides the loading popup. It is posted with
     * delays after leaving for a map app so the spinner covers the switch. onDestroy clears any
     * pending messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10002:
                    // The popup is created only in startBaiduApp, so a dismiss that arrives before
                    // any Baidu launch finds null and does nothing.
                    if (loadingPopupView != null) {
                        loadingPopupView.dismiss();//退出加载动画
                    }
                    break;
            }
        }
    };
    /**
     * Created lazily on the first Baidu launch and then reused through show().
     */
    private BasePopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // Registered so that the back tap and onDestroy can remove it through
        // CacheActivity.finishSingleActivity.
        CacheActivity.addActivity(this);
        Intent intent = getIntent();
        // Null when the extra is missing. Every order-dependent view and handler below reads this
        // object.
        dataHome = (HomeOrderListBean.DataBean.OdListBean) intent.getSerializableExtra("data_home");
        fromType = intent.getStringExtra("fromType");
        orderdetail_quAdr = findViewById(R.id.orderdetail_quAdr);
        orderdetail_quUser = findViewById(R.id.orderdetail_quUser);
        orderDetail_songAdr = findViewById(R.id.orderDetail_songAdr);
        orderDtail_songUser = findViewById(R.id.orderDtail_songUser);
        orderDtail_ticktImg = findViewById(R.id.orderDtail_ticktImg);
        orderDetail_takeLine = findViewById(R.id.orderDetail_takeLine);
        orderDetail_deliveryLine = findViewById(R.id.orderDetail_deliveryLine);
        orderDetail_td_Line = findViewById(R.id.orderDetail_td_Line);
        orderDtail_songTime = findViewById(R.id.orderDtail_songTime);
        orderDtail_goodsInfo = findViewById(R.id.orderDtail_goodsInfo);
        orderDtail_orderId = findViewById(R.id.orderDtail_orderId);
        orderdetail_money = findViewById(R.id.orderdetail_money);
        orderdetail_content = findViewById(R.id.orderdetail_content);
        orderDetail_reportBtn = findViewById(R.id.orderDetail_reportBtn);
        orderDetail_outBtn = findViewById(R.id.orderDetail_outBtn);
        orderDetail_stateBtn = findViewById(R.id.orderDetail_stateBtn);
        orderdetail_bottom = findViewById(R.id.orderdetail_bottom);
        orderdetail_paytime = findViewById(R.id.orderdetail_paytime);
        orderDtail_shopImg = findViewById(R.id.orderDtail_shopImg);
        orderConfirm_quPhone = findViewById(R.id.orderConfirm_quPhone);
        orderConfirm_songPhone = findViewById(R.id.orderConfirm_songPhone);
        orderdtail_list = findViewById(R.id.orderdtail_list);
        orderdetail_tickline = findViewById(R.id.orderdetail_tickline);
        orderDetail_takeLine.setOnClickListener(this);
        orderDetail_deliveryLine.setOnClickListener(this);
        orderDetail_td_Line.setOnClickListener(this);
        orderDetail_reportBtn.setOnClickListener(this);
        orderDetail_outBtn.setOnClickListener(this);
        orderConfirm_quPhone.setOnClickListener(this);
        orderConfirm_songPhone.setOnClickListener(this);
        adapter = new OrderStatusAdapter(this);
        orderdtail_list.setAdapter(adapter);
        // Both calls dereference dataHome, so a launch without the order leaves the details and
        // history unfilled.
        if (dataHome != null) {
            setData_Home();
            getStateList();
        }
    }

    //获取订单状态列表
    private void getStateList() {
        // Token from the "loginInfo" preferences. The sign is computed over the JSON params with
        // the API key and the current date, and the request URL carries the token, the order
        // number and that sign.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String params = InputToJson.getOrderStateList(token, dataHome.getOrderNo());
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, params, ToJson.getDate());
        String url = GetJson.getOrderStateList(token, dataHome.getOrderNo(), sign);
        // The path string also serves as the key that onResponse and onError switch on to identify
        // this reply.
        NewsPagerProtocol.loadData(this, "/appIOrder/riVwOrdHis.do", url, token, this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("订单详情");
        setLeftTextOrImageListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped entirely.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview://返回上一级
                // Removed from the activity cache before finishing, so the cache does not keep a
                // finished instance.
                CacheActivity.finishSingleActivity(this);
                finish();
                break;
            case R.id.orderDetail_takeLine://取货路线
                type = 1;
                // Reset so the new location client's first fix builds a route; the listener
                // ignores every fix after the first one.
                isFirstLoc = true;
                checkGPSPermison();
                break;
            case R.id.orderDetail_deliveryLine://送货路线
                type = 2;
                isFirstLoc = true;
                checkGPSPermison();
                break;
            case R.id.orderDetail_reportBtn://生成订单小票
                Intent idService = new Intent(this, OrderReportActivity.class);
                idService.putExtra("orderId", orderId);
                ActivityUtils.startActivity(idService);
                break;
            case R.id.orderDetail_outBtn://订单投诉
                Intent id = new Intent(this, OrderOutActivity.class);
                id.putExtra("orderId", orderId);
                ActivityUtils.startActivity(id);
                break;
            case R.id.orderDetail_td_Line://起点终点规划路线
                // No location is needed here: the stored pickup-to-drop route is opened directly.
                // openGaoDe then uses both points converted in setData_Home.
                type = 3;
                openMapApp(data);
                break;
            case R.id.orderConfirm_quPhone://取货打电话
                // Dialog id 11 comes back through onConfirm, which dials the sender's phone if one
                // is present.
                DialogUtil.dialog1(context, "打电话", dataHome.getSendPhone(), "取消", "拨打", 11, this);
                break;
            case R.id.orderConfirm_songPhone://送货打电话
                // With a bill image, dialog id 14 shows the image and returns a typed number
                // through onConfirm2. Without one, dialog id 15 confirms through onConfirm and
                // dials the receiver.
                if (!StringUtils.isEmpty(dataHome.getBillImg())) {
                    DialogUtil.dialog2(context, dataHome.getBillImg(), "取消", "拨打", 14, this);
                } else {
                    DialogUtil.dialog1(context, "打电话", dataHome.getRecvPhone() + "", "取消", "拨打", 15, this);
                }
                break;
        }
    }

    /**
     * LatLng forms of the pickup and drop points, set in setData_Home when their coordinate
     * strings parse.
     */
    private LatLng startL, endL;

    /**
     * Every view is filled only when its source field is non-empty, so blank fields keep the
     * layout's default text.
     */
    private void setData_Home() {
        // The bottom action bar is shown only when the caller passed no fromType.
        if (StringUtils.isEmpty(fromType)) {
            orderdetail_bottom.setVisibility(View.VISIBLE);
        } else {
            orderdetail_bottom.setVisibility(View.GONE);
        }
        // The string is split as latitude first, then longitude: "39.9,116.4" gives latitude 39.9
        // and longitude 116.4. A non-numeric part makes parseDouble throw NumberFormatException.
        if (!StringUtils.isEmpty(dataHome.getStartAddrXy()) && dataHome.getStartAddrXy().contains(",")) {
            String x1 = dataHome.getStartAddrXy().split(",")[0];
            String y1 = dataHome.getStartAddrXy().split(",")[1];
            startL = new LatLng(Double.parseDouble(x1), Double.parseDouble(y1));//起点坐标
            data.setStartLatitude(Double.parseDouble(x1));
            data.setStartLongitude(Double.parseDouble(y1));
        }
        if (!StringUtils.isEmpty(dataHome.getEndAddrXy()) && dataHome.getEndAddrXy().contains(",")) {
            String x2 = dataHome.getEndAddrXy().split(",")[0];
            String y2 = dataHome.getEndAddrXy().split(",")[1];
            endL = new LatLng(Double.parseDouble(x2), Double.parseDouble(y2));//终点坐标
            data.setEndLatitude(Double.parseDouble(x2));
            data.setEndLongitude(Double.parseDouble(y2));
        }
        if (!StringUtils.isEmpty(dataHome.getOrderNo())) {
            orderId = dataHome.getOrderNo();//订单号
        }
        if (!StringUtils.isEmpty(dataHome.getStartAddrName())) {
            orderdetail_quAdr.setText(dataHome.getStartAddrName());//取货地址
            data.setStartName(dataHome.getStartAddrName());
            data.setStartDesc(dataHome.getStartAddrName());
        }
        // Builds "name/phone": name "Li" and phone "100" give "Li/100"; with no name the result is
        // "/100", and with neither it is empty.
        String qu = "";
        if (!StringUtils.isEmpty(dataHome.getSendUserName())) {
            qu += dataHome.getSendUserName();
        }
        if (!StringUtils.isEmpty(dataHome.getSendPhone())) {
            qu += "/" + dataHome.getSendPhone();
        }
        orderdetail_quUser.setText(qu);
        if (!StringUtils.isEmpty(dataHome.getEndAddrName())) {
            orderDetail_songAdr.setText(dataHome.getEndAddrName());//送货地址
            data.setEndName(dataHome.getEndAddrName());
            data.setEndDesc(dataHome.getEndAddrName());
        }
        String song = "";
        if (!StringUtils.isEmpty(dataHome.getRecvUserName())) {
            song += dataHome.getRecvUserName();
        }
        if (!StringUtils.isEmpty(dataHome.getRecvPhone())) {
            song += "/" + dataHome.getRecvPhone();
        }
        orderDtail_songUser.setText(song);
        // The Glide load runs only while the activity is alive, because Glide refuses to start
        // loads for a destroyed activity. When a receipt image is present, the receiver text is
        // replaced because the details are on the receipt.
        if (!StringUtils.isEmpty(dataHome.getBillImg()) && ActivityUtils.isActivityAlive(this)) {
            orderDtail_ticktImg.setVisibility(View.VISIBLE);
            orderdetail_tickline.setVisibility(View.VISIBLE);
            Glide.with(this).load(dataHome.getBillImg()).into(orderDtail_ticktImg);
            orderDtail_songUser.setText("信息详见小票");
            // Tapping the thumbnail opens a full-screen viewer of the same URL.
            orderDtail_ticktImg.setOnClickListener(v -> new XPopup.Builder(context).asImageViewer(orderDtail_ticktImg, dataHome.getBillImg(), new ImageLoader()).show());
        } else {
            orderDtail_ticktImg.setVisibility(View.GONE);//发货/收货小票
            orderdetail_tickline.setVisibility(View.GONE);
        }
        // The store avatar is hidden when there is no URL, and loaded and made tappable otherwise.
        if (!StringUtils.isEmpty(dataHome.getTxUrl()) && ActivityUtils.isActivityAlive(this)) {//门店头像
            Glide.with(this).load(dataHome.getTxUrl()).into(orderDtail_shopImg);
            orderDtail_shopImg.setOnClickListener(v -> new XPopup.Builder(context).asImageViewer(orderDtail_shopImg, dataHome.getTxUrl(), new ImageLoader()).show());
        } else {
            orderDtail_shopImg.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(dataHome.getRecvTime())) {
            // "000000" marks an instant order, shown in dark text. Any other value is formatted as
            // month and day and shown in red as the expected delivery time.
            if (dataHome.getRecvTime().equals("000000")) {
                orderDtail_songTime.setText("即时单");
                orderDtail_songTime.setTextColor(context.getResources().getColor(R.color.text_333333));
            } else {
                orderDtail_songTime.setText("期望 " + TimeUtils.getStringTimeMonthDay(dataHome.getRecvTime()) + " 送达");
                orderDtail_songTime.setTextColor(context.getResources().getColor(R.color.red2));
            }
        }
        if (!StringUtils.isEmpty(dataHome.getWeight())) {
            orderDtail_goodsInfo.setText("物品/" + dataHome.getWeight() + "公斤");
        }
        if (!StringUtils.isEmpty(dataHome.getOrderNo())) {
            orderDtail_orderId.setText(dataHome.getOrderNo());
        }
        if (!StringUtils.isEmpty(dataHome.getRiderPrice())) {
            orderdetail_money.setText(dataHome.getRiderPrice() + "元");
        }
        if (!StringUtils.isEmpty(dataHome.getContent())) {
            orderdetail_content.setText(dataHome.getContent());
        }
        if (!StringUtils.isEmpty(dataHome.getPayTime())) {
            String paytime = TimeUtils.getStringTimeHHMM(dataHome.getPayTime());
            orderdetail_paytime.setText(paytime);
        }
        // The button shows the next action for the current state: 已接单 shows 到店, 到店 shows 离店, and
        // 配送中 shows 已送达 in white on red.
        if (!StringUtils.isEmpty(dataHome.getOdState())) {
            switch (dataHome.getOdState()) {
                case "已接单":
                    orderDetail_stateBtn.setText("到店");
                    break;
                case "到店":
                    orderDetail_stateBtn.setText("离店");
                    break;
                case "配送中":
                    orderDetail_stateBtn.setText("已送达");
                    orderDetail_stateBtn.setTextColor(Color.WHITE);
                    orderDetail_stateBtn.setBackgroundColor(Color.parseColor("#fb516d"));
                    break;
                case "已送达":
                    orderDetail_stateBtn.setText("已送达");
                    break;
                // A cancelling order hides the report and complaint buttons and right-aligns the
                // label. Its right margin is one fifteenth of the screen width, so a 1080-pixel
                // screen gives 72 pixels.
                case "撤销中":
                    orderDetail_stateBtn.setText("撤销中");
                    orderDetail_outBtn.setVisibility(View.GONE);
                    orderDetail_reportBtn.setVisibility(View.GONE);
                    orderDetail_stateBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) orderDetail_stateBtn.getLayoutParams();
                    lps.rightMargin = ScreenUtils.getScreenWidth() / 15;
                    orderDetail_stateBtn.setLayoutParams(lps);
                    orderDetail_stateBtn.setOnClickListener(null);
                    break;
            }
        }
        // The state is read at tap time, so the updates onResponse makes change which confirmation
        // opens. States other than the three listed open nothing.
        orderDetail_stateBtn.setOnClickListener(v -> {
            // Remembered so onResponse can relabel this button after the server accepts a change.
            view = orderDetail_stateBtn;
            switch (dataHome.getOdState()) {
                case "已接单":
                    // Dialog ids 2, 4 and 5 come back through onConfirm, which sends the arrive,
                    // leave and delivered requests.
                    DialogUtil.dialog1(context, "温馨提示", "确认提交到店？", "取消", "确定", 2, this);
                    break;
                case "到店":
                    DialogUtil.dialog1(context, "温馨提示", "确认提交离店", "取消", "确定", 4, this);
                    break;
                case "配送中":
                    DialogUtil.dialog1(context, "温馨提示", "确认提交已送达", "取消", "确定", 5, this);
                    break;
            }
        });
        // The doubles are turned into strings and converted asynchronously. Results come back
        // through onMapResponse as startLaLS (2001) and endLaLS (2002) and are used later for
        // Gaode navigation.
        String lat = data.getStartLatitude() + "";
        String lon = data.getStartLongitude() + "";
        NavMapUtils.bdToGc(lat, lon, 2001, this);
        String lat2 = data.getEndLatitude() + "";
        String lon2 = data.getEndLongitude() + "";
        NavMapUtils.bdToGc(lat2, lon2, 2002, this);
    }

    /**
     * Dispatches on the dialog id. Ids 2, 4 and 5 send status requests, and 3, 11, 12 and 15 open
     * the dialer.
     */
    @Override
    public void onConfirm(int type) {
        switch (type) {
            case 2://到店
                getRiderGoShop();
                break;
            case 3://拨打接货电话 并接口调用
                Intent intent;
                // Without a bill image, the number is the receiver's phone, followed by a comma
                // and the extension when one exists, so "100" and "7" give "tel:100,7". With a
                // bill image, the typed billPhone is used.
                if (StringUtils.isEmpty(dataHome.getBillImg())) {
                    String num;
                    if (StringUtils.isEmpty(dataHome.getExtPhone())) {
                        num = dataHome.getRecvPhone();
                    } else {
                        num = dataHome.getRecvPhone() + "," + dataHome.getExtPhone();
                    }
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                } else {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + billPhone));
                }
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is involved.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
                // The local state and label change here, before getRiderCall's reply arrives.
                dataHome.setOdState("配送中");
                view.setText("离店");
                getRiderCall();
                break;
            case 4://离店
                getRiderOutShop();
                break;
            case 5://已送达
                getRiderDelivered();
                break;
            case 11://拨打发货电话
                if (!StringUtils.isEmpty(dataHome.getSendPhone())) {
                    String num = dataHome.getSendPhone();
                    Intent broadcast = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                    broadcast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(broadcast);
                }
                break;
            case 15://已到店 拨打收货电话
            case 12://拨打收货电话
                callRecivePhone();
                break;
        }
    }

    //到店
    private void getRiderGoShop() {
        // The four status requests share this token, params, sign and URL construction and differ
        // only in the path, which onResponse uses to tell them apart.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String params = InputToJson.getRiderGoShop(token, orderId);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, params, ToJson.getDate());
        String url = GetJson.getRiderGoShop(token, orderId, sign);
        NewsPagerProtocol.loadData(context, "/appIRidr/inStore.do", url, token, this);
    }

    //已到店
    private void getRiderCall() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String params = InputToJson.getRiderGoShop(token, orderId);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, params, ToJson.getDate());
        String url = GetJson.getRiderGoShop(token, orderId, sign);
        // On success, onResponse dials the receiver and moves the local state to 到店.
        NewsPagerProtocol.loadData(context, "/appIRidr/riCall.do", url, token, this);
    }

    //离店
    private void getRiderOutShop() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String params = InputToJson.getRiderGoShop(token, orderId);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, params, ToJson.getDate());
        String url = GetJson.getRiderGoShop(token, orderId, sign);
        NewsPagerProtocol.loadData(context, "/appIRidr/outStore.do", url, token, this);
    }

    //已送达
    private void getRiderDelivered() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String params = InputToJson.getRiderGoShop(token, orderId);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, params, ToJson.getDate());
        String url = GetJson.getRiderGoShop(token, orderId, sign);
        NewsPagerProtocol.loadData(context, "/appIRidr/delivered.do", url, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int type, String url) {
        if (!"/appIOrder/riVwOrdHis.do".equals(url)) {
            ToastUtils.showShort("提交失败，请检查网络后重试");
        }
    }

    /**
     * Set only by a tap on the state button, and relabelled by onResponse after a successful
     * status change.
     */
    private TextView view;
    private HomeOrderListBean.DataBean.OdListBean dataHome;

    @Override
    public void onResponse(String response, int type, String url) {
        switch (url) {
            case "/appIRidr/inStore.do"://到店
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    // The new local state makes the next tap open the leave-store confirmation.
                    if (resultCode.equals("01")) {
                        dataHome.setOdState("到店");
                        dataHome.setRiCall("1");
                        view.setText("离店");
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/riCall.do"://已到店
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    if (resultCode.equals("01")) {
                        // The receiver is dialled first, then the local state and label are
                        // updated as for an arrival.
                        callRecivePhone();
                        dataHome.setOdState("到店");
                        dataHome.setRiCall("1");
                        view.setText("离店");
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/outStore.do"://离店
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    if (resultCode.equals("01")) {
                        // After leaving the store, the button gets the same white-on-red 已送达 look
                        // that setData_Home gives a 配送中 order.
                        dataHome.setOdState("配送中");
                        view.setText("已送达");
                        view.setTextColor(Color.WHITE);
                        view.setBackgroundColor(Color.parseColor("#fb516d"));
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/delivered.do"://已送达
                try {
                    JSONObject object = new JSONObject(response);
                    String resultCode = object.optString("resultCode");
                    if (resultCode.equals("01")) {
                        // The bonus comes from the nested data object. The screen closes, then the
                        // value is posted on EventBus with type "realBonus" for whichever
                        // subscriber listens.
                        String realBonus = object.optJSONObject("data").optString("realBonus");
                        finish();
                        EventBus.getDefault().post(new EventData().setType("realBonus").setMessage(realBonus));
                    } else {
                        String msg = object.optString("message");
                        ToastUtils.showShort(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIOrder/riVwOrdHis.do"://获取状态列表

                // Parsed with Gson. The history list is shown only when it holds at least one
                // entry and is hidden otherwise.
                OrderStateListBean bean = GsonUtils.fromJson(response, OrderStateListBean.class);
                if (!bean.getResultCode().equals("01")) {
                    ToastUtils.showShort(bean.getMessage());
                    return;
                }
                if (bean.getData().getHisList() != null && bean.getData().getHisList().size() > 0) {
                    orderdtail_list.setVisibility(View.VISIBLE);
                    adapter.setdata(bean.getData().getHisList());
                } else {
                    orderdtail_list.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Uses the same number choice as onConfirm case 3 but changes no order state.
     */
    private void callRecivePhone() {
        Intent intent;
        String num = "";
        if (StringUtils.isEmpty(dataHome.getBillImg())) {
            if (StringUtils.isEmpty(dataHome.getExtPhone())) {
                num = dataHome.getRecvPhone();
            } else {
                num = dataHome.getRecvPhone() + "," + dataHome.getExtPhone();
            }
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + billPhone));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Cancelling any dialog leaves the order and views unchanged.
     */
    @Override
    public void onCancel(int type) {

    }

    ///////////////////////百度定位开始///////////////////////////////////////////////////////
    private final static String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int authBaseRequestCode = 1;
    private int GPS_REQUEST_CODE = 111;
    /**
     * Request code for the fine-location permission request in checkGPSPermison.
     */
    private int GPS_PREQUEST_CODE = 112;
    /**
     * Gates the listener so that only the first fix after a route tap builds and opens a route.
     */
    private boolean isFirstLoc = true;

    /**
     * The location client starts only on the branch where fine location is already granted;
     * otherwise the system permission request is made and this method returns.
     */
    private void checkGPSPermison() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GPS_PREQUEST_CODE);
        } else {
            initLocationOption();
        }
    }

    /**
     * The running client, stopped before a replacement is created and again in onDestroy.
     */
    private LocationClient mLocationClient;

    /**
     * Each route tap stops the previous client, then creates and starts a new client with its own listener.
     */
    private void initLocationOption() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        LocationClient locationClient = null;
        // Privacy consent is set before the client is built. A failure while constructing it is
        // rethrown unchecked and ends the tap with a crash rather than a toast.
        LocationClient.setAgreePrivacy(true);
        try {
            // 定位初始化
            locationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        LocationClientOption locationOption = new LocationClientOption();
        //注册监听
        MyLocationListener myLocationListener = new MyLocationListener();
        locationClient.registerLocationListener(myLocationListener);
        //配置定位SDK参数
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置定位模式，默认高精度
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        locationOption.setCoorType(GlobalVariable.COORDINATE_TYPE);
        locationOption.setIsNeedAddress(true);
        // 设置是否需要地址信息，默认不需要
        locationOption.setNeedNewVersionRgc(true);
        //可选，设置是否需要最新版本的地址信息。默认不需要，即参数为false
        locationOption.setIsNeedLocationDescribe(true);
        //可选，设置是否需要地址描述
        locationOption.setNeedDeviceDirect(false);
        //可选，设置是否需要设备方向结果
        locationOption.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        locationOption.setIgnoreKillProcess(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        locationOption.setIsNeedLocationDescribe(true);
        //可选，设置是否需要地址描述
        locationOption.setIsNeedLocationPoiList(true);
        //可选，设置是否需要POI列表
        locationOption.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集
        locationOption.setOpenGps(true);
        //可选，设置是否使用GPS
        locationOption.setIsNeedAltitude(false);
        //设置定位结果包含海拔信息，默认false，不包含
        locationOption.setOpenAutoNotifyMode();

        //设置打开自动回调位置模式，该开关打开后，期间只要定位SDK检测到位置变化就会主动回调给开发者，该模式下开发者无需再关心定位间隔是多少，
        // 定位SDK本身发现位置变化就会及时回调给开发者。
        // 使用setOpenAutoNotifyMode(int minInterval, int minDistance, int locationPurpose)
        // 来设置自动回调参数。在openAutoNotifyMode模式下，一旦位置信息变化则会马上发起连续定位。

        locationOption.setOpenAutoNotifyMode(5000, 1, 1);//设置打开自动回调位置模式

        // Options must be applied before start for the auto-notify interval of 5000 ms and the
        // 1-metre distance to take effect.
        locationClient.setLocOption(locationOption);
        //开始定位
        locationClient.start();
        // Stored only after start, so the next tap or onDestroy stops this exact client.
        mLocationClient = locationClient;
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed fix is skipped like a missing one; only located types start a route.
            if (location == null || !LocationUtil.isLocated(location.getLocType())) {
                return;
            }
            // Schedules the loading dismiss after one second, then clears the flag so later fixes
            // from the same client are ignored.
            if (isFirstLoc) {
                handler.sendEmptyMessageDelayed(10002, 1000);
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // The label is the street address, replaced by the nearest POI name when the
                // result carries a POI list.
                String locationLa = location.getAddrStr();
                if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                    locationLa = location.getPoiList().get(0).getName();
                }
                // Type 1 ends at the pickup point and type 2 at the drop point; both start at the
                // current fix. The fix is converted with code 2003 or 2004, and onMapResponse
                // opens the map when it returns. Type 3 never starts a location client, so it
                // never reaches here.
                switch (type) {
                    case 1://取货线路
                        handler.sendEmptyMessageDelayed(10002, 0);
                        data2 = new DriveLineData();
                        data2.setEndDesc(data.getStartDesc());
                        data2.setEndName(data.getStartDesc());
                        data2.setEndLongitude(data.getStartLongitude());
                        data2.setEndLatitude(data.getStartLatitude());
                        data2.setStartDesc(locationLa);
                        data2.setStartName(locationLa);
                        data2.setStartLongitude(location.getLongitude());
                        data2.setStartLatitude(location.getLatitude());
                        baiduToGaode("" + location.getLatitude(), "" + location.getLongitude(), 2003);
                        break;
                    case 2://送货线路
                        handler.sendEmptyMessageDelayed(10002, 0);
                        data2 = new DriveLineData();
                        data2.setEndDesc(data.getEndDesc());
                        data2.setEndName(data.getEndName());
                        data2.setEndLongitude(data.getEndLongitude());
                        data2.setEndLatitude(data.getEndLatitude());
                        data2.setStartDesc(locationLa);
                        data2.setStartName(locationLa);
                        data2.setStartLongitude(location.getLongitude());
                        data2.setStartLatitude(location.getLatitude());
                        baiduToGaode("" + location.getLatitude(), "" + location.getLongitude(), 2004);
                        break;
                }
            }
        }
    }

    //百度坐标系转高德
    private void baiduToGaode(String latitude, String longitude, int type) {
        // Conversion runs asynchronously, and the result arrives in onMapResponse under the given
        // code.
        NavMapUtils.bdToGc(latitude, longitude, type, this);
    }

    /**
     * Pickup and drop points converted once in setData_Home through codes 2001 and 2002.
     */
    private String startLaLS = "", endLaLS = "";//起点 终点坐标
    /**
     * The pair actually handed to Gaode, filled by openGaoDe and by the current-position
     * conversion.
     */
    private String startLaL = "", endLaL = "";//起点 终点坐标

    @Override
    public void onMapResponse(String result, int code) {
        switch (code) {
            case 2001://起点百度转高德坐标
                startLaLS = result;
                break;
            case 2002://终点百度转高德坐标
                endLaLS = result;
                break;
            case 2003://当前位置到起点百度转高德坐标
                startLaL = result;
                openMapApp(data2);
                break;
            case 2004://当前位置到终点百度转高德坐标
                startLaL = result;
                openMapApp(data2);
                break;
        }
    }

    @Override
    public void onMapError(Call call, Exception e, int code) {

    }


    //跳转高德地图导航
    private void openGaoDe(DriveLineData data, Double distance) {
        // Chooses the destination by type. For types 1 and 2 the start is the current position
        // already stored by onMapResponse; type 3 takes both ends from the setData_Home
        // conversions.
        switch (type) {
            case 1://从当前位置规划到取货点
                endLaL = startLaLS;
                break;
            case 2://从当前位置规划到送货点
                endLaL = endLaLS;
                break;
            case 3://起点规划到终点
                startLaL = startLaLS;
                endLaL = endLaLS;
                break;
        }
        // Stops with a toast when either converted point is still missing.
        if (StringUtils.isEmpty(startLaL) || StringUtils.isEmpty(endLaL)) {
            ToastUtils.showShort("数据转换异常，请返回后再试");
            return;
        }
        // Each converted string must hold at least two comma-separated parts: longitude, then
        // latitude, as the conversion service answers.
        NavMapUtils.openGaodeMapToGuide(startLaL.split(",")[1], startLaL.split(",")[0], endLaL.split(",")[1], endLaL.split(",")[0], data.getStartName(), data.getEndName(), distance);
    }

    //跳转百度地图导航
    private void startBaiduApp(DriveLineData data, Double distance) {
        // The spinner is shown before leaving for the map app and hidden three seconds later
        // through message 10002.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }
        // Below GlobalVariable.DISTANCE_LIMIT, a riding route opens through the app's URI scheme;
        // farther away, a driving route opens through the SDK route planner after a toast. Both
        // use Baidu coordinates directly, so no conversion is needed.
        if (distance < GlobalVariable.DISTANCE_LIMIT) {
            Intent intent = new Intent();
            // Names are URI-encoded because place names can hold characters such as '|', '&' or
            // spaces, which would break the query. The coordinate type bd09ll tells the app that
            // the points are Baidu coordinates.
            intent.setData(Uri.parse("baidumap://map/direction?origin=name:" + Uri.encode(data.getStartName()) + "|latlng:" +data.getStartLatitude() + "," + data.getStartLongitude() + "&destination=name:" + Uri.encode(data.getEndName()) + "|latlng:" + data.getEndLatitude() + "," + data.getEndLongitude() + "&coord_type=bd09ll&mode=riding&src=andr.baidu.openAPIdemo"));
            ActivityUtils.startActivity(intent);
            handler.sendEmptyMessageDelayed(10002, 3000);
        } else {
            ToastUtils.showLong("距离较远,已自动为您切换驾车路线规划");
            LatLng startPt = new LatLng(data.getStartLatitude(), data.getStartLongitude());
            LatLng endPt = new LatLng(data.getEndLatitude(), data.getEndLongitude());
            RouteParaOption para = new RouteParaOption()
                    .startPoint(startPt)
                    .startName(data.getStartName())
                    .endName(data.getEndName()).endPoint(endPt);
            // When the driving route cannot open, the spinner is hidden at once and the user is
            // asked to retry. The route planner is released afterwards in every case.
            try {
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(10002);
                ToastUtils.showShort("打开地图失败,请重试");
            }
            BaiduMapRoutePlan.finish(this);
            handler.sendEmptyMessageDelayed(10002, 3000);
        }
    }

    //跳转地图
    private void openMapApp(DriveLineData data) {
        // Takes the straight-line distance in metres between the two points. Under 100 m no map
        // opens, and the toast depends on type: 80 m from the pickup with type 1 shows
        // "您已到达取货点附近".
        LatLng start_Lat = new LatLng(data.getStartLatitude(), data.getStartLongitude());
        LatLng end_Lat = new LatLng(data.getEndLatitude(), data.getEndLongitude());
        Double distance = DistanceUtil.getDistance(start_Lat, end_Lat);
        if (distance < 100) {//两地直接距离小于100 不允许
            switch (type) {
                case 1:
                    ToastUtils.showLong("您已到达取货点附近");
                    break;
                case 2:
                    ToastUtils.showLong("您已到达送货点附近");
                    break;
                case 3:
                    ToastUtils.showLong("取送货地点过近，请留意");
                    break;
            }
            return;
        }
        // The Baidu app is preferred because it takes the raw route. Gaode is used only when Baidu
        // is missing and needs the converted strings. With neither app installed, a toast asks the
        // user to install one.
        if (NavMapUtils.isAvilible(this, "com.baidu.BaiduMap")) {//优选百度地图
            startBaiduApp(data, distance);
        } else if (NavMapUtils.isAvilible(this, "com.autonavi.minimap")) {
            openGaoDe(data, distance);
        } else {
            ToastUtils.showShort("请安装百度或高德地图客户端后再试");
        }
    }

    ///////////////////////百度定位结束///////////////////////////////////////////////////////
    @Override
    public void onConfirm2(int type, String num) {
        // The number comes from the receipt-image dialog and is kept in billPhone for later
        // dialing. Id 13 reports the call to the server, and id 14 dials at once.
        switch (type) {
            case 13://已到店
                billPhone = num;
                getRiderCall();
                break;
            case 14://拨打送货电话
                billPhone = num;
                callRecivePhone();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending dismiss messages so none reaches the popup after destruction. Stopping the
        // client ends location callbacks into this activity.
        handler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        CacheActivity.finishSingleActivity(this);
    }

}
