/*
 * Lets a rider report a problem with an order. On start it fetches the rider info, whose
 * errReportList supplies the report reasons shown in a list, and the first reason is picked by
 * default. Tapping a row moves the selection mark and stores that reason's id and description. The
 * commit button checks the typed detail, then posts it with the order id from the intent extra
 * "orderId". Both requests go through NewsPagerProtocol.loadData with this activity as callback,
 * and onResponse tells them apart by the request path.
 */
package com.dradelio.hjrider.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.person.PersonDataBean;
import com.dradelio.hjrider.untils.ItemClickSupport;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderReportActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private RecyclerView orderReport_recyler;
    private EditText orderReport_content;
    private ReportDataAdapter reportDataAdapter;
    private RoundButton orderReport_commitBtn;
    private PersonDataBean personDataBean;
    /**
     * reportId and reportDesc hold the selected reason; they stay empty if the reason list comes
     * back empty and are then sent as empty strings.
     */
    private String reportId = "";
    private String reportDesc = "";
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_report);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("异常报备");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // getStringExtra returns null when the starting intent has no "orderId" extra, replacing
        // the empty default.
        orderId = getIntent().getStringExtra("orderId");
        orderReport_recyler = (RecyclerView) findViewById(R.id.orderReport_recyler);
        orderReport_content = (EditText) findViewById(R.id.orderReport_content);
        orderReport_commitBtn = (RoundButton) findViewById(R.id.orderReport_commitBtn);
        orderReport_commitBtn.setOnClickListener(this);

        orderReport_recyler.setLayoutManager(new LinearLayoutManager(this));
        reportDataAdapter = new ReportDataAdapter(this);
        orderReport_recyler.setAdapter(reportDataAdapter);
        // Row clicks go to onItemClickListener, which keeps the adapter's mark and the reason
        // fields in step.
        ItemClickSupport.addTo(orderReport_recyler).setOnItemClickListener(onItemClickListener);
        // Called last, after the adapter is attached, so the response has a list to fill.
        getData();
    }

    /**
     * Reads reasons from personDataBean, so it depends on the rider info having loaded; position
     * indexes errReportList directly, the same list handed to the adapter.
     */
    ItemClickSupport.OnItemClickListener onItemClickListener = new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            reportDataAdapter.setPos(position);
            reportId = personDataBean.getData().getErrReportList().get(position).getRpId();
            reportDesc = personDataBean.getData().getErrReportList().get(position).getRpDesc();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_report;
    }

    @Override
    public void onClick(View v) {
        // A tap that OnclicUtils.isFastClick reports as a quick repeat is dropped, so a double tap
        // cannot submit twice.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.orderReport_commitBtn:
                subReport();
                break;
        }
    }


    //-获取数据
    private void getData() {
        // Every request is signed the same way: token from the "loginInfo" preferences, a key
        // built from the request values, then api_secret from the api key, that key and the
        // current date.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String key1 = InputToJson.getToken(token);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, key1, ToJson.getDate());
        String json = GetJson.getToken(token, api_secret);
        NewsPagerProtocol.loadData(this, "/appIRidr/ridInfo.do", json, token, this);
    }

    //-上送报备

    private void subReport() {
        // The empty check runs first so a blank field gets its own message before the length
        // check.
        if (StringUtils.isEmpty(orderReport_content.getText().toString())) {
            ToastUtils.showShort("请输入详细原因");
            return;
        }
        // Fewer than 7 characters is rejected: 6 characters shows the "too little" message, 7 is
        // sent.
        if (orderReport_content.getText().toString().length() < 7) {
            ToastUtils.showShort("输入内容过少，请继续填写！");
            return;
        }
        String token = SPUtils.getInstance("loginInfo").getString("token");
        // The same values go into the signed key and into the request body, so a change to one
        // call must be made to the other.
        String key1 = InputToJson.subReport(token, orderId, reportId, reportDesc, orderReport_content.getText().toString());
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, key1, ToJson.getDate());
        String json = GetJson.subReport(token, orderId, reportId, reportDesc, orderReport_content.getText().toString(), api_secret);
        NewsPagerProtocol.loadData(this, "/appIRidr/errReport.do", json, token, this);
    }

    /**
     * A failed report submission shows a message and the screen stays as it is. Other network
     * failures show no message.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if ("/appIRidr/errReport.do".equals(url)) {
            ToastUtils.showShort("提交失败，请检查网络后重试");
        }
    }

    @Override
    public void onResponse(String str, int id, String url) {
        switch (url) {
            case "/appIRidr/ridInfo.do"://-获取数据
                // The parsed bean is kept in a field because later row clicks look up reasons in
                // it.
                personDataBean = GsonUtils.fromJson(str, PersonDataBean.class);
                // "01" is the success code; any other code shows the server's message.
                if (personDataBean.getResultCode().equals("01")) {
                    // With no data the list stays empty and the reason fields keep their empty
                    // values.
                    if (personDataBean.getData() == null) {
                        break;
                    }
                    reportDataAdapter.setdata(personDataBean.getData().getErrReportList());
                    if (personDataBean.getData().getErrReportList().size() > 0) {
                        // Preselects index 0, matching the adapter's starting mark at position 0.
                        reportId = personDataBean.getData().getErrReportList().get(0).getRpId();
                        reportDesc = personDataBean.getData().getErrReportList().get(0).getRpDesc();
                        reportDataAdapter.setdata(personDataBean.getData().getErrReportList());
                        reportDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShort(personDataBean.getMessage());
                }
                break;
            case "/appIRidr/errReport.do"://-上送报备
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // On success the screen closes; a body that is not valid JSON is only logged
                    // and the screen stays open.
                    if (jsonObject.optString("resultCode").equals("01")) {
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
}
