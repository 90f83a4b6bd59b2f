/*
 * Shows one day's transactions as a paged list from jyDtl.do. The day starts as today and can be
 * changed with a date picker. pageIndex, totalPage, pageList and the fromTime/toTime window are
 * shared by the refresh, load-more, date-select and response handlers. Pull-to-refresh and date
 * selection reset to page 1, while load-more moves forward one page at a time. Each success reply
 * appends to pageList, which feeds the adapter. Tapping a row opens TrainsDetailInfoActivity with
 * that row and type "002".
 */
package com.dradelio.hjrider.wallet.transaction;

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

public class TransactionListActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback{
    private RecyclerView trainsdetail_list;
    private LinearLayout transdetail_back, transdetail_timeselect;
    private SmartRefreshLayout trainsdetail_refreshLayout;
    private TextView transdetail_timetext;
    /**
     * Both bounds are a yyyyMMdd day with a time of day added: 000000 for the start and 235959 for
     * the end, so one day is covered from its first second to its last.
     */
    private String fromTime = "";
    private String toTime = "";
    private TimePickerView pvCustomTime;
    private TransactionListAdapter adapter;
    private TransactionListBean transactionListBean;
    /**
     * pageIndex is 1-based and is sent as the page number. totalPage comes from the last success
     * reply and stays 0 until one arrives, so load-more before that only stops the spinner.
     */
    private int totalPage, pageIndex = 1;
    /**
     * This list is the adapter's data source and the source used by row clicks. A row position
     * therefore maps straight to an index here.
     */
    private List<TransactionListBean.DataBean.JyListBean> pageList = new ArrayList<TransactionListBean.DataBean.JyListBean>();
    private String type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initeView();
    }

    private void initeView() {
        type=getIntent().getStringExtra("type");
        transdetail_back = findViewById(R.id.transdetail_back);
        trainsdetail_list = findViewById(R.id.trainsdetail_list);
        trainsdetail_refreshLayout = findViewById(R.id.trainsdetail_refreshLayout);
        transdetail_timetext = findViewById(R.id.transdetail_timetext);
        transdetail_timeselect = findViewById(R.id.transdetail_timeselect);
        trainsdetail_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransactionListAdapter(this);
        trainsdetail_list.setAdapter(adapter);
        transdetail_back.setOnClickListener(this);
        transdetail_timeselect.setOnClickListener(this);
        trainsdetail_refreshLayout.setEnableRefresh(true);
        trainsdetail_refreshLayout.setEnableLoadMore(true);
        // Clears the list and redraws before fetching, so stale rows vanish while page 1 loads.
        trainsdetail_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        trainsdetail_refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is bumped only when a next page exists. With totalPage 3, a load-more
                // from page 3 leaves pageIndex at 3 and only stops the spinner.
                if (pageIndex < totalPage) {
                    ++pageIndex;
                    getData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // Two formats of the same moment: yyyyMMdd is used for the request window and yyyy-MM-dd
        // for the label.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
        String onDay = df.format(new Date());// new Date()为获取当前系统时间
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String twoDay = df2.format(new Date());// new Date()为获取当前系统时间
        transdetail_timetext.setText(twoDay);
        fromTime = onDay + "000000";
        toTime = onDay + "235959";
        // Clicks are attached to the RecyclerView itself, not built into the adapter.
        ItemClickSupport itemClickSupport = ItemClickSupport.addTo(trainsdetail_list);
        itemClickSupport.setOnItemClickListener(itemClickListener);
        // The picker must be built here, since the timeselect click calls pvCustomTime.show()
        // without a null check.
        getdate();
        getData();

    }

    ItemClickSupport.OnItemClickListener itemClickListener = new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            Intent intent = new Intent(TransactionListActivity.this, TrainsDetailInfoActivity.class);
            intent.putExtra("type","002");
            // The row type must be Serializable for this cast; TrainsDetailInfoActivity reads it
            // back with getSerializableExtra("data").
            intent.putExtra("data", (Serializable) pageList.get(position));
            ActivityUtils.startActivity(intent);
        }
    };
    @Override
    public void onClick(View view) {
        if (OnclicUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.transdetail_back:
                finish();
                break;
            case R.id.transdetail_timeselect:
                pvCustomTime.show();
                break;
            default:
                break;
        }
    }


    /**
     * Fetches page pageIndex of the current window; the reply lands in onResponse under the same
     * path.
     */
    private void getData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The payload is signed with the api key and ToJson.getDate(). The body built by GetJson
        // repeats the same arguments, including the fixed "1" and "20", so both must change
        // together.
        String transactionList = InputToJson.getTransactionList(token, "1", fromTime, toTime, "20", pageIndex + "");
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, transactionList, ToJson.getDate());
        NewsPagerProtocol.loadData(this, "/appIRidr/jyDtl.do", GetJson.getTransactionList(token, "1", fromTime, toTime, "20", pageIndex + "", apiSecret), token, this);

    }

    @Override
    public void onResponse(String response, int id, String url) {
        switch (url) {
            case "/appIRidr/jyDtl.do":
                // The whole reply is parsed into TransactionListBean before resultCode is checked.
                transactionListBean = new Gson().fromJson(response, TransactionListBean.class);
                if (transactionListBean.getResultCode().equals("01")) {
                    // Both spinners are stopped whichever one started the request, so one handler
                    // serves refresh and load-more.
                    trainsdetail_refreshLayout.finishRefresh();
                    trainsdetail_refreshLayout.finishLoadMore();
                    totalPage = transactionListBean.getData().getPage().getTotalPage();
                    // A page-1 reply replaces the list instead of adding to it, so rows are never
                    // doubled even if the list was not cleared first.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(transactionListBean.getData().getJyList());
                    //传值
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();
                } else {
                    trainsdetail_refreshLayout.finishRefresh();
                    trainsdetail_refreshLayout.finishLoadMore();
                    ToastUtils.showShort(transactionListBean.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        trainsdetail_refreshLayout.finishRefresh();
        trainsdetail_refreshLayout.finishLoadMore();
        // Undoes the increment from a failed load-more, so the next load-more asks for the same
        // page again. For page 1 there is nothing to undo.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }


    /**
     * Builds the reusable date picker; only the chosen day is used, and no time of day.
     */
    private void getdate() {
        Calendar startDate = Calendar.getInstance();
        Calendar startDate1 = Calendar.getInstance();
        // Calendar months are zero-based, so the earliest day offered is 23 February 2000. Month
        // 12 in the end date rolls over into January 2051 because Calendar is lenient by default.
        startDate1.set(2000, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 12, 28);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(TransactionListActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                String twoDay = df2.format(date);
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
                String onDay = df.format(date);
                transdetail_timetext.setText(twoDay);
                fromTime = onDay + "000000";
                toTime = onDay + "235959";
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();

            }
        })
                .setType(TimePickerView.Type.ALL)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setTextColorCenter(Color.RED)
                .setTitleBgColor(Color.RED)
                .setBgColor(Color.WHITE)
                .setSubmitColor(Color.RED)
                .setCancelColor(Color.RED)
                .setDate(startDate)
                .setRangDate(startDate1, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (OnclicUtils.isFastClick()) return;
                                // returnData hands the wheel's current date to onTimeSelect above,
                                // and then the picker is closed.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (OnclicUtils.isFastClick()) return;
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
