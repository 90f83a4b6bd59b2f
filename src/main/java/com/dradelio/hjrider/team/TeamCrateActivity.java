/*
 * Lets a rider see their team status and then join a team, open the team they are in, or create a
 * new one. Each time the screen resumes it asks the server for a status flag, and each tap on the
 * join button asks again. The shared field type decides what the reply does: at 0 it only relabels
 * the buttons, and at 1 it opens the matching team screen. Creating a team goes through a dialog
 * that checks the typed name and the current area code before it posts the request. Both requests
 * report back through the same onResponse and onError callbacks, which tell the two apart by the
 * request path passed as type.
 */
package com.dradelio.hjrider.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.lead_team.LeaderTeamActivity;
import com.dradelio.hjrider.untils.EditUtils;
import com.dradelio.hjrider.untils.EmojiUtil;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.web.WebActivity;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamCrateActivity extends Activity implements View.OnClickListener, NewsPagerProtocol.Callback{

    private Dialog mdialog;
    private RoundButton joinTeamBtn,creatTeamBtn;
    private int TIMEOUTCODE = 3000;
    private BasePopupView loadingPopupView;
    /**
     * Read from the launching intent; a value of "0" blocks both the join and the create actions
     * with a toast.
     */
    private String workType="";
    private ImageView team_img,area_gpsimg;
    private LinearLayout area_gps;
    /**
     * Time of the last tap on the location refresh area; the 10002 poll measures its two-second
     * window from this value.
     */
    private long lastOnclicGpsTime;
    private TextView curGpsAdr;
    private Animation rotateAnimation;
    /**
     * 0 means the next status reply only updates the buttons, and 1 means it opens a team screen;
     * onResume resets it and a join tap sets it.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_crate);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_left_imageview).setOnClickListener(this);
        joinTeamBtn = findViewById(R.id.joinTeamBtn);
        creatTeamBtn = findViewById(R.id.creatTeamBtn);
        team_img = findViewById(R.id.team_img);
        workType = getIntent().getStringExtra("workType");
        creatTeamBtn.setOnClickListener(this);
        joinTeamBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before the request so that coming back from a team screen refreshes the labels
        // instead of opening another screen.
        type = 0;
        getTeam();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending 10002 poll so it cannot run against the dialog views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if(OnclicUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.joinTeamBtn:
                // The toast reuses the button's current label, so it names whichever action the
                // last status reply put on that button.
                if(!StringUtils.isEmpty(workType) && workType.equals("0")){
                    ToastUtils.showShort("您目前处于休息状态，不能"+joinTeamBtn.getText().toString() + "！");
                    return;
                }
                // The join button does not navigate by itself: it fetches the status again and
                // lets onResponse pick the screen from the flag.
                type = 1;
                getTeam();

                break;
            case R.id.creatTeamBtn:
                if(!StringUtils.isEmpty(workType) && workType.equals("0")){
                    ToastUtils.showShort("您目前处于休息状态，不能"+creatTeamBtn.getText().toString() + "！");
                    return;
                }
                creatTeamDialog();
                break;
        }
    }

    private void creatTeamDialog() {
        // A new dialog is built on every open, and the field always points at the latest one so a
        // successful create reply dismisses it.
        mdialog = null;
        mdialog = new Dialog(this, R.style.custom_dialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_creatteam, null);
        mdialog.setContentView(rootView);
        final EditText teamName_edit = rootView.findViewById(R.id.teamName_edit);
        final TextView cancel = rootView.findViewById(R.id.cancel);
        final TextView confirm = rootView.findViewById(R.id.confirm);
        final TextView tip_agree = rootView.findViewById(R.id.tip_agree);
        curGpsAdr = rootView.findViewById(R.id.curGpsAdr);
        area_gps = rootView.findViewById(R.id.area_gps);
        area_gpsimg = rootView.findViewById(R.id.area_gpsimg);
        // Pre-fills the location line only when an area code is already known; otherwise it keeps
        // the layout's default text until a refresh succeeds.
        if(!StringUtils.isEmpty(GlobalVariable.curAreaCode)){
            curGpsAdr.setText(GlobalVariable.curProvince + " " + GlobalVariable.curCity + " " + GlobalVariable.curArea);
        }
        mdialog.setCanceledOnTouchOutside(true);
        // The same 1001 code is passed to EditUtils.isHanOrNum in the confirm handler, so the
        // typing check and the submit check use the same rule.
        EditUtils.setEidtCheckLisner(teamName_edit,1001);
        EditUtils.setEidtNoEnterLisner(teamName_edit);
        mdialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OnclicUtils.isFastClick()){
                    return;
                }
                mdialog.dismiss();
            }
        });

        tip_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamCrateActivity.this, WebActivity.class);
                intent.putExtra("title","战队协议");
                intent.putExtra("url",ConstNumbers.URL.TEAM_AGREEMENT);
                ActivityUtils.startActivity(intent);
                // The dialog is closed when the agreement page opens, so the typed name is lost
                // and the user must open the dialog again.
                mdialog.dismiss();
            }
        });
        area_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastOnclicGpsTime = TimeUtils.getNowMills();
                // Starts a poll that checks once a second for an area code; the handler stops it
                // and ends the spinner.
                handler.sendEmptyMessageDelayed(10002,1000);
                //开始旋转
                rotateAnimation = AnimationUtils.loadAnimation(TeamCrateActivity.this, R.anim.anim);
                area_gpsimg.startAnimation(rotateAnimation);
                // Asks whatever listens on the EventBus to refresh the location; the result
                // arrives only through the GlobalVariable area fields that the poll reads.
                EventBus.getDefault().post(new EventData().setType("refreshGPS"));
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(OnclicUtils.isFastClick()){
                    return;
                }
                String content = teamName_edit.getText().toString();
                // The empty check uses the trimmed text, so a name made only of whitespace is
                // rejected.
                if (StringUtils.isEmpty(teamName_edit.getText().toString().trim())){
                    ToastUtils.showShort("请先填写要创建的战队名称");
                    return;
                }
                // 特殊字符不能输入
                if (EmojiUtil.isEmoji(teamName_edit.getText().toString())){ // 判断包含表情
                    ToastUtils.showShort("战队名称中含有特殊字符,请重新输入");
                    return;
                }
                if(teamName_edit.getText().toString().contains("\n")){
                    ToastUtils.showShort("战队名称中含有特殊字符,请重新输入");
                    return;
                }
                // Any space, including a leading or trailing one, is rejected here, so the trim
                // before subData can only strip other whitespace.
                if(teamName_edit.getText().toString().contains(" ")){
                    ToastUtils.showShort("战队名称中含有特殊字符,请重新输入");
                    return;
                }
                if(!EditUtils.isHanOrNum(content,1001)){
                    ToastUtils.showLong("输入内容含有特殊字符 ,请重新输入");
                    return;
                }
                // The create request sends the area code, so it is not sent without one; the user
                // must refresh the location first.
                if(StringUtils.isEmpty(GlobalVariable.curAreaCode)){
                    ToastUtils.showShort("获取位置失败,请手动刷新重新获取");
                    return;
                }

                // Only reached once every check above has passed; the loading popup and network
                // call begin in subData.
                subData(teamName_edit.getText().toString().trim());

            }
        });

    }

    /**
     * Builds a signed status request: the token from the "loginInfo" preferences, a JSON body, and
     * an API secret from the key, that body and the current date, all wrapped by GetJson.
     */
    private void getTeam(){
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token");
        String json = InputToJson.getToken(token);
        String str = ToJson.getApiSecret(ConstNumbers.URL.api_key,json,ToJson.getDate());
        String result = GetJson.getToken(token,str);
        // The path string also comes back as the type argument of onResponse and onError, which is
        // how the reply is routed.
        NewsPagerProtocol.loadData(this, "/appRiItm/viewTm.do",result,token,this);

    }

    private void subData(String name) {
        // The loading popup is created on first use and shown again afterwards; both callbacks
        // dismiss it.
        if(loadingPopupView == null){
            loadingPopupView = LoadingView.loading(TeamCrateActivity.this);
        }else {
            loadingPopupView.show();
        }
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token");
        // Sends the team name with the area code current at submit time, which the confirm handler
        // has already checked is not empty.
        String json = InputToJson.createTeam(token,name, GlobalVariable.curAreaCode);
        String str = ToJson.getApiSecret(ConstNumbers.URL.api_key,json,ToJson.getDate());
        String result = GetJson.createTeam(token,name, GlobalVariable.curAreaCode,str);
        NewsPagerProtocol.loadData(this, "/appRiItm/crTm.do",result,token,this);
    }


    @Override
    public void onError(Call call, Exception e, int i, String type) {
        // Any failed request hides the loading popup, but only a failed create shows a message; a
        // failed status request shows nothing.
        if(loadingPopupView != null){
            loadingPopupView.dismiss();
        }
        if ("/appRiItm/crTm.do".equals(type)) {
            ToastUtils.showShort("创建战队失败,请稍后重试");
        }
    }

    @Override
    public void onResponse(String response, int i, String type) {
        if(loadingPopupView != null){
            loadingPopupView.dismiss();
        }
        switch (type) {
            case "/appRiItm/crTm.do":
                try {
                    JSONObject obj = new JSONObject(response);
                    // "01" is treated as success in both replies; any other code shows the
                    // server's message field.
                    if(obj.optString("resultCode").equals("01")){
                        if(mdialog != null) {
                            mdialog.dismiss();
                        }
                        // After a successful create the user goes straight to the leader's team
                        // screen, and this screen stays underneath.
                        ActivityUtils.startActivity(new Intent(TeamCrateActivity.this,LeaderTeamActivity.class));
                    }else {
                        ToastUtils.showLong(obj.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appRiItm/viewTm.do":
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.optString("resultCode").equals("01")){
                        JSONObject data = obj.optJSONObject("data");
                        String flag = data.optString("flag");
                        // In display mode, flag "0" shows the create button and the join label;
                        // every other flag, including unknown ones, hides create and shows the
                        // enter label.
                        if (this.type == 0){
                            switch (flag){
                                case "0": //创建战队  加入战队
                                    creatTeamBtn.setVisibility(View.VISIBLE);
                                    joinTeamBtn.setText("加入战队");
                                    break;
                                case "1": // 进入我的战队
                                case "2": // 进入战长战队管理
                                case "3": // 进入未通过页面
                                default:
                                    creatTeamBtn.setVisibility(View.GONE);
                                    joinTeamBtn.setText("进入战队");
                                    break;
                            }
                        } else if (this.type == 1) {
                            // In navigation mode, flags "0" to "3" open the join, my team, leader
                            // management and pending application screens; any other flag does
                            // nothing.
                            switch (flag){
                                case "0": //创建战队  加入战队
                                    ActivityUtils.startActivity(new Intent(this,JoinTeamActivity.class));
                                    break;
                                case "1": // 进入我的战队
                                    ActivityUtils.startActivity(new Intent(this,TeamActivity.class));
                                    break;
                                case "2": // 进入战长战队管理
                                    ActivityUtils.startActivity(new Intent(this,LeaderTeamActivity.class));
                                    break;
                                case "3": // 进入未通过页面
                                    ActivityUtils.startActivity(new Intent(this,TeamApplyingActivity.class));
                                    break;
                            }
                        }
                    }else {
                        ToastUtils.showShort(obj.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what){

                case 10004:
                    if(loadingPopupView != null)
                        loadingPopupView.dismiss();
                    break;
                case 10002://loading中 加载中
                    // Example: a tap at time t posts a check at t+1000; with no code yet, 1000 <
                    // 2000 reschedules it, and the check at about t+2000 ends the poll whether or
                    // not a code arrived.
                    if((TimeUtils.getNowMills()-lastOnclicGpsTime < 2000) && StringUtils.isEmpty(GlobalVariable.curAreaCode)){
                        handler.sendEmptyMessageDelayed(10002,1000);
                    }else {
                        // The address text changes only if a code arrived, so a failed refresh
                        // leaves the previous text.
                        if(!StringUtils.isEmpty(GlobalVariable.curAreaCode)){
                            curGpsAdr.setText(GlobalVariable.curProvince + " " + GlobalVariable.curCity + " " + GlobalVariable.curArea);
                        }
                        // The animation is only set by a location tap, and that tap is the only
                        // thing that starts this poll.
                        if(rotateAnimation != null){
                            rotateAnimation.cancel();
                            area_gpsimg.clearAnimation();
                        }
                    }

                    break;
            }
        }
    };
}
