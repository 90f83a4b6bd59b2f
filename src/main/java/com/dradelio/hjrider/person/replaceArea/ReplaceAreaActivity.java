/*
 * Lets a rider choose a province, city and district and send a change-of-region request with a
 * reason. The region lists come from a bundled area.json, which is parsed once into AreaDataBean.
 * Three name lists and three matching bean lists feed one picker, and each level narrows the next.
 * On opening, the screen fetches the region from the rider's previous application. When a current
 * location code is held in GlobalVariable, tapping a region row first offers to switch to it. A
 * permission-gated location client writes its result into GlobalVariable, a Handler polls for it
 * after a manual refresh, and both server replies arrive in onResponse, told apart by URL path.
 */
package com.dradelio.hjrider.person.replaceArea;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.registerDelivery.AreaDataBean;
import com.dradelio.hjrider.untils.EmojiUtil;
import com.dradelio.hjrider.untils.GetJsonDataUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.gps.LocationUtil;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 更换地区
 */
@RuntimePermissions
public class ReplaceAreaActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback, LocationUtil.LocationCallback {

    private RelativeLayout replace_province;
    private RelativeLayout replace_city;
    private TextView replace_provinceText;
    private EditText replace_reason;
    private RoundButton replace_subBtn;
    /**
     * Loading popup created on the first submit and reused with show() afterwards; both network
     * callbacks dismiss it when it exists.
     */
    private BasePopupView loadingPopupView;
    private OptionsPickerView pvOptions;
    /**
     * When a picker list is empty, the select handler stores the placeholder text 请选择 here instead
     * of a name, and subData would send it inside the province,city,area string.
     */
    private String province = "";
    private String city = "";
    /**
     * District code of the current choice; onConfirm derives cityCode and provinceCode from it by
     * replacing the last two or four digits with zeros.
     */
    private String cityCode = "";
    private String area = "";
    private String areaCode = "";
    private TextView replace_cityText;
    private RelativeLayout replace_area;
    private TextView replace_areaText;
    /**
     * Set only in onCancel, when the user declines the switch-to-current-location dialog; once
     * true, the three region rows open the picker directly instead of asking again.
     */
    private boolean isAreaErr = false;
    private TextView curGpsAdr;
    private Animation rotateAnimation;
    private ImageView area_gpsimg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_area);
        initView();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();//初始化公共的 actionbar
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("更换地区");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        replace_province = findViewById(R.id.replace_province);
        replace_provinceText = findViewById(R.id.replace_provinceText);
        replace_cityText = findViewById(R.id.replace_cityText);
        replace_city = findViewById(R.id.replace_city);
        replace_reason = findViewById(R.id.replace_reason);
        replace_subBtn = findViewById(R.id.replace_subBtn);
        replace_area = findViewById(R.id.replace_area);
        replace_areaText = findViewById(R.id.replace_areaText);
        curGpsAdr = findViewById(R.id.curGpsAdr);
        area_gpsimg = findViewById(R.id.area_gpsimg);
        // When a location has already been resolved, show it directly; otherwise request the
        // location permission, and the generated dispatcher calls getGPS once it is granted.
        if (!StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
            curGpsAdr.setText(GlobalVariable.curProvince + " " + GlobalVariable.curCity + " " + GlobalVariable.curArea);
        } else {
            ReplaceAreaActivityPermissionsDispatcher.getGPSWithPermissionCheck(this);
        }


        replace_province.setOnClickListener(this);
        replace_city.setOnClickListener(this);
        replace_subBtn.setOnClickListener(this);
        replace_area.setOnClickListener(this);
        findViewById(R.id.area_gps).setOnClickListener(this);
        // getProvince must run before getLastArea, because the last-area response calls
        // getProAndCityDataByAreaCode, which walks areaDataBean.
        getProvince();
        getLastArea();
    }

    /**
     * Time of the last tap on the locate button; the Handler compares against it to stop polling
     * about two seconds later.
     */
    private long lastOnclicGpsTime = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_gps:
                lastOnclicGpsTime = TimeUtils.getNowMills();
                // The first check comes one second after the tap; the Handler repeats it while
                // under two seconds have passed and no area code is known, then stops the spin.
                handler.sendEmptyMessageDelayed(10002, 1000);
                rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim);
                area_gpsimg.startAnimation(rotateAnimation);
                // Broadcasts a refreshGPS event on the default EventBus; the Handler reads any new
                // result from GlobalVariable rather than from this event.
                EventBus.getDefault().post(new EventData().setType("refreshGPS"));
                break;
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.replace_province:
                // If a current location is known, differs from the selected areaCode and the user
                // has not declined before, offer to switch to it instead of opening the picker;
                // confirming reaches onConfirm with 2001, cancelling reaches onCancel.
                if (!isAreaErr && !StringUtils.isEmpty(GlobalVariable.curAreaCode) && !areaCode.equals(GlobalVariable.curAreaCode)) {
                    DialogUtil.dialog1(this, "提示", "是否更换为【当前定位】地区", "取消", "确定", 2001, this);
                    return;
                }

                showPickerView("province");
                break;
            case R.id.replace_city:
                if (!isAreaErr && !StringUtils.isEmpty(GlobalVariable.curAreaCode) && !areaCode.equals(GlobalVariable.curAreaCode)) {
                    DialogUtil.dialog1(this, "提示", "是否更换为【当前定位】地区", "取消", "确定", 2001, this);
                    return;
                }

                // The city list is filled only after a province is chosen or found from an area
                // code, so an empty provinceCode stops here.
                if (StringUtils.isEmpty(provinceCode)) {
                    ToastUtils.showShort("请先选择省份");
                    return;
                }
                if (StringUtils.isEmpty(provinceCode) && StringUtils.isEmpty(areaCode)) {
                    ToastUtils.showShort("数据异常,请重新选择省市或返回重试");
                    return;
                } else if (StringUtils.isEmpty(provinceCode) && !StringUtils.isEmpty(areaCode)) {
                    provinceCode = areaCode.substring(0, areaCode.length() - 4) + "0000";
                }
                showPickerView("city");
                break;
            case R.id.replace_area:
                if (!isAreaErr && !StringUtils.isEmpty(GlobalVariable.curAreaCode) && !areaCode.equals(GlobalVariable.curAreaCode)) {
                    DialogUtil.dialog1(this, "提示", "是否更换为【当前定位】地区", "取消", "确定", 2001, this);
                    return;
                }

                // The area picker needs both levels above, since dataList3 is filled only when a
                // city is picked or found from an area code.
                if (StringUtils.isEmpty(provinceCode)) {
                    ToastUtils.showShort("请先选择省份");
                    return;
                } else if (StringUtils.isEmpty(cityCode)) {
                    ToastUtils.showShort("请先选择城市");
                    return;
                }

                showPickerView("area");
                break;
            case R.id.replace_subBtn:
                subData();
                break;
        }
    }

    //提交
    private void subData() {
        // Checks run top to bottom and stop at the first missing value, so the toast names the
        // highest unfilled level first.
        if (StringUtils.isEmpty(provinceCode)) {
            ToastUtils.showShort("请先选择省份");
            return;
        } else if (StringUtils.isEmpty(cityCode)) {
            ToastUtils.showShort("请先选择城市");
            return;
        } else if (StringUtils.isEmpty(areaCode)) {
            ToastUtils.showShort("请先选择区县");
            return;
        } else if (StringUtils.isEmpty(replace_reason.getText().toString())) {
            ToastUtils.showShort("请输入更换原因");
            return;
        } else if (EmojiUtil.isEmoji(replace_reason.getText().toString())) {
            ToastUtils.showShort("您输入的原因内容含有特殊符号,请重新输入");
            return;
        }
        if (loadingPopupView == null)
            loadingPopupView = LoadingView.loading(this);
        else
            loadingPopupView.show();
        // Token comes from the loginInfo preferences; the same fields are built once with
        // InputToJson to compute the signature, then again with GetJson, together with that
        // signature, as the request body.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String replaceJson = InputToJson.replaceArea(token, province + "," + city + "," + area, areaCode, replace_reason.getText().toString());
        // The signature combines the fixed API key, the field JSON and the current date from
        // ToJson.getDate.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, replaceJson, ToJson.getDate());
        NewsPagerProtocol.loadData(ReplaceAreaActivity.this, "/appIRidr/applyArea.do", GetJson.replaceArea(token, province + "," + city + "," + area, areaCode, replace_reason.getText().toString(), apiSecret), token, this);
    }

    //查看上一次申请的地区
    private void getLastArea() {
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String tokenJson = InputToJson.getToken(token);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, tokenJson, ToJson.getDate());
        // Uses the same token-signing scheme as subData; the reply arrives in onResponse under
        // this path.
        NewsPagerProtocol.loadData(this, "/appIRidr/vwAlyArea.do", GetJson.getToken(token, apiSecret), token, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // Shared by both requests, so a failed last-area lookup also shows the submit-failed
        // toast.
        if (loadingPopupView != null) loadingPopupView.dismiss();
        ToastUtils.showShort("提交失败,请重试");
    }

    @Override
    public void onResponse(String response, int id, String url) {

        if (loadingPopupView != null) loadingPopupView.dismiss();
        // Both requests share this callback and are told apart by the path they were sent to.
        switch (url) {
            //查看上一次请求结果
            case "/appIRidr/vwAlyArea.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // A resultCode of 01 is treated as success; any other code shows the server's
                    // message.
                    if (resultCode.equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String testVal = data.optString("arCode");
                        // An empty arCode means there is no earlier application, so the fields
                        // keep their defaults.
                        if (StringUtils.isEmpty(testVal)) return;
                        areaCode = data.optString("arCode");
                        city = data.optString("city");
                        province = data.optString("prov");
                        area = data.optString("county");
                        if (!StringUtils.isEmpty(area)) replace_areaText.setText(area);
                        if (!StringUtils.isEmpty(province)) replace_provinceText.setText(province);
                        if (!StringUtils.isEmpty(city)) replace_cityText.setText(city);
                        // Rebuilds the city and area lists and codes from areaCode, so the city
                        // and area pickers work without picking a province first.
                        getProAndCityDataByAreaCode();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/appIRidr/applyArea.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    if (resultCode.equals("01")) {
                        finish();
                        ToastUtils.showShort("提交成功");
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private String provinceCode = "";
    private AreaDataBean areaDataBean;
    /**
     * Name lists shown by the picker; each shares index positions with the bean list of the same
     * level below, so one picker index selects both a name and a code.
     */
    private List<String> dataList1 = new ArrayList<>();
    private List<String> dataList2 = new ArrayList<>();
    private List<String> dataList3 = new ArrayList<>();
    private List<AreaDataBean.ProvinceBean.CityBean.AreaBean> areasData = new ArrayList<>();
    private List<AreaDataBean.ProvinceBean.CityBean> citysData = new ArrayList<>();
    private List<AreaDataBean.ProvinceBean> provincesData = new ArrayList<>();

    /**
     * 提取所有省份
     * */
    private void getProvince() {
        // Parses area.json with Gson; dataList1 and provincesData are appended in the same
        // province order, and each further call would append the provinces again.
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(ReplaceAreaActivity.this, "area.json");
        Gson gson = new Gson();
        areaDataBean = gson.fromJson(JsonData, AreaDataBean.class);
        provincesData.addAll(areaDataBean.getProvinceList());
        for (int i = 0; i < areaDataBean.getProvinceList().size(); i++) {
            dataList1.add(areaDataBean.getProvinceList().get(i).getProvinceName());
        }
    }

    /**
     * 根据所选省份,提取城市
     * */
    private void getCityData() {
        // Appends to dataList2 without clearing; callers clear it first so that it mirrors
        // citysData index for index.
        for (int i = 0; i < citysData.size(); i++) {
            dataList2.add(citysData.get(i).getCityName());

        }

    }

    /**
     * 根据所选城市,提取区县
     * */
    private void getAreaData() {
        for (int i = 0; i < areasData.size(); i++) {
            dataList3.add(areasData.get(i).getAreaName());
        }
    }

    private void showPickerView(String type) {
        // A new picker is built on each call; a visible one is dismissed first so that only one is
        // shown.
        if (pvOptions != null && pvOptions.isShowing()) pvOptions.dismiss();
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                switch (type) {
                    case "province":
                        province = dataList1.size() > 0 ? dataList1.get(options1) : "请选择";
                        provinceCode = provincesData.get(options1).getProvinceCode();
                        replace_provinceText.setText(province);
                        replace_cityText.setText("请选择");
                        replace_areaText.setText("请选择");
                        // Choosing a province invalidates the lower levels: their codes are
                        // blanked and their lists cleared, then the chosen province's cities are
                        // loaded.
                        cityCode = "";
                        areaCode = "";
                        citysData.clear();
                        areasData.clear();
                        dataList2.clear();
                        dataList3.clear();
                        citysData.addAll(provincesData.get(options1).getCityList());
                        getCityData();
                        break;
                    case "city":
                        city = dataList2.size() > 0 ? dataList2.get(options1) : "请选择";
                        cityCode = citysData.size() > 0 ? citysData.get(options1).getCityCode() : "";
                        // Picking a city clears areaCode and reloads the district lists for that
                        // city, leaving the province untouched.
                        areaCode = "";
                        replace_cityText.setText(city);
                        replace_areaText.setText("请选择");
                        areasData.clear();
                        dataList3.clear();
                        areasData.addAll(citysData.get(options1).getAreaList());
                        getAreaData();
                        break;
                    case "area":
                        String test = dataList3.size() > 0 ? dataList3.get(options1) : "请选择";
                        area = dataList3.size() > 0 ? dataList3.get(options1) : "请选择";
                        // The name and areaCode come from the same row of dataList3 and areasData,
                        // which getAreaData keeps aligned.
                        areaCode = areasData.size() > 0 ? areasData.get(options1).getAreaCode() : "";
                        replace_areaText.setText(test);
                        break;
                }
            }
        })
                .setTitleText("地区选择")
                .setLineSpacingMultiplier(1.9f)//设置行间距
                .setTitleColor(getResources().getColor(R.color.text_333333))
                .setDividerColor(getResources().getColor(R.color.line2))
                .setTextColorCenter(getResources().getColor(R.color.text_333333))
                .setCancelColor(getResources().getColor(R.color.text_333333))
                .setSubmitColor(Color.parseColor("#378AFA"))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(16)
                .build();
        // The select handler above reads the list that is set here, keyed by the same type string.
        switch (type) {
            case "province":
                pvOptions.setPicker(dataList1);
                break;
            case "city":
                pvOptions.setPicker(dataList2);
                break;
            case "area":
                pvOptions.setPicker(dataList3);
                break;
        }
        pvOptions.show();
    }

    @Override
    public void onCancel(int type) {
        // Only the switch-location dialog uses 2001, so declining it turns off the prompt for the
        // rest of this screen.
        if (type == 2001) isAreaErr = true;
    }

    @Override
    public void onConfirm(int type) {
        if (type == 2001) {
            replace_provinceText.setText(GlobalVariable.curProvince);
            replace_cityText.setText(GlobalVariable.curCity);
            replace_areaText.setText(GlobalVariable.curArea);
            areaCode = GlobalVariable.curAreaCode;
            // Higher-level codes come from the district code: 110105 gives cityCode 110100 and
            // provinceCode 110000; getProAndCityDataByAreaCode then overwrites both with the codes
            // found in area.json when the district is listed.
            cityCode = areaCode.substring(0, areaCode.length() - 2) + "00";
            provinceCode = areaCode.substring(0, areaCode.length() - 4) + "0000";
            province = GlobalVariable.curProvince;
            city = GlobalVariable.curCity;
            area = GlobalVariable.curArea;
            getProAndCityDataByAreaCode();
        }
    }

    //根据区县编码找出所属省市,并填充对应的城市和区县列表
    private void getProAndCityDataByAreaCode() {
        // 60000 serves as a not-found marker larger than any index. The scan refills the city
        // lists for each province and the area lists for each city until the district matches.
        // After that the area lists are no longer refilled, the province's remaining cities are
        // still added, and the method returns at the next province. Example: a match at province
        // 2, city 3 leaves dataList2 with all cities of province 2 and dataList3 with the areas of
        // city 3, and the method returns at i = 3. With no match the lists hold the last province
        // and its last city, and the codes stay unchanged.
        int trureProIndex = 60000, trureCityIndex = 60000;
        for (int i = 0; i < areaDataBean.getProvinceList().size(); i++) {
            if (trureProIndex < i) return;
            dataList2.clear();
            citysData.clear();
            for (int j = 0; j < areaDataBean.getProvinceList().get(i).getCityList().size(); j++) {
                // After a match this test is false for later cities, so dataList3 keeps the
                // matched city's districts.
                if (trureCityIndex >= j) {
                    dataList3.clear();
                    areasData.clear();
                    for (int k = 0; k < areaDataBean.getProvinceList().get(i).getCityList().get(j).getAreaList().size(); k++) {
                        if (areaCode.equals(areaDataBean.getProvinceList().get(i).getCityList().get(j).getAreaList().get(k).getAreaCode())) {
                            provinceCode = areaDataBean.getProvinceList().get(i).getProvinceCode();
                            cityCode = areaDataBean.getProvinceList().get(i).getCityList().get(j).getCityCode();
                            trureProIndex = i;
                            trureCityIndex = j;
                        }
                        dataList3.add(areaDataBean.getProvinceList().get(i).getCityList().get(j).getAreaList().get(k).getAreaName());
                        areasData.add(areaDataBean.getProvinceList().get(i).getCityList().get(j).getAreaList().get(k));
                    }
                }
                dataList2.add(areaDataBean.getProvinceList().get(i).getCityList().get(j).getCityName());
                citysData.add(areaDataBean.getProvinceList().get(i).getCityList().get(j));

            }
        }


    }

    private LocationClient locationClient;

    /**
     * Reached through the generated permission dispatcher once coarse location is granted; the
     * client it starts reports to GPSSuccess or GPSFail on this activity.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void getGPS() {
        locationClient = LocationUtil.initLocationOption(this, 0);
    }

    @Override
    protected void onDestroy() {
        // Stops locating and drops pending 10002 polls, so nothing touches the views after the
        // activity is gone.
        if (locationClient != null) locationClient.stop();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created on the thread that builds the activity, so its messages may update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10002:
                    //点击定位后2秒内仍未取得地区时,每隔1秒再检查一次
                    if (TimeUtils.getNowMills() - lastOnclicGpsTime < 2000 && StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
                        handler.sendEmptyMessageDelayed(10002, 1000);
                        return;
                    } else {
                        // Reached once two seconds have passed or an area code has arrived; shows
                        // the location if it is known, and stops the spin either way.
                        if (!StringUtils.isEmpty(GlobalVariable.curAreaCode))
                            curGpsAdr.setText(GlobalVariable.curProvince + " " + GlobalVariable.curCity + " " + GlobalVariable.curArea);
                        if (rotateAnimation != null) {
                            rotateAnimation.cancel();
                            area_gpsimg.clearAnimation();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void GPSSuccess(BDLocation location) {
        // Writes the result into the shared GlobalVariable fields that initView, the dialog check
        // and the Handler read.
        GlobalVariable.longitudeY = location.getLongitude();
        GlobalVariable.latitudeX = location.getLatitude();
        GlobalVariable.curProvince = location.getProvince();
        GlobalVariable.curCity = location.getCity();
        GlobalVariable.curArea = location.getDistrict();
        GlobalVariable.curAreaCode = location.getAdCode();
        // The client is stopped only once a district code arrives; a fix without one leaves it
        // running for further callbacks.
        if (!StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
            curGpsAdr.setText(GlobalVariable.curProvince + " " + GlobalVariable.curCity + " " + GlobalVariable.curArea);
            locationClient.stop();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to the generated dispatcher, which calls getGPS when the permission
        // was granted.
        ReplaceAreaActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void GPSFail(BDLocation location) {

    }

    @Override
    protected int getLayoutId() {
        // Returns the same layout that onCreate sets.
        return R.layout.activity_replace_area;
    }
}
