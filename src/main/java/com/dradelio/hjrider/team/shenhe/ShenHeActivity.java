/*
 * Shows two lists on one screen: a review list loaded from "/appRiItm/vwCkTm.do" with
 * pull-to-refresh, and a paged message list loaded from "/appRiItm/tmMess.do" inside a sliding
 * bottom panel with load-more. Both requests are built the same way. A token is read from the
 * "loginInfo" preferences, a JSON body is made, and a secret is derived from the API key, that
 * body and the current date. The request then goes through NewsPagerProtocol.loadData with this
 * activity as the callback. onResponse and onError tell the two replies apart by url. pageIndex,
 * totalPage and pageList are shared between the load-more listener and those callbacks.
 */
package com.dradelio.hjrider.team.shenhe;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.LoadingPopupView;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
 * 审核管理
 * */
public class ShenHeActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private RecyclerView recyclerView;
    private ShenHeAdapter adapter;
    private SmartRefreshLayout refreshLay;
    private LoadingPopupView loadingPopupView;
    private SmartRefreshLayout refreshLayout2;
    private ShenMessageAdapter shenAdapter;
    private SlidingUpPanelLayout sliding_layout;
    private RecyclerView msg_List;
    private LinearLayout listLay;
    /**
     * 1-based page of the message list. It is raised before a load-more request and stepped back
     * on a failed or rejected reply, so the next pull asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Every loaded message page is appended here, and this same list object is handed to
     * shenAdapter. It is cleared only when page 1 succeeds.
     */
    private List<ShenMessageBean.DataBean.MessListBean> pageList= new ArrayList<>();
    /**
     * Zero until the first successful message reply. Until then every load-more pull only stops
     * the spinner, because 1 < 0 is false.
     */
    private int totalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shen_he;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_he);
        // initView looks views up by id, so it must run after the layout has been set.
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("审核管理");
    }


    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLay = findViewById(R.id.refreshLay);
        refreshLayout2 = findViewById(R.id.refreshLayout2);
        sliding_layout = findViewById(R.id.sliding_layout);
        msg_List = findViewById(R.id.msg_List);
        listLay = findViewById(R.id.listLay);
        msg_List.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is enabled only on the review list and load-more only on the message
        // list, so each gesture triggers just one of the two requests.
        refreshLay.setEnableRefresh(true);
        refreshLay.setEnableLoadMore(false);
        refreshLayout2.setEnableRefresh(false);
        refreshLayout2.setEnableLoadMore(true);
        refreshLay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        refreshLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter advances only when a further page exists. With totalPage 3, the
                // fourth pull leaves pageIndex at 3, sends no request and only stops the spinner.
                if (pageIndex < totalPage){
                    pageIndex ++;
                    getBoomMessageData();
                }else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        adapter = new ShenHeAdapter(this);
        shenAdapter = new ShenMessageAdapter(this);
        recyclerView.setAdapter(adapter);
        msg_List.setAdapter(shenAdapter);
        // Both requests start together and their replies may arrive in either order. Each reply is
        // routed by its url rather than by arrival order.
        getData();
        getBoomMessageData();
        // The collapsed panel shows a quarter of the app screen height. For example, 2000 px gives
        // a 500 px panel.
        int panelHeight = ScreenUtils.getAppScreenHeight() / 4;
        sliding_layout.setPanelHeight(panelHeight);
        // Registering the list as the panel's scrollable view lets the list scroll inside the
        // panel without each scroll dragging the panel.
        sliding_layout.setScrollableView(msg_List);
    }

    @Override
    public void onClick(View v) {

        // A second tap within OnclicUtils' fast-click window is ignored, so the back button cannot
        // run finish twice.
        if (OnclicUtils.isFastClick()){
            return;
        }

        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    /*
     * 获取列表数据
     * */
    private void getData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String json = InputToJson.getToken(token);
        // The same body values are passed again to GetJson together with the secret, so the
        // request body and the signed JSON must stay in step.
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String resJson = GetJson.getToken(token, secret);
        NewsPagerProtocol.loadData(this, "/appRiItm/vwCkTm.do", resJson, token, this);
    }

    /*
     * 获取提醒审核的数据
     * */
    private void  getBoomMessageData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The page size is fixed at "20", and pageIndex is sent as text.
        String json = InputToJson.getShenHeMessager(token,"20", pageIndex + "");
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String resJson = GetJson.getShenHeMessager(token,"20", pageIndex + "", secret);
        NewsPagerProtocol.loadData(this, "/appRiItm/tmMess.do", resJson, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // The top spinner is stopped whichever request failed.
        refreshLay.finishRefresh();
        // Only a failed message request rolls back the page. For example, a failed pull for page 3
        // leaves pageIndex at 2, so the next pull asks for page 3 again; page 1 is never lowered.
        if ("/appRiItm/tmMess.do".equals(url) && pageIndex > 1) {
            pageIndex--;
        }

        // Stops the bottom spinner on any error, including errors from the review request.
        if(refreshLayout2 != null){
            refreshLayout2.finishLoadMore();
        }


    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        refreshLay.finishRefresh();
        switch (url) {
            case "/appRiItm/vwCkTm.do":
                ShenHeDataBean bean = new Gson().fromJson(response, ShenHeDataBean.class);
                // A reply with no data leaves the previously shown rows in place.
                if (bean.getData() == null) {
                    break;
                }
                // setdata already notifies the adapter, so the next line is a second refresh of
                // the same rows.
                adapter.setdata(bean.getData().getList());
                adapter.notifyDataSetChanged();
                break;

            case "/appRiItm/tmMess.do":
                ShenMessageBean messageBean = new Gson().fromJson(response,ShenMessageBean.class);
                // The load-more spinner stops before the result code is checked, so it also stops
                // on a rejected page.
                refreshLayout2.finishLoadMore();
                // "01" marks success. Any other code steps the page back, shows the server message
                // and leaves the list unchanged.
                if (messageBean.getResultCode().equals("01")){
                    /*
                     * 请求成功
                     * */
                    totalPage = messageBean.getData().getPage().getTotalPage();
                    // A fresh first page replaces everything, so requesting page 1 again does not
                    // duplicate rows.
                    if (pageIndex == 1){
                        pageList.clear();
                    }
                    pageList.addAll(messageBean.getData().getMessList());
                    // An empty result hides the list and collapses the panel to zero height.
                    if (pageList.size() > 0){
                        listLay.setVisibility(View.VISIBLE);
                        // The adapter receives the accumulated list, so it shows every page loaded
                        // so far and not just the newest one.
                        shenAdapter.setdata(pageList);
                        shenAdapter.notifyDataSetChanged();
                    }else {
                        sliding_layout.setPanelHeight(0);
                        listLay.setVisibility(View.GONE);
                    }
                }else {
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(messageBean.getMessage());
                }
                break;
        }
    }
}
