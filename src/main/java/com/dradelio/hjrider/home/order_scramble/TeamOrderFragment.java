/*
 * Shows the team order list with pull-to-refresh and paged load-more, plus an expandable list of
 * order groups from the same response. getData requests pageIndex from riTmRhOdList. onResponse
 * replaces the rows on page 1 and appends them on later pages, while the group list is replaced
 * each time. lazyLoad, initData and pull-to-refresh restart at page 1, and load-more advances only
 * while pageIndex stays within totalPage. An EventBus "scrambleRefresh" string tells the list
 * adapter that an order was grabbed.
 */
package com.dradelio.hjrider.home.order_scramble;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.LazyFragment;
import com.dradelio.hjrider.untils.view.NestedExpandaleListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamOrderFragment extends LazyFragment implements NewsPagerProtocol.Callback {
    private RecyclerView sc_recyclerview;
    private SmartRefreshLayout sc_refresh;
    /**
     * pageIndex is the page last requested, starting at 1. totalPage comes from the latest
     * successful response and stays 0 until then, so a load-more before the first load sends
     * nothing.
     */
    private int pageIndex = 1, totalPage;
    /**
     * Set once the view exists, so a visibility change before onCreateView starts no request.
     */
    private boolean isPrepared;
    private ScrambleOrderListAdapter adapter;
    /**
     * Rows of every page loaded so far, in page order; the adapter is handed this same list.
     */
    private List<ScrambleOrderListBean.DataBean.OrderListBean> pageList = new ArrayList<>();
    private String token = "";
    private RelativeLayout emptyOrder_Lay;

    private NestedExpandaleListView expandList;
    private ExpandAdapter expandAdapter;

    private TextView notice;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_order, container, false);
        init(view);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void init(View view) {
        EventBus.getDefault().register(this);
        // Read once here and reused for every later page request.
        token = SPUtils.getInstance("loginInfo").getString("token");

        notice = view.findViewById(R.id.notice);
        sc_recyclerview = view.findViewById(R.id.sc_recyclerview);
        expandList = view.findViewById(R.id.expandList);
        sc_refresh = view.findViewById(R.id.sc_refresh);
        emptyOrder_Lay = view.findViewById(R.id.emptyOrder_Lay);

        sc_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        expandList.setGroupIndicator(null);

        sc_refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        sc_refresh.setEnableLoadMore(true);//是否启用上拉加载功能
        sc_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling down reloads from page 1, which onResponse treats as a replacement of
                // the rows.
                pageIndex = 1;
                getData();
            }
        });
        sc_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter is raised before the check. With totalPage 3, a load-more on page 3
                // moves pageIndex to 4, sends no request, steps it back to 3 and just stops the
                // spinner.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    getData();
                } else {
                    pageIndex--;
                    refreshlayout.finishLoadMore();
                }
            }
        });
        adapter = new ScrambleOrderListAdapter(getActivity(),502);
        sc_recyclerview.setAdapter(adapter);

        expandAdapter = new ExpandAdapter(getActivity());
        expandList.setAdapter(expandAdapter);
        expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The notice shows while a group is open and hides when any group collapses, even
                // if another stays open.
                notice.setVisibility(View.VISIBLE);
            }
        });
        expandList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                notice.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment. Both checks must pass, so the first request waits
        // until the view is built and the tab is shown.
        if (!isPrepared || !isVisible) return;
        pageIndex = 1;
        getData();
    }

    /**
     * Called by the activity to reload from page 1 when a refresh event arrives.
     */
    public void initData() {
        pageIndex = 1;
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(String events) {
        Log.e("SDSDOOOO", "onGetMessageEvent: ");
        if (events.equals("scrambleRefresh")) {
            // Only this string reaches the adapter; other strings on the bus are ignored here.
            adapter.setScreamSucess();
        }
    }

    /**
     * Page size is fixed at 20, and the body is signed with the api key and current date. Replies
     * arrive in onResponse, and failures in onError.
     */
    private void getData() {
        String pageSize = "20";
        String pageIndexs = pageIndex + "";
        String json = InputToJson.getScrambleOrder(token, pageSize, pageIndexs);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String outputToJson = GetJson.getScrambleOrder(token, pageSize, pageIndex + "", apiSecret);
        NewsPagerProtocol.loadData(getActivity(), "/appIOrder/riTmRhOdList.do", outputToJson, token, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // A failed load-more steps the counter back so the next pull-up asks for the same page;
        // page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        sc_refresh.finishRefresh();
        sc_refresh.finishLoadMore();
    }

    @Override
    public void onResponse(String json, int id, String url) {
        // Both spinners are stopped first, whatever the result.
        sc_refresh.finishRefresh();
        sc_refresh.finishLoadMore();
        switch (url) {
            case "/appIOrder/riTmRhOdList.do":
                Log.e("SDSDOOOO", "onResponse: ");
                ScrambleOrderListBean bean = GsonUtils.fromJson(json, ScrambleOrderListBean.class);
                if (bean.getResultCode().equals("01")) {
                    sc_refresh.finishRefresh();
                    sc_refresh.finishLoadMore();
                    try {
                        totalPage = bean.getData().getPage().getTotalPage();
                        // Page 1 replaces the rows and later pages append, so after page 2 with 20
                        // rows each, pageList holds 40.
                        if (pageIndex == 1) pageList.clear();
                        pageList.addAll(bean.getData().getOrderList());
                        adapter.setdata(pageList);
                        // Groups are replaced by this response's list, not accumulated across
                        // pages.
                        expandAdapter.setdata(bean.getData().getOrdGrpList());
                        emptyOrder_Lay.setVisibility(View.GONE);
                        // The empty view shows only when both the rows and the groups are empty.
                        if(pageList.size()<=0&&bean.getData().getOrdGrpList().size()<=0){
                            emptyOrder_Lay.setVisibility(View.VISIBLE);
                        }else{
                            emptyOrder_Lay.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                        expandAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                } else {
                    // Any result code other than "01" steps the page index back and shows the
                    // server's message, and the lists are left as they were.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(bean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
