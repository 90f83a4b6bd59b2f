/*
 * Loads the rider's package info and shows it as a list. On creation and on each pull-down
 * refresh, getExpressInfo builds a signed request from the stored login token and posts it to the
 * package-info path. The shared callback then fills the adapter when the result code is "01", or
 * shows the server message otherwise. Load-more is disabled, so every reply replaces the whole
 * list. Both the success and error callbacks end the refresh animation, so the spinner never stays
 * up after a reply.
 */
package com.dradelio.hjrider.person.express;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import okhttp3.Call;

public class ExpressActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLay;
    private ExpressListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because initView looks up the recycler
        // view and the refresh layout by id.
        setContentView(R.layout.activity_express);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_express;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("包裹信息");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        recyclerView = findViewById(R.id.recyclerView);
        refreshLay = findViewById(R.id.refreshLay);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Load-more stays off because the request carries no page number, so there is no next page
        // to fetch.
        refreshLay.setEnableRefresh(true);
        refreshLay.setEnableLoadMore(false);
        refreshLay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getExpressInfo();
            }
        });

        // The adapter is created before getExpressInfo is first called, because onResponse writes
        // straight into it.
        adapter = new ExpressListAdapter(this);
        recyclerView.setAdapter(adapter);

        getExpressInfo();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;


        }
    }

    private void getExpressInfo() {
        // The token comes from the "loginInfo" preferences. With no stored token, an empty string
        // is used and the request is still sent.
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token", "");
        String token_key = InputToJson.getToken(token);
        String date = ToJson.getDate();
        // The signature is built from three inputs: the app's api key, a value derived from the
        // token, and the current date text. The token and the resulting secret then form the
        // request body.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, token_key, date);
        String json1  = GetJson.getToken(token, apiSecret);
        // The path given here is the case that onResponse switches on, so the two strings must
        // match.
        NewsPagerProtocol.loadData(this, "/appIRidr/pkgInfo.do", json1, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // On failure only the animations stop, and the list keeps whatever it last showed.
        refreshLay.finishRefresh();
        refreshLay.finishLoadMore();
    }

    @Override
    public void onResponse(String response, int id, String url) {
        // Responses are routed by request path, and any other path is ignored.
        switch (url) {
            case "/appIRidr/pkgInfo.do":
                refreshLay.finishRefresh();
                refreshLay.finishLoadMore();
                ExpressBean expressBean = new Gson().fromJson(response, ExpressBean.class);
                // Only result code "01" counts as success, and the returned list then replaces the
                // adapter's content entirely.
                if (expressBean.getResultCode().equals("01")) {
                    adapter.setdata(expressBean.getData().getList());
                } else {
                    ToastUtils.showShort(expressBean.getMessage());
                }


                break;
        }
    }
}
