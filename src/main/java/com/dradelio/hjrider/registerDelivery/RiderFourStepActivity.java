/*
 * Shows a four-step checklist for a rider applicant: profile upload, equipment purchase, training
 * and work area. Each step's label and dot image are refreshed from a server status query that
 * runs on every resume. The query signs the token saved in the "loginInfo" preferences and posts
 * through NewsPagerProtocol, which calls back onResponse with the request path. The returned codes
 * are kept in member strings, so onClick can choose the upload screen. Logout goes through a
 * confirm dialog; a successful quit clears the token and opens the password login screen.
 */
package com.dradelio.hjrider.registerDelivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.person.vip.BuyVipActivity;
import com.dradelio.hjrider.registerDelivery.UploadUserInfo.UploadUserInfo1Activity;
import com.dradelio.hjrider.registerDelivery.UploadUserInfo.UploadUserInfo2Activity;
import com.dradelio.hjrider.registerDelivery.line_train.LineTrainActivity;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four step rows and the logout button, and as the network
 * callback, dispatching on URL. It is also the dialog callback, where id 0 means logout.
 */
public class RiderFourStepActivity extends AppCompatActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    /**
     * Step rows, numbered by the screen each opens in onClick: one is upload, two is purchase,
     * three is training and four (fouStep) is work area.
     */
    private RelativeLayout fouStep_fouStep,fouStep_threeStep,fouStep_twoStep,fouStep_oneStep;
    /**
     * Status labels, one per row, rewritten by setState.
     */
    private TextView fouStep_oneStepBtn,fouStep_twoStepBtn,fouStep_threeStepBtn,fouStep_fouStepBtn;
    /**
     * Dot images per row; setState loads a grey dot for unfinished states and a blue dot for the
     * finished one.
     */
    private ImageView fouStep_threeStepTip,fouStep_twoStepTip,fouStep_fouStepTip,fouStep_oneStepTip;
    /*
    申请骑士第四步
     */
    private String isAnsOnline="",isUpload="",isWkArea="",payEq="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_four_step);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        // Views are bound here, before onResume calls getState, so setState finds them non-null.
        init();
    }
    private void init() {
        fouStep_fouStep =(RelativeLayout)findViewById(R.id.fouStep_fouStep);
        fouStep_threeStep=(RelativeLayout)findViewById(R.id.fouStep_threeStep);
        fouStep_twoStep=(RelativeLayout)findViewById(R.id.fouStep_twoStep);
        fouStep_oneStep=(RelativeLayout)findViewById(R.id.fouStep_oneStep);

        fouStep_oneStepBtn=(TextView)findViewById(R.id.fouStep_oneStepBtn);
        fouStep_twoStepBtn=(TextView)findViewById(R.id.fouStep_twoStepBtn);
        fouStep_threeStepBtn=(TextView)findViewById(R.id.fouStep_threeStepBtn);
        fouStep_fouStepBtn=(TextView)findViewById(R.id.fouStep_fouStepBtn);

        fouStep_threeStepTip=(ImageView)findViewById(R.id.fouStep_threeStepTip);
        fouStep_twoStepTip=(ImageView)findViewById(R.id.fouStep_twoStepTip);
        fouStep_fouStepTip=(ImageView)findViewById(R.id.fouStep_fouStepTip);
        fouStep_oneStepTip=(ImageView)findViewById(R.id.fouStep_oneStepTip);

        fouStep_fouStep.setOnClickListener(this);
        fouStep_threeStep.setOnClickListener(this);
        fouStep_twoStep.setOnClickListener(this);
        fouStep_oneStep.setOnClickListener(this);
        findViewById(R.id.loginOutBtn).setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Querying on resume means the rows reload after returning from any step screen, for
        // example showing the new upload state right after uploading.
        getState();
    }
    private void getState(){
        SPUtils spUtils=SPUtils.getInstance("loginInfo");
        final String token=spUtils.getString("token");
        // Without a saved token no request is sent and the rows keep their layout defaults.
        if (StringUtils.isEmpty(token)){
            return;
        }
        // Signing sequence: the token is transformed, combined with the current date and the API
        // key into a secret, then packed with the raw token into the JSON body; getLoginOut
        // repeats it.
        String ytoken= InputToJson.getToken(token);
        String date= ToJson.getDate();
        String apisecret= ToJson.getApiSecret(ConstNumbers.URL.api_key,ytoken,date);
        String json=GetJson.getToken(token,apisecret);
        //申请骑士状态查询
        NewsPagerProtocol.loadData(this, "/appIRidrRz/showRzState.do", json,token, this);
    }
    @Override
    public void onClick(View v) {
        // Drops repeated taps, so one tap opens one screen.
        if (OnclicUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.fouStep_fouStep://选择工作范围
                ActivityUtils.startActivity(new Intent(this,WorkAreaSelectActivity.class));
                break;
            case R.id.fouStep_threeStep://在线培训
                ActivityUtils.startActivity(new Intent(this,LineTrainActivity.class).putExtra("type","peixun"));
                break;
            case R.id.fouStep_twoStep://购买
                ActivityUtils.startActivity(new Intent(this,BuyVipActivity.class));
                break;
            case R.id.fouStep_oneStep://上传档案
                // Upload code "1", which setState treats as under review, opens the second upload
                // screen; any other value, including empty before the first response, opens the
                // first.
                if (!StringUtils.isEmpty(isUpload)&&isUpload.equals("1")){
                    ActivityUtils.startActivity(new Intent(this,UploadUserInfo2Activity.class));
                }else {
                    ActivityUtils.startActivity(new Intent(this,UploadUserInfo1Activity.class));//上传档案

                }
                break;
            case R.id.loginOutBtn://退出登录
                // The id 0 passed here is what onConfirm matches to start logout.
                DialogUtil.dialog1(this
                        ,"温馨提示"
                        ,"是否要退出登录"
                        ,"取消"
                        ,"确认"
                        ,0
                        ,this);
                break;
        }
    }
    @Override
    public void onResponse(String data, int id, String url) {
        // One callback serves both requests, so the path decides the handling; responses for any
        // other path are ignored.
        switch (url){
            case "/appIRidrRz/showRzState.do"://申请骑士第四步
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    String resultCode=jsonObject.optString("resultCode");
                    // Only resultCode "01" is handled; any other code leaves the rows unchanged
                    // without a message.
                    if (resultCode.equals("01")){
                        JSONObject data1=jsonObject.optJSONObject("data");
                        String isAuth=data1.optString("isAuth");                  //是否可进阶申请
                        isAnsOnline=data1.optString("isAnsOnline");               //是否可进行入职考试
                        String isLearnPpt=data1.optString("isLearnPpt");          //骑士培训课件是否已学习
                        isUpload=data1.optString("isUpload");                     //档案上传状态
                        isWkArea=data1.optString("isWkArea");                     //工作区域状态
                        payEq=data1.optString("payEq");                           //是否购买装备
                        // When isAuth is "0" the user stays here and the rows are rendered; any
                        // other value closes this screen instead.
                        if (isAuth.equals("0")){
                            //对状态进行判渲染UI
                            setState(isAnsOnline,isLearnPpt,isUpload,isWkArea,payEq);
                        }else {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/quitApp.do"://退出登录
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    String resultCode=jsonObject.optString("resultCode");
                    if (resultCode.equals("01")){
                        // An empty token makes getState return early on any later resume.
                        SPUtils.getInstance("loginInfo").put("token","");
                        ActivityUtils.startActivity(new Intent(this,LoginPswActivity.class));
                        finish();
                    }else {
                        // For a failed quit, the server's message is shown and the user stays
                        // logged in.
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Network failures are ignored, so the rows keep whatever they last showed.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
    }

    /**
     * Each of the four switches maps one code to label text and dot. Unfinished states get a grey
     * dot and a 0.5-alpha label; the finished state gets a blue dot and full alpha. An unknown
     * code leaves that row as it was. The parameters share their names with the fields, which
     * onResponse has already set.
     */
    private void setState(String isAnsOnline,String isLearnPpt,String isUpload,String isWkArea,String payEq){
        //档案是否上传
        switch (isUpload){
            case "0"://未上传
                fouStep_oneStepBtn.setText("去上传");
                Glide.with(this).load(R.mipmap.greydot).into(fouStep_oneStepTip);
                fouStep_oneStepBtn.setAlpha(0.5f);
                break;case "1"://审核中
                    fouStep_oneStepBtn.setText("再次上传");
                    Glide.with(this).load(R.mipmap.greydot).into(fouStep_oneStepTip);
                    fouStep_oneStepBtn.setAlpha(0.5f);
                break;
            case "2"://审核失败
                fouStep_oneStepBtn.setText("重新上传");
                Glide.with(this).load(R.mipmap.greydot).into(fouStep_oneStepTip);
                fouStep_oneStepBtn.setAlpha(0.5f);
                break;
            case "3"://审核成功
                    fouStep_oneStepBtn.setText("已上传");
                    Glide.with(this).load(R.mipmap.bluedot).into(fouStep_oneStepTip);
                 fouStep_oneStepBtn.setAlpha(1f);
                break;
        }

        //是否已购买
        switch (payEq){
            case "0"://去购买
                fouStep_twoStepBtn.setText("去购买");
                Glide.with(this).load(R.mipmap.greydot).into(fouStep_twoStepTip);
                fouStep_twoStepBtn.setAlpha(0.5f);
                break;
            case "1"://已购买
                fouStep_twoStepBtn.setText("已购买");
                Glide.with(this).load(R.mipmap.bluedot).into(fouStep_twoStepTip);
                fouStep_twoStepBtn.setAlpha(1f);
                break;
        }
        //isAnsOnline
        switch (isAnsOnline){
            case "0"://未考试
                fouStep_threeStepBtn.setText("去培训");
                Glide.with(this).load(R.mipmap.greydot).into(fouStep_threeStepTip);
                fouStep_threeStepBtn.setAlpha(0.5f);
                break;
            case "1"://审核中
                fouStep_threeStepBtn.setText("审核中");
                Glide.with(this).load(R.mipmap.greydot).into(fouStep_threeStepTip);
                fouStep_threeStepBtn.setAlpha(0.5f);
                break;
            case "2"://审核失败
                fouStep_threeStepBtn.setText("重新答题");
                Glide.with(this).load(R.mipmap.greydot).into(fouStep_threeStepTip);
                fouStep_threeStepBtn.setAlpha(0.5f);
                break;
            case "3"://审核成功
                fouStep_threeStepBtn.setText("已培训");
                Glide.with(this).load(R.mipmap.bluedot).into(fouStep_threeStepTip);
                fouStep_threeStepBtn.setAlpha(1f);
                break;
        }
        //工作区域是否已选择
        switch (isWkArea){
            case "0"://去选择
                fouStep_fouStepBtn.setText("去选择");
                Glide.with(this).load(R.mipmap.greydot).into(fouStep_fouStepTip);
                fouStep_fouStepBtn.setAlpha(0.5f);
                break;case "1"://审核中
                    fouStep_fouStepBtn.setText("审核中");
                    Glide.with(this).load(R.mipmap.greydot).into(fouStep_fouStepTip);
                    fouStep_fouStepBtn.setAlpha(0.5f);
                break;
            case "2"://重新选择
                fouStep_fouStepBtn.setText("重新选择");
                Glide.with(this).load(R.mipmap.greydot).into(fouStep_fouStepTip);
                fouStep_fouStepBtn.setAlpha(0.5f);
                break;
            case "3"://已选择
                fouStep_fouStepBtn.setText("已选择");
                Glide.with(this).load(R.mipmap.bluedot).into(fouStep_fouStepTip);
                fouStep_fouStepBtn.setAlpha(1f);;
                break;
        }
    }
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 5000 ms shows the toast and stores 5000. A press at 5800 ms
            // gives a difference of 800, which is not over 1000, so the app exits. A press at 6200
            // ms would give 1200 and show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 1000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                EventBus.getDefault().post(new EventData().setType("homeActivityFinish"));
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handling never closes this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onConfirm(int id) {
        switch (id){
            case 0:
                getLoginOut();
                break;
        }
    }
    /**
     * Builds the signed request the same way as getState and posts it to the quit path; the
     * response is handled in onResponse.
     */
    private void getLoginOut(){
        SPUtils spUtils= SPUtils.getInstance("loginInfo");
        String token=spUtils.getString("token");
        String ytoken= InputToJson.getToken(token);
        String date= ToJson.getDate();
        String apisecret= ToJson.getApiSecret(ConstNumbers.URL.api_key,ytoken,date);
        String json=GetJson.getToken(token,apisecret);
        NewsPagerProtocol.loadData(this, "/appIRidr/quitApp.do", json,token, this);
    }

    @Override
    public void onCancel(int id) {

    }
}
