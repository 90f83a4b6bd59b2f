/*
 * Shows the team's riders in a list filled 20 at a time from vwRiList.do, filtered by the name in
 * the search box. Opening the screen, pull to refresh and the search button each start again from
 * page 1 with pageList cleared, while load-more moves pageIndex forward only while it stays within
 * totalPage from the last good reply. getData builds and posts the request, and onResponse or
 * onError then stops both refresh spinners. When a page after the first fails, onResponse or
 * onError steps pageIndex back, so the next load-more asks for that page again. pageList is the
 * one list handed to the adapter and grown page by page.
 */
package com.dradelio.hjrider.team.rider_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.EmojiUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 骑手管理：战队骑手列表，按姓名搜索，20条一页
 */
public class RidersManagerActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    EditText rider_searchKey;
    SmartRefreshLayout refreshLay;
    RecyclerView recyclerView;
    private RidersManagerAdapter adapter;

    /**
     * 1-based page number sent with each request, as text.
     */
    private int pageIndex = 1;
    /**
     * 0 until the first successful reply, so a load-more before then sends nothing.
     */
    private int totalPage;
    /**
     * Rows of every page loaded so far, in order; cleared whenever loading restarts at page 1.
     */
    private List<RidersManagerDataBean.DataBean.RiListBean> pageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_riders_manager;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("骑手管理");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLay = findViewById(R.id.refreshLay);
        rider_searchKey = findViewById(R.id.rider_searchKey);
        findViewById(R.id.rider_searchBtn).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLay.setEnableRefresh(true);
        refreshLay.setEnableLoadMore(true);
        refreshLay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Emptying the list and notifying before the request clears the screen at once
                // instead of when the reply lands.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        refreshLay.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and pageIndex 3, the increment gives 4, which fails
                // the check, so it is undone and the spinner stopped without a request.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    getData();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
        adapter = new RidersManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        // First load, using whatever the search box holds at this point.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.rider_searchBtn:   //搜索
                // An empty box is refused here, so removing a name filter is done by clearing the
                // box and pulling to refresh, since getData reads the box each time.
                if (StringUtils.isEmpty(rider_searchKey.getText().toString())) {
                    ToastUtils.showShort("请先输入骑手姓名");
                    return;
                }
                if (EmojiUtil.isEmoji(rider_searchKey.getText().toString())) {
                    ToastUtils.showLong("输入内容含有非法字符,请重新输入");
                    return;
                }
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
                break;
        }
    }

    /**
     * Only the name filter is offered; the other filters go out as "". The search box is read each
     * time, so refresh and load-more keep the current name.
     */
    private void getData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String userName = rider_searchKey.getText().toString();
        // "20" is the page size; the four empty strings are the unused filters.
        String json1 = InputToJson.riderManger(token, "", "", "", "", userName, "20", pageIndex + "");
        // The secret is worked out over json1, and GetJson is then given the same values plus that
        // secret, so the two argument lists must stay identical.
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json1, ToJson.getDate());
        String json = GetJson.riderManger(token, "", "", "", "", userName, "20", pageIndex + "", secret);
        NewsPagerProtocol.loadData(this, "/appRiItm/vwRiList.do", json, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String Url) {
        // Page 1 is never stepped back, so pageIndex stays at least 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both are finished because either gesture may have started the request.
        refreshLay.finishRefresh();
        refreshLay.finishLoadMore();
    }

    @Override
    public void onResponse(String response, int id, String Url) {
        refreshLay.finishRefresh();
        refreshLay.finishLoadMore();
        switch (Url) {
            case "/appRiItm/vwRiList.do":
                RidersManagerDataBean bean = new Gson().fromJson(response, RidersManagerDataBean.class);
                // "01" is the success code.
                if (bean.getResultCode().equals("01")) {
                    // Refreshed on every success, so load-more follows the latest page count.
                    totalPage = bean.getData().getPage().getTotalPage();
                    // Clearing again for page 1 keeps a refresh or search reply from landing on
                    // rows still in the list.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    if (bean.getData().getRiList() != null) {
                        pageList.addAll(bean.getData().getRiList());
                    }
                    // The adapter keeps this list object, so its row removals show here too.
                    adapter.setdata(pageList, bean.getData().getImgUrl());
                } else {
                    // Same rollback as onError, so a refused page is asked for again on the next
                    // load-more.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(bean.getMessage());
                }
                break;
        }
    }
}
