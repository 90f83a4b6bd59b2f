/*
 * Shows the about-us screen and checks the server for a newer app build. initView wires the views
 * and then calls getVerificationCode, which posts a signed request to the new-version endpoint.
 * NewsPagerProtocol then calls back onResponse or onError with that endpoint path. onResponse
 * saves the download URL and release notes in fields and uses checkis to set whether the version
 * label is clickable. A tap on the label then starts a download-only mission built from those
 * fields.
 */
package com.dradelio.hjrider.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {


    private TextView websiteName, service_phone, cur_appVersion, versionName;
    /**
     * These fields start empty and are filled from the response's data object in onResponse. The
     * version-label tap reads them.
     */
    private String dUrl="";
    private String upGrade="";
    private String content = "";
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();

    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        service_phone = (TextView) findViewById(R.id.service_phone);
        websiteName = (TextView) findViewById(R.id.websiteName);
        versionName = (TextView) findViewById(R.id.versionName);
        cur_appVersion = (TextView) findViewById(R.id.cur_appVersion);
        // Registering the listener also makes the label clickable. onResponse and onError later
        // switch clickability depending on the version result.
        cur_appVersion.setOnClickListener(this);
        getVerificationCode();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("关于我们");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onClick(View v) {
        // Taps that OnclicUtils.isFastClick reports as too quick are ignored, so a double tap does
        // not run the same action twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.cur_appVersion:
                // Uses the URL and release notes saved by onResponse, with a fixed title, and runs
                // the mission against this activity.
                AllenVersionChecker
                        .getInstance()
                        .downloadOnly(
                                UIData.create().setDownloadUrl(dUrl).setTitle("有新版本").setContent(content)
                        )
                        .executeMission(this);
                break;
        }
    }

    /**
     * 获取最新版本号
     */
    private void getVerificationCode() {
        // The same channel argument goes into the InputToJson payload and into the GetJson body.
        // ToJson.getApiSecret signs that payload with the api key and the current date. This
        // request passes an empty token to loadData.
        String cellPhone = InputToJson.getNewVersionApk("2");
        String jsonParam = GetJson.getNewVersionApk("2", ToJson.getApiSecret(ConstNumbers.URL.api_key, cellPhone, ToJson.getDate()));
        NewsPagerProtocol.loadData(this, "/appIUtil/newAppVer.do", jsonParam, "",this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String iUrl) {
        // On failure the label falls back to the installed version, for example "V1.4.0", and taps
        // are disabled.
        cur_appVersion.setClickable(false);
        cur_appVersion.setText("V"+AppUtils.getAppVersionName());
    }


    /**
     * Only the new-version path is handled. A missing data object makes getJSONObject throw
     * JSONException, which is caught and logged, so the label is left as it was.
     */
    @Override
    public void onResponse(String response, int id, String iUrl) {
        switch (iUrl) {
            case "/appIUtil/newAppVer.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    String minorVerNo = "";
                    String revisionNo="";
                    String majorVerNo="";


                    JSONObject data = jsonObject.getJSONObject("data");
                     majorVerNo = data.optString("majorVerNo");
                     minorVerNo = data.optString("minorVerNo");
                     revisionNo=data.optString("revisionNo");
                     dUrl=data.optString("dUrl");
                     upGrade=data.optString("upGrade");
                    content = data.optString("comment");
                    String curAppVersion =   AppUtils.getAppVersionName();

                    // Only result code "01" updates the label. Any other code still stores the
                    // fields but does not touch the label.
                    if (resultCode.equals("01")) {
                        // Example: installed "1.2.3" against server parts 1, 2, 4 gives true. The
                        // label then reads "V1.2.3" plus the new-version mark and becomes
                        // tappable.
                        if (checkis( AppUtils.getAppVersionName(),majorVerNo, minorVerNo,revisionNo)){
                            cur_appVersion.setText("V"+ AppUtils.getAppVersionName()+"(有新版本)");
                            cur_appVersion.setClickable(true);
                        }else{
                            cur_appVersion.setClickable(false);
                            cur_appVersion.setText("V"+ AppUtils.getAppVersionName());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the same download-only mission as the version-label tap. It also registers a
     * force-update listener whose callback rebuilds and reruns this mission with the same URL and
     * notes.
     */
    private void updataAPK(String dUrl,String content) {
        AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create().setDownloadUrl(dUrl).setTitle("有新版本").setContent(content)
                )
                .setForceUpdateListener(
                        new ForceUpdateListener() {
                            @Override
                            public void onShouldForceUpdate() {
                                updataAPK(dUrl,content);
                            }
                        }
                )
                .executeMission(this);
    }

    /**
     * 最新版本和当前版本对比
     */
    private  boolean checkis(String curAppVersion,String majorVerNo,String minorVerNo,String revisionNo){
        // Compares the installed version name with the server's three parts one level at a time:
        // major decides unless equal, then minor, then revision. It returns false when any server
        // part is empty or when all three are equal, so true means the server build is strictly
        // newer.
        boolean isCheck=false;

        //截取当前APP版本号
        String curVersion1 = curAppVersion.split("\\.")[0];
        // Each split part is parsed as an integer below, so the version name needs at least three
        // dot-separated numeric parts.
        String curVersion2 = curAppVersion.split("\\.")[1];
        String curVersion3 = curAppVersion.split("\\.")[2];
        if (StringUtils.isEmpty(majorVerNo)) {
            return isCheck;
        }
        if (StringUtils.isEmpty(minorVerNo)) {
            return isCheck;
        }
        if (StringUtils.isEmpty(revisionNo)) {
            return isCheck;
        }
        // Example: installed "2.0.0" against server 1.9.9 ends here with false, even though the
        // server's minor and revision are larger.
        if(Integer.parseInt(curVersion1)>Integer.parseInt(majorVerNo)){
            isCheck= false;
        }else if(Integer.parseInt(curVersion1)<Integer.parseInt(majorVerNo)){
            isCheck= true;
        }else if(Integer.parseInt(curVersion1)==Integer.parseInt(majorVerNo)){
            if(Integer.parseInt(curVersion2)>Integer.parseInt(minorVerNo)){
                isCheck= false;
            }else if(Integer.parseInt(curVersion2)<Integer.parseInt(minorVerNo)){
                isCheck= true;
            }else if(Integer.parseInt(curVersion2)==Integer.parseInt(minorVerNo)){
                if(Integer.parseInt(curVersion3)>Integer.parseInt(revisionNo)){
                    isCheck= false;
                }else if(Integer.parseInt(curVersion3)<Integer.parseInt(revisionNo)){
                    isCheck= true;
                }
            }
        }

        return isCheck;

    }

}
