/*
 * Shows a paged list of transaction records for one chosen day, fetched from "/appIRidr/jyDtl.do".
 * At start the activity sets the range to today, builds the date picker and asks for page 1. A
 * pull to refresh, a pick of a new day and a load-more each change pageIndex or the time range and
 * then call getData. onResponse puts the page into pageList, emptying it first for page 1, and
 * hands that list to the adapter, while onError rolls back a failed page step. Tapping a row opens
 * the detail screen for that record. pageList is the same object the adapter displays, so clearing
 * it and notifying empties the screen.
 */
package com.dradelio.hjrider.wallet.transaction.cashoutlist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ItemClickSupport;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.wallet.transaction.TrainsDetailInfoActivity;
import com.dradelio.hjrider.wallet.transaction.TransactionListAdapter;
import com.dradelio.hjrider.wallet.transaction.TransactionListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class CashOutListActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private LinearLayout transdetail_back;      //返回按钮
    private RecyclerView trainsdetail_list;    //明细列表
    private SmartRefreshLayout trainsdetail_refreshLayout;
    private TextView transdetail_timetext;
    private LinearLayout transdetail_timeselect;
    private TransactionListAdapter adapter;
    private TransactionListBean transactionListBean;

    /**
     * fromTime and toTime cover one whole day: the day as yyyyMMdd followed by 000000 and 235959.
     */
    private String fromTime;
    private String toTime;
    /**
     * A 1-based page number sent with each request. totalPage comes from the latest successful
     * response and stays 0 until one arrives.
     */
    private int pageIndex;
    private int totalPage;
    /**
     * Holds every page loaded so far for the current day.
     */
    private List<TransactionListBean.DataBean.JyListBean> pageList;
    private String type;

    public CashOutListActivity() {
        fromTime = "";
        toTime = "";
        pageIndex = 1;
        pageList = new ArrayList<>();
        type = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_list);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initeView();
    }

    private void initeView() {
        type = getIntent().getStringExtra("type");
        transdetail_back = (LinearLayout) findViewById(R.id.transdetail_back);
        trainsdetail_list = (RecyclerView) findViewById(R.id.trainsdetail_list);
        trainsdetail_refreshLayout = (SmartRefreshLayout) findViewById(R.id.trainsdetail_refreshLayout);
        transdetail_timetext = (TextView) findViewById(R.id.transdetail_timetext);
        transdetail_timeselect = (LinearLayout) findViewById(R.id.transdetail_timeselect);

        trainsdetail_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransactionListAdapter(this);
        trainsdetail_list.setAdapter(adapter);

        transdetail_back.setOnClickListener(this);
        transdetail_timeselect.setOnClickListener(this);

        trainsdetail_refreshLayout.setEnableRefresh(true);
        trainsdetail_refreshLayout.setEnableLoadMore(true);
        trainsdetail_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over at page 1 and empties the list before the request goes
                // out, so the old rows disappear at once.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        trainsdetail_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index goes up only when a next page exists, so a pull past the last page
                // leaves it there. Until the first response arrives, totalPage is 0 and load-more
                // just finishes.
                if (pageIndex < totalPage) {
                    pageIndex += 1;
                    getData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        //获取当前日期
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        // The day is formatted twice: with no separators for the query, and with dashes for the
        // label on screen.
        String date = simpleDateFormat1.format(new java.util.Date());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        String showTime = simpleDateFormat2.format(new java.util.Date());
        transdetail_timetext.setText(showTime);
        fromTime = date + "000000";
        toTime = date + "235959";

        ItemClickSupport.addTo(trainsdetail_list).setOnItemClickListener(itemClickListener);
        // The picker must be built here, before any tap, because onClick calls pvCustomTime.show()
        // and would meet a null field otherwise.
        getdate();
        getData();
    }

    ItemClickSupport.OnItemClickListener itemClickListener = new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            //点击item跳转到详情
            Intent intent = new Intent(CashOutListActivity.this, TrainsDetailInfoActivity.class);
            intent.putExtra("type", "001");//标志，表示从哪里跳转过来
            // The position indexes pageList directly, because the adapter shows that same list;
            // the cast requires the record bean to be Serializable.
            intent.putExtra("data", (Serializable) pageList.get(position));
            ActivityUtils.startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.transdetail_back:
                finish();
                break;
            case R.id.transdetail_timeselect:
                pvCustomTime.show();
                break;
        }
    }

    private TimePickerView pvCustomTime;

    private void getData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The JSON built by InputToJson is used only to compute the sign. The request body itself
        // comes from GetJson, built from the same values plus that sign.
        String json = InputToJson.getTransactionList(token, "2", fromTime, toTime, "20", pageIndex + "");
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        // This activity is passed as the callback, and the path comes back as the third argument
        // of onResponse, where the switch matches it.
        NewsPagerProtocol.loadData(CashOutListActivity.this, "/appIRidr/jyDtl.do", GetJson.getTransactionList(token, "2", fromTime, toTime, "20", pageIndex + "", sign), token, CashOutListActivity.this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String json) {
        trainsdetail_refreshLayout.finishRefresh();
        trainsdetail_refreshLayout.finishLoadMore();
        // A failed load-more undoes its own step, so the next pull asks for the same page again;
        // page 1 is never stepped below.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    @Override
    public void onResponse(String response, int id, String json) {
        switch (json) {
            case "/appIRidr/jyDtl.do":
                transactionListBean = new Gson().fromJson(response, TransactionListBean.class);
                // "01" marks success; any other code stops both spinners and shows the server's
                // message, leaving the list as it is.
                if (transactionListBean.getResultCode().equals("01")) {
                    trainsdetail_refreshLayout.finishRefresh();
                    trainsdetail_refreshLayout.finishLoadMore();
                    // totalPage is updated on every success, so load-more stops stepping at that
                    // page. For example, with totalPage 3, pulls fetch pages 2 and 3, and after
                    // that they only finish.
                    totalPage = transactionListBean.getData().getPage().getTotalPage();
                    // Page 1 replaces the contents instead of appending, which covers the first
                    // load, a refresh and a newly picked day.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(transactionListBean.getData().getJyList());
                    // Hands over the shared list; setdata also calls notifyDataSetChanged itself.
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();
                } else {
                    trainsdetail_refreshLayout.finishRefresh();
                    trainsdetail_refreshLayout.finishLoadMore();
                    ToastUtils.showShort(transactionListBean.getMessage());
                }
                break;
        }
    }

    private void getdate() {
        //时间选择器
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Bounds for setRangDate. Calendar counts months from 0, so these month arguments are
        // zero-based.
        startDate.set(2000, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 12, 28);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                String showTime = simpleDateFormat1.format(date);

                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd");
                String selectTime = simpleDateFormat2.format(date);

                transdetail_timetext.setText(showTime);
                fromTime = selectTime + "000000";
                toTime = selectTime + "235959";
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        })
                .setType(TimePickerView.Type.ALL)
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setTextColorCenter(Color.RED)
                .setTitleBgColor(Color.RED)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setSubmitColor(Color.RED)//确定按钮文字颜色
                .setCancelColor(Color.RED)//取消按钮文字颜色

                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定

                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件初始化及事件处理
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (OnclicUtils.isFastClick()) {
                                    return;
                                }
                                //点击事件消费后的处理
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (OnclicUtils.isFastClick()) {
                                    return;
                                }
                                //点击取消按钮，取消本次时间选择。
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.parseColor("#333333"))//设置选中项的颜色
                .setTitleBgColor(Color.RED)
                .setBgColor(Color.WHITE)
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.parseColor("#DBDBDB"))//设置分割线的颜色
                .build();
    }
}
