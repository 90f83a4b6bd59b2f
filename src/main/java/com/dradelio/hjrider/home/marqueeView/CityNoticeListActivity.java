/*
 * Lists city notices 20 at a time, with pull-to-refresh and load-more. The area code comes from
 * the intent. When it is empty, the screen first asks for location permission through
 * CityNoticeListActivityPermissionsDispatcher, starts a location client, and takes the area code
 * from the first usable fix before fetching. getData builds a signed request from the token, page
 * and area code. onResponse fills pageList, which the adapter shares, and failures step the page
 * back. A Handler stops either spinner three seconds after a request in case no callback ends it.
 */
package com.dradelio.hjrider.home.marqueeView;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.PermissionUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.gps.LocationUtil;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CityNoticeListActivity extends BaseActivity implements View.OnClickListener, LocationUtil.LocationCallback, DialogUtil.DialogCallback, NewsPagerProtocol.Callback {
    private String areaCode;
    private Dialog permDialog;
    private RecyclerView recyclerview;
    /**
     * 是否是第一次GPS定位
     */
    private boolean isFirstLoc;
    private int pageIndex = 1, totalPage;
    private CityNoticeListAdapter adapter;
    private SmartRefreshLayout refresh;
    private List<MarqueeViewData.DataBean.TmListBean> pageList = new ArrayList<>();
    /**
     * These are fallback timers: 2006 ends a refresh and 2005 ends a load-more, each sent three
     * seconds after its request, so a spinner stops even if neither network callback runs.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2006:
                    refresh.finishRefresh();
                    break;
                case 2005:
                    refresh.finishLoadMore();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_notice_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_notice_list);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("全市公告");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // A null or empty value here sends the screen down the location path below instead of
        // fetching at once.
        areaCode = getIntent().getStringExtra("areaCode");
        recyclerview = findViewById(R.id.recyclerview);
        refresh = findViewById(R.id.refresh);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CityNoticeListAdapter(this);
        recyclerview.setAdapter(adapter);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the check. With totalPage 3 and pageIndex 3 it
                // becomes 4, no request is sent, it steps back to 3 and only the spinner stops.
                // totalPage is 0 until the first reply, so an early load-more fetches nothing.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    getData();
                    handler.sendEmptyMessageDelayed(2005, 3000);
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 and an empty list are set before the request, and the adapter is told at
                // once because it holds this same pageList.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(2006, 3000);
                getData();
            }
        });
        // With no area code, nothing is fetched until GPSSuccess supplies one.
        if (StringUtils.isEmpty(areaCode)) {
            checkGPSPermison(true);
        } else {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token", "");
        // 20 is the page size; pageIndex and areaCode are read at call time, so they must be set
        // before getData runs.
        String jsonParm = InputToJson.getCityNotice(token, 20, pageIndex, areaCode);
        // The secret covers the same token, size, page and area JSON plus the date, and is packed
        // into the request data with them.
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonParm, ToJson.getDate());
        String data = GetJson.getCityNotice(token, 20, pageIndex, areaCode, secret);
        NewsPagerProtocol.loadData(this,
                "/appIRidr/vwCyNotice.do",
                data,
                token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String tag) {
        // A failed load-more gives back its page, so the next attempt asks for the same one; the
        // page never drops below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    @Override
    public void onResponse(String response, int id, String tag) {
        // Both spinners stop on any reply, whichever gesture started it.
        refresh.finishRefresh();
        refresh.finishLoadMore();
        switch (tag) {
            case "/appIRidr/vwCyNotice.do":
                MarqueeViewData data = GsonUtils.fromJson(response, MarqueeViewData.class);
                if (data.getResultCode().equals("01")) {
                    // totalPage is refreshed on each success and bounds the next load-more.
                    totalPage = data.getData().getPage().getTotalPage();
                    // Page 1 replaces the rows and later pages append: after pages 1 and 2 of 20
                    // each, pageList holds 40.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(data.getData().getTmList());
                    // The adapter keeps this same list object, so later clears and appends reach
                    // it directly.
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();
                } else {
                    // A failure code from the server also gives back the page, as onError does.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(data.getMessage());
                }
                break;
        }
    }

    public void noLocation() {
        // A second dialog is not stacked over one already showing; its confirm button leads to
        // onConfirm, which opens the app settings.
        if (permDialog == null || !permDialog.isShowing()) {
            permDialog = DialogUtil.dialog1(this, "提示", "您已拒绝获取位置权限,部分功能受到限制,请前往手机设置手动开启!", "取消", "设置", 2001, this);
        }
    }

    private LocationClient locationClient;

    public void getLoacation() {
        // Any earlier client is stopped first, so repeated permission checks do not leave two
        // clients reporting.
        if (locationClient != null) locationClient.stop();
        locationClient = LocationUtil.initLocationOption(this, 5000);
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) locationClient.stop();
        // Pending 2005 and 2006 messages are dropped so they cannot reach the refresh layout after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 检查GPS权限
     *
     * @param isFirstLoc
     */
    private void checkGPSPermison(boolean isFirstLoc) {
        // The flag is stored before the dispatcher runs, because when permission is already
        // granted the dispatcher calls getLoacation at once.
        this.isFirstLoc = isFirstLoc;
        CityNoticeListActivityPermissionsDispatcher.getLoacationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // NOTE: delegate the permission handling to the dispatcher
        CityNoticeListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * GPS定位失败
     *
     * @param location
     */
    @Override
    public void GPSFail(BDLocation location) {
        // A failed fix is retried by the running client; only a missing result starts again.
        if (location != null) return;
        isFirstLoc = true;//重新检测GPS权限
        checkGPSPermison(true);
    }

    /**
     * GPS定位成功
     *
     * @param location
     */
    @Override
    public void GPSSuccess(BDLocation location) {
        // A null location or a latitude of 0 is treated as no fix and goes to the else branch,
        // which restarts the permission check and the client.
        if (location != null && location.getLatitude() != 0) {
            // Only the first fix that has an area code fetches; clearing isFirstLoc stops later
            // fixes from fetching again, and a fix without an area code is ignored until the next
            // one.
            if (isFirstLoc && !StringUtils.isEmpty(location.getAdCode())) {
                isFirstLoc = false;
                areaCode = location.getAdCode();
                getData();
            }
        } else {
            isFirstLoc = true;//重新检测GPS权限
            checkGPSPermison(true);
        }
    }


    @Override
    public void onConfirm(int requestCode) {
        // Every confirm opens the app settings whatever the request code; cancel does nothing.
        PermissionUtils.toAppSetting(this);
    }

    @Override
    public void onCancel(int requestCode) {
    }

}
