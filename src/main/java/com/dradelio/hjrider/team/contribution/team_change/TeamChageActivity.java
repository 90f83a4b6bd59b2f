/*
 * Screen for exchanging team contribution: three count fields, a notice, and two lists of
 * exchangeable items. Every time the screen resumes, two signed requests run, one for the counts
 * and one for the item lists. Both answers come back to onResponse and are routed by their API
 * path. Each adapter receives this activity as its GiveResultImp, so a successful exchange in
 * either list calls giveResulCallBack, which repeats both requests to refresh the screen.
 */
package com.dradelio.hjrider.team.contribution.team_change;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveResultImp;
import com.dradelio.hjrider.team.contribution.invite.InviteDataBean;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three roles: click handler for the back button, network callback for both requests, and
 * exchange-result listener for the adapters.
 */
public class TeamChageActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback, GiveResultImp {

    private TextView invit_num,vip_num,cb_num;
    private RecyclerView recyclerView2,recyclerView1;
    private TeamChangeRiderAdapter riderAdapter;
    private TeamChangeTeamAdapter teamAdapter;
    private TextView notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        setContentView(R.layout.activity_team_chage);
        initView();
    }

    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("战队贡献兑换");
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        recyclerView2=findViewById(R.id.recyclerView2);
        recyclerView1=findViewById(R.id.recyclerView1);
        invit_num=findViewById(R.id.invit_num);
        vip_num=findViewById(R.id.vip_num);
        cb_num=findViewById(R.id.cb_num);
        notice=findViewById(R.id.notice);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed twice to each adapter, once as the Context it inflates rows with
        // and once as the listener it reports successful exchanges to.
        riderAdapter=new TeamChangeRiderAdapter(this,this);
        teamAdapter=new TeamChangeTeamAdapter(this,this);
        recyclerView1.setAdapter(riderAdapter);
        recyclerView2.setAdapter(teamAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    /**
     * Both requests run on every resume, not only the first, so the counts and lists are reloaded
     * whenever the user comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getNumData();
        getData();
    }

    /**
     * The token is read from the "loginInfo" preferences. A derived string plus the current date
     * is signed with the API key, and the token and signature together make the request
     * parameters. getData follows the same steps for a different path.
     */
    private void getNumData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String token1 = InputToJson.getToken(token);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, token1, ToJson.getDate());
        String newUrl = GetJson.getToken(token, sign);
        // The path string doubles as the ApiName that onResponse switches on, so it must stay
        // identical to the case label there.
        NewsPagerProtocol.loadData(this, "/appRiScore/gxian.do", newUrl, token, this);
    }

    private void getData() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String token1 = InputToJson.getToken(token);
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, token1, ToJson.getDate());
        String newUrl = GetJson.getToken(token, sign);
        NewsPagerProtocol.loadData(this, "/appRiScShop/tmScExch.do", newUrl, token, this);
    }

    @Override
    public void onResponse(String response, int requestCode, String ApiName) {
        switch (ApiName) {
            case "/appRiScore/gxian.do":
                try {
                    JSONObject jb=new JSONObject(response);
                    // Any resultCode other than "01" shows the server message and stops, so the
                    // previously displayed counts stay as they were.
                    if(!(jb.optString("resultCode").equals("01"))){ToastUtils.showShort(jb.optString("message"));return ;}
                    JSONObject data=jb.optJSONObject("data");
                    String invit=data.optString("ksVipCnt");
                    String vip=data.optString("tmScore");
                    String cb=data.optString("yqScore");
                    String notice_txt=data.optString("tmNotice");
                    // The views and fields do not pair by name: invit_num shows yqScore, vip_num
                    // shows ksVipCnt and cb_num shows tmScore. An empty value is shown as "-".
                    invit_num.setText(StringUtils.isEmpty(cb)?"-":cb);
                    vip_num.setText(StringUtils.isEmpty(invit)?"-":invit);
                    cb_num.setText(StringUtils.isEmpty(vip)?"-":vip);
                    notice.setText(StringUtils.isEmpty(notice_txt)?"":notice_txt);
                    // The notice is hidden entirely when its text is empty, instead of showing a
                    // blank line.
                    notice.setVisibility(StringUtils.isEmpty(notice_txt)?View.GONE:View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appRiScShop/tmScExch.do":
                InviteDataBean dataBean=new Gson().fromJson(response,InviteDataBean.class);
                // A response without data leaves both lists exactly as they were.
                if(dataBean.getData()==null)break;
                // Each returned list replaces the rows shown before, even when it is empty.
                if(dataBean.getData().getHtSpList()!=null)
                riderAdapter.setdata(dataBean.getData().getHtSpList());
                // A list missing from the response is skipped, so its adapter keeps its previous
                // rows.
                if(dataBean.getData().getTmSpList()!=null)
                teamAdapter.setdata(dataBean.getData().getTmSpList());
                break;

        }
    }

    /**
     * Failed requests are not handled, so nothing on screen changes when a request fails.
     */
    @Override
    public void onError(Call call, Exception e, int requestCode, String ApiName) {

    }

    @Override
    public void giveResulCallBack(boolean result) {
        getNumData();
        getData();
    }
}
