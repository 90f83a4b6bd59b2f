/*
 * Shows the order hall as a paged list inside a lazily loaded fragment, with an empty-state layout
 * when there are no orders. Loading restarts from page 1 in three cases: lazyLoad (once the view
 * is built and visible), pull-to-refresh, and initData. Load-more requests the next page. getData
 * signs a request for 20 orders, and onResponse merges the result into pageList, sharing pageIndex
 * and totalPage with the listeners. The fragment registers with EventBus when its view is created
 * and unregisters in onDestroy. In between, a "scrambleRefresh" string event is passed on to the
 * adapter.
 */
package com.dradelio.hjrider.home.order_scramble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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

/**
 * 抢单大厅订单的fragment
 */

public class HallOrderFragment extends LazyFragment implements NewsPagerProtocol.Callback {

    private RecyclerView hall_recyclerview;
    private SmartRefreshLayout hall_refresh;
    private ScrambleOrderListAdapter adapter;
    private RelativeLayout emptyOrder_Lay;
    /**
     * Read once in init and reused by every request. A token saved after the view is created is
     * not picked up.
     */
    private String token = "";

    private int pageIndex = 1;
    private int totalPage;
    private List<ScrambleOrderListBean.DataBean.OrderListBean> pageList = new ArrayList<>();
    /**
     * Stays false until the views and adapter exist, so lazyLoad cannot fire a request that would
     * touch null views.
     */
    private boolean isPrepared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hall_order, container, false);
        init(view);
        // The flag is set before lazyLoad, so a fragment that is already visible loads at once.
        // Otherwise lazyLoad waits for the inherited isVisible.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void init(View view) {
        //注册EventBus
        EventBus.getDefault().register(this);

        //拿到保存的信息
        SPUtils loginInfo = SPUtils.getInstance("loginInfo");
        //取出sp中的Token
        token = loginInfo.getString("token");

        hall_recyclerview = (RecyclerView) view.findViewById(R.id.hall_recyclerview);
        hall_refresh = (SmartRefreshLayout) view.findViewById(R.id.hall_refresh);
        emptyOrder_Lay = (RelativeLayout) view.findViewById(R.id.emptyOrder_Lay);

        hall_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 500 off-screen item views instead of recycling them.
        hall_recyclerview.setItemViewCacheSize(500);
        hall_refresh.setEnableRefresh(true);
        hall_refresh.setEnableLoadMore(true);

        hall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The old rows are not cleared here. The page-1 response clears them, so the
                // previous list stays visible until then.
                pageIndex = 1;
                getData();
            }
        });

        hall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Past the last page, pageIndex is not stepped back. With totalPage 2 it goes 3, 4
                // and so on as load-more repeats. Only a refresh, lazyLoad or initData sets it
                // back to 1.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    getData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        adapter = new ScrambleOrderListAdapter(getActivity(), 501);
        hall_recyclerview.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        //加载数据
        if (!isPrepared || !isVisible) {
            // 还未准备好或不可见，什么都不做
        } else {
            pageIndex = 1;
            getData(); // 请求服务器获取数据
        }
    }

    /**
     * 从第一页重新加载
     */
    public void initData() {
        // Public reload from page 1 without the pull-down indicator.
        pageIndex = 1;
        getData();
    }

    //接收抢单成功的刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(String event) {
        // Only the exact string "scrambleRefresh" reaches the adapter. The annotation delivers the
        // event on the main thread.
        if (event.equals("scrambleRefresh")) {
            adapter.setScreamSucess();
        }
    }



    /**
     * The data string is signed with the API key and current date, and the body is rebuilt with
     * that sign. onResponse matches on the same path.
     */
    private void getData() {
        //拿到加密的sign,还要拿到原始数据data
        String Data = InputToJson.getScrambleOrder(token, "20", pageIndex + "");
        String date_sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, Data, ToJson.getDate());

        String jsonData = GetJson.getScrambleOrder(token, "20", pageIndex + "", date_sign);

        NewsPagerProtocol.loadData(getActivity(), "/appIOrder/riRushOdList.do", jsonData, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String message) {
        // Moves back one page so a failed load-more can ask for the same page again. Page 1 is
        // never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        hall_refresh.finishRefresh();
        hall_refresh.finishLoadMore();
    }

    @Override
    public void onResponse(String response, int id, String message) {
        // The indicators close for every response, whatever the path or result code.
        hall_refresh.finishRefresh();
        hall_refresh.finishLoadMore();
        switch (message) {

            case "/appIOrder/riRushOdList.do": {
                ScrambleOrderListBean gsonBean = GsonUtils.fromJson(response, ScrambleOrderListBean.class);
                // Only "01" changes the list. Other codes leave the rows and empty-state layout as
                // they were.
                if (gsonBean.getResultCode().equals("01")) {
                    totalPage = gsonBean.getData().getPage().getTotalPage();
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(gsonBean.getData().getOrderList());
                    adapter.setdata(pageList);

                    // The empty layout depends on the whole accumulated list, not the page. For
                    // example, page 1 with zero orders shows it.
                    if (pageList.size() > 0) {
                        emptyOrder_Lay.setVisibility(View.GONE);
                    } else {
                        emptyOrder_Lay.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A failure code undoes the page advance and shows the server's message.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showShort(gsonBean.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in init.
        super.onDestroy();
        //EventBus的反注册
        EventBus.getDefault().unregister(this);
    }
}
