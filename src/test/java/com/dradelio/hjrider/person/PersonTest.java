package com.dradelio.hjrider.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.person.express.ExpressActivity;
import com.dradelio.hjrider.person.replaceArea.ReplaceArea2Activity;
import com.dradelio.hjrider.person.replaceArea.ReplaceAreaActivity;
import com.dradelio.hjrider.person.vip.BuyVipActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.web.WebActivity;

import emson.State;

import org.junit.Test;

import java.util.Arrays;

public class PersonTest extends AppTest {

    /** The rider's start, then home's person row. */
    static PersonActivity openPerson(String phone) {
        HomeActivity home = startAsRider(phone, "abc12345").get();
        click(home, R.id.home_person);
        PersonActivity person = launch(awaitStarted(PersonActivity.class), PersonActivity.class);
        waitUntil(() -> text(person, R.id.person_buyLimit).startsWith("服务有效天数"));
        return person;
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Waits for a picker offering text, turns its wheel there and confirms. */
    static void pick(String text) {
        NumberPicker[] wheel = new NumberPicker[1];
        waitUntil(() -> {
            Dialog d = latestDialog();
            wheel[0] = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), NumberPicker.class, null) : null;
            return wheel[0] != null && Arrays.asList(wheel[0].getDisplayedValues()).contains(text);
        });
        wheel[0].setValue(Arrays.asList(wheel[0].getDisplayedValues()).indexOf(text));
        click(find(latestDialog().getWindow().getDecorView(), TextView.class, "确定"));
    }

    private static <T extends View> T find(View view, Class<T> cls, String text) {
        if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void profileShowsTheRiderAndOpensTheInsuranceAgreement() {
        PersonActivity person = openPerson("13800000001");
        assertEquals("张晓明 13800000001", text(person, R.id.person_userInfo));
        assertEquals("VIP开启", text(person, R.id.vip_state));
        assertEquals("自动抢单关闭", text(person, R.id.auto_state));
        assertEquals("王牌开启", text(person, R.id.wangpai_state));
        assertEquals("服务有效天数：28天", text(person, R.id.person_buyLimit));

        click(person, R.id.person_insure);
        Intent agreement = awaitStarted(WebActivity.class);
        assertEquals("保险协议", agreement.getStringExtra("title"));
        assertEquals(ConstNumbers.URL.INSURE_AGREEMENT, agreement.getStringExtra("url"));
        WebActivity page = launch(agreement, WebActivity.class);
        assertEquals(server.baseUrl() + "/page/insure.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void fewServiceDaysLeftPromptRenewal() {
        openPerson("13800000002");
        Dialog prompt = latestDialog();
        assertEquals("您的服务有效天数还剩2天,现在去购买吗", text(prompt.findViewById(R.id.content)));
        click(prompt.findViewById(R.id.confirm));
        awaitStarted(BuyVipActivity.class);
    }

    @Test
    public void areaChangeIsAppliedForThenWithdrawnAndPrefillsTheNextForm() {
        GlobalVariable.curAreaCode = ""; // not located: the form offers no switch to the current area
        GlobalVariable.workType = "";
        HomeActivity home = startAsRider("13800000001", "abc12345").get();
        // home has shown the rider on duty, which lets the person centre change the area
        waitUntil(() -> GlobalVariable.workType.equals("1"));
        click(home, R.id.home_person);
        PersonActivity person = launch(awaitStarted(PersonActivity.class), PersonActivity.class);
        click(person, R.id.person_replaceArea);
        ReplaceAreaActivity form = launch(awaitStarted(ReplaceAreaActivity.class), ReplaceAreaActivity.class);
        click(form, R.id.replace_province);
        pick("河北省");
        click(form, R.id.replace_city);
        pick("秦皇岛市");
        click(form, R.id.replace_area);
        pick("北戴河区");
        ((EditText) form.findViewById(R.id.replace_reason)).setText("搬家到北戴河");
        click(form, R.id.replace_subBtn);
        waitUntil(form::isFinishing);
        assertEquals("提交成功", lastToast());
        State.AreaApply apply = server.state().rider("R1001").areaApply;
        assertEquals("1", apply.flag);
        assertEquals("河北省,秦皇岛市,北戴河区", apply.areaName);
        assertEquals("130304", apply.areaCode);

        // a pending application: the row now leads to withdrawing it
        click(person, R.id.person_replaceArea);
        Intent pending = awaitStarted(ReplaceArea2Activity.class);
        assertEquals(apply.applyId, pending.getStringExtra("applyId"));
        ReplaceArea2Activity withdraw = launch(pending, ReplaceArea2Activity.class);
        assertEquals(apply.info, text(withdraw, R.id.replaceArea2_desc));
        click(withdraw, R.id.replaceArea2_cancel);
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(withdraw::isFinishing);
        assertEquals("0", apply.flag);

        click(person, R.id.person_replaceArea);
        ReplaceAreaActivity again = launch(awaitStarted(ReplaceAreaActivity.class), ReplaceAreaActivity.class);
        waitUntil(() -> text(again, R.id.replace_areaText).equals("北戴河区"));
        assertEquals("秦皇岛市", text(again, R.id.replace_cityText));
    }

    @Test
    public void agentApplicationSendsACityOfTheChosenProvince() {
        startAsRider("13800000001", "abc12345");
        AgentActivity agent = launch(AgentActivity.class);
        click(agent, R.id.agent_province);
        pick("河北省");
        click(agent, R.id.agent_city);
        pick("秦皇岛市");
        click(agent, R.id.agent_province);
        pick("辽宁省");
        ((EditText) agent.findViewById(R.id.agent_name)).setText("张晓明");
        ((EditText) agent.findViewById(R.id.agent_phone)).setText("13800000001");
        click(agent, R.id.agent_subBtn);
        // the city of the earlier province is not kept
        assertEquals("请先选择城市", lastToast());
        assertTrue(server.state().agencyApplies.isEmpty());

        click(agent, R.id.agent_city);
        pick("大连市");
        ((EditText) agent.findViewById(R.id.agent_desc)).setText("有配送站点");
        assertEquals("还剩95个字", text(agent, R.id.agent_descCoutTip));
        click(agent, R.id.agent_subBtn);
        waitUntil(agent::isFinishing);
        assertEquals("恭喜您！距离成功又近了一步", lastToast());
        State.AgencyApply apply = server.state().agencyApplies.get(0);
        assertEquals(Arrays.asList("R1001", "辽宁省", "大连市", "张晓明", "13800000001", "有配送站点"),
                Arrays.asList(apply.riderId, apply.province, apply.city, apply.agencyName, apply.phone, apply.target));
    }

    @Test
    public void parcelsShowTheTrackingNumbersOfShippedOrders() {
        startAsRider("13800000001", "abc12345");
        ExpressActivity express = launch(ExpressActivity.class);
        RecyclerView list = express.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        State.GoodsOrder order = server.state().goodsOrders.get(0);
        assertEquals(order.spNoId, text(row.findViewById(R.id.express_orderID)));
        assertEquals(order.wlOrderIds.get(0), text(row.findViewById(R.id.express_Num1)));
        assertEquals(order.wlOrderIds.get(1), text(row.findViewById(R.id.express_Num2)));
        assertEquals(View.GONE, row.findViewById(R.id.express_Lay3).getVisibility());
    }
}
