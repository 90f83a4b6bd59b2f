/*
 * Lets the user pick a province, city and district as their work area and submits it to the
 * server. Area names and codes come from area.json, which is parsed once into parallel name lists
 * and bean lists that three cascading pickers read by index, and picking one level clears the
 * levels below it. A located district held in GlobalVariable can instead fill all three levels
 * through a confirm dialog, after which the lists are rebuilt from its code. When no location is
 * cached, location is requested through the permission dispatcher. A tap on the relocate button
 * spins an icon while a handler polls for the result.
 */
package com.dradelio.hjrider.registerDelivery;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.dradelio.hjrider.R;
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
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作地区
 */
public class WorkAreaSelectActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback,DialogUtil.DialogCallback, LocationUtil.LocationCallback {
    private RoundButton workArea_comit;
    private RelativeLayout workArea_provinceLay;
    private RelativeLayout workArea_cityLay;
    private TextView workArea_province;
    private TextView workArea_city;
    private RelativeLayout workArea_areaLay;
    private TextView workArea_area;
    private TextView curGpsAdr;
    /**
     * Time of the last relocate tap; the handler compares it with the current time to stop polling
     * about two seconds later.
     */
    private long lastOnclicGpsTime;
    private LocationClient locationClient;
    private ImageView area_gpsimg;
    private Animation rotateAnimation;
    /**
     * Names and codes of the current selection; each is empty until its level is picked, and they
     * are cleared downward when a higher level changes.
     */
    private String province="",city="",cityCode="",area="",areaCode="";
    /**
     * Set when the user cancels the located-area dialog and never reset, so later taps on the
     * level rows open the pickers directly.
     */
    private boolean isAreaErr=false;   //定位信息是否有误（区编码）

    /**
     * Polls for a location after a relocate tap. For example, with a tap at t=0, the check at
     * t=1000 ms sees 1000<2000 and no area code, so it posts again; at t=2000 the time test fails
     * and the spinner stops whether or not a code arrived. If a code appears sooner, polling ends
     * at once and the address label is refreshed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==10002){
                if ((TimeUtils.getNowMills()-lastOnclicGpsTime<2000) && (StringUtils.isEmpty(GlobalVariable.curAreaCode))) {
                    handler.sendEmptyMessageDelayed(10002,1000);
                } else {
                    if (!StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
                        curGpsAdr.setText(GlobalVariable.curProvince +" "+GlobalVariable.curCity+" "+GlobalVariable.curArea);
                    }
                    if (rotateAnimation!=null) {
                        rotateAnimation.cancel();
                        area_gpsimg.clearAnimation();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_area_select);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("工作地区");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_area_select;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        workArea_comit = findViewById(R.id.workArea_comit);
        workArea_provinceLay = findViewById(R.id.workArea_provinceLay);
        workArea_cityLay = findViewById(R.id.workArea_cityLay);
        workArea_province = findViewById(R.id.workArea_province);
        workArea_city = findViewById(R.id.workArea_city);
        workArea_areaLay = findViewById(R.id.workArea_areaLay);
        workArea_area = findViewById(R.id.workArea_area);
        curGpsAdr = findViewById(R.id.curGpsAdr);
        area_gpsimg = findViewById(R.id.area_gpsimg);
        workArea_comit.setOnClickListener(this);
        workArea_provinceLay.setOnClickListener(this);
        workArea_cityLay.setOnClickListener(this);
        workArea_areaLay.setOnClickListener(this);
        findViewById(R.id.area_gps).setOnClickListener(this);

        // With a cached location the permission request is skipped; otherwise getGPS runs at once
        // if fine location is already granted, or after the user grants it.
        if (!StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
            curGpsAdr.setText(GlobalVariable.curProvince +" "+GlobalVariable.curCity+" "+GlobalVariable.curArea);
        } else {
            //开启Activity动态获取Gps授权,获取坐标方位
            WorkAreaSelectActivityPermissionsDispatcher.getGPSWithPermissionCheck(this);
        }
        // Runs last in setup; the pickers and the located-area lookup depend on areaDataBean being
        // set here.
        getProvince();
    }

    /**
     * Only the work-area submit sends a request from this screen, so any failure is reported as a
     * failed submit.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
        ToastUtils.showShort("提交失败");
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that OnclicUtils treats as too fast are dropped before any case runs.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case  R.id.rl_left_imageview:
                finish();
                break;
            case R.id.workArea_comit:   //提交
                subData();
                break;
            case R.id.area_gps:    //重新定位
                // Record the tap and queue the poll before posting the refresh event, so the
                // handler's two-second window counts from this tap.
                lastOnclicGpsTime = TimeUtils.getNowMills();
                handler.sendEmptyMessageDelayed(10002,1000);
                rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim);  //加载动画
                area_gpsimg.startAnimation(rotateAnimation); //启动动画
                EventBus.getDefault().post(new EventData().setType("refreshGPS"));
                break;
            case R.id.workArea_provinceLay:  //省
                // The located area is offered when it exists, differs from the current selection
                // and has not been declined; code 2001 routes the answer to onConfirm or onCancel.
                if (!isAreaErr && !StringUtils.isEmpty(GlobalVariable.curAreaCode) && !areaCode.equals(GlobalVariable.curAreaCode)) {
                    DialogUtil.dialog1(this,"提示", "是否设置为【当前定位】地区","取消", "确定",2001,this);
                } else {
                    showPickerView("province");
                }
                break;
            case R.id.workArea_cityLay:      //市
                if (!isAreaErr && !StringUtils.isEmpty(GlobalVariable.curAreaCode) && !areaCode.equals(GlobalVariable.curAreaCode)) {
                    DialogUtil.dialog1(this,"提示", "是否设置为【当前定位】地区","取消", "确定",2001,this);
                } else {
                    // The city picker reads dataList2, which is only filled after a province is
                    // chosen.
                    if (StringUtils.isEmpty(provinceCode)) {
                        ToastUtils.showShort("请先选择省份");
                        break;
                    }
                    showPickerView("city");
                }
                break;
            case R.id.workArea_areaLay:      //区
                if (!isAreaErr && !StringUtils.isEmpty(GlobalVariable.curAreaCode) && !areaCode.equals(GlobalVariable.curAreaCode)) {
                    DialogUtil.dialog1(this,"提示", "是否设置为【当前定位】地区","取消", "确定",2001,this);
                } else {
                    if (StringUtils.isEmpty(provinceCode)) {
                        ToastUtils.showShort("请先选择省份");
                        break;
                    }
                    // dataList3 is only filled from a chosen city, so both higher levels must be
                    // set first.
                    if (StringUtils.isEmpty(cityCode)) {
                        ToastUtils.showShort("请先选择城市");
                        break;
                    }
                    showPickerView("area");
                }
                break;
        }
    }

    /**
     * 确定并提交
     */
    private void subData() {
        // All three codes must be non-empty, but only areaCode and the joined names are sent; the
        // province and city codes just gate submission.
        if (StringUtils.isEmpty(provinceCode)) {
            ToastUtils.showShort("请先选择省份");
            return;
        }
        if (StringUtils.isEmpty(cityCode)) {
            ToastUtils.showShort("请先选择城市");
            return;
        }
        if (StringUtils.isEmpty(areaCode)) {
            ToastUtils.showShort("请先选择地区");
            return;
        }
        SPUtils sp = SPUtils.getInstance("loginInfo");
        String token = sp.getString("token");

        // Names are joined as "province,city,area". The signature is computed from the same input
        // JSON with the API key and the current date, then sent with the request body.
        String inputjson = InputToJson.subWorkArea(token,province+","+city+","+area,areaCode);
        String sure = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputjson, ToJson.getDate());

        String json = GetJson.subWorkArea(token,province+","+city+","+area,areaCode,sure);
        // The reply arrives in onResponse or onError, keyed by this path.
        NewsPagerProtocol.loadData(this,"/appIRidrRz/updWorkArea.do",json,token,this);
    }

    @Override
    public void onResponse(String response, int id, String url) {
        switch (url) {
            case "/appIRidrRz/updWorkArea.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "01" means success: the event is posted before this screen closes, and any
                    // other code shows the server's message. A reply that is not valid JSON is
                    // only logged, with no toast.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        EventBus.getDefault().post("subWorkAreaSuccess");
                        ToastUtils.showShort("提交成功");
                        finish();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A single picker reference, replaced with a newly built picker on every showPickerView call.
     */
    private OptionsPickerView pvOptions;
    private String provinceCode = "";
    /**
     * Name lists shown by the pickers. Each is index-aligned with the bean list of its level
     * (dataList1 with provincesData, dataList2 with citysData, dataList3 with areasData), so one
     * picker index selects both a name and its code.
     */
    private List<String> dataList1 = new ArrayList<>();
    private List<String> dataList2 = new ArrayList<>();
    private List<String> dataList3 = new ArrayList<>();
    private AreaDataBean areaDataBean;
    private List<AreaDataBean.ProvinceBean.CityBean.AreaBean> areasData = new ArrayList<>();
    private List<AreaDataBean.ProvinceBean.CityBean> citysData = new ArrayList<>();
    private List<AreaDataBean.ProvinceBean> provincesData = new ArrayList<>();

    private void getProvince() {
        // Parses area.json once per activity; provincesData and dataList1 are filled in the same
        // order to keep their indices aligned.
        String str = new GetJsonDataUtil().getJson(this, "area.json");
        Gson gson = new Gson();
        areaDataBean = gson.fromJson(str, AreaDataBean.class);
        provincesData.addAll(areaDataBean.getProvinceList());

        for (int i = 0; i < areaDataBean.getProvinceList().size(); i++) {
            dataList1.add(areaDataBean.getProvinceList().get(i).getProvinceName());
        }
    }

    /**
     * Appends without clearing; callers clear dataList2 first.
     */
    private void getCityData() {
        for (int i = 0; i < citysData.size(); i++) {
            dataList2.add(citysData.get(i).getCityName());
        }
    }

    /**
     * Appends without clearing; callers clear dataList3 first.
     */
    private void getAreaData() {
        for (int i = 0; i < areasData.size(); i++) {
            dataList3.add(areasData.get(i).getAreaName());
        }
    }
    /*
     *Type:城市选择的类型：area(区),city(市),province(省)
     */
    private void showPickerView(final String type) {// 弹出选择器
        // A picker still on screen is closed before a new one replaces it.
        if(pvOptions != null && pvOptions.isShowing()) {//选择器已显示,则隐藏
            pvOptions.dismiss();
        }
        OptionsPickerView.OnOptionsSelectListener listener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                switch (type) {
                    case "province":     //选择省份
                        // For a single-column picker only options1 is meaningful, and it indexes
                        // both the name list and the bean list.
                        String opt1tx = (dataList1.size() > 0 ?dataList1.get(options1):"请选择");
                        provinceCode = provincesData.get(options1).getProvinceCode();
                        province = opt1tx;
                        workArea_province.setText(opt1tx);
                        workArea_city.setText("请选择");
                        workArea_area.setText("请选择");
                        // A new province invalidates the city and area, so their codes, labels and
                        // lists are reset before that province's cities are loaded.
                        cityCode = "";
                        areaCode = "";
                        citysData.clear();
                        areasData.clear();
                        dataList2.clear();
                        dataList3.clear();
                        citysData.addAll(provincesData.get(options1).getCityList());
                        getCityData();
                        break;
                    case "city":   //选择城市
                        city = dataList2.size() > 0 ? dataList2.get(options1):"请选择";
                        cityCode = citysData.size() > 0 ? citysData.get(options1).getCityCode() : "";
                        // A new city invalidates the area, so the area code and list are reset and
                        // reloaded from this city.
                        areaCode = "";
                        workArea_area.setText("请选择");
                        workArea_city.setText(city);
                        areasData.clear();
                        dataList3.clear();
                        areasData.addAll(citysData.get(options1).getAreaList());
                        getAreaData();
                        break;
                    case "area":   //选择地区
                        area = dataList3.size() > 0 ? dataList3.get(options1) : "请选择";
                        areaCode = areasData.size() > 0 ? areasData.get(options1).getAreaCode() : "";
                        workArea_area.setText(area);
                        break;
                }
            }
        };
        //picker options builder
        OptionsPickerView.Builder optionsPickerBuilder = new OptionsPickerView.Builder(this,listener);
        optionsPickerBuilder.setTitleText("城市选择");
        optionsPickerBuilder.setLineSpacingMultiplier(1.9f);
        optionsPickerBuilder.setTitleColor(getResources().getColor(R.color.text_333333));
        optionsPickerBuilder.setDividerColor(getResources().getColor(R.color.line2));
        optionsPickerBuilder.setTextColorCenter(getResources().getColor(R.color.text_333333));
        optionsPickerBuilder.setCancelColor(getResources().getColor(R.color.text_333333));
        optionsPickerBuilder.setSubmitColor(Color.parseColor("#378AFA"));
        optionsPickerBuilder.setTitleBgColor(getResources().getColor(R.color.white));
        optionsPickerBuilder.setContentTextSize(16);
        pvOptions = optionsPickerBuilder.build();
        // Any type other than province or area, including city, shows the city list.
        switch (type) {
            case "province":   //省份
                pvOptions.setPicker(dataList1);
                break;
            case "area":       //区
                pvOptions.setPicker(dataList3);
                break;
            default:           //城市
                pvOptions.setPicker(dataList2);
                break;
        }
        pvOptions.show();
    }

    @Override
    public void onCancel(int cflag) {
        // Declining the located area turns off the dialog for the rest of this activity.
        if (cflag==2001) {
            isAreaErr = true;
        }
    }

    @Override
    public void onConfirm(int cflag) {   //当前定位
        if (cflag == 2001) {
            workArea_province.setText(GlobalVariable.curProvince);
            workArea_city.setText(GlobalVariable.curCity);
            workArea_area.setText(GlobalVariable.curArea);
            areaCode = GlobalVariable.curAreaCode;
            // Parent codes are derived from the area code's digits; for example, area 123456 gives
            // city 123400 and province 120000. getProAndCityDataByAreaCode then replaces both with
            // the codes from area.json when it finds the area there.
            cityCode = areaCode.substring(0,areaCode.length()-2)+"00";
            provinceCode = areaCode.substring(0,areaCode.length()-4)+"0000";

            province = GlobalVariable.curProvince;
            city = GlobalVariable.curCity;
            area = GlobalVariable.curArea;
            // Rebuilds the city and area lists so that later pickers show the located province's
            // cities and the located city's areas.
            getProAndCityDataByAreaCode();
        }
    }

    /**
     * Called by the dispatcher only once fine location is available; results arrive in GPSSuccess
     * or GPSFail.
     */
    void getGPS() {
        //获取GPS信息
        locationClient = LocationUtil.initLocationOption(this,0);
    }

    @Override
    public void GPSSuccess(BDLocation location) {
        // The fix is stored in GlobalVariable, where the handler's poll and the dialog checks in
        // onClick read it.
        GlobalVariable.longitudeY = location.getLongitude();
        GlobalVariable.latitudeX = location.getLatitude();
        GlobalVariable.curProvince = (location.getProvince());
        GlobalVariable.curCity = (location.getCity());
        GlobalVariable.curArea = (location.getDistrict());
        GlobalVariable.curAreaCode = (location.getAdCode());
        // The client is stopped only once a district code arrives; a fix without one leaves it
        // running.
        if (!StringUtils.isEmpty(GlobalVariable.curAreaCode)) {
            curGpsAdr.setText(GlobalVariable.curProvince +" "+GlobalVariable.curCity+" "+GlobalVariable.curArea);
            locationClient.stop();
        }
    }

    @Override
    public void GPSFail(BDLocation location) {
    }


    /**
     * Finds the province and city that contain areaCode, leaving dataList2 and citysData with that
     * province's cities and dataList3 and areasData with that city's areas. Both indices start at
     * 60000 as a not-found marker above any list index.
     */
    private void getProAndCityDataByAreaCode() {
        //省Index   市Index
        int proIndex=60000,cityIndex=60000;

        // With no match the loops run to the end, leaving the last province's cities, the last
        // city's areas and the codes derived in onConfirm.
        for(int i = 0; i< areaDataBean.getProvinceList().size(); i++) {
            // The province after the match returns early, so the city lists kept are the matched
            // province's.
            if(proIndex<i){
                return;
            }
            dataList2.clear();
            citysData.clear();
            for (int j = 0; j <areaDataBean.getProvinceList().get(i).getCityList().size() ; j++) {
                // areas are only refreshed up to the matched city; the remaining cities are still listed
                if (cityIndex>=j){
                    dataList3.clear();
                    areasData.clear();
                    for (int k = 0; k <areaDataBean.getProvinceList().get(i).getCityList().get(j).getAreaList().size() ; k++) {
                        // On a match, the codes from area.json replace the derived ones, and the
                        // recorded indices stop further province and area loading.
                        if (areaCode.equals(areaDataBean.getProvinceList().get(i).getCityList().get(j).getAreaList().get(k).getAreaCode())) {
                            provinceCode = areaDataBean.getProvinceList().get(i).getProvinceCode();
                            cityCode = areaDataBean.getProvinceList().get(i).getCityList().get(j).getCityCode();
                            proIndex = i;
                            cityIndex = j;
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

    @Override
    protected void onDestroy() {
        // locationClient stays null when getGPS never ran, for example with a cached location or a
        // denied permission.
        if (locationClient != null) {
            locationClient.stop();
        }
        // Removing pending 10002 messages keeps the poll from touching views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // NOTE: delegate the permission handling to generated method
        WorkAreaSelectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
