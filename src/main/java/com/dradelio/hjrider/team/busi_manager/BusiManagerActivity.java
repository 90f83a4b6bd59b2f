/*
 * Shows the team's merchants as a paged list of 20 per page, with pull-to-refresh, load-more, a
 * sort toggle and a name search. Each of these actions first sets pageIndex, ordersSort or the
 * search field and then calls getData, which signs the request and posts it with this activity as
 * the callback. onResponse and onError stop both spinners, then either add the page to pageList or
 * step pageIndex back. pageList is handed to BusiManagerAdapter by reference, so rows the adapter
 * removes also leave this list.
 */
package com.dradelio.hjrider.team.busi_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.LoadingPopupView;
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

public class BusiManagerActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    TextView bus_sorttext1, busi_searchBtn;
    EditText bus_searchKey;
    SmartRefreshLayout refreshLay;
    RecyclerView recyclerView;
    private BusiManagerAdapter adapter;

    /**
     * Page number of the latest or next request, starting at 1. Load-more advances it, and
     * failures step it back so that a retry asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Set only from a successful response. It stays 0 until the first page arrives, so a load-more
     * before then gets 2 > 0 and steps back.
     */
    private int totalPage;
    /**
     * Rows of all pages loaded so far. The adapter holds this same list object.
     */
    private List<BusiManagerDataBean.DataBean.BuListBean> pageList = new ArrayList<>();
    private LoadingPopupView loadingPopupView;
    /**
     * Sent as the sort parameter and is always "0" or "1". The sort button toggles it, and a
     * search resets it to "0".
     */
    private String ordersSort = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busi_manager);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_busi_manager;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("商家管理");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLay = findViewById(R.id.refreshLay);
        bus_searchKey = findViewById(R.id.bus_searchKey);
        bus_sorttext1 = findViewById(R.id.bus_sorttext1);
        busi_searchBtn = findViewById(R.id.busi_searchBtn);
        bus_sorttext1.setOnClickListener(this);
        busi_searchBtn.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLay.setEnableRefresh(true);
        refreshLay.setEnableLoadMore(true);
        refreshLay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts at page 1 and empties the list at once, so the old rows disappear while
                // the first page reloads.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        refreshLay.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced first. It is fetched only while the new value is within
                // totalPage; otherwise it is stepped back and only the footer spinner is stopped.
                pageIndex++;
                // With totalPage 3 and pageIndex at 3, the increment gives 4, so this test fails
                // and the index returns to 3.
                if (pageIndex <= totalPage) {
                    getData();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // Created before the first getData, so onResponse has an adapter to fill.
        adapter = new BusiManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        getData();
    }

    @Override
    public void onClick(View v) {
        // Ignores taps repeated too quickly, so one tap does not send two requests.
        if (OnclicUtils.isFastClick()) return;

        switch (v.getId()) {
            // The back image set up in initActionBar.
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.bus_sorttext1:    //排序
                // The list is not cleared here. onResponse clears it when the page-1 result
                // arrives, which replaces the rows in the new order.
                pageIndex = 1;
                if (ordersSort.equals("1")) {
                    ordersSort = "0";
                    bus_sorttext1.setTextColor(getResources().getColor(R.color.text_333333));
                    getData();
                } else {
                    ordersSort = "1";
                    bus_sorttext1.setTextColor(getResources().getColor(R.color.blue));
                    getData();
                }
                break;
            case R.id.busi_searchBtn:   //搜索
                if (StringUtils.isEmpty(bus_searchKey.getText().toString())) {
                    ToastUtils.showShort("请先输入商家名称");
                    return;
                }
                if (!EmojiUtil.isEmoji(bus_searchKey.getText().toString())) {
                    ordersSort = "0";
                    //取消当前排序状态,重新搜索
                    bus_sorttext1.setTextColor(getResources().getColor(R.color.text_333333));
                    // A search restarts from page 1 with an empty list. getData reads the query
                    // text itself from the field.
                    pageIndex = 1;
                    pageList.clear();
                    adapter.notifyDataSetChanged();
                    getData();
                } else {
                    ToastUtils.showLong("输入内容含有非法字符,请重新输入");
                    return;
                }
                break;
        }
    }

    private void getData() {
        SPUtils info = SPUtils.getInstance("loginInfo");
        String token = info.getString("token");
        // The search field is read on every request, so refresh, load-more and sort also filter by
        // whatever text is in it now, whether or not it was searched. The page size is fixed at
        // 20.
        String json1 = InputToJson.busiManger(token, ordersSort, bus_searchKey.getText().toString(), "20", pageIndex + "");
        // The secret is derived from the unsigned JSON and the current date, so it must exist
        // before the final body that carries it is built.
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json1, ToJson.getDate());
        String json = GetJson.busiManger(token, ordersSort, bus_searchKey.getText().toString(), "20", pageIndex + "", secret);
        NewsPagerProtocol.loadData(this, "/appRiItm/vwBuList.do", json, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String Url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        refreshLay.finishRefresh();
        refreshLay.finishLoadMore();
        // Undoes the load-more increment. For example, a failed request for page 3 leaves
        // pageIndex at 2, so the next load-more asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onResponse(String response, int id, String Url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // Spinners are stopped for every response, before the result code is checked.
        refreshLay.finishRefresh();
        refreshLay.finishLoadMore();
        switch (Url) {
            case "/appRiItm/vwBuList.do":
                Gson gson = new Gson();
                BusiManagerDataBean sherlists = gson.fromJson(response, BusiManagerDataBean.class);
                // "01" is the success code. Any other code steps the page back, shows the server
                // message and leaves the list as it is.
                if (sherlists.getResultCode().equals("01")) {
                    totalPage = sherlists.getData().getPage().getTotalPage();
                    // Page 1 replaces the rows, which is how refreshes and sort changes take
                    // effect. Later pages are appended.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(sherlists.getData().getBuList());
                    adapter.setdata(pageList, sherlists.getData().getImgUrl());
                    adapter.notifyDataSetChanged();
                } else {
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(sherlists.getMessage());
                }
                break;
        }

    }
}
