/*
 * Shows a paged list of announcements and refreshes it with pull-to-refresh and load-more. getData
 * signs a request for the current page of 20 using the stored token, and
 * NewsPagerProtocol.loadData sends it with this activity as the callback. onResponse and onError
 * then close the refresh indicators and update the shared state: pageIndex, totalPage and
 * pageList. Refresh resets to page 1 and clears the list. Load-more moves forward one page while
 * pages remain.
 */
package com.dradelio.hjrider.home.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *
 * 公告列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private RecyclerView message_recyclerView;
    private SmartRefreshLayout message_refresh;
    private MessageListAdapter adapter;

    /**
     * One-based number of the page last requested. Both failure paths move it back by one when it
     * is above 1. For example, if page 3 fails, it returns to 2, so the next load-more asks for
     * page 3 again.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last successful response. Load-more compares against it.
     */
    private int totalPage;
    /**
     * Rows gathered across every page loaded so far. A refresh clears it, and so does any page-1
     * response.
     */
    private List<MessageListBean.DataBean.MessListBean> pageList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // initView runs after setContentView because it looks up views in that layout.
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("公告");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        message_refresh = (SmartRefreshLayout) findViewById(R.id.message_refresh);
        message_recyclerView = (RecyclerView) findViewById(R.id.message_recyclerView);
        message_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        message_refresh.setEnableRefresh(true);
        message_refresh.setEnableLoadMore(true);
        message_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied and redrawn before the request, so the screen stays blank
                // until page 1 arrives. The adapter exists by then because it is created further
                // down in initView.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        message_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index advances before the check and steps back when past totalPage; totalPage
                // is 0 until the first successful response, so load-more before then only closes
                // the footer.
                pageIndex++;
                if (pageIndex <= totalPage){
                    getData();
                }else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // The adapter is set before the first getData so the response has something to fill.
        adapter = new MessageListAdapter(this);
        message_recyclerView.setAdapter(adapter);
        getData();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks are dropped, so a double tap on back cannot call finish twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    /**
     * Builds the request in two passes. First the raw data string is built from the token, page
     * size "20" and pageIndex. That string is signed with the API key and the current date. The
     * body is then rebuilt with the sign included. onResponse matches on the same path string.
     */
    private void getData() {
        //拿到保存的信息
        SPUtils loginInfo = SPUtils.getInstance("loginInfo");
        //取出sp中的Token
        String Token = loginInfo.getString("token");
        //拿到加密的sign,还要拿到原始数据data
        String Data = InputToJson.getScrambleOrder(Token, "20", pageIndex + "");
        String date_sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, Data, ToJson.getDate());

        String message_List = GetJson.getScrambleOrder(Token,"20", pageIndex + "",date_sign);

        NewsPagerProtocol.loadData(this, "/appIRidr/sendMessage.do", message_List, Token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String message) {
        // Both indicators are closed because either a refresh or a load-more may have started this
        // request.
        message_refresh.finishRefresh();
        message_refresh.finishLoadMore();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onResponse(String response, int id, String message) {
        switch (message) {
            case "/appIRidr/sendMessage.do": {
                MessageListBean gsonBean = GsonUtils.fromJson(response, MessageListBean.class);
                // Only result code "01" updates the list; any other code closes the indicators,
                // steps the index back and shows the server's message.
                if (gsonBean.getResultCode().equals("01")) {

                    message_refresh.finishRefresh();
                    message_refresh.finishLoadMore();

                    // totalPage is refreshed on every success, so a change in the server's page
                    // count limits the next load-more.
                    totalPage = gsonBean.getData().getPage().getTotalPage();
                    // Page 1 replaces the list rather than appending to it.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(gsonBean.getData().getMessList());

                    // Hands the accumulated list to the adapter, and the notify that follows
                    // redraws every row.
                    adapter.setdata(pageList);

                    adapter.notifyDataSetChanged();
                }else {
                    message_refresh.finishRefresh();
                    message_refresh.finishLoadMore();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(gsonBean.getMessage());
                }
                break;
            }
        }
    }

}
