/*
 * Runs a 20-question multiple-choice quiz drawn from the bundled questions.json. initData parses
 * and shuffles the full pool into list and copies the first 20 into dataList, and setData shows
 * the question at the 1-based index. Each option tap goes through checkdata: a wrong pick is
 * marked red and recorded in falseList, while a right pick is marked blue and either schedules the
 * handler to advance after 200 ms or, on the last question, opens a result dialog. The dialog
 * callbacks then restart the quiz, show the wrong-answer list through FalselistAdapter, or send
 * two server requests in sequence, whose replies arrive in onResponse.
 */
package com.dradelio.hjrider.registerDelivery.answer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.GetJsonDataUtil;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import ezy.ui.view.RoundButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//答题
public class AnswerActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogCallback, NewsPagerProtocol.Callback {
    private RoundButton reAnsBtn;
    private TextView answerl;
    private TextView answerIndex;
    /**
     * 1-based position in dataList of the question on screen; setData and checkdata both read
     * dataList.get(index - 1).
     */
    private int index = 1;
    private TextView answer2;
    private TextView answer3;
    private TextView answer4;
    private TextView answer_title;
    private RecyclerView falseAnList;
    private LinearLayout answerLay;
    private RelativeLayout falseAnListLay;
    private FalselistAdapter adapter;
    /**
     * Whole parsed question pool; it is reshuffled on each retake, so each round takes a new 20
     * from it.
     */
    private List<AnswerData> list = new ArrayList<>();
    private TextView errTip;
    /**
     * The 20 questions of the current round; its size is the total shown in answerIndex and
     * decides which question counts as the last.
     */
    private List<AnswerData> dataList = new ArrayList<>();
    /**
     * Questions answered wrongly at least once this round; the adapter is given this same list
     * object in onConfirm.
     */
    private List<AnswerData> falseList = new ArrayList<>();


    /**
     * Runs after the 200 ms delay that checkdata posts for a correct answer. It clears the blue
     * mark and error tip left by the last question, then moves index on by one and shows the next
     * question.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            errTip.setVisibility(View.GONE);
            answerl.setTextColor(getResources().getColor(R.color.text_333333));
            answer2.setTextColor(getResources().getColor(R.color.text_333333));
            answer3.setTextColor(getResources().getColor(R.color.text_333333));
            answer4.setTextColor(getResources().getColor(R.color.text_333333));
            index++;
            setData(index);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        // initView binds views and fills the quiz, so it runs after the layout has been set.
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("答题");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        answerIndex = findViewById(R.id.answerIndex);
        answerl = findViewById(R.id.answerl);
        answer2 = findViewById(R.id.answer2);
        answer3 = findViewById(R.id.answer3);
        answer4 = findViewById(R.id.answer4);
        answer_title = findViewById(R.id.answer_title);
        falseAnList = findViewById(R.id.falseAnList);
        answerLay = findViewById(R.id.answerLay);
        falseAnListLay = findViewById(R.id.falseAnListLay);
        errTip = findViewById(R.id.errTip);
        reAnsBtn = findViewById(R.id.reAnsBtn);
        reAnsBtn.setOnClickListener(this);

        answerl.setOnClickListener(this);
        answer2.setOnClickListener(this);
        answer3.setOnClickListener(this);
        answer4.setOnClickListener(this);
        // initData must fill dataList before setData(index) reads from it, or the first get(0)
        // fails.
        initData();
        setData(index);
        adapter = new FalselistAdapter(this);
        falseAnList.setLayoutManager(new LinearLayoutManager(this));
        falseAnList.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // A tap ignored here neither grades an answer nor changes the screen.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            // Options are numbered 1 to 4 in screen order, the same numbering checkdata compares
            // with the key and stores in select.
            case R.id.answerl:
                checkdata(1);
                break;
            case R.id.answer2:
                checkdata(2);
                break;
            case R.id.answer3:
                checkdata(3);
                break;
            case R.id.answer4:
                checkdata(4);
                break;
            // Retake from the wrong-answer screen. It clears the stored pick of every question in
            // the pool, not only this round, so no old red mark reaches the adapter later. It then
            // reshuffles and starts a fresh 20 from question 1. subList(0, 20) throws
            // IndexOutOfBoundsException if the pool has fewer than 20 questions.
            case R.id.reAnsBtn:
                falseAnListLay.setVisibility(View.GONE);
                answerLay.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(-1);
                }
                typeClick(1, R.color.text_333333);
                //重新打乱list
                Collections.shuffle(list);
                falseList.clear();
                dataList.clear();
                dataList.addAll(list.subList(0, 20));
                index = 1;
                setData(index);
                break;
            default:
                break;
        }
    }

    /**
     * Colours the chosen option (type 1 to 4) with color and resets the other three to the default
     * text colour; a type outside 1 to 4 changes nothing. The retake paths call it with type 1 and
     * the default colour, so all four options end up default.
     */
    private void typeClick(int type, int color) {
        switch (type) {
            case 1:
                answerl.setTextColor(getResources().getColor(color));
                answer2.setTextColor(getResources().getColor(R.color.text_333333));
                answer3.setTextColor(getResources().getColor(R.color.text_333333));
                answer4.setTextColor(getResources().getColor(R.color.text_333333));
                break;
            case 2:
                answer2.setTextColor(getResources().getColor(color));
                answerl.setTextColor(getResources().getColor(R.color.text_333333));
                answer3.setTextColor(getResources().getColor(R.color.text_333333));
                answer4.setTextColor(getResources().getColor(R.color.text_333333));
                break;
            case 3:
                answer3.setTextColor(getResources().getColor(color));
                answer2.setTextColor(getResources().getColor(R.color.text_333333));
                answerl.setTextColor(getResources().getColor(R.color.text_333333));
                answer4.setTextColor(getResources().getColor(R.color.text_333333));
                break;
            case 4:
                answer4.setTextColor(getResources().getColor(color));
                answer2.setTextColor(getResources().getColor(R.color.text_333333));
                answerl.setTextColor(getResources().getColor(R.color.text_333333));
                answer3.setTextColor(getResources().getColor(R.color.text_333333));
                break;
        }
    }


    /**
     * Grades a pick against the current question's key. The letter is turned into 0 to 3 and then
     * into 1 to 4, so it lines up with the option number: key "C" becomes 2 and then 3, so only a
     * tap on answer3 counts. A key other than A to D leaves key at -1, so every pick is wrong, and
     * a null key throws NullPointerException in the string switch.
     */
    private void checkdata(int type) {
        int key = -1;
        switch (dataList.get(index - 1).getKey()) {
            case "A":
                key = 0;
                break;
            case "B":
                key = 1;
                break;
            case "C":
                key = 2;
                break;
            case "D":
                key = 3;
                break;

        }
        switch (key) {
            case 0:
                key = 1;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 4;
                break;
        }
        // A wrong pick does not advance: the question stays on screen until the right option is
        // chosen, and the wrong choice is saved in select for the wrong-answer list. AnswerData
        // does not override equals, so contains compares by identity; the question is listed once
        // even after several wrong picks, but only the last wrong choice is kept.
        if (type != key) {
            dataList.get(index - 1).setSelect(type);
            if (!falseList.contains(dataList.get(index - 1))) {
                falseList.add(dataList.get(index - 1));
            }
            typeClick(type, R.color.red);
            //选中错误
            errTip.setText("您选错啦！正确答案：" + (dataList.get(index - 1).getKey()) + ",请重新选择");
            errTip.setVisibility(View.VISIBLE);

        } else {
            // The round passes only if falseList is still empty when the last question is answered
            // correctly, so one wrong first pick anywhere fails it.
            errTip.setVisibility(View.GONE);
            typeClick(type, R.color.blue);
            //相等
            if (index == dataList.size()) {
                //最后一题
                if (falseList.size() > 0) {
                    //有错的
                    DialogUtil.dialog1(AnswerActivity.this, "结果", "考试不通过,是否查看错误题目？", "重考", "查看", 3016, AnswerActivity.this);
                } else {
                    //没错
                    DialogUtil.dialog1(AnswerActivity.this, "结果", "恭喜您,考试通过", "", "确定", 3017, AnswerActivity.this);
                }
            } else {
                // Not the last question: the handler advances after 200 ms, so the blue mark on
                // the right answer stays visible until then.
                handler.sendEmptyMessageDelayed(0, 200);

            }
        }
    }

    /**
     * Shows the question at the given 1-based position along with a position/total counter; index
     * 3 of 20 shows "3." before the title and "3/20". It does not reset option colours; the
     * callers do that.
     */
    private void setData(int index) {

        answer_title.setText(index + "." + dataList.get(index - 1).getTitle());
        answerl.setText(dataList.get(index - 1).getAnswer1());
        answer2.setText(dataList.get(index - 1).getAnswer2());
        answer3.setText(dataList.get(index - 1).getAnswer3());
        answer4.setText(dataList.get(index - 1).getAnswer4());
        answerIndex.setText(index + "/" + dataList.size());
    }


    /**
     * Turns the JSON array text into AnswerData objects with Gson, one per array element. Any
     * exception is printed and the items parsed so far are returned, so a file that fails to parse
     * as an array gives an empty list.
     */
    public ArrayList<AnswerData> parseData(String json) {
        ArrayList<AnswerData> list = new ArrayList<>();
        try {
            JSONArray dataList = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < dataList.length(); i++) {
                list.add(gson.fromJson(dataList.optJSONObject(i).toString(), AnswerData.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Fills the pool once from the bundled questions.json, shuffles it and takes the first 20 as
     * the round; every retake reuses this same pool.
     */
    private void initData() {
        GetJsonDataUtil getJson = new GetJsonDataUtil();
        String json = getJson.getJson(this, "questions.json");//获取json文件数据
        ArrayList<AnswerData> datalist = parseData(json);
        list.addAll(datalist);
        //重新打乱list
        Collections.shuffle(list);
        dataList.addAll(list.subList(0, 20));
    }


    /**
     * Both upload requests share this handler, so a failure of either shows the same network toast
     * and leaves the screen as it is.
     */
    @Override
    public void onError(Call call, Exception e, int id, String api) {
        ToastUtils.showShort("提交失败，请检查网络后重试");
    }

    /**
     * The two requests run in sequence after a pass. updPpt.do is sent first, and only its success
     * code "01" sends updAnswer.do. Success of updAnswer.do posts the "answerPass" event on the
     * default EventBus and closes the screen. Any other code shows the server's message, and
     * replies that fail to parse are only printed.
     */
    @Override
    public void onResponse(String msg, int id, String api) {
        switch (api) {
            case "/appIRidrRz/updAnswer.do":
                try {
                    JSONObject respnoeInfo = new JSONObject(msg);
                    if (respnoeInfo.optString("resultCode").equals("01")) {
                        EventBus.getDefault().post("answerPass");
                        finish();
                    } else {
                        ToastUtils.showShort(respnoeInfo.optString("message"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case "/appIRidrRz/updPpt.do":
                try {
                    JSONObject respnoeInfo = new JSONObject(msg);
                    if (respnoeInfo.optString("resultCode").equals("01")) {
                        answeredPass();
                    } else {
                        ToastUtils.showShort(respnoeInfo.optString("message"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

    /**
     * Dialog 3016 is the failed-round result. Its cancel button, labelled as a retake, restarts
     * the quiz with the same steps as the retake button but without switching layouts, since the
     * quiz view is still showing.
     */
    @Override
    public void onCancel(int what) {
        if (what == 3016) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(-1);
            }
            typeClick(1, R.color.text_333333);
            falseList.clear();
            dataList.clear();
            index = 1;
            //重新打乱list
            Collections.shuffle(list);
            dataList.addAll(list.subList(0, 20));
            setData(index);
        }
    }

    /**
     * Confirming 3016 swaps the quiz view for the wrong-answer list; confirming 3017, the passed
     * result, starts the upload chain through learnPPTPass.
     */
    @Override
    public void onConfirm(int what) {
        switch (what) {
            case 3016:
                answerLay.setVisibility(View.GONE);
                falseAnListLay.setVisibility(View.VISIBLE);
                // The adapter keeps this same list object, so later clears of falseList also empty
                // what the adapter holds.
                adapter.setData(falseList);
                break;
            case 3017:
                learnPPTPass();
                break;
        }
    }

    /**
     * Second request of the chain, sent only after updPpt.do succeeds. The stored login token is
     * turned into a per-request secret built from the API key, that token and the current date.
     * The secret is wrapped into the request body, which is posted with this activity as the
     * callback.
     */
    private void answeredPass() { //答题
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String loginToken = InputToJson.getToken(token);

        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, loginToken, ToJson.getDate());
        String bizcontent = GetJson.getToken(token, apiSecret);

        NewsPagerProtocol.loadData(this, "/appIRidrRz/updAnswer.do", bizcontent, token, this);
    }

    /**
     * First request of the chain after a passed round; it builds the request the same way as
     * answeredPass but sends it to updPpt.do.
     */
    private void learnPPTPass() { //学习证明
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String loginToken = InputToJson.getToken(token);

        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, loginToken, ToJson.getDate());
        String bizcontent = GetJson.getToken(token, apiSecret);

        NewsPagerProtocol.loadData(this, "/appIRidrRz/updPpt.do", bizcontent, token, this);
    }
}
