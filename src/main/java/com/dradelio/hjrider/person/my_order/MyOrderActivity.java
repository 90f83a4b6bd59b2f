/*
 * Lists the rider's orders for one chosen day, page by page. The day starts as today, and picking
 * a date rebuilds the range from that day's 000000 to 235959 and restarts at page 1. getData signs
 * the current range and page and posts them to the order endpoint. onResponse appends the returned
 * page to pageList, or steps the page back on failure. Refresh, load-more and date selection all
 * change pageIndex and pageList, and the callbacks rely on pageIndex still naming the page that
 * was requested.
 */
package com.dradelio.hjrider.person.my_order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class MyOrderActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private RelativeLayout rl_left_imageview;
    private TextView rl_right_text;
    private LinearLayout rl_right;
    private SmartRefreshLayout myOrder_refresh;
    private RecyclerView myOrder_recyclerview;
    private MyOrderListAdapter adapter;

    /**
     * The 1-based number of the last requested page. Load-more raises it, and it is rolled back
     * when that page fails.
     */
    private int pageIndex = 1;
    /**
     * The total page count from the last successful reply. It is 0 until one arrives, so load-more
     * before then sends no request.
     */
    private int totalPage;
    /**
     * Rows from every loaded page. This same list object is handed to the adapter, so clearing it
     * here also empties the adapter.
     */
    private List<MyOrderListBean.DataBean.OdListBean> pageList = new ArrayList<>();
    /**
     * Range bounds are the day as yyyyMMdd followed by 000000 for the start and 235959 for the
     * end.
     */
    private String fromTime = "";
    private String toTime = "";

    private TimePickerView pvCustomTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        //透明状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);


        myOrder_refresh = findViewById(R.id.myOrder_refresh);
        myOrder_recyclerview = findViewById(R.id.myOrder_recyclerview);

        rl_right = findViewById(R.id.rl_right);
        rl_right_text = findViewById(R.id.rl_right_text);
        rl_left_imageview = findViewById(R.id.rl_left_imageview);

        rl_right.setOnClickListener(this);
        rl_left_imageview.setOnClickListener(this);


        myOrder_refresh.setEnableRefresh(true);
        myOrder_refresh.setEnableLoadMore(true);

        myOrder_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        myOrder_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down clears the rows and redraws at once, so old pages do not stay on
                // screen while page 1 loads.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });


        myOrder_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the check. Past the last page, it is stepped
                // back, only the footer animation is stopped and no request is sent.
                pageIndex++;
                // Example: with totalPage 3 and pageIndex 3, the index becomes 4, fails this
                // check, and goes back to 3.
                if (pageIndex <= totalPage) {
                    getData();

                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
        });

        // Today's date supplies both the header label in yyyy-MM-dd form and the request range, so
        // the first load covers the whole current day.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String date = df.format(new Date());
        String dataF = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        rl_right_text.setText(dataF);
        fromTime = date + "000000";
        toTime = date + "235959";
        getData();

        // The picker is built during creation, so pvCustomTime is set before the date header can
        // be tapped.
        getdate();

        adapter = new MyOrderListAdapter(this);
        myOrder_recyclerview.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.rl_right:

                // Opens the picker built by getdate; confirming a date reloads from page 1.
                pvCustomTime.show();
                break;

        }
    }

    private void getData() {
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token");
        // The page size is fixed at 20, and the page number is sent as text. The same values go
        // into both the signature input and the request body, so the two calls must stay in step.
        String apikey1_B = InputToJson.getMyOrder(token, fromTime, toTime, "20", pageIndex + "");
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, apikey1_B, ToJson.getDate());
        String input2 = GetJson.getMyOrder(token, fromTime, toTime, "20", pageIndex + "", apiSecret);
        // This path is the case label in onResponse.
        NewsPagerProtocol.loadData(MyOrderActivity.this, "/appIOrder/riVwOrder.do", input2, token, MyOrderActivity.this);
    }

    @Override
    public void onResponse(String response, int id, String url) {
        switch (url) {
            case "/appIOrder/riVwOrder.do":
                MyOrderListBean myOrderListBean = new Gson().fromJson(response, MyOrderListBean.class);
                if (myOrderListBean.getResultCode().equals("01")) {

                    myOrder_refresh.finishRefresh();
                    myOrder_refresh.finishLoadMore();
                    // The total is refreshed from every successful reply, so a shrinking result
                    // set also shortens load-more.
                    totalPage = myOrderListBean.getData().getPage().getTotalPage();
                    // A reply for page 1 clears the rows here too, which covers the first load,
                    // where nothing was cleared before.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    // Later pages are appended. With 20 rows per page, page 3 adds its rows after
                    // the first 40.
                    pageList.addAll(myOrderListBean.getData().getOdList());

                    // The adapter receives the pageList object itself, not a copy.
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();

                } else {
                    myOrder_refresh.finishRefresh();
                    myOrder_refresh.finishLoadMore();
                    // A failed later page rolls pageIndex back, so the next load-more asks for
                    // that page again. Page 1 is never rolled below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(myOrderListBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // A network error gets the same rollback as a reply other than "01", but shows no message.
        myOrder_refresh.finishRefresh();
        myOrder_refresh.finishLoadMore();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 日期选择
     */
    private void getdate() {
        //时间选择器
        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar nowCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 12, 28);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The date is formatted twice. The yyyy-MM-dd form is the header text, and the
                // yyyyMMdd form gives request bounds spanning the whole selected day.
                String dataF = new SimpleDateFormat("yyyy-MM-dd").format(date);
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                String date1 = df.format(date);

                rl_right_text.setText(dataF);
                fromTime = date1 + "000000";
                toTime = date1 + "235959";

                // Any confirmed date, even the one already shown, restarts at page 1 and clears
                // the rows before the request.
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
                .setSubmitColor(Color.RED)
                .setCancelColor(Color.RED)

                .setDate(nowCalendar)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own finish and cancel views, so their
                        // click handlers are wired here.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData runs before dismiss so the chosen date reaches
                                // onTimeSelect. Cancel only dismisses, leaving the range and the
                                // list unchanged.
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
