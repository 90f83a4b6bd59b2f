/*
 * Lets the user submit one piece of free text to one of three server endpoints, chosen by the
 * "from" intent extra: "team" sends team feedback, "gonggao" writes a team announcement, and any
 * other value sends general feedback. In announcement mode the screen first fetches the current
 * announcement and prefills the box with it. onCreate reads the extra before initView, because
 * both initActionBar and initView switch on it. Button clicks go through onClick to the commit
 * methods, and every server reply arrives in onResponse, which picks a branch by the request path
 * echoed back as its from argument.
 */
package com.dradelio.hjrider.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.EmojiUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//意见反馈
public class SuggestionActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private EditText suggest_edit;
    private TextView suggest_edittext;
    private RoundButton suggest_editBtn;
    /**
     * Starts as "" and is reset to "" in onCreate when the extra is missing, because a Java switch
     * on a null String throws NullPointerException.
     */
    private String from="";
    /**
     * Created lazily by commitGongGao on the first announcement submit and reused afterwards; it
     * stays null in the other modes, so both callbacks check for null before dismissing it.
     */
    private BasePopupView loadingPopupView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must run before initView, since initActionBar and initView switch on from.
        from=getIntent().getStringExtra("from");
        if(StringUtils.isEmpty(from))from="";
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        switch (from){
            case "team":    //战队建议
                setMiddleTitleText("战队建议");
                break;
            case "gonggao": //战队公告
                setMiddleTitleText("撰写公告");
                break;
            default:
                setMiddleTitleText("意见反馈");
                break;
        }
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        suggest_edittext=findViewById(R.id.suggest_edittext);
        suggest_edit=findViewById(R.id.suggest_edit);
        suggest_editBtn=findViewById(R.id.suggest_editBtn);
        suggest_editBtn.setOnClickListener(this);
        // Only announcement mode loads the existing text; the reply is handled by case 3 of
        // onResponse.
        if(!StringUtils.isEmpty(from)){
            if(from.equals("gonggao")){
                suggest_edit.setHint("请输入您的公告...");
                getTeamNotice();
            }
        }
        suggest_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

            }

            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The remaining count is 100 minus the current length, e.g. 37 typed characters
                // show "还剩63个字"; no limit is applied here.
                int i= 100-suggest_edit.getText().toString().length();
                suggest_edittext.setText("还剩"+i+"个字");
            }
        });
    }

    @Override
    public void onError(Call call, Exception e, int id, String from) {
        // On failure the popup is closed and nothing else happens: no message is shown and the
        // screen stays open.
        if(loadingPopupView!=null){
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String from) {
        if(loadingPopupView!=null){
            loadingPopupView.dismiss();
        }
        // Maps the echoed request path to a branch index; an unknown path leaves -1 and matches no
        // case.
        int i=-1;
        switch (from){
            case "/appIRidr/feedBack.do"://意见反馈
                i=0;
                break;
            case "/appRiItm/feedBack.do"://战队意见反馈
                i=1;
                break;
            case "/appRiItm/tiNotice.do"://撰写公告
                i=2;
                break;
            case "/appRiItm/viewTm.do"://查看战队信息（从该接口取公告）
                i=3;
                break;
        }
        switch (i){
            case 0:
            case 1:
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // "01" means success; the toast text depends on the screen mode, then finish
                    // closes the screen.
                    if (resultCode.equals("01")) {
                        // Uses this.from because the callback parameter of the same name holds the
                        // request path, not the screen mode.
                        switch (this.from){
                            case "team":
                                ToastUtils.showShort("反馈提交成功！");
                                break;
                            case "gonggao":
                                ToastUtils.showShort("公告提交成功！");
                                break;
                            default:
                                ToastUtils.showShort("反馈提交成功！");
                                break;
                        }
                        finish();

                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showLong(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    if (resultCode.equals("01")) {
                        JSONObject data=jsonObject.optJSONObject("data");
                        // A missing data or tmInfo object ends the handler silently, and an empty
                        // announcement leaves the box as it is.
                        if(data==null)return;
                        JSONObject tmInfo=data.optJSONObject("tmInfo");
                        if(tmInfo==null)return;
                        if(!StringUtils.isEmpty(tmInfo.optString("announcement"))){
                            suggest_edit.setText(tmInfo.optString("announcement"));
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.suggest_editBtn:
                // The trim makes whitespace-only input count as empty, and the trimmed text is
                // what gets sent; the emoji check below runs on the untrimmed text.
                String suggest=suggest_edit.getText().toString().trim();
                if(StringUtils.isEmpty(suggest)){
                    ToastUtils.showShort("请先填写内容后再提交！");
                    return;
                }
                if(EmojiUtil.isEmoji(suggest_edit.getText().toString())){
                    ToastUtils.showShort("内容含有特殊字符,请检查后重新提交");
                    return;
                }
                switch (from){
                    case "team":
                        commitTeamSuggest(suggest);
                        break;
                    case "gonggao":
                        commitGongGao(suggest);
                        break;
                    default:
                        commitData(suggest);
                        break;
                }
                break;
        }
    }
    //意见反馈
    private void commitData(String suggest) {
        // Every request follows the same steps: build a JSON payload from the token and content,
        // sign it with the API key and the current date through ToJson.getApiSecret, and pass the
        // signature to the matching GetJson builder. The path given to loadData comes back as from
        // in the callbacks, so it must match a case label in onResponse.
        String token=SPUtils.getInstance("loginInfo").getString("token");
        String json=InputToJson.commitSuggest(token,suggest);
        NewsPagerProtocol.loadData(this, "/appIRidr/feedBack.do",
                GetJson.commitSuggest(token,suggest, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }
    //战队意见反馈
    private void  commitTeamSuggest(String suggest){
        // Unlike the other requests, this one defaults the token to "" when none is stored.
        String token=SPUtils.getInstance("loginInfo").getString("token","");
        // Team feedback reuses the announcement payload builders, so the two requests differ only
        // in their path.
        String json=InputToJson.writeGongGao(token,suggest);
        NewsPagerProtocol.loadData(this, "/appRiItm/feedBack.do",
                GetJson.writeGongGao(token,suggest, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);

    }
    //战队公告
    private void commitGongGao(String suggest) {
        String token=SPUtils.getInstance("loginInfo").getString("token");
        // The popup is built once and re-shown on later submits, so repeat submits do not stack
        // several popups.
        if(loadingPopupView==null){
            loadingPopupView=LoadingView.loading(this);
        }else{
            loadingPopupView.show();
        }
        String json=InputToJson.writeGongGao(token,suggest);
        NewsPagerProtocol.loadData(this, "/appRiItm/tiNotice.do",
                GetJson.writeGongGao(token,suggest, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }
    //获取战队公告
    private void getTeamNotice(){
        String token=SPUtils.getInstance("loginInfo").getString("token");
        // The payload carries only the token, and the announcement is read from the team info
        // object in the reply.
        String json=InputToJson.getToken(token);
        NewsPagerProtocol.loadData(this, "/appRiItm/viewTm.do",
                GetJson.getToken(token, ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate())), token, this);
    }

}
