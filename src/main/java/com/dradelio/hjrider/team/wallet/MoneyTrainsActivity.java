/*
 * Lists one team's fund transactions or withdrawals for a single chosen day, 20 rows per page,
 * with pull-to-refresh and load-more. The type extra picks both the title and the payType sent to
 * the server, while teamId and the day held in curDate complete the request. Refresh and date
 * selection reset pageIndex and bump listGeneration. Each request's callback forwards to
 * onResponse or onError only while its generation still matches, so replies for an older day or an
 * abandoned list never touch the rows.
 */
package com.dradelio.hjrider.team.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.wallet.transaction.TransactionListAdapter;
import com.dradelio.hjrider.wallet.transaction.TransactionListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MoneyTrainsActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private RecyclerView trainsdetail_list;
    private SmartRefreshLayout refreshLayout;
    private TransactionListBean transactionListBean;
    private TransactionListAdapter adapter;
    private String teamId = "";
    private TextView transdetail_timetext;
    private TimePickerView pvCustomTime;
    private int pageIndex = 1;
    private int totalPage;
    /**
     * Passed to the adapter after each change; page 1 replaces its contents and later pages
     * append.
     */
    private List<TransactionListBean.DataBean.JyListBean> pageList = new ArrayList<>();
    /**
     * Selected day as yyyyMMdd; getTransRecordData appends start and end of day times to it.
     */
    private String curDate = "";
    /**
     * Intent extra that chooses both the title and the payType of every request.
     */
    private String type = "";
    /**
     * Counter bumped whenever the list is reset; each request captures its value, and its reply is
     * dropped if the counter has moved on. Example: a request is sent at generation 0, the user
     * picks another day (generation 1) before it returns, and the old reply is ignored instead of
     * being appended to the new day's rows.
     */
    private int listGeneration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_trains);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }


    protected void initView() {
        findViewById(R.id.transdetail_back).setOnClickListener(this);
        findViewById(R.id.transdetail_timeselect).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        teamId = getIntent().getStringExtra("teamId");
        type = getIntent().getStringExtra("type");
        // Any type other than "zijin" or "tixian" leaves the title as laid out and, in
        // getTransRecordData, sends an empty payType.
        switch (type) {
            case "zijin":
                title.setText("交易明细");
                break;
            case "tixian":
                title.setText("提现明细");
                break;
        }

        trainsdetail_list = findViewById(R.id.trainsdetail_list);
        transdetail_timetext = findViewById(R.id.transdetail_timetext);
        refreshLayout = findViewById(R.id.trainsdetail_refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        trainsdetail_list.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is scheduled to close after 3000 ms; onResponse and
                // onError also close it when a reply arrives.
                refreshlayout.finishRefresh(3000);
                pageList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                // Bumped after the reset so any reply still in flight for the old list is
                // discarded.
                listGeneration++;
                //重新拉取数据
                getTransRecordData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageIndex is incremented only when a next page exists, so it never passes
                // totalPage. totalPage is 0 until the first success, so load-more stops at once
                // before then.
                if (pageIndex >= totalPage) {
                    refreshlayout.finishLoadMore(1000);
                    return;
                }
                // The page is advanced before the request so the request names the next page;
                // onError and a non-"01" result step it back.
                pageIndex++;
                getTransRecordData();
                refreshlayout.finishLoadMore(3000);
            }
        });
        adapter = new TransactionListAdapter(this);
        trainsdetail_list.setAdapter(adapter);
        //日期选择器
        initCustomTimePicker();

        // The screen shows the day as yyyy-MM-dd while requests use yyyyMMdd, so both forms are
        // taken from the same date; the first load is for today.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date1 = simpleDateFormat.format(new Date());
        transdetail_timetext.setText(date1);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        curDate = simpleDateFormat1.format(new Date());
        getTransRecordData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.transdetail_back:
                finish();
                break;
            case R.id.transdetail_timeselect:
                pvCustomTime.show();
                break;
        }
    }

    private void getTransRecordData() {

        // Appending 000000 and 235959 gives a range in yyyyMMddHHmmss form that covers the whole
        // selected day.
        String sdate = curDate + "000000";
        String edate = curDate + "235959";
        // The stored token doubles as the customer number and goes into both the signed body and
        // loadData.
        String customerNo = SPUtils.getInstance("loginInfo").getString("token");
        String payType = "";
        switch (type) {
            case "zijin":
                payType = "1";
                break;
            case "tixian":
                payType = "2";
                break;
        }
        // The secret is signed over this exact JSON, so the online JSON built next must carry the
        // same values, including the fixed page size of 20 and the page number as a string.
        String json = InputToJson.getTeamTransRecordData(customerNo, payType, teamId, sdate, edate, "20", pageIndex + "");
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String onlineJson = GetJson.getTeamTransRecordData(customerNo, payType, teamId, sdate, edate, "20", pageIndex + "", apiSecret);
        // Copied into a final local so the callback compares the generation at send time with the
        // current one.
        final int generation = listGeneration;
        NewsPagerProtocol.loadData(this, "/appRiItm/fundDtl.do", onlineJson, customerNo, new NewsPagerProtocol.Callback() {
            @Override
            public void onError(Call call, Exception e, int flag, String url) {
                if (generation == listGeneration) {
                    MoneyTrainsActivity.this.onError(call, e, flag, url);
                }
            }

            @Override
            public void onResponse(String response, int flag, String url) {
                if (generation == listGeneration) {
                    MoneyTrainsActivity.this.onResponse(response, flag, url);
                }
            }
        });
    }


    @Override
    public void onError(Call call, Exception e, int flag, String url) {
        // Stepping back undoes the load-more increment so a retry asks for the same page, and page
        // 1 is never lowered. Example: loading page 3 fails, pageIndex returns to 2, and the next
        // load-more requests 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onResponse(String response, int flag, String url) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        switch (url) {
            case "/appRiItm/fundDtl.do":
                transactionListBean = new Gson().fromJson(response, TransactionListBean.class);
                if (transactionListBean.getResultCode().equals("01")) {
                    // totalPage is refreshed from each successful reply, so the load-more check
                    // uses the server's latest count.
                    totalPage = transactionListBean.getData().getPage().getTotalPage();
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(transactionListBean.getData().getJyList());
                    adapter.setdata(pageList);
                } else {
                    // A non-"01" result is treated like a failure for paging, so the same page can
                    // be requested again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(transactionListBean.getMessage());
                }
                break;
        }
    }

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 12, 28);
        // Picking a day resets the list the same way a refresh does: clear it, go back to page 1,
        // bump the generation, then reload for the new curDate.
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date1 = simpleDateFormat.format(date);
                transdetail_timetext.setText(date1);
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
                curDate = simpleDateFormat1.format(date);
                pageList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                listGeneration++;
                getTransRecordData();

            }
        }).setType(TimePickerView.Type.ALL)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTitleBgColor(Color.RED)
                .setBgColor(Color.WHITE)
                .setSubmitColor(Color.RED)
                .setCancelColor(Color.RED)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the selected date to onTimeSelect before the
                                // dialog closes, while cancel only closes it.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTitleBgColor(Color.RED)
                .setBgColor(Color.WHITE)
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#DBDBDB"))
                .build();
    }

}
