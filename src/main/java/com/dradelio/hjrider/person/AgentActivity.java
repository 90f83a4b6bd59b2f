/*
 * Lets a rider apply to become an agent. The user picks a province from an embedded list, then a
 * city fetched over the network for that province, enters a name, phone and an optional note, and
 * submits. initView wires the views and loads the province list, and taps on the province or city
 * rows go through showPickerView, whose selection callback writes province, provinceCode and city.
 * subData checks those fields plus the name and phone, shows a busy popup and sends the request
 * through NewsPagerProtocol, which reports back to onError or onResponse on this activity. A city
 * can only be chosen after a province, because its list is requested by that province's adcode.
 */
package com.dradelio.hjrider.person;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.person.my_order.CityBean;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    //省
    private RelativeLayout agent_province;
    private TextView provinceText;
    /**
     * Empty until a province is picked in the picker; subData refuses to submit while it is empty.
     */
    private String province = "";

    //市
    private TextView cityText;
    /**
     * Reset to empty each time a province is picked, so a city from the previous province is never
     * sent with a new one.
     */
    private String city = "";
    private RelativeLayout agent_city;

    //姓名
    private EditText agent_name;

    //电话
    private EditText agent_phone;

    //备注
    private EditText agent_desc;

    //剩余字数提示文本
    private TextView agent_descCoutTip;

    //提交
    private RoundButton agent_subBtn;

    //忙碌动画
    private BasePopupView loadingPopupView;
    /**
     * Rebuilt on every showPickerView call; the old instance is kept only so it can be dismissed
     * if it is still showing.
     */
    private OptionsPickerView pvOptions;

    /**
     * citys and citysData are filled together from the same response, so index i of the picker
     * list is the name of citys.get(i).
     */
    private List<CityBean.RowsBean> citys = new ArrayList<>();
    private List<String> citysData = new ArrayList<>();
    /**
     * provinceData holds the display names in the same order as province1, so the picker's
     * selected index looks up the matching entry and its adcode.
     */
    private List<String> provinceData = new ArrayList<>();
    private List<CityBean.RowsBean> province1 = new ArrayList<>();
    /**
     * Adcode of the selected province. It stays empty until one is picked, and the city row will
     * not open while it is empty.
     */
    private String provinceCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view from it.
        setContentView(R.layout.activity_agent);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);//设置左侧按钮图标
        setLeftTextOrImageListener(this);//左侧按钮监听
        setMiddleTitleText("我要代理");//中间标题
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        agent_province = findViewById(R.id.agent_province);
        provinceText = findViewById(R.id.agent_provinceText);

        cityText = findViewById(R.id.agent_cityText);
        agent_city = findViewById(R.id.agent_city);

        agent_name = findViewById(R.id.agent_name);
        agent_phone = findViewById(R.id.agent_phone);
        agent_desc = findViewById(R.id.agent_desc);

        agent_subBtn = findViewById(R.id.agent_subBtn);
        agent_descCoutTip = findViewById(R.id.agent_descCoutTip);

        // The activity handles clicks on the submit button, the province and city rows and the
        // action bar's back button, all dispatched by view id in onClick.
        agent_subBtn.setOnClickListener(this);
        agent_province.setOnClickListener(this);
        agent_city.setOnClickListener(this);

        agent_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Counts down from a 100-character budget: with 37 characters typed, the tip reads
                // 还剩63个字. It runs after every edit, including deletions.
                int sisteCount = 100 - agent_desc.getText().toString().length();
                agent_descCoutTip.setText("还剩" + sisteCount + "个字");
            }
        });

        // Parses an embedded string synchronously, so the province list is ready before the user
        // can tap the province row.
        getProvince();//获取省
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs. This keeps a double tap from
        // submitting twice or starting two city requests.
        if (OnclicUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.rl_left_imageview://返回
                finish();
                break;
            case R.id.agent_province:
                showPickerView("province");
                break;
            case R.id.agent_city://市
                // provinceCode is set only in the province picker's callback, so this check stops
                // a city request with an empty code.
                if (StringUtils.isEmpty(provinceCode)){
                    ToastUtils.showShort("请先选择省份");
                    return;
                }
                // Each tap downloads the city list again. The picker opens only when the response
                // arrives; a failed request shows a message instead.
                getNetCityData(provinceCode);

                break;
            case R.id.agent_subBtn://提交
                subData();
                break;
            default:
                break;
        }
    }

    private void subData() {
        // The checks run in on-screen order and stop at the first gap, showing one message. The
        // note field is not checked, so an empty note is submitted as an empty string.
        if (StringUtils.isEmpty(province)) {
            ToastUtils.showShort("请先选择省份");
            return;
        }
        if (StringUtils.isEmpty(city)) {
            ToastUtils.showShort("请先选择城市");
            return;
        }
        if (StringUtils.isEmpty(agent_name.getText().toString())) {
            ToastUtils.showShort("请先输入姓名");
            return;
        }
        if (StringUtils.isEmpty(agent_phone.getText().toString())) {
            ToastUtils.showShort("请先输入电话");
            return;
        }


        //忙碌提示动画
        if (loadingPopupView == null) {
            // The popup is created on the first submit and shown again on later ones; onError and
            // onResponse dismiss it.
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }


        // The login token saved in the loginInfo preferences goes into both the signed input JSON
        // and the request itself.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String inputJson = InputToJson.subAgent(token, province, city, agent_name.getText().toString()
                , agent_phone.getText().toString(), agent_desc.getText().toString());

        // The secret is computed from the api key, the JSON built by InputToJson and the date from
        // ToJson. The values passed to GetJson below must be the same ones passed to InputToJson
        // above, because the secret covers that JSON.
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputJson, ToJson.getDate());
        // The path also serves as the request id that onResponse switches on to recognise this
        // reply.
        NewsPagerProtocol.loadData(this, "/appIRidr/applyAgency.do", GetJson.subAgent(token, province, city, agent_name.getText().toString()
                , agent_phone.getText().toString(), agent_desc.getText().toString(), apiSecret), token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String requestId) {

        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }

        // This is the only failure feedback, and there is no automatic retry; the form keeps its
        // values, so the user can tap submit again.
        ToastUtils.showShort("提交失败,请重试");

    }

    @Override
    public void onResponse(String response, int id, String requestId) {

        // The popup is closed before parsing, so it also disappears when the body is not valid
        // JSON or belongs to another request id.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }

        switch (requestId) {
            case "/appIRidr/applyAgency.do":

                try {

                    JSONObject jsonObject = new JSONObject(response);//json
                    // A resultCode of 01 counts as success: the screen closes and a toast
                    // confirms. Any other code shows the server's message field and leaves the
                    // form open.
                    if (jsonObject.optString("resultCode").equals("01")) {
                        finish();
                        ToastUtils.showShort("恭喜您！距离成功又近了一步");
                    } else {
                        ToastUtils.showShort(jsonObject.optString("message"));
                    }

                } catch (JSONException e) {
                    // A body that is not JSON only logs the stack trace; the user sees no message
                    // and stays on the form.
                    e.printStackTrace();
                }

                break;
        }


    }

    /**
     * 获取省
     */
    private void getProvince() {

        String provinceStr = "{\"rows\":[{\"adcode\":\"360000\",\"people_count_2010\":43976312,\"lat\":28.676493,\"lng\":115.892151,\"name\":\"江西省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"410000\",\"people_count_2010\":96486884,\"lat\":34.757975,\"lng\":113.665412,\"name\":\"河南省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"510000\",\"people_count_2010\":85974759,\"lat\":30.659462,\"lng\":104.065735,\"name\":\"四川省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"500000\",\"people_count_2010\":28458101,\"lat\":29.533155,\"lng\":106.504962,\"name\":\"重庆市\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"540000\",\"people_count_2010\":2554907,\"lat\":29.660361,\"lng\":91.132212,\"name\":\"西藏自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"520000\",\"people_count_2010\":25119376,\"lat\":26.578343,\"lng\":106.713478,\"name\":\"贵州省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"210000\",\"people_count_2010\":43149614,\"lat\":41.796767,\"lng\":123.429096,\"name\":\"辽宁省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"650000\",\"people_count_2010\":29070614,\"lat\":43.792818,\"lng\":87.617733,\"name\":\"新疆维吾尔自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"370000\",\"people_count_2010\":94646230,\"lat\":36.675807,\"lng\":117.000923,\"name\":\"山东省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"310000\",\"people_count_2010\":21135161,\"lat\":31.231706,\"lng\":121.472644,\"name\":\"上海市\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"820000\",\"people_count_2010\":null,\"lat\":22.198951,\"lng\":113.54909,\"name\":\"澳門特別行政區\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"140000\",\"people_count_2010\":34364492,\"lat\":37.857014,\"lng\":112.549248,\"name\":\"山西省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"330000\",\"people_count_2010\":53807755,\"lat\":30.287459,\"lng\":120.153576,\"name\":\"浙江省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"460000\",\"people_count_2010\":42028870,\"lat\":20.031971,\"lng\":110.33119,\"name\":\"海南省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"350000\",\"people_count_2010\":39026582,\"lat\":26.075302,\"lng\":119.306239,\"name\":\"福建省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"630000\",\"people_count_2010\":5619543,\"lat\":36.623178,\"lng\":101.778916,\"name\":\"青海省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"640000\",\"people_count_2010\":6466366,\"lat\":38.46637,\"lng\":106.278179,\"name\":\"宁夏回族自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"420000\",\"people_count_2010\":62160766,\"lat\":30.584355,\"lng\":114.298572,\"name\":\"湖北省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"620000\",\"people_count_2010\":27957557,\"lat\":36.058039,\"lng\":103.823557,\"name\":\"甘肃省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"340000\",\"people_count_2010\":57217014,\"lat\":31.86119,\"lng\":117.283042,\"name\":\"安徽省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"710000\",\"people_count_2010\":null,\"lat\":25.044332,\"lng\":121.509062,\"name\":\"台湾省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"610000\",\"people_count_2010\":35876998,\"lat\":34.263161,\"lng\":108.948024,\"name\":\"陕西省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"450000\",\"people_count_2010\":47082115,\"lat\":22.82402,\"lng\":108.320004,\"name\":\"广西壮族自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"120000\",\"people_count_2010\":15298136,\"lat\":39.125596,\"lng\":117.190182,\"name\":\"天津市\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"530000\",\"people_count_2010\":72840959,\"lat\":25.040609,\"lng\":102.712251,\"name\":\"云南省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"230000\",\"people_count_2010\":40734477,\"lat\":45.756967,\"lng\":126.642464,\"name\":\"黑龙江省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"440000\",\"people_count_2010\":107131199,\"lat\":23.125178,\"lng\":113.280637,\"name\":\"广东省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"430000\",\"people_count_2010\":67158313,\"lat\":28.19409,\"lng\":112.982279,\"name\":\"湖南省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"130000\",\"people_count_2010\":106816280,\"lat\":38.045474,\"lng\":114.502461,\"name\":\"河北省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"150000\",\"people_count_2010\":26353789,\"lat\":40.818311,\"lng\":111.670801,\"name\":\"内蒙古自治区\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"220000\",\"people_count_2010\":26423220,\"lat\":43.886841,\"lng\":125.3245,\"name\":\"吉林省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"320000\",\"people_count_2010\":79104628,\"lat\":32.041544,\"lng\":118.767413,\"name\":\"江苏省\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"110000\",\"people_count_2010\":18934592,\"lat\":39.904989,\"lng\":116.405285,\"name\":\"北京市\",\"level\":\"province\",\"parent\":\"中华人民共和国\"},{\"adcode\":\"810000\",\"people_count_2010\":null,\"lat\":22.320048,\"lng\":114.173355,\"name\":\"香港特別行政區\",\"level\":\"province\",\"parent\":\"中华人民共和国\"}],\"total\":34}";

        // GsonUtils maps the embedded rows into CityBean. Each row supplies the name shown in the
        // picker and the adcode later used for the city request.
        CityBean commonBean = GsonUtils.fromJson(provinceStr, CityBean.class);
        // The lists are appended to, not cleared; this method runs once, from initView.
        province1.addAll(commonBean.getRows());

        for (int i = 0; i < province1.size(); i++) {
            provinceData.add(province1.get(i).getName());
        }

    }

    /**
     * 获取市
     */
    private void getNetCityData(String provinceCode) {

        // The city file is addressed by the province adcode. For example, a code of 360000 gives
        // area_csv followed by 360000_city.json.
        OkHttpUtils.get().url(ConstNumbers.URL.area_csv + provinceCode + "_city.json").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the previous city lists stay as they were and no picker opens.
                ToastUtils.showShort("获取城市失败,请重试");
            }

            @Override
            public void onResponse(String response, int id) {

                // Both lists are cleared before refilling, so cities from an earlier province
                // cannot remain and the two lists keep the same indices.
                citysData.clear();
                citys.clear();

                CityBean commonBean = GsonUtils.fromJson(response, CityBean.class);
                citys.addAll(commonBean.getRows());

                for (int i = 0; i < citys.size(); i++) {
                    citysData.add(citys.get(i).getName());
                }

                // The picker opens only here, once the lists hold this province's cities.
                showPickerView("city");
            }
        });

    }

    private void showPickerView(final String type) {// 弹出选择器

        // A picker that is still on screen is closed before the new one replaces the reference, so
        // two pickers never stack.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
        pvOptions = new OptionsPickerView.Builder(AgentActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // type is captured when the picker is built, so the callback knows whether
                // options1 indexes province1 or citys.
                if (type.equals("province")) {

                    // The size check falls back to the placeholder text when the list is empty.
                    String province = "请选择";
                    if (province1.size() > 0) {
                        province = province1.get(options1).getName();
                    }

                    // The adcode at the same index is what the city row later passes to
                    // getNetCityData.
                    provinceCode = province1.get(options1).getAdcode();

                    AgentActivity.this.province = province;
                    provinceText.setText(province);//省

                    // The city goes back to the placeholder whenever a province is picked.
                    AgentActivity.this.city = "";
                    cityText.setText("请选择");//市
                } else {
                    String city = "请选择";
                    if (citys.size() > 0) {
                        city = citys.get(options1).getName();
                    }
                    AgentActivity.this.city = city;
                    cityText.setText(city);//市
                }

            }
        })

                .setTitleText("城市选择")
                .setLineSpacingMultiplier(1.9f)
                .setTitleColor(getResources().getColor(R.color.text_333333))
                .setDividerColor(getResources().getColor(R.color.line2))
                .setTextColorCenter(getResources().getColor(R.color.text_333333)) //设置选中项文字颜色
                .setCancelColor(getResources().getColor(R.color.text_333333))
                .setSubmitColor(Color.parseColor("#378AFA"))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(16)
                .build();

        // Only the first level is filled, so options1 in the callback is an index into whichever
        // list is set here.
        if (type.equals("province")) {
            pvOptions.setPicker(provinceData);//一级选择器
        } else {
            pvOptions.setPicker(citysData);//一级选择器
        }

        pvOptions.show();

    }
}
