/*
 * Lists four training topics, and each one opens LineInfoActivity with its title and this screen's
 * own "type" extra. When type is "peixun", it shows the answer button, the per-topic status labels
 * and icons, and the online-training header text. Each onResume rereads the four SharedPreferences
 * keys that LineInfoActivity writes, colours every topic as studied or not, and enables the answer
 * button only when all four are marked. The screen is registered on the default EventBus from
 * initView until onDestroy, and an "answerPass" string event closes it.
 */
package com.dradelio.hjrider.registerDelivery.line_train;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.registerDelivery.answer.AnswerActivity;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生产培训与业务培训
 */
public class LineTrainActivity extends BaseActivity implements View.OnClickListener {

    private RoundButton answerBtn;
    private RelativeLayout changshiBtn,jiedanBtn,yichangBtn,safeBtn;//骑手常识，接单须知，异常处理，交通安全
    private TextView changshi_state,jiedan_state,yichang_state,safe_state;
    private ImageView changshi_img2,jiedan_img2,yichang_img2,safe_img2;
    /**
     * Stays "" when the extra is absent; otherwise holds whatever the launching screen passed. It
     * is forwarded unchanged to each LineInfoActivity.
     */
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_train);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Read here because initView calls initActionBar before it checks type.
        type=getIntent().getStringExtra("type");
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("用户手册");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        // Registered here and unregistered in onDestroy, so finish requests arrive while the
        // screen is alive even when it is in the background.
        EventBus.getDefault().register(this);

        answerBtn=(RoundButton)findViewById(R.id.answerBtn);
        answerBtn.setOnClickListener(this);

        changshiBtn=(RelativeLayout)findViewById(R.id.changshiBtn);
        jiedanBtn=(RelativeLayout)findViewById(R.id.jiedanBtn);
        yichangBtn=(RelativeLayout)findViewById(R.id.yichangBtn);
        safeBtn=(RelativeLayout)findViewById(R.id.safeBtn);
        changshi_state=(TextView)findViewById(R.id.changshi_state);
        jiedan_state=(TextView)findViewById(R.id.jiedan_state);
        yichang_state=(TextView)findViewById(R.id.yichang_state);
        safe_state=(TextView)findViewById(R.id.safe_state);
        changshi_img2=(ImageView)findViewById(R.id.changshi_img2);
        jiedan_img2=(ImageView)findViewById(R.id.jiedan_img2);
        yichang_img2=(ImageView)findViewById(R.id.yichang_img2);
        safe_img2=(ImageView)findViewById(R.id.safe_img2);

        TextView title2Text=(TextView)findViewById(R.id.title2);
        TextView title3Text=(TextView)findViewById(R.id.title3);

        changshiBtn.setOnClickListener(this);
        jiedanBtn.setOnClickListener(this);
        yichangBtn.setOnClickListener(this);
        safeBtn.setOnClickListener(this);

        if(!StringUtils.isEmpty(type)){
            // Only the exact value "peixun" turns on the answer button and status indicators; any
            // other non-empty type keeps the plain manual layout.
            if(type.equals("peixun")){
                answerBtn.setVisibility(View.VISIBLE);
                title2Text.setText("在线培训");
                title3Text.setText("查看在线培训内容，可为您提供更多的平台信息、接单详情、异常处理和行驶安全等规范，请仔细阅读哦~~~");
                setMiddleTitleText("在线培训");

                changshi_state.setVisibility(View.VISIBLE);
                jiedan_state.setVisibility(View.VISIBLE);
                yichang_state.setVisibility(View.VISIBLE);
                safe_state.setVisibility(View.VISIBLE);

                safe_img2.setVisibility(View.VISIBLE);
                changshi_img2.setVisibility(View.VISIBLE);


                jiedan_img2.setVisibility(View.VISIBLE);
                yichang_img2.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View view) {

        if(OnclicUtils.isFastClick()){
            return;
        }

        switch (view.getId()) {

            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.answerBtn:
                //答题界面
                ActivityUtils.startActivity(new Intent(this, AnswerActivity.class));
                break;

            case R.id.changshiBtn:
                Intent intent1=new Intent(this, LineInfoActivity.class);
                intent1.putExtra("title","骑手常识");
                // Forwarding type decides whether LineInfoActivity shows its countdown read
                // button; with an empty type, topics can be viewed but never marked as read.
                intent1.putExtra("type",type);
                ActivityUtils.startActivity(intent1);
                break;
            case R.id.jiedanBtn:

                Intent intent2=new Intent(this, LineInfoActivity.class);
                intent2.putExtra("title","接单须知");
                intent2.putExtra("type",type);
                ActivityUtils.startActivity(intent2);
                break;
            case R.id.yichangBtn:
                Intent intent3=new Intent(this, LineInfoActivity.class);
                intent3.putExtra("title","异常处理");
                intent3.putExtra("type",type);
                ActivityUtils.startActivity(intent3);
                break;
            case R.id.safeBtn:
                Intent intent4=new Intent(this, LineInfoActivity.class);
                intent4.putExtra("title","交通安全");
                intent4.putExtra("type",type);
                ActivityUtils.startActivity(intent4);

                break;

        }
    }

    //从LineInfoActivity界面获取是否有勾选的数据,根据判断切换answerBtn的灰色样式
    @Override
    protected void onResume() {
        super.onResume();

        // Counts toward unlocking the answer button. A read "changshi" adds 1 and an unread one
        // adds 2. Each of the other three adds 1 only when unread. So the total is 1 exactly when
        // all four are read: all read gives 1, changshi read but safe unread gives 2, and none
        // read gives 5.
        int a=0;
        String changshiInfo=SPUtils.getInstance().getString("changshi","");
        String jiedanInfo=SPUtils.getInstance().getString("jiedan","");
        String yichangInfo=SPUtils.getInstance().getString("yichang","");
        String safeInfo=SPUtils.getInstance().getString("safe","");


        // Any non-empty stored value counts as read, not only "YES".
        if(!StringUtils.isEmpty(changshiInfo)){
            Glide.with(this).load(R.mipmap.right_blue).into(changshi_img2);
            changshi_state.setTextColor(Color.parseColor("#007BF8"));
            changshi_state.setText("已学习");
            a+=1;
        }else{
            a+=2;
            Glide.with(this).load(R.mipmap.right_grey).into(changshi_img2);
            // The unread branch resets the colour and icon but leaves the label text as set in the
            // layout.
            changshi_state.setTextColor(getResources().getColor(R.color.text_666666));

        }

        if(!StringUtils.isEmpty(jiedanInfo)){
            Glide.with(this).load(R.mipmap.right_blue).into(jiedan_img2);
            jiedan_state.setTextColor(Color.parseColor("#007BF8"));
            jiedan_state.setText("已学习");
        }else{
            a+=1;
            Glide.with(this).load(R.mipmap.right_grey).into(jiedan_img2);
            jiedan_state.setTextColor(getResources().getColor(R.color.text_666666));
        }

        if(!StringUtils.isEmpty(yichangInfo)){

            Glide.with(this).load(R.mipmap.right_blue).into(yichang_img2);
            yichang_state.setTextColor(Color.parseColor("#007BF8"));
            yichang_state.setText("已学习");
        }else{
            a+=1;
            Glide.with(this).load(R.mipmap.right_grey).into(yichang_img2);
            yichang_state.setTextColor(getResources().getColor(R.color.text_666666));
        }
        if(!StringUtils.isEmpty(safeInfo)){
            Glide.with(this).load(R.mipmap.right_blue).into(safe_img2);
            safe_state.setTextColor(Color.parseColor("#007BF8"));
            safe_state.setText("已学习");
        }else{
            a+=1;
            Glide.with(this).load(R.mipmap.right_grey).into(safe_img2);
            safe_state.setTextColor(getResources().getColor(R.color.text_666666));
        }

        // a is 1 only in the all-read case, which re-enables the button at full opacity; otherwise
        // it stays half transparent and unclickable.
        if(a==1){
            answerBtn.setAlpha(1);
            answerBtn.setEnabled(true);
        }else{
            answerBtn.setAlpha(0.5f);
            answerBtn.setEnabled(false);
        }

    }

    //收到answerPass消息时关闭本页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(String event) {
        // Receives every String posted on the default bus; anything other than "answerPass" is
        // ignored.
        switch (event){
            case "answerPass":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_line_train;
    }
}
