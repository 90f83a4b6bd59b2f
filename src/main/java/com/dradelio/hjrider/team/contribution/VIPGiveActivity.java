/*
 * Shows a paged list of VIP-day gifts beneath the same contribution counters as
 * ContributionActivity. The list is fetched 20 rows per page from /appRiScore/vipGiveList.do using
 * pageIndex. The pull-to-refresh layout drives paging: refresh restarts at page 1, and load-more
 * advances one page, up to totalPage. Replies for the list and for the counters both arrive in
 * onResponse, which appends rows to pageList and hands them to VipGiveListAdapter. The adapter
 * receives this activity as its GiveResultImp, and a true result resets the list and reloads both.
 */
package com.dradelio.hjrider.team.contribution;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPGiveActivity extends Activity implements View.OnClickListener, NewsPagerProtocol.Callback, GiveResultImp {

    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    /**
     * 1-based number of the last page requested. It is rolled back on failure, so the next
     * load-more retries the same page.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 until the first successful list reply, so an early load-more is rejected because
     * page 2 exceeds 0.
     */
    private int totalPage;
    private VipGiveListAdapter adapter;
    private TextView invit_num, vip_num, cb_num, notice;

    /**
     * Fallback timers: messages 2001 and 2002 are posted 3 seconds after a load-more or a refresh
     * starts, and stop the matching spinner even if no reply has arrived.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2001:
                    refresh.finishLoadMore();
                    break;
                case 2002:
                    refresh.finishRefresh();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setContentView(R.layout.activity_vip_give);
        initView();
    }

    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("赠送VIP天数");
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        refresh = findViewById(R.id.refresh);
        invit_num = findViewById(R.id.invit_num);
        vip_num = findViewById(R.id.vip_num);
        cb_num = findViewById(R.id.cb_num);
        notice = findViewById(R.id.notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example with totalPage 3: from page 3 the index becomes 4, which exceeds 3, so
                // it is rolled back to 3 and the spinner stops without sending a request.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    Message message = Message.obtain();
                    message.what = 2001;
                    handler.sendMessageDelayed(message, 3000);
                    getData();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Rows are cleared and the adapter notified before the request goes out, so the
                // old list disappears at once.
                pageList.clear();
                adapter.notifyDataSetChanged();
                Message message = Message.obtain();
                message.what = 2002;
                handler.sendMessageDelayed(message, 3000);
                getData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity serves as both the context and the GiveResultImp callback for the adapter.
        adapter = new VipGiveListAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // Counters and the first page are requested together at startup, and either reply may
        // arrive first.
        getNumData();
        getData();
    }

    /**
     * 获取赠送列表
     */
    private void getData() {
        String token = SPUtils.getInstance("loginInfo").getString("token", "");
        // "20" is the page size and pageIndex the page number, both sent as strings. The secret is
        // computed over this payload.
        String scrambleOrder = InputToJson.getScrambleOrder(token, "20", "" + pageIndex);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, scrambleOrder, ToJson.getDate());
        String data = GetJson.getScrambleOrder(token, "20", "" + pageIndex, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiScore/vipGiveList.do", data, token, this);
    }

    /**
     * 获取到所有的统计数据
     */
    private void getNumData() {
        // Same request as ContributionActivity.getData.
        String token1 = SPUtils.getInstance("loginInfo").getString("token");
        String token = InputToJson.getToken(token1);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, token, ToJson.getDate());
        String data = GetJson.getToken(token1, apiSecret);
        NewsPagerProtocol.loadData(this, "/appRiScore/gxian.do", data, token1, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String requestUrl) {
        // Only a failed list request rolls back the page, and never below 1. Both spinners are
        // stopped whichever request failed.
        if ("/appRiScore/vipGiveList.do".equals(requestUrl) && pageIndex > 1) {
            pageIndex--;
        }
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    @Override
    public void onResponse(String response, int id, String requestUrl) {
        // Hash-then-equals routing: the list path becomes 0, the counters path 1, and anything
        // else -1, which is ignored.
        int i = requestUrl.hashCode();
        id = -1;
        switch (i) {
            case 955184979:
                if (requestUrl.equals("/appRiScore/vipGiveList.do")) {
                    id = 0;
                }
                break;
            case -547841030:
                if (requestUrl.equals("/appRiScore/gxian.do")) {
                    id = 1;
                }
                break;
            default:
                id = -1;
                break;
        }
        switch (id) {
            case 1:
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("resultCode").equals("01")) {
                        JSONObject data = object.optJSONObject("data");
                        String ksVipCnt = data.optString("ksVipCnt");
                        String tmScore = data.optString("tmScore");
                        String yqScore = data.optString("yqScore");
                        String tmNotice = data.optString("tmNotice");
                        // Empty counters show "-", and an empty notice hides the notice view.
                        invit_num.setText(StringUtils.isEmpty(yqScore) ? "-" : yqScore);
                        vip_num.setText(StringUtils.isEmpty(ksVipCnt) ? "-" : ksVipCnt);
                        cb_num.setText(StringUtils.isEmpty(tmScore) ? "-" : tmScore);
                        notice.setText(StringUtils.isEmpty(tmNotice) ? "" : tmNotice);
                        notice.setVisibility(StringUtils.isEmpty(tmNotice) ? View.GONE : View.VISIBLE);
                        break;
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;
            case 0:
                // Spinners stop as soon as the list reply arrives, before the delayed fallback
                // fires.
                refresh.finishRefresh();
                refresh.finishLoadMore();
                VipGiveSeachBean bean = new Gson().fromJson(response, VipGiveSeachBean.class);
                if (bean.getResultCode().equals("01")) {
                    totalPage = bean.getData().getPage().getTotalPage();
                    // Page 1 replaces the list and later pages append to it; for example, loading
                    // page 2 after 20 rows gives up to 40.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(bean.getData().getVipGList());
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();
                } else {
                    // A rejected page is rolled back so that load-more asks for it again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(bean.getMessage());
                }
                break;
        }


    }

    /**
     * Rows accumulated across all loaded pages; this is the list given to the adapter.
     */
    private List<VipGiveSeachBean.DataBean.VipGListBean> pageList = new ArrayList<>();

    @Override
    public void giveResulCallBack(boolean s) {
        // On false nothing is reloaded.
        if (s) {
            pageIndex = 1;
            pageList.clear();
            adapter.notifyDataSetChanged();
            getData();
            getNumData();
        }
    }

}
