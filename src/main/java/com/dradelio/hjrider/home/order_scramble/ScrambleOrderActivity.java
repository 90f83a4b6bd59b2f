/*
 * Hosts the grab-order screen with two tabs, team orders and hall orders, each backed by its
 * fragment inside a ViewPager. On start, and on some EventBus string events, it asks two list
 * endpoints for their first page. It writes each result's total count into the matching tab title.
 * The Title holder keeps both counts, so each response updates one count and rebuilds both titles.
 * EventBus registration happens while the views are built and is undone in onDestroy.
 */
package com.dradelio.hjrider.home.order_scramble;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//抢单界面
public class ScrambleOrderActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private TabLayout tab;
    private ViewPagerAdapter adapter;
    private ViewPager viewpager;
    /**
     * Latest counts for the tab titles. oneTitle comes from riRushOdList and labels the hall tab,
     * and twoTitle comes from riTmRhOdList and labels the team tab. Both start empty, so a tab
     * reads 战队订单() until its response arrives.
     */
    private Title title = new Title();
    /**
     * Both fragments are created with the activity, so the same instances go to the adapter and
     * are reloaded directly from onGetMessageEvent.
     */
    private TeamOrderFragment teamOrderFragment = new TeamOrderFragment();
    private HallOrderFragment hallOrderFragment = new HallOrderFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scramble_order);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scramble_order;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        EventBus.getDefault().register(this);
        // The caller may pass "pos" to pick the opening tab, 0 for team and 1 for hall; without it
        // the team tab opens.
        int pos = getIntent().getIntExtra("pos", 0);
        tab = findViewById(R.id.tab);
        viewpager = findViewById(R.id.viewpager);
        // With only two pages, a limit of 5 keeps both fragments alive, so loaded lists survive
        // tab switches.
        viewpager.setOffscreenPageLimit(5);
        List<Fragment> list = new ArrayList<>();
        list.add(teamOrderFragment);
        list.add(hallOrderFragment);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),list,new String[]{"战队订单", "大厅订单"});
        viewpager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt must come after it.
        tab.setupWithViewPager(viewpager);
        TabLayout.Tab tabx = tab.getTabAt(pos);
        tabx.select();
        getData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("待抢单");
    }

    @Override
    public void onClick(View v) {
        // Taps that OnclicUtils reports as too quick are ignored.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(String evens) {
        // "refreshOrderTitle" only reloads the counts. "refreshScreamOrder" also reloads the
        // selected tab's list from page 1 and leaves the other list as it was.
        if (evens.equals("refreshOrderTitle")) {
            getData();
        } else if (evens.equals("refreshScreamOrder")) {
            getData();
            int pos = tab.getSelectedTabPosition();
            switch (pos) {
                case 0:
                    teamOrderFragment.initData();
                    break;
                case 1:
                    hallOrderFragment.initData();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one body for page 1 with 20 rows, signs it with the api key and current date, and
     * sends it to both endpoints. onResponse tells the two replies apart by url.
     */
    private void getData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String pageSize = "20", pageIndex = "1";
        String json = InputToJson.getScrambleOrder(token, pageSize, pageIndex);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String outputToJson = GetJson.getScrambleOrder(token, pageSize, pageIndex, apiSecret);
        NewsPagerProtocol.loadData(ScrambleOrderActivity.this, "/appIOrder/riRushOdList.do", outputToJson, token, this);
        NewsPagerProtocol.loadData(ScrambleOrderActivity.this, "/appIOrder/riTmRhOdList.do", outputToJson, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {

    }

    @Override
    public void onResponse(String json, int id, String url) {
        ScrambleOrderListBean bean = null;
        // Only result code "01" updates a count. Zero pages sets "0"; otherwise the total row
        // count is used, so 45 orders over 3 pages shows 45.
        switch (url) {
            case "/appIOrder/riRushOdList.do":
                bean = GsonUtils.fromJson(json, ScrambleOrderListBean.class);
                if (bean.getResultCode().equals("01")) {
                    if (bean.getData().getPage().getTotalPage() > 0) {
                        title.setOneTitle(bean.getData().getPage().getTotalResult() + "");
                    } else {
                        title.setOneTitle("0");
                    }
                }
                break;
            case "/appIOrder/riTmRhOdList.do":
                bean = GsonUtils.fromJson(json, ScrambleOrderListBean.class);
                if (bean.getResultCode().equals("01")) {
                    if (bean.getData().getPage().getTotalPage() > 0) {
                        title.setTwoTitle(bean.getData().getPage().getTotalResult() + "");
                    } else {
                        title.setTwoTitle("0");
                    }
                }
                break;
        }
        // Both titles are rebuilt on every response, and the count not in this response keeps its
        // previous value.
        adapter.setTitles(new String[]{"战队订单(" + title.getTwoTitle() + ")", "大厅订单(" + title.getOneTitle() + ")"});
    }

    class Title {
        private String oneTitle = "";
        private String twoTitle = "";

        public String getOneTitle() {
            return oneTitle;
        }

        public void setOneTitle(String oneTitle) {
            this.oneTitle = oneTitle;
        }

        public String getTwoTitle() {
            return twoTitle;
        }

        public void setTwoTitle(String twoTitle) {
            this.twoTitle = twoTitle;
        }
    }
}
