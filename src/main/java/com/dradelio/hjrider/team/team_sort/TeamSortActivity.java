/*
 * Shows a team ranking list for the area code passed in the intent. initView wires the views and
 * pull-to-refresh, then getData signs and posts the request. The activity is its own network
 * callback: onResponse and onError both end the refresh, and onResponse parses the body into the
 * adapter's list. Load-more is disabled and pageIndex is only ever set to 1 here, so each
 * successful response replaces the whole list.
 */
package com.dradelio.hjrider.team.team_sort;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeamSortActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private SmartRefreshLayout refresh;
    private RecyclerView recyclerview;
    private TeamSortListAdapter adapter;
    private int pageIndex = 1;
    private int totalPage;
    /**
     * Handed to the adapter by reference through setdata, so clearing it here and then notifying
     * also empties what the adapter shows.
     */
    private List<TeamSortBean.DataBean.ListBean> pageList = new ArrayList<>();
    /**
     * Set in initView from the intent extra and then sent with every request.
     */
    private String areaCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_sort);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_sort;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        areaCode = getIntent().getStringExtra("areaCode");
        recyclerview = findViewById(R.id.recyclerview);
        refresh = findViewById(R.id.refresh);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 and clearing first keeps the list empty until the reload
                // arrives, so old and new rows are never mixed.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });

        adapter = new TeamSortListAdapter(this);
        recyclerview.setAdapter(adapter);

        getData();

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so the back action cannot fire twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int flag, String url) {
        // On failure only the refresh indicator is closed; the list keeps the rows it had.
        refresh.finishRefresh();
    }

    @Override
    public void onResponse(String response, int flag, String url) {
        refresh.finishRefresh();
        switch (url) {
            case "/appRiItm/vwTmRank.do":
                TeamSortBean bean = new Gson().fromJson(response, TeamSortBean.class);
                // Only a "01" result code fills the list; any other code shows the server message
                // and leaves the rows as they were.
                if (bean.getResultCode().equals("01")) {
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(bean.getData().getList());
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(bean.getMessage());
                }
                break;
        }
    }

    private void getData() {
        // The token from the loginInfo preferences goes both into the signed body and into
        // loadData; an empty string is sent when none is stored.
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token", "");
        String inputJson = InputToJson.getTeamSort(token, areaCode);
        // The secret is computed over this exact input JSON, so the body must be built before
        // signing, and the online JSON must carry the same token and areaCode.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputJson, ToJson.getDate());
        String onlineJson = GetJson.getTeamSort(token, areaCode, apiSecret);
        NewsPagerProtocol.loadData(context, "/appRiItm/vwTmRank.do", onlineJson, token, this);
    }

}
