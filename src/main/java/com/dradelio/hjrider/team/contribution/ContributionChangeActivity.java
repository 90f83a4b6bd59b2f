/*
 * Screen titled "邀请积分兑换" whose code only sets up the action bar and closes on the back button. Its
 * network callbacks are empty, so no reply is ever acted on.
 */
package com.dradelio.hjrider.team.contribution;

import android.os.Bundle;
import android.view.View;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;

import okhttp3.Call;

public class ContributionChangeActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contribution_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets activity_contribution_change, the same layout getLayoutId returns, then wires the
        // action bar through initView.
        setContentView(R.layout.activity_contribution_change);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftTextOrImageListener(this);
        setMiddleTitleText("邀请积分兑换");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
    }

    @Override
    public void onClick(View view) {
        // The back image is the only click that is handled.
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String requestUrl) {

    }

    @Override
    public void onResponse(String response, int id, String requestUrl) {

    }
}
