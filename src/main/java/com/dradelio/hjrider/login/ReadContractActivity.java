/*
 * Shows a contract screen whose "finished" button only counts after the user pulls up past the end
 * of the content. Pull-to-refresh is turned off and load-more is turned on. The load-more callback
 * is the signal that the bottom was reached: it sets isClic and makes the button fully opaque.
 * Before that, a tap shows a reminder toast; after it, a tap only shows "完成".
 */
package com.dradelio.hjrider.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class ReadContractActivity extends BaseActivity implements View.OnClickListener {

    private TextView readContract_readfinish;
    SmartRefreshLayout readContract_refresh;
    /**
     * False until the first load-more callback and never reset afterwards.
     */
    private boolean isClic = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_contract;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_contract);
        initView();
    }



    @Override
    protected void initActionBar() {
        super.initActionBar();

    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        readContract_refresh = findViewById(R.id.readContract_refresh);
        readContract_readfinish = findViewById(R.id.readContract_readfinish);
        readContract_readfinish.setOnClickListener(this);

        readContract_refresh.setEnableRefresh(false);
        readContract_refresh.setEnableLoadMore(true);
        readContract_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ends load-more at once, since nothing is loaded and the footer would otherwise
                // keep spinning.
                readContract_refresh.finishLoadMore();
                // Full opacity is the visual cue that the button now counts.
                readContract_readfinish.setAlpha(1);
                isClic = true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) /* 防止快速点击*/ return;
        int i = v.getId();
        if (i == R.id.readContract_readfinish) {
            // The fast-click guard above drops a quick repeat tap before this check.
            if (isClic) {
                ToastUtils.showShort("完成");
            } else {
                ToastUtils.showShort("请先阅读完毕！");
            }

        }
    }
}
