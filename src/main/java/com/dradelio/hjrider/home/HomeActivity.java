/*
 * Drives a delivery rider's home screen: the current address, city notices in a marquee, daily
 * figures, a work on/off toggle and a paged order list. Every server call goes through
 * NewsPagerProtocol.loadData with an endpoint path as its tag, and onResponse and onError switch
 * on that tag, so one pair of callbacks handles every reply. onResume first runs the version
 * check, skipped when a successful check is already recorded for today, and only after it does
 * onResumeInitdata fetch the verification state or reload page 1 of orders. A Baidu
 * LocationClient, started once the location permission is held, supplies fixes. The first fix
 * after isFirstLoc is armed sets the address and GlobalVariable's area fields and uploads the
 * position. Static flags, GlobalVariable fields and EventBus events link this screen to other
 * code.
 */
package com.dradelio.hjrider.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.hjq.xtoast.XToast;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.MyService1;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.huodong.HuoDongActivity;
import com.dradelio.hjrider.home.marqueeView.CityNoticeListActivity;
import com.dradelio.hjrider.home.marqueeView.MarqueeViewAdapter;
import com.dradelio.hjrider.home.marqueeView.MarqueeViewData;
import com.dradelio.hjrider.home.message.MessageActivity;
import com.dradelio.hjrider.home.order_scramble.ScrambleOrderActivity;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.person.PersonActivity;
import com.dradelio.hjrider.person.my_order.MyOrderActivity;
import com.dradelio.hjrider.person.vip.BuyVipActivity;
import com.dradelio.hjrider.registerDelivery.RiderFourStepActivity;
import com.dradelio.hjrider.team.TeamActivity;
import com.dradelio.hjrider.team.TeamApplyingActivity;
import com.dradelio.hjrider.team.TeamCrateActivity;
import com.dradelio.hjrider.team.lead_team.LeaderTeamActivity;
import com.dradelio.hjrider.team.team_sort.TeamSortActivity;
import com.dradelio.hjrider.untils.LLUtils;
import com.dradelio.hjrider.untils.PermissionUtils;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.Utils;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.globalv.ImageActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.MyTextView;
import com.dradelio.hjrider.untils.view.MyToggleBtn;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.wallet.MyWalletActivity;
import com.dradelio.hjrider.wallet.transaction.TransactionListActivity;
import com.dradelio.hjrider.web.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xmarqueeview.XMarqueeView;
import com.zzhoujay.richtext.RichText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the home views, the network callback for every request and the
 * DialogUtil callback; the int tag given when a dialog is built picks the branch in onCancel and
 * onConfirm.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback,  DialogUtil.DialogCallback {
    private LinearLayout home_gps, home_huodong, home_waitOrder, home_refreshIcon, home_moneyLay, home_orderLay;
    private RelativeLayout home_person, home_kefu, home_message, home_team, home_gpsAdrLay;
    private ImageView home_gpsimg, home_refreshimg;
    /**
     * The 1-based page that the next home request asks for. Full refreshes reset it to 1 and clear
     * pageList, and load-more increments it before comparing it with totalPage.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout home_refresh;
    private RecyclerView home_recyclerView;
    private MyToggleBtn home_myTog;
    private MyTextView home_gpsAdr;
    private TextView home_orderNum, home_orderNumSort, home_money, home_waitOrderNum, home_huodongNum, home_zd,havingNum,wangState;
    private HomeOrderListAdapter homeOrderListAdapter;
    private Animation rotateAnimation;
    private Dialog autoTipDialog;
    private String token;
    /**
     * Taken from the last successful home response. It stays 0 until one arrives, so a load-more
     * before that gives pageIndex 2 > 0 and just finishes the load-more indicator.
     */
    private int totalPage;
    private HomeOrderListBean homeOrderListBean;
    /**
     * Read only in the "07" branch of the home response, where 0 opens the login screen; nothing
     * in this class assigns it.
     */
    public static int inLogin;
    /**
     * Static flags shared beyond this instance. isGetData gates the reload in onResumeInitdata and
     * is set true on every home response or error. isGpsUp gates the location-driven refreshes.
     * isDiall makes the next onResume return at once, and that onResume clears it.
     */
    public static boolean isGetData = true, isGpsUp = true, isDiall = false;
    /**
     * mustGpsPermission is reloaded from preferences on each resume and forced true by the GPS
     * button; noLocation and noLocationBackLoc only show their settings dialog while it is true.
     */
    private boolean isFirst = true, mustGpsPermission;
    private XToast<?> serviceButton;
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;
    /**
     * The server's description for the wangDesc dialog; while it is empty the dialog shows the
     * built-in four-line text instead.
     */
    private String wkDesc = "";
    /**
     * pageList collects the regular orders across pages plus the inserted top rows; shownList is
     * the copy the adapter shows.
     */
    private List<HomeOrderListBean.DataBean.OdListBean> pageList = new ArrayList<>(), shownList = new ArrayList<>();

    /**
     * Runs the delayed "what" codes posted in this class as timeouts, so the spinning icons, the
     * loading popup and the refresh indicators stop even when no reply arrives: 10002 stops the
     * GPS icon, 10003 the refresh icon, 10004 dismisses the loading popup, and 10005 and 10006
     * finish refresh and load-more.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10002:
                    // rotateAnimation holds whichever animation was started last, so cancelling it
                    // and clearing the named image's animation stops the icon that started it.
                    if (rotateAnimation != null) {
                        rotateAnimation.cancel();
                        home_gpsimg.clearAnimation();
                    }
                    break;
                case 10003:
                    if (rotateAnimation != null) {
                        rotateAnimation.cancel();
                        home_refreshimg.clearAnimation();
                    }
                    break;
                case 10004: {
                    if (loadingPopupView != null)
                        loadingPopupView.dismiss();
                    break;
                }
                case 10005:
                    home_refresh.finishRefresh();
                    break;
                case 10006:
                    home_refresh.finishLoadMore();
                    break;
            }
        }
    };
    /**
     * Handles location timing codes: 20005 is posted 8 s after each permission check to show the
     * failure text, and 20001 re-arms a fix while the rider is on work.
     */
    Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20001:
                    // With isGpsUp false, for example after a "07" home result, this message has
                    // no effect.
                    if (!isGpsUp) return;
                    homeOrderListAdapter.setdata(10);
                    //判断是否上线接单
                    if (GlobalVariable.workType.equals("1")) {
                        // Arming isFirstLoc before restarting the permission check lets the next
                        // fix update the address and call upRiderLoc.
                        isFirstLoc = true;
                        checkGPSPermison(true);
                    }
                    break;
                case 20005:
                    home_gpsAdr.setText("我的位置: 定位失败,请点击刷新重新获取定位");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#5297FC"));
        // inite must run once after setContentView, since it binds views, registers for EventBus,
        // starts location and checks for a token.
        inite();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set isDiall makes this resume skip everything below, including the token reload and
        // the version check, exactly once. Otherwise the token is re-read from the "loginInfo"
        // preferences, so a login made on another screen takes effect on return.
        if (isDiall) {
            isDiall = false;
            return;
        }
        //token
        token = SPUtils.getInstance("loginInfo").getString("token");
        mustGpsPermission = SPUtils.getInstance().getBoolean("mustPermission");
        //后台耗电限制
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // isIgnoringBatteryOptimizations and the settings request need API 23. checkBattery
            // limits the request to once, until the double-back path in onKeyDown resets it to 0.
            if (checkBattery == 0 && !isIgnoringBatteryOptimizations()) {
                checkBattery = 1;
                requestIgnoreBatteryOptimizations();
            }
        }
        // Whichever branch checkNewApk takes, the order reload in onResumeInitdata only starts
        // after it: directly, or after the version reply or error arrives.
        checkNewApk();
        // Setting isGetCityNotice allows exactly one notice request. getCityNotice clears it, so
        // later location events do not repeat the request until the next resume or GPS click.
        isGetCityNotice = true;
        getCityNotice(GlobalVariable.curAreaCode);
    }

    private void onResumeInitdata() {
        //实名认证
        String isAuth = SPUtils.getInstance("loginInfo").getString("isAuth");
        // Both values are computed before the test, and any isAuth other than "1", empty included,
        // fetches the verification state and skips the order reload.
        boolean empty = StringUtils.isEmpty(isAuth);
        boolean equals = isAuth.equals("1");
        if (empty | !equals) {
            getState();
            return;
        }
        //刷新
        if (!isGpsUp) return;
        // isGpsUp and isGetData must both be true for the reload; a reload starts at page 1 with
        // pageList cleared so pages are not appended to stale ones.
        if (!isGetData) return;
        pageIndex = 1;
        pageList.clear();
        getHomeOrderList();
    }


    /**
     * Delivered on the main thread, so handlers can touch views directly; the event's type string
     * picks the action, and a null type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventData eventData) {
        Log.e("TAG", "onGetMessageEvent: " + eventData.getType());
        if (eventData.getType() == null) return;
        switch (eventData.getType()) {
            case "refresh":
                pageIndex = 1;
                pageList.clear();
                getHomeOrderList();
                break;
            case "danLiangRefresh":
                // Setting type to 1 makes setHomeListData update the counters and then return
                // before touching the list; it resets type, so the next reply rebuilds the list.
                // pageIndex is left as is, so the request fetches the current page.
                type = 1;
                getHomeOrderList();
                break;
            case "refreshGPS":
                isFirstLoc = true;
                checkGPSPermison(true);
                break;
            case "refreshGPS_Service":
                // Shows GlobalVariable.curAdr, whatever set it last; the later notice fetch still
                // needs isGetCityNotice armed and a non-empty area code.
                home_gpsAdr.setText("我的位置：" + GlobalVariable.curAdr);
                //判断是否开启定位开关
                if (!isGpsUp) return;
                homeOrderListAdapter.setdata(10);
                //公告城市编号
                getCityNotice(GlobalVariable.curAreaCode);
                break;
            case "homeActivityFinish":
                finish();
                break;
            case "realBonus":
                setDeliveredDialog(eventData.getMessage());
                break;
            case "autoscrambleRefresh":
                // The dialog is built once and reshown afterwards; confirming it (tag 3003)
                // reloads page 1 through onConfirm.
                if (autoTipDialog != null) {
                    autoTipDialog.show();
                    return;
                }
                autoTipDialog = new DialogUtil().setTitle("提示").setContentColor(Color.parseColor("#666666")).setRightBtnColor(Color.parseColor("#333333")).setContent("自动抢单成功").setRightBtnText("确认").setLeftBtnText("").setContentSize(15).dialog5(HomeActivity.this, 3003, this);
                break;
        }
    }

    private void inite() {
        // Registered here and unregistered in onDestroy, so events reach this instance for its
        // whole lifetime.
        EventBus.getDefault().register(this);
        //top
        home_gps = findViewById(R.id.home_gps);
        home_person = findViewById(R.id.home_person);
        home_kefu = findViewById(R.id.home_kefu);
        home_message = findViewById(R.id.home_message);
        //bottom
        home_huodong = findViewById(R.id.home_huodong);
        //toggle
        home_myTog = findViewById(R.id.home_myTog);
        //gps
        home_gpsAdr = findViewById(R.id.home_gpsAdr);
        //日单量，第几单、日派单金额
        home_orderNum = findViewById(R.id.home_orderNum);
        home_orderNumSort = findViewById(R.id.home_orderNumSort);
        home_money = findViewById(R.id.home_money);
        home_zd = findViewById(R.id.home_zd);
        wangState=findViewById(R.id.wangState);
        //待接订单数量
        home_waitOrderNum = findViewById(R.id.home_waitOrderNum);
        //活动数量
        home_huodongNum = findViewById(R.id.home_huodongNum);
        home_refresh = findViewById(R.id.home_refresh);
        home_recyclerView = findViewById(R.id.home_recyclerView);
        home_waitOrder = findViewById(R.id.home_waitOrder);
        home_refreshIcon = findViewById(R.id.home_refreshIcon);
        home_gpsimg = findViewById(R.id.home_gpsimg);
        home_refreshimg = findViewById(R.id.home_refreshimg);
        home_moneyLay = findViewById(R.id.home_moneyLay);
        home_orderLay = findViewById(R.id.home_orderLay);
        home_team = findViewById(R.id.home_team);
        home_gpsAdrLay = findViewById(R.id.home_gpsAdrLay);
        havingNum = findViewById(R.id.havingNum);
        home_xmar = findViewById(R.id.home_xmar);
        home_xmarTip = findViewById(R.id.home_xmarTip);
        // The adapter starts empty; setHomeListData later hands it shownList and calls
        // notifyDataSetChanged.
        home_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        homeOrderListAdapter = new HomeOrderListAdapter(this);
        home_recyclerView.setAdapter(homeOrderListAdapter);

        home_gps.setOnClickListener(this);
        home_xmar.setOnClickListener(this);
        home_person.setOnClickListener(this);
        home_kefu.setOnClickListener(this);
        home_message.setOnClickListener(this);
        home_huodong.setOnClickListener(this);
        home_waitOrder.setOnClickListener(this);
        home_refreshIcon.setOnClickListener(this);
        home_myTog.setOnClickListener(this);
        home_moneyLay.setOnClickListener(this);
        home_orderLay.setOnClickListener(this);
        home_team.setOnClickListener(this);
        findViewById(R.id.home_sort).setOnClickListener(this);
        findViewById(R.id.home_xmarLay).setOnClickListener(this);
        findViewById(R.id.wangDesc).setOnClickListener(this);

        // The listener copies the toggle's state into GlobalVariable.workType. Taps on the toggle
        // go through onClick, which asks the server, and the toggle is set from the reply.
        home_myTog.setOnSwitchListener(iOnSwitchListener);
        home_myTog.setCurrState(false);
        home_myTog.setIsMove(false);
        // Shows the "not enabled" badge until a home reply carries wkWpFlag "1".
        RichText.from("王<br>牌<br>--<br><font color=\"#F63C5B\">未<br>开<br>启</font>").into(wangState);

        //定位
        if (!SPUtils.getInstance().getBoolean("mustPermission")) {
            // Without the "mustPermission" preference the permission prompt runs only on the first
            // creation, and "isScondApplyLocPermission" records that it ran. With the preference
            // set it runs on every creation.
            if (!SPUtils.getInstance().getBoolean("isScondApplyLocPermission")) {
                checkGPSPermison(true);
                SPUtils.getInstance().put("isScondApplyLocPermission", true);
            }
        } else {
            checkGPSPermison(true);
        }
        //刷新设置
        home_refresh.setEnableRefresh(true);
        // Both pull-to-refresh and load-more are enabled; their listeners post 3 s timeouts so the
        // indicators close even without a reply.
        home_refresh.setEnableLoadMore(true);
        marqueeViewAdapter = new MarqueeViewAdapter(new ArrayList<>(), this);
        home_xmar.setAdapter(marqueeViewAdapter);
        //刷新监听
        home_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                handler.sendEmptyMessageDelayed(10005, 3000);
                pageIndex = 1;
                pageList.clear();
                getHomeOrderList();
            }
        });
        home_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                handler.sendEmptyMessageDelayed(10006, 3000);
                // pageIndex is incremented before the check. With totalPage 3 and pageIndex 3 it
                // becomes 4, so no request is sent and the indicator is finished.
                pageIndex += 1;
                if (pageIndex <= totalPage) {
                    getHomeOrderList();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        //登录判断
        token = SPUtils.getInstance("loginInfo").getString("token");
        // With no token the login screen is opened on top, but this activity stays and its
        // protected buttons keep redirecting to login.
        if (StringUtils.isEmpty(token)) {
            ToastUtils.showShort("请先登录再进行相关操作");
            ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
        }
    }

    /**
     * Armed by the GPS button, the "refreshGPS" event and message 20001; MyLocationListener
     * consumes it on the next fix with a city.
     */
    private boolean isFirstLoc = true;

    @Override
    public void onClick(View view) {
        // OnclicUtils.isFastClick drops rapid repeat taps before any branch runs.
        if (OnclicUtils.isFastClick()) return;
        switch (view.getId()) {
            // The GPS button arms one fix and one notice fetch, and forces mustGpsPermission so a
            // denial shows the settings dialog. The icon spin is stopped by 10002 after 2 s.
            case R.id.home_gps:
                isFirstLoc = true;
                isGetCityNotice = true;
                if (home_xmar.getVisibility() != View.VISIBLE) {
                    home_xmarTip.setText("公告获取中...");
                }
                // Only this instance's field is set; onResume reloads it from preferences.
                mustGpsPermission = true;
                checkGPSPermison(true);
                rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim);
                home_gpsimg.startAnimation(rotateAnimation);
                handler.sendEmptyMessageDelayed(10002, 2000);
                break;
            case R.id.home_huodong://活动
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, HuoDongActivity.class));
                break;
            case R.id.home_kefu:
                // Without a token the phone dialer opens with GlobalVariable.kefuPhone; with one,
                // ridInfo.do is requested and its reply opens the dialer with kfPhone.
                if (StringUtils.isEmpty(token)) {
                    PhoneUtils.dial(GlobalVariable.kefuPhone);
                    return;
                }
                getKeFu();
                break;
            case R.id.home_message://消息
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.home_moneyLay://金额
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.home_myTog://上下班
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                // While on work a confirm dialog (tag 1) leads to setWoking("0"); otherwise
                // popStartWork shows the agreement dialog, whose confirm calls setWoking("1").
                if (GlobalVariable.workType.equals("1")) {
                    DialogUtil.dialog1(this, "您确定要提交休息吗", "", "取消", "确定", 1, this);
                } else {
                    popStartWork();
                }
                break;
            case R.id.home_orderLay://订单
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, MyOrderActivity.class));
                break;
            case R.id.home_person://个人中心
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, PersonActivity.class).putExtra("workType", GlobalVariable.workType));
                break;
            case R.id.home_refreshIcon://刷新
                // Reloads page 1; the spin is stopped by 10003, which onResponse posts for the
                // home reply and onError posts for any failure.
                pageIndex = 1;
                pageList.clear();
                getHomeOrderList();
                rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim);
                home_refreshimg.startAnimation(rotateAnimation);
                break;
            case R.id.home_sort:
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                // The team ranking screen needs the area code that the first used location fix
                // stores in GlobalVariable.curAreaCode.
                if (StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
                    ToastUtils.showShort("获取定位信息失败,请手动重新获取");
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, TeamSortActivity.class).putExtra("areaCode", GlobalVariable.curAreaCode));
                break;
            case R.id.home_waitOrder://抢单
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                // A rider in the rest state ("0") cannot open the order-grabbing screen.
                if (GlobalVariable.workType.equals("0")) {
                    ToastUtils.showShort("您目前处于休息状态，不能抢单！");
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, ScrambleOrderActivity.class));
                break;
            case R.id.home_team://查看团队
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, TeamCrateActivity.class).putExtra("workType", GlobalVariable.workType));
                break;
            case R.id.home_xmarLay:
            case R.id.home_xmar://公告列表查看
                if (StringUtils.isEmpty(token)) {
                    ToastUtils.showShort("请先登录再进行操作");
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, CityNoticeListActivity.class));
                break;
            case R.id.wangDesc://王牌介绍
                // The dialog is refused while the refresh layout is mid-refresh or mid-load, since
                // wkDesc may still be replaced by that reply.
                if (home_refresh.getState() != RefreshState.None) {
                    ToastUtils.showShort("请加载完毕后再试");
                    return;
                }
                // Shows wkDesc from the last home reply, or the built-in text when it is empty;
                // tag 2005 has no branch in onConfirm or onCancel.
                DialogUtil.dialog5(this, "王牌介绍", StringUtils.isEmpty(wkDesc) ? "每周单量大于或等于（100）单\n" +
                        "下周一凌晨4点自动开启状态\n" +
                        "王牌缩短读秒时间优先抢单\n" +
                        "注意：此状态可与vip叠加，叠加后抢单时间为无读秒" : wkDesc, "", "确定", 2005, this);
                break;

        }
    }

    /**
     * 0 means the battery-optimization request has not been shown since start or since the last
     * double-back exit.
     */
    private int checkBattery = 0;

    /********
     * 当前位置上传
     **********/
    private long updataTime;
    private double latitude;
    private double longitude;

    /**
     * Uploads the last fix only while on work ("1") and with a token. updataTime is written when a
     * goLoc.do reply's code is not "01", and calls within 5000 ms of it return early; with
     * updataTime at 0 the first call always passes. The coordinates go through LLUtils.get6LL.
     */
    private void upRiderLoc() {
        if (!GlobalVariable.workType.equals("1")) return;
        Long mills = TimeUtils.getNowMills() - updataTime;
        if (mills < 5000) return;
        String token = SPUtils.getInstance("loginInfo").getString("token");
        if (StringUtils.isEmpty(token)) return;
        String latitudeX = LLUtils.get6LL(String.valueOf(this.latitude));
        String longitudeY = LLUtils.get6LL(String.valueOf(this.longitude));

        // Each request follows one pattern: InputToJson builds a JSON body, ToJson.getApiSecret
        // signs it with the api key and the current date, GetJson builds the parameters with that
        // secret, and the path doubles as the tag matched in onResponse.
        String json = InputToJson.upRiderLoc(token, latitudeX, longitudeY);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);
        NewsPagerProtocol.loadData(this, "/appIRidr/goLoc.do", GetJson.upRiderLoc(token, latitudeX, longitudeY, apiSecret), token, this);
    }

    /********
     * 实名认证
     **********/
    private void getState() {
        // Without a token nothing is sent and no dialog appears.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        if (StringUtils.isEmpty(token)) return;
        String json = InputToJson.getToken(token);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);
        NewsPagerProtocol.loadData(this, "/appIRidrRz/showRzState.do", GetJson.getToken(token, apiSecret), token, this);
    }

    /********
     * 主页数据
     **********/
    private BasePopupView loadingPopupView /*加载*/;
    /**
     * Milliseconds before message 10004 dismisses the loading popup if no reply has done so.
     */
    private int TIMEOUTCODE = 2000;

    private void getHomeOrderList() {
        // The popup is created once and reshown after that. It is shown before the token check, so
        // without a token no request goes out and 10004 hides it after 2 s.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
            handler.sendEmptyMessageDelayed(10004, TIMEOUTCODE);
        } else {
            loadingPopupView.show();
            handler.sendEmptyMessageDelayed(10004, TIMEOUTCODE);
        }
        String token = SPUtils.getInstance("loginInfo").getString("token");
        if (StringUtils.isEmpty(token)) return;
        // The current pageIndex goes into both the body and the signature, so it must be set
        // before this call.
        String json = InputToJson.getHomeOrderList(token, pageIndex);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);

        NewsPagerProtocol.loadData(this, "/appIRidr/homePage.do", GetJson.getHomeOrderList(token, pageIndex, apiSecret), token, this);
    }

    /********
     * 上下班
     **********/
    private void setWoking(String isWorking) {
        // isWorking is "1" to start work and "0" to rest. The isWork.do reply flips
        // GlobalVariable.workType from its current value rather than reading this argument.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        if (StringUtils.isEmpty(token)) {
            ToastUtils.showShort("请先登录再进行相关操作");
            ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
            return;
        }
        String json = InputToJson.setWorking(token, isWorking);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);
        NewsPagerProtocol.loadData(this, "/appIRidr/isWork.do", GetJson.setWorking(token, isWorking, apiSecret), token, this);
    }

    /********
     * 客服电话
     **********/
    private void getKeFu() {
        // Shares the loading popup and its 2 s timeout with the home request; it has no token
        // check, and onClick only calls it when a token exists.
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(this);
            handler.sendEmptyMessageDelayed(10004, TIMEOUTCODE);
        } else {
            loadingPopupView.show();
            handler.sendEmptyMessageDelayed(10004, TIMEOUTCODE);
        }
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.getToken(token);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);
        NewsPagerProtocol.loadData(this, "/appIRidr/ridInfo.do", GetJson.getToken(token, apiSecret), token, this);
    }

    /********
     * 查看我的队伍
     **********/
    private void getTeam() {
        // The viewTm.do reply opens a team screen chosen by its flag.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.getToken(token);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);
        NewsPagerProtocol.loadData(this, "/appRiItm/viewTm.do", GetJson.getToken(token, apiSecret), token, this);
    }

    /********
     * 查看城市公告
     **********/
    private XMarqueeView home_xmar;
    /**
     * Fed with the notice list by the vwCyNotice.do reply; the marquee flips only between onStart
     * and onStop.
     */
    private MarqueeViewAdapter marqueeViewAdapter;
    /**
     * One-shot gate for the notice request; true at creation, re-armed by onResume and the GPS
     * button.
     */
    private boolean isGetCityNotice = true;
    /**
     * Shows "loading", "no notices" or failure text while the marquee has nothing to show.
     */
    private TextView home_xmarTip;

    /**
     * Uses the token field set in inite and onResume rather than re-reading preferences, and
     * returns if it or the area code is empty.
     */
    private void getCityNotice(String areaCode) {
        if (StringUtils.isEmpty(token)) return;
        if (StringUtils.isEmpty(areaCode)) return;
        if (!isGetCityNotice) return;
        // The gate is cleared before sending, so a failed request is not retried until the gate is
        // re-armed.
        isGetCityNotice = false;
        String json = InputToJson.getCityNotice(token, 20, 1, areaCode);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);
        NewsPagerProtocol.loadData(this, "/appIRidr/vwCyNotice.do", GetJson.getCityNotice(token, 20, 1, areaCode, apiSecret), token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String tag) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        handler.sendEmptyMessageDelayed(10003, 1000);
        home_refresh.finishRefresh();
        home_refresh.finishLoadMore();
        switch (tag) {
            // A failed version check still proceeds to onResumeInitdata, so the order list loads
            // without a version answer.
            case "/appIUtil/newAppVer.do":
                onResumeInitdata();
                break;
            case "/appIRidr/homePage.do":
                isGetData = true;
                break;
        }
    }

    /**
     * Runs on each reply, matched by the tag path that loadData was given; the loading popup is
     * dismissed first whichever request replied.
     */
    @Override
    public void onResponse(String string, int id, String tag) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        JSONObject jsonObject;
        switch (tag) {
            case "/appIUtil/newAppVer.do":
                try {
                    jsonObject = new JSONObject(string);
                    String resultCode = jsonObject.optString("resultCode");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A reply without data gets an empty object, so every optString below yields
                    // "" and checkis returns false, which leads on to onResumeInitdata.
                    if (data == null) data = new JSONObject();
                    String version = AppUtils.getAppVersionName();
                    String majorVerNo = data.optString("majorVerNo");
                    String minorVerNo = data.optString("minorVerNo");
                    String revisionNo = data.optString("revisionNo");
                    String downloadUrl = data.optString("dUrl");
                    String upGrade = data.optString("upGrade");
                    String comment = data.optString("comment");
                    // The check time is stored only on "01", so a failed check is repeated on the
                    // next resume.
                    if (resultCode.equals("01")) {
                        SPUtils.getInstance("apkInfo_rider").put("lastCheckApkTime", "" + TimeUtils.getNowMills());
                        boolean checkis = checkis(version, majorVerNo, minorVerNo, revisionNo);
                        if (checkis) {
                            // "Y" goes through updataAPK, which reopens the download when the
                            // library reports a forced update; otherwise a single download prompt
                            // is shown. In both update cases onResumeInitdata is not called, so
                            // the order list waits for a later resume.
                            if (upGrade.equals("Y")) {
                                updataAPK(downloadUrl, comment);
                            } else {
                                AllenVersionChecker
                                        .getInstance()
                                        .downloadOnly(
                                                UIData.create().setDownloadUrl(downloadUrl)
                                                        .setTitle("有新版本")
                                                        .setContent(comment))
                                        .setForceRedownload(true)//强制重新下载
                                        .executeMission(this);
                            }
                        } else {
                            onResumeInitdata();
                        }
                    } else {
                        onResumeInitdata();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidrRz/showRzState.do":
                try {
                    jsonObject = new JSONObject(string);
                    String resultCode = jsonObject.optString("resultCode");
                    if (resultCode.equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The five state fields are kept so the retake dialog's confirm (tag 3016)
                        // can pass them to RiderFourStepActivity.
                        isAuth = data.optString("isAuth");
                        String failInfo = data.optString("failInfo");
                        isAnsOnline = data.optString("isAnsOnline");
                        isLearnPpt = data.optString("isLearnPpt");
                        isUpload = data.optString("isUpload");
                        isWkArea = data.optString("isWkArea");
                        // Only "0" shows a dialog, the retake notice with failInfo appended; other
                        // values do nothing.
                        switch (isAuth) {
                            //认证未通过
                            case "0":
                                noMissDialog = DialogUtil.dialog1(this, "温馨提示", "您的骑手考试未通过," + failInfo, "", "重考", 3016, this);
                                break;
                            case "1":
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/ridInfo.do":
                try {
                    jsonObject = new JSONObject(string);
                    String resultCode = jsonObject.optString("resultCode");
                    if (resultCode.equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (!StringUtils.isEmpty(data.optString("kfPhone"))) {
                            // ACTION_DIAL only fills in the number in the dialer, so no call
                            // permission is needed; an empty kfPhone does nothing.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri uri = Uri.parse("tel:" + data.optString("kfPhone"));
                            intent.setData(uri);
                            ActivityUtils.startActivity(intent);
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/homePage.do":
                isGetData = true;
                handler.sendEmptyMessageDelayed(10003, 1500);
                // Parsed with Gson into the field that setHomeListData reads, so it must be
                // assigned before that call.
                homeOrderListBean = GsonUtils.fromJson(string, HomeOrderListBean.class);
                home_refresh.finishRefresh();
                home_refresh.finishLoadMore();
                // Result "07" with the static inLogin at 0 opens the login screen. It also sets
                // the static isGpsUp false, which blocks the refreshes in onResumeInitdata,
                // "refreshGPS_Service" and locationHandler until something sets it true again.
                if (homeOrderListBean.getResultCode().equals("07") && inLogin == 0) {
                    isGpsUp = false;
                    ActivityUtils.startActivity(new Intent(this, LoginPswActivity.class));
                    return;
                }
                setHomeListData();
                break;
            case "/appIRidr/goLoc.do":
                try {
                    jsonObject = new JSONObject(string);
                    String resultCode = jsonObject.optString("resultCode");
                    // Any code other than "01" stops further fixes from being used until
                    // isFirstLoc is armed again, and starts the 5 s gap checked in upRiderLoc.
                    if (!resultCode.equals("01")) {
                        isFirstLoc = false;
                        updataTime = TimeUtils.getNowMills();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appRiItm/viewTm.do":
                try {
                    jsonObject = new JSONObject(string);
                    String resultCode = jsonObject.optString("resultCode");
                    if (resultCode.equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Flag "0" opens team creation, "1" TeamActivity, "2" LeaderTeamActivity
                        // and "3" TeamApplyingActivity; any other flag opens nothing.
                        String flag = data.optString("flag");
                        if (flag.equals("0")) {//不存在
                            ActivityUtils.startActivity(new Intent(this, TeamCrateActivity.class));
                        } else if (flag.equals("1")) {
                            ActivityUtils.startActivity(new Intent(this, TeamActivity.class));
                        } else if (flag.equals("2")) {
                            ActivityUtils.startActivity(new Intent(this, LeaderTeamActivity.class));
                        } else if (flag.equals("3")) {
                            ActivityUtils.startActivity(new Intent(this, TeamApplyingActivity.class));
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/isWork.do":
                try {
                    jsonObject = new JSONObject(string);
                    String resultCode = jsonObject.optString("resultCode");
                    // "49" shows the equipment-purchase prompt (tag 201, whose confirm opens
                    // BuyVipActivity) and leaves the work state unchanged.
                    if (resultCode.equals("01") || resultCode.equals("49")) {
                        if (resultCode.equals("49")) {//未购买装备
                            DialogUtil.dialog1(this, "温馨提示", "您还未购买装备，现在去购买装备", "取消", "确定", 201, this);
                            return;
                        }
                        // The direction is taken from the current GlobalVariable.workType. Going
                        // on work saves "1", sets the toggle and reloads page 1; going off saves
                        // "0" and disarms isFirstLoc so later fixes are not used.
                        if (GlobalVariable.workType.equals("0")) {//上班
                            GlobalVariable.workType = "1";
                            SPUtils.getInstance().put("work_state", "1");
                            home_myTog.setCurrState(true);
                            pageIndex = 1;
                            pageList.clear();
                            getHomeOrderList();
                        } else {//下班
                            GlobalVariable.workType = "0";
                            SPUtils.getInstance().put("work_state", "0");
                            isFirstLoc = false;
                            home_myTog.setCurrState(false);
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/vwCyNotice.do":
                // A non-empty list fills the marquee and hides the tip; an empty list shows "no
                // notices", and a non-"01" code shows the retry text.
                MarqueeViewData marqueeViewData = GsonUtils.fromJson(string, MarqueeViewData.class);
                if (marqueeViewData.getResultCode().equals("01")) {
                    if (marqueeViewData.getData().getTmList().size() > 0) {
                        home_xmarTip.setVisibility(View.GONE);
                        marqueeViewAdapter.setData(marqueeViewData.getData().getTmList());
                    } else {
                        home_xmarTip.setVisibility(View.VISIBLE);
                        home_xmarTip.setText("当前暂无公告");
                    }
                } else {
                    home_xmarTip.setVisibility(View.VISIBLE);
                    home_xmarTip.setText("获取失败,请刷新位置获取");
                }
                break;
        }
    }

    /**
     * Once the forced-rest dialog has been built, later calls to normolWorkDialog return before
     * creating another.
     */
    private Dialog normolWorkDialog;

    //强制休息
    private void normolWorkDialog(String workState) {
        // Shows the forced-rest notice only when the saved work_state exists and differs from
        // workState from the server and a normalWorkinfo message is stored. For example, saved
        // "1", server "0" and a stored message gives the dialog. The message is cleared before
        // showing, so it appears once.
        String down_work_state = SPUtils.getInstance().getString("work_state", "");
        String normalWorkinfo = SPUtils.getInstance().getString("normalWorkinfo");
        if (StringUtils.isEmpty(down_work_state)) return;
        if (down_work_state.equals(workState)) return;
        if (StringUtils.isEmpty(normalWorkinfo)) return;
        SPUtils.getInstance().put("normalWorkinfo", "");
        if (normolWorkDialog != null) return;
        // Tag 22: the left button (onCancel) opens ImageActivity with the phone brand, and the
        // right button (onConfirm) clears the stored message.
        normolWorkDialog = DialogUtil.dialog1(this, "强制休息通知", normalWorkinfo, "权限设置", "确定", 22, this);
    }


    /**
     * Filled by the showRzState.do reply and forwarded unchanged to RiderFourStepActivity.
     */
    private String isAnsOnline = "", isLearnPpt = "", isUpload = "", isWkArea = "", isAuth = "";
    private Dialog noMissDialog;

    /**
     * 获取最新版本信息
     */
    private void getVerificationCode() {
        // Requests the latest version information with argument "2" and an empty token; the reply
        // is handled under "/appIUtil/newAppVer.do".
        String json = InputToJson.getNewVersionApk("2");
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);
        NewsPagerProtocol.loadData(HomeActivity.this, "/appIUtil/newAppVer.do", GetJson.getNewVersionApk("2", apiSecret), "", this);
    }

    /**
     * With no stored check time, or one not from today, the version is fetched and its reply
     * continues to onResumeInitdata; a check already done today goes straight there.
     */
    private void checkNewApk() {
        String lastCheckApkTime = SPUtils.getInstance("apkInfo_rider").getString("lastCheckApkTime", "");
        if (StringUtils.isEmpty(lastCheckApkTime)) {
            getVerificationCode();
        } else {
            // The stored value is the epoch milliseconds written as text when a version reply
            // returned "01".
            Long pastTime = Long.parseLong(lastCheckApkTime);
            if (TimeUtils.isToday(pastTime)) {
                onResumeInitdata();
            } else {
                getVerificationCode();
            }
        }
    }

    /**
     * Counters and the list are updated only for "01". The work-state block at the end runs for
     * any reply whose data is non-null.
     */
    private void setHomeListData() {
        if (homeOrderListBean.getResultCode().equals("01")) {
            //王牌介绍
            wkDesc = homeOrderListBean.getData().getWkOdDesc();
            //版本检测
            String ckAppVer = homeOrderListBean.getData().getCkAppVer();
            // When the server's ckAppVer differs from the stored one, the version is checked again
            // even if a check already ran today. The new value is stored afterwards, so the same
            // value does not trigger the check twice.
            String rider_version = SPUtils.getInstance("apkInfo_rider").getString("ckAppVer", "");
            if (ckAppVer != null)
                if (!rider_version.equals(ckAppVer)) {
                    getVerificationCode();
                }
            SPUtils.getInstance("apkInfo_rider").put("ckAppVer", homeOrderListBean.getData().getCkAppVer());
            //日派单金额
            if (!StringUtils.isEmpty(homeOrderListBean.getData().getDayGross()))
                home_money.setText(homeOrderListBean.getData().getDayGross());
            // Shows wkOdNum, or clears the field when it is empty or null.
            home_zd.setText(StringUtils.isEmpty(homeOrderListBean.getData().getWkOdNum()) ? "" : homeOrderListBean.getData().getWkOdNum());
            //王牌
            RichText.from(!"1".equals(homeOrderListBean.getData().getWkWpFlag()) ? "王<br>牌<br>--<br><font color=\"#F63C5B\">未<br>开<br>启</font>" : "王<br>牌<br>--<br>已<br>开<br>启</font>").into(wangState);
            //第几单
            if (!StringUtils.isEmpty(homeOrderListBean.getData().getDayRank()))
                home_orderNumSort.setText(homeOrderListBean.getData().getDayRank());
            //日订单量
            if (!StringUtils.isEmpty(homeOrderListBean.getData().getDayOrderNum()))
                home_orderNum.setText(homeOrderListBean.getData().getDayOrderNum());
            //totalPage
            totalPage = homeOrderListBean.getData().getPage().getTotalPage();
            // The total shown in brackets, for example "(12)", counts all results, while the list
            // only holds the pages loaded so far.
            int totalResult = homeOrderListBean.getData().getPage().getTotalResult();
            havingNum.setText("(" + totalResult + ")");
            //单量刷新时不更新列表
            if (type == 1) {
                // A "danLiangRefresh" reply stops here, so the loaded list and pageList stay as
                // they were.
                type = 0;
                return;
            }
            //pageList
            if (pageIndex == 1) pageList.clear();
            // Page 1 replaces the list; later pages append. The inserted rows below are added only
            // on page 1, so they are not repeated when more pages load.
            pageList.addAll(homeOrderListBean.getData().getOdList());

            //zpList 插入列表顶部
            if (pageIndex == 1) for (int i = 0; i < homeOrderListBean.getData().getZpList().size(); i++) {
                // Each zpList entry is copied into an order row with type 1; contact, name, state
                // and chgId fields are set to "".
                HomeOrderListBean.DataBean.OdListBean odListBean = new HomeOrderListBean.DataBean.OdListBean();
                odListBean.setRecvTime(homeOrderListBean.getData().getZpList().get(i).getRecvTime());
                odListBean.setRecvUserName("");
                odListBean.setDistance(homeOrderListBean.getData().getZpList().get(i).getDistance());
                odListBean.setPayTime(homeOrderListBean.getData().getZpList().get(i).getPayTime());
                odListBean.setRiCall("");
                odListBean.setCtlRiCall("");
                odListBean.setEndAddrXy(homeOrderListBean.getData().getZpList().get(i).getEndAddrXy());
                odListBean.setStartAddrXy(homeOrderListBean.getData().getZpList().get(i).getStartAddrXy());
                odListBean.setEndAddrName(homeOrderListBean.getData().getZpList().get(i).getEndAddrName());
                odListBean.setStartAddrName(homeOrderListBean.getData().getZpList().get(i).getStartAddrName());
                odListBean.setPlanSdTime(homeOrderListBean.getData().getZpList().get(i).getPlanSdTime());
                odListBean.setContent("");
                odListBean.setBillImg(homeOrderListBean.getData().getZpList().get(i).getBillImg());
                odListBean.setTxUrl(homeOrderListBean.getData().getZpList().get(i).getTxUrl());
                odListBean.setSendUserName("");
                odListBean.setPlanInStoreTime(homeOrderListBean.getData().getZpList().get(i).getPlanInStoreTime());
                odListBean.setPushTime(homeOrderListBean.getData().getZpList().get(i).getPushTime());
                odListBean.setRiderPrice(homeOrderListBean.getData().getZpList().get(i).getRiderPrice());
                odListBean.setOrderNo(homeOrderListBean.getData().getZpList().get(i).getOrderNo());
                odListBean.setAppointTime(homeOrderListBean.getData().getZpList().get(i).getAppointTime());
                odListBean.setRecvPhone("");
                odListBean.setWeight(homeOrderListBean.getData().getZpList().get(i).getWeight());
                odListBean.setGoodOk(homeOrderListBean.getData().getZpList().get(i).getGoodOk());
                odListBean.setSendTime(homeOrderListBean.getData().getZpList().get(i).getSendTime());
                odListBean.setBuName(homeOrderListBean.getData().getZpList().get(i).getBuName());
                odListBean.setSendPhone("");
                odListBean.setOdState("");
                odListBean.setChgId("");
                odListBean.setType(1);
                // Inserting each row at index 0 reverses the order. With odList [a,b] and zpList
                // [z1,z2] the list becomes [z2,z1,a,b].
                pageList.add(0,odListBean);
            }

            //cgList 插入列表顶部
            if (pageIndex == 1) for (int i = 0; i < homeOrderListBean.getData().getCgList().size(); i++) {
                HomeOrderListBean.DataBean.OdListBean odListBean = new HomeOrderListBean.DataBean.OdListBean();
                odListBean.setRecvTime(homeOrderListBean.getData().getCgList().get(i).getRecvTime());
                odListBean.setRecvUserName("");
                odListBean.setDistance(homeOrderListBean.getData().getCgList().get(i).getDistance());
                odListBean.setPayTime(homeOrderListBean.getData().getCgList().get(i).getPayTime());
                odListBean.setRiCall("");
                odListBean.setCtlRiCall("");
                odListBean.setEndAddrXy(homeOrderListBean.getData().getCgList().get(i).getEndAddrXy());
                odListBean.setStartAddrXy(homeOrderListBean.getData().getCgList().get(i).getStartAddrXy());
                odListBean.setEndAddrName(homeOrderListBean.getData().getCgList().get(i).getEndAddrName());
                odListBean.setStartAddrName(homeOrderListBean.getData().getCgList().get(i).getStartAddrName());
                odListBean.setPlanSdTime(homeOrderListBean.getData().getCgList().get(i).getPlanSdTime());
                odListBean.setContent("");
                odListBean.setBillImg(homeOrderListBean.getData().getCgList().get(i).getBillImg());
                odListBean.setTxUrl(homeOrderListBean.getData().getCgList().get(i).getTxUrl());
                odListBean.setSendUserName("");
                odListBean.setPlanInStoreTime(homeOrderListBean.getData().getCgList().get(i).getPlanInStoreTime());
                odListBean.setPushTime(homeOrderListBean.getData().getCgList().get(i).getPushTime());
                odListBean.setRiderPrice(homeOrderListBean.getData().getCgList().get(i).getRiderPrice());
                odListBean.setOrderNo(homeOrderListBean.getData().getCgList().get(i).getOrderNo());
                odListBean.setAppointTime(homeOrderListBean.getData().getCgList().get(i).getAppointTime());
                odListBean.setRecvPhone("");
                odListBean.setWeight(homeOrderListBean.getData().getCgList().get(i).getWeight());
                odListBean.setGoodOk(homeOrderListBean.getData().getCgList().get(i).getGoodOk());
                odListBean.setSendTime(homeOrderListBean.getData().getCgList().get(i).getSendTime());
                odListBean.setBuName(homeOrderListBean.getData().getCgList().get(i).getBuName());
                odListBean.setSendPhone("");
                odListBean.setOdState("");
                odListBean.setType(2);
                // cgList rows are type 2 and, unlike zpList rows, keep their chgId.
                odListBean.setChgId(homeOrderListBean.getData().getCgList().get(i).getChgId());
                // These go in after the zpList rows, so they end up above them. Continuing the
                // example with cgList [c1] gives [c1,z2,z1,a,b].
                pageList.add(0,odListBean);
            }

            // pageList keeps accumulating pages and the inserted rows. The adapter is given
            // shownList, which is refilled from pageList on every response.
            shownList.clear();
            // shownList is refilled in full from pageList, so changes to pageList reach the screen
            // only through this copy.
            shownList.addAll(pageList);

            //list
            homeOrderListAdapter.setdata(shownList, "", 0);
            // notifyDataSetChanged redraws every row, since the whole list may have changed, pages
            // and inserted rows alike.
            homeOrderListAdapter.notifyDataSetChanged();
            //日派单金额
            if (!StringUtils.isEmpty(homeOrderListBean.getData().getDayGross()))
                home_money.setText(homeOrderListBean.getData().getDayGross());
            //第几单
            if (!StringUtils.isEmpty(homeOrderListBean.getData().getDayRank()))
                home_orderNumSort.setText(homeOrderListBean.getData().getDayRank());
            //日订单量
            if (!StringUtils.isEmpty(homeOrderListBean.getData().getDayOrderNum()))
                home_orderNum.setText(homeOrderListBean.getData().getDayOrderNum());
            //待接订单数量
            if (!StringUtils.isEmpty(homeOrderListBean.getData().getDqOdNum())) {
                // A positive count shows as "(3)"; "0" or an empty value clears the text.
                if (Integer.parseInt(homeOrderListBean.getData().getDqOdNum()) > 0) {
                    home_waitOrderNum.setText("(" + homeOrderListBean.getData().getDqOdNum() + ")");
                } else {
                    home_waitOrderNum.setText("");
                }
            } else {
                home_waitOrderNum.setText("");
            }
            //活动数量
            if (!StringUtils.isEmpty(homeOrderListBean.getData().getActNum())) {
                // Same rule for the activity count: "(n)" when above zero, otherwise empty.
                if (Integer.parseInt(homeOrderListBean.getData().getActNum()) > 0) {
                    home_huodongNum.setText("(" + homeOrderListBean.getData().getActNum() + ")");
                } else {
                    home_huodongNum.setText("");
                }
            } else {
                home_huodongNum.setText("");
            }
        }
        // The work state below is applied even when the result code is not "01", as long as data
        // exists.
        if (homeOrderListBean.getData() == null) return;
        //1是工作中  0是休息中
        if (!StringUtils.isEmpty(homeOrderListBean.getData().getIsWork()) && homeOrderListBean.getData().getIsWork().equals("1")) {
            // The server's isWork sets both the toggle and GlobalVariable.workType on every reply;
            // anything other than "1", empty included, means rest. normolWorkDialog then compares
            // it with the saved work_state.
            home_myTog.setCurrState(true);
            GlobalVariable.workType = "1";
            //强制休息
            normolWorkDialog("1");
        } else {
            home_myTog.setCurrState(false);
            GlobalVariable.workType = "0";
            //强制休息
            normolWorkDialog("0");
        }
    }

    /********
     * 更新app
     **********/
    private void updataAPK(String downloadUrl, String comment) {
        // Downloads the package and shows a dialog with the comment text, forcing a fresh download
        // each time.
        AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create().setDownloadUrl(downloadUrl)
                                .setTitle("有新版本")
                                .setContent(comment))
                .setForceRedownload(true)//强制重新下载
                .setForceUpdateListener(new ForceUpdateListener() {
                    @Override
                    public void onShouldForceUpdate() {
                        // The forced-update callback calls this method again, so the download
                        // prompt comes back as often as the library reports a forced update.
                        updataAPK(downloadUrl, comment);
                    }
                })
                .executeMission(this);
    }

    /**
     * @param version           app当前版本
     * @param redis_majorVerNo  主版本
     * @param redis_minorVerNo  二版本
     * @param redis_revisionNo  三版本
     * @return true 有新版本
     */
    private boolean checkis(String version, String redis_majorVerNo, String redis_minorVerNo, String redis_revisionNo) {
        // Compares the app's "major.minor.revision" name with the server's three parts,
        // numerically and in order, and returns true only when the server is newer.
        boolean flag = false;
        // The app version name is expected to split on dots into at least three numeric parts.
        String[] appver_split = version.split("\\.");
        String appver_major = appver_split[0];
        String appver_ninor = appver_split[1];
        String appver_revision = appver_split[2];
        // Any empty server part, as after a reply without data, counts as no update.
        if (StringUtils.isEmpty(redis_majorVerNo)) return false;
        if (StringUtils.isEmpty(redis_minorVerNo)) return false;
        if (StringUtils.isEmpty(redis_revisionNo)) return false;
        // The first part that differs decides. For example app 1.2.9 against server 1.3.0 gives
        // true at the minor part, and app 1.10.0 against 1.9.5 gives false because 10 > 9 as
        // numbers.
        if (Integer.parseInt(appver_major) > Integer.parseInt(redis_majorVerNo)) {
            return false;
        } else if (Integer.parseInt(appver_major) < Integer.parseInt(redis_majorVerNo)) {
            return true;
        }
        if (Integer.parseInt(appver_ninor) > Integer.parseInt(redis_minorVerNo)) {
            return false;
        } else if (Integer.parseInt(appver_ninor) < Integer.parseInt(redis_minorVerNo)) {
            return true;
        }
        if (Integer.parseInt(appver_revision) > Integer.parseInt(redis_revisionNo)) {
            return false;
        } else if (Integer.parseInt(appver_revision) < Integer.parseInt(redis_revisionNo)) {
            return true;
        }
        // All three parts equal, so false.
        return flag;
    }


    /**
     * Starts the Baidu client in this activity through the permission dispatcher, then starts
     * MyService1 with service_type "GPSRefresh"; starting a service that is already running
     * delivers another start command rather than a second instance.
     */
    public void startGPSService() {
        // Home's own listener shows the address and clears the failure text; FINE is held here.
        HomeActivityPermissionsDispatcher.initLocationOptionWithPermissionCheck(this);
        startService(new Intent(this, MyService1.class).putExtra("service_type", "GPSRefresh"));
    }

    private void checkGPSPermison(boolean again) {
        // If no location fix arrives within 8 s, locationHandler shows the failure text; the first used
        // fix in MyLocationListener removes this message. The dispatcher runs startGPSService once
        // the location permission is held.
        locationHandler.sendEmptyMessageDelayed(20005, 8000);
        // Each call posts another 20005; the first used fix calls removeMessages(20005), which
        // drops every pending copy at once.
        HomeActivityPermissionsDispatcher.startGPSServiceWithPermissionCheck(this);
    }

    @Override
    public void onCancel(int tag) {
        switch (tag) {
            // Tag 12 is handled here and in onConfirm, where its confirm opens the
            // overlay-permission settings for this package.
            case 12:
                GlobalVariable.isApplyOverWindowPermision = false;
                break;
            // Tag 22 is the forced-rest dialog, whose left button opens ImageActivity with the
            // phone brand.
            case 22:
                Intent intent = new Intent(this, ImageActivity.class);
                intent.putExtra("brand", Utils.getPhoneBrand());
                ActivityUtils.startActivity(intent);
                break;
            case 3001:
                ActivityUtils.startActivity(new Intent(this, TransactionListActivity.class));
                break;
        }
    }

    /**
     * Dispatches the confirm button by the tag given when the dialog was built.
     */
    @Override
    public void onConfirm(int tag) {
        switch (tag) {
            // Tag 1 is the confirm-rest dialog and tag 2 starts work; both send the change through
            // setWoking and let the reply flip the state.
            case 1:
                setWoking("0");
                break;
            case 2:
                setWoking("1");
                break;
            case 12:
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                break;
            // Confirming the forced-rest dialog clears the stored message, so the notice is not
            // repeated.
            case 22:
                SPUtils.getInstance().put("normalWorkinfo", "");
                break;
            case 201:
                ActivityUtils.startActivity(new Intent(this, BuyVipActivity.class));
                break;
            case 2001:
                PermissionUtils.toAppSetting(this);
                break;
            // Tag 3003 is the auto-grab success dialog; confirming it reloads page 1.
            case 3003:
                pageIndex = 1;
                pageList.clear();
                getHomeOrderList();
                break;
            case 3016:
                // Tag 3016 is the failed-exam dialog; its confirm passes along the fields stored
                // from the verification state reply.
                Intent intent1 = new Intent(this, RiderFourStepActivity.class);
                intent1.putExtra("isAnsOnline", isAnsOnline);
                intent1.putExtra("isLearnPpt", isLearnPpt);
                intent1.putExtra("isUpload", isUpload);
                intent1.putExtra("isWkArea", isWkArea);
                intent1.putExtra("isAuth", isAuth);
                ActivityUtils.startActivity(intent1);
                break;
        }
    }

    /**
     * Shows the start-work dialog. Work starts only after the agreement box is ticked and confirm
     * is pressed, and confirm then calls setWoking("1").
     */
    private void popStartWork() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The window content is replaced after show(), so dialog_startwork fills the dialog; back
        // and outside taps do not close it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_startwork);
            window.setGravity(Gravity.CENTER);
            TextView content = window.findViewById(R.id.content);
            ImageView img = window.findViewById(R.id.img);
            TextView cancel = window.findViewById(R.id.cancel);
            TextView confirm = window.findViewById(R.id.confirm);

            //隐私政策
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The span offsets index this 34-character string. 7–13 covers 《隐私政策》, and each later
            // span, 13–20, 20–27 and 27–34, starts at the 、 before its title, so changing the text
            // means recomputing them.
            builder.append("我已阅读并同意《隐私政策》、《用户协议》、《充值协议》、《保险范围》");
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    startWebActivity("隐私政策", ConstNumbers.URL.YINSI_AGREEMENT);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 7, 13, 0);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    startWebActivity("用户协议", ConstNumbers.URL.USER_AGREEMENT);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 13, 20, 0);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    startWebActivity("充值协议", ConstNumbers.URL.PAY_AGREEMENT);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 20, 27, 0);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    startWebActivity("保险范围", ConstNumbers.URL.INSURE_AGREEMENT);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 27, 34, 0);
            // Without LinkMovementMethod the ClickableSpans would draw in blue but never receive
            // taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(builder, TextView.BufferType.SPANNABLE);

            View agreeBtn = window.findViewById(R.id.agreeBtn);
            agreeBtn.setOnClickListener(v -> {
                // isAgree is a field, so its value carries over to the next time this dialog
                // opens; each tap flips it and swaps the check image.
                if (isAgree) {
                    isAgree = false;
                    Glide.with(this).load(R.mipmap.select4).into(img);
                } else {
                    isAgree = true;
                    Glide.with(this).load(R.mipmap.select3).into(img);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAgree) {
                        ToastUtils.showLong("请先阅读并勾选相关协议政策");
                        return;
                    }
                    dialog.cancel();
                    setWoking("1");
                }
            });
        }
    }

    private boolean isAgree = false;

    /**
     * Opens WebActivity with a title and URL as extras.
     */
    private void startWebActivity(String title, String url) {
        ActivityUtils.startActivity(new Intent(this, WebActivity.class).putExtra("title", title).putExtra("url", url));
    }


    @Override
    protected void onDestroy() {
        // Unregistering from EventBus and stopping the location client stop events and fixes from
        // reaching this instance once it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (serviceButton != null) serviceButton.recycle();
        if (locationClient != null) locationClient.stop();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimizations() {
        // Any exception from starting the settings screen is printed and ignored, so the resume
        // continues.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // When PowerManager is unavailable this returns false, so onResume goes on to make the
        // request.
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(this.getPackageName());
        }
        return isIgnoring;
    }

    private long mExitTime;

    /**
     * The back key never finishes this activity. A second press within 1000 ms opens the launcher,
     * and a slower one shows the toast and restarts the window. Example: presses at 0 ms and 600
     * ms give toast then launcher.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 1000) {
                Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Resetting checkBattery lets the battery-optimization request run again on the
                // next resume.
                checkBattery = 0;
                Intent home = new Intent();
                home.setAction(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 1 means the next home reply updates only the counters; setHomeListData sets it back to 0.
     */
    private int type = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the permission dispatcher, which runs startGPSService or
        // initLocationOption once the request is granted.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //上下班
    MyToggleBtn.IOnSwitchListener iOnSwitchListener = new MyToggleBtn.IOnSwitchListener() {
        // Mirrors the toggle into GlobalVariable.workType, including when setCurrState is called
        // from a server reply.
        @Override
        public void curState(boolean isCurrentOpen) {
            if (isCurrentOpen) {
                GlobalVariable.workType = "1";
            } else {
                GlobalVariable.workType = "0";
            }
        }
    };

    /********
     * 协助奖励提示
     **********/
    private void setDeliveredDialog(String money) {
        // An empty amount shows nothing.
        if (StringUtils.isEmpty(money)) return;
        BigDecimal bigDecimal = new BigDecimal(money);
        // compareTo ignores scale, so "0.00" counts as zero and shows no dialog, while "0.50"
        // shows "0.50元".
        int i = bigDecimal.compareTo(new BigDecimal(0));
        if (i == 0) return;
        // Tag 3001: the left "查看详情" button opens TransactionListActivity through onCancel.
        new DialogUtil().setTitle("协助其他战队奖励").setContent(money + "元").setLeftBtnText("查看详情").setRightBtnText("确认").setContentSize(15).setContentColor(Color.parseColor("#FD1838")).setRightBtnColor(Color.parseColor("#FD1838")).dialog5(HomeActivity.this, 3001, this);
    }

    /**
     * Shows the settings dialog (tag 2001, whose confirm opens the app's settings page) only when
     * mustGpsPermission is set.
     */
    public void noLocation() {
        if (mustGpsPermission)
            DialogUtil.dialog1(this, "提示", "您已拒绝获取位置权限,部分功能受到限制,请前往手机设置手动开启!", "取消", "设置", 2001, this);
    }

    /**
     * Same dialog and condition as noLocation.
     */
    public void noLocationBackLoc() {
        if (mustGpsPermission)
            DialogUtil.dialog1(this, "提示", "您已拒绝获取位置权限,部分功能受到限制,请前往手机设置手动开启!", "取消", "设置", 2001, this);
    }

    /**
     * Replaced on each initLocationOption call and stopped in onDestroy.
     */
    private LocationClient locationClient;

    //百度定位
    public void initLocationOption() {
        // Consent is set before the client is built, and the constructor's checked exception is
        // rethrown unchecked. Each call stops the previous client and starts a new one.
        LocationClient.setAgreePrivacy(true);
        // Stopping the previous client first means only the new client, with its own new listener,
        // delivers fixes.
        if (locationClient != null) locationClient.stop();
        try {
            locationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        //注册监听函数
        locationClient.registerLocationListener(new MyLocationListener());
        //可选，设置定位模式，默认高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置坐标类型
        locationOption.setCoorType(GlobalVariable.COORDINATE_TYPE);

        // Address results are needed by the listener, which drops any fix without a city and reads
        // the address text and area code.
        locationOption.setIsNeedAddress(true);

        //可选，设置是否需要地址描述
        locationOption.setIsNeedLocationDescribe(true);
        // 可选，设置是否需要设备方向结果
        locationOption.setNeedDeviceDirect(false);
        locationOption.setNeedNewVersionRgc(true);
        // 可选，设置是否当GPS有效时按照1S 1次频率输出GPS结果
        locationOption.setLocationNotify(true);
        // 可选，设置是否在stop的时候杀死定位进程
        locationOption.setIgnoreKillProcess(true);
        locationOption.setIsNeedLocationDescribe(true);
        // 可选，设置是否收集CRASH信息
        locationOption.SetIgnoreCacheException(false);
        // 可选，设置是否使用gps
        locationOption.setOpenGps(true);
        //可选，设置是否需要海拔信息
        locationOption.setIsNeedAltitude(false);
        // 可选，设置是否需要POI结果，可以在BDLocation.getPoiList()中得到数据
        locationOption.setIsNeedLocationPoiList(true);
        //开启自动回调
        locationOption.setOpenAutoNotifyMode();
        //自动回调的触发条件
        locationOption.setOpenAutoNotifyMode(30000, 1, 1);
        // The options take effect only when they are set before start().
        locationClient.setLocOption(locationOption);
        //启动定位
        locationClient.start();
    }

    //定位监听
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Inner class, so it writes this activity's views and fields directly.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that are null or have no city never disarm isFirstLoc, so the next fix is
            // tried instead.
            if (bdLocation == null) return;
            //无城市信息时忽略
            if (bdLocation.getCity() == null) return;
            // Only the first fix after isFirstLoc is armed is used, and later fixes are dropped.
            // It is armed by the GPS button, the "refreshGPS" event and locationHandler message 20001,
            // and going off work clears it.
            if (isFirstLoc == true) {
                isFirstLoc = false;
                String addrStr = bdLocation.getAddrStr();
                // Removing 20005 keeps the failure text from replacing the address just shown.
                locationHandler.removeMessages(20005);
                // Removes "中国" from the address; for example "中国北京市海淀区" shows as "北京市海淀区".
                if (addrStr.contains("中国")) {
                    String addr = addrStr.replace("中国", "");
                    home_gpsAdr.setText("我的位置：" + addr);
                } else {
                    home_gpsAdr.setText("我的位置：" + addrStr);
                }
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                // The coordinates and area fields go to GlobalVariable; curAreaCode is what the
                // team-ranking button and the notice requests read.
                GlobalVariable.latitudeX = latitude;
                GlobalVariable.longitudeY = longitude;
                //定位信息
                GlobalVariable.curProvince = bdLocation.getProvince();
                GlobalVariable.curCity = bdLocation.getCity();
                GlobalVariable.curArea = bdLocation.getDistrict();
                GlobalVariable.curAreaCode = bdLocation.getAdCode();

                // upRiderLoc still applies its own checks: on work, a token, and 5 s since
                // updataTime.
                upRiderLoc();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the marquee when the screen becomes visible; onStop stops it.
        home_xmar.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the marquee flipping while the screen is hidden.
        home_xmar.stopFlipping();

    }


}
