/*
 * Shows one refreshable list of activity entries and opens the tapped one in WebActivity. initView
 * wires up the list, the pull-to-refresh and the item click, then calls getData, which signs a
 * token-only request and sends it through NewsPagerProtocol with this activity as the callback.
 * onResponse parses the reply into the bean field and hands its data list to HuodongListAdapter.
 * The click listener later reads the same bean by row position, so the rows and the bean always
 * come from one reply.
 */
package com.dradelio.hjrider.home.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ItemClickSupport;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.web.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import okhttp3.Call;

public class HuoDongActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private RecyclerView recyclerView;
    private int pageIndex = 1;
    private HuodongListAdapter adapter;
    private int totalPage;
    private SmartRefreshLayout refreshLayout;
    private HuodongListBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huo_dong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_dong);
        // initView runs after setContentView because it looks up views from that layout.
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("活动");
    }

    @Override
    protected void initView() {
        super.initView();
        // The action bar is set up before the views below, and its back button reports to onClick.
        initActionBar();
        refreshLayout = findViewById(R.id.huodong_refresh);
        recyclerView = findViewById(R.id.huodong_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setEnableRefresh(true);
        // Load-more is off and the request below carries no page number, so a pull simply repeats
        // getData and replaces all rows.
        refreshLayout.setEnableLoadMore(false);
        ItemClickSupport.addTo(recyclerView)
                .setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        adapter = new HuodongListAdapter(this);
        recyclerView.setAdapter(adapter);
        // First fetch when the screen opens, outside any pull gesture.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Taps that OnclicUtils reports as too quick are dropped before any view id is checked.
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
        // The token stored under loginInfo is read again on each call, so a changed login is used
        // by the next pull.
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        String jsonParm = InputToJson.getToken(token);
        // The secret is derived from the API key, the token JSON and ToJson.getDate(), and only
        // then packed with the token into the request data.
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsonParm, ToJson.getDate());
        String data = GetJson.getToken(token, secret);
        // onResponse switches on this same literal path, so the two strings must stay equal for
        // the reply to be handled.
        NewsPagerProtocol.loadData(HuoDongActivity.this,
                "/appIRidr/showActivity.do",
                data,
                token, HuoDongActivity.this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String tag) {
        // Stops the pull spinner and shows a toast; the current rows and bean stay as they were.
        refreshLayout.finishRefresh();
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onResponse(String response, int id, String tag) {
        switch (tag) {
            case "/appIRidr/showActivity.do":
                refreshLayout.finishRefresh();
                // Kept in a field on success because the item click reads the title and url from
                // this response. The adapter is handed this same list, so row positions match.
                HuodongListBean result = GsonUtils.fromJson(response, HuodongListBean.class);
                // Only result code "01" counts as success; any other code keeps the previous list
                // and shows the server message.
                if (result.getResultCode().equals("01")) {
                    bean = result;
                    adapter.setdata(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
                break;

        }
    }

    ItemClickSupport.OnItemClickListener itemClickListener = new ItemClickSupport.OnItemClickListener() {

        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            Intent intent = new Intent(HuoDongActivity.this, WebActivity.class);
            // position indexes bean.getData(), the list the adapter is showing, so row 2 opens the
            // third entry, with its name as the page title and its url as the address.
            intent.putExtra("title", bean.getData().get(position).getAct_name());
            intent.putExtra("url", bean.getData().get(position).getAct_url());
            ActivityUtils.startActivity(intent);
        }
    };
}
