/*
 * Tests the person centre for riders 13800000001 and 13800000002. It covers profile fields and the
 * insurance page, the renewal prompt, applying for and withdrawing an area change, the agent
 * application and the parcel list. pick drives the app's wheel pickers. It polls until a showing
 * dialog's first NumberPicker offers the wanted text, because wheels fill only after their data
 * loads. It then turns to that entry and presses the dialog's 确定 button. Submissions are checked
 * on the server's State records.
 */
package com.dradelio.hjrider.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.person.express.ExpressActivity;
import com.dradelio.hjrider.person.replaceArea.ReplaceArea2Activity;
import com.dradelio.hjrider.person.replaceArea.ReplaceAreaActivity;
import com.dradelio.hjrider.person.vip.BuyVipActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.web.WebActivity;

import emson.State;

import org.junit.Test;

import java.util.Arrays;

public class PersonTest extends AppTest {

    /** Taps the row, waits for its picker to offer the text, turns the wheel there and confirms. */
    private static void pick(Activity screen, int row, String text) {
        click(screen, row);
        NumberPicker wheel = await(() -> {
            Dialog d = latestDialog();
            // Null keeps await polling. That happens when no dialog shows, when it has no
            // NumberPicker, or when the wheel still lists another set, such as the cities of an
            // earlier province.
            NumberPicker w = d == null || !d.isShowing() ? null : views(d.getWindow().getDecorView(), NumberPicker.class).stream().findFirst().orElse(null);
            return w != null && Arrays.asList(w.getDisplayedValues()).contains(text) ? w : null;
        });
        // The wheel is set to the position of the text among its displayed values.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(text));
        click(showing(latestDialog().getWindow().getDecorView(), "确定"));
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
        // The insurance row starts the web screen with the title "保险协议" and the agreement URL
        // constant.
        Intent agreement = awaitStarted(WebActivity.class);
        assertEquals("保险协议", agreement.getStringExtra("title"));
        assertEquals(ConstNumbers.URL.INSURE_AGREEMENT, agreement.getStringExtra("url"));
        WebActivity page = launch(agreement, WebActivity.class);
        // The web view loads the agreement from the test server's base URL at /page/insure.html.
        assertEquals(server.baseUrl() + "/page/insure.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void fewServiceDaysLeftPromptRenewal() {
        // Rider 13800000002 has 2 service days left, so opening the profile shows the renewal
        // prompt, whose confirm opens the purchase screen.
        openPerson("13800000002");
        Dialog prompt = latestDialog();
        assertEquals("您的服务有效天数还剩2天,现在去购买吗", text(prompt, R.id.content));
        click(prompt.findViewById(R.id.confirm));
        awaitStarted(BuyVipActivity.class);
    }

    @Test
    public void areaChangeIsAppliedForThenWithdrawnAndPrefillsTheNextForm() {
        // home has shown the rider on duty, which lets the person centre change the area; not located, the
        // form offers no switch to the current area
        HomeActivity home = home("13800000001");
        // The person screen is reached from home, not launched directly, so the area row works as
        // described above.
        PersonActivity person = open(home, R.id.home_person, PersonActivity.class);
        ReplaceAreaActivity form = open(person, R.id.person_replaceArea, ReplaceAreaActivity.class);
        pick(form, R.id.replace_province, "河北省");
        pick(form, R.id.replace_city, "秦皇岛市");
        pick(form, R.id.replace_area, "北戴河区");
        type(form, R.id.replace_reason, "搬家到北戴河");
        click(form, R.id.replace_subBtn);
        waitUntil(form::isFinishing);
        assertEquals("提交成功", lastToast());
        // The submitted application holds flag "1", the three names joined by commas and the
        // district's code 130304.
        State.AreaApply apply = server.state().rider("R1001").areaApply;
        assertEquals("1", apply.flag);
        assertEquals("河北省,秦皇岛市,北戴河区", apply.areaName);
        assertEquals("130304", apply.areaCode);

        // a pending application: the row now leads to withdrawing it
        click(person, R.id.person_replaceArea);
        // While an application is pending, the same row opens the withdraw screen with that
        // application's applyId. The withdraw screen shows the application's info, and confirming
        // sets flag "0".
        Intent pending = awaitStarted(ReplaceArea2Activity.class);
        assertEquals(apply.applyId, pending.getStringExtra("applyId"));
        ReplaceArea2Activity withdraw = launch(pending, ReplaceArea2Activity.class);
        assertEquals(apply.info, text(withdraw, R.id.replaceArea2_desc));
        click(withdraw, R.id.replaceArea2_cancel);
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(withdraw::isFinishing);
        assertEquals("0", apply.flag);

        // A new form is prefilled with the withdrawn application's city and district.
        ReplaceAreaActivity again = open(person, R.id.person_replaceArea, ReplaceAreaActivity.class);
        waitUntil(() -> text(again, R.id.replace_areaText).equals("北戴河区"));
        assertEquals("秦皇岛市", text(again, R.id.replace_cityText));
    }

    @Test
    public void agentApplicationSendsACityOfTheChosenProvince() {
        startAsRider("13800000001", PSW);
        AgentActivity agent = launch(AgentActivity.class);
        pick(agent, R.id.agent_province, "河北省");
        pick(agent, R.id.agent_city, "秦皇岛市");
        // Picking another province after a city drops that city, so submitting toasts "请先选择城市" and
        // stores nothing.
        pick(agent, R.id.agent_province, "辽宁省");
        type(agent, R.id.agent_name, "张晓明");
        type(agent, R.id.agent_phone, "13800000001");
        click(agent, R.id.agent_subBtn);
        // the city of the earlier province is not kept
        assertEquals("请先选择城市", lastToast());
        assertTrue(server.state().agencyApplies.isEmpty());

        pick(agent, R.id.agent_city, "大连市");
        type(agent, R.id.agent_desc, "有配送站点");
        // "有配送站点" is five characters and the counter reads 95 left, so 5 + 95 gives a limit of
        // 100.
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
        startAsRider("13800000001", PSW);
        ExpressActivity express = launch(ExpressActivity.class);
        RecyclerView list = express.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out at 1080×1920, which makes the RecyclerView create its
        // rows so that child 0 can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        State.GoodsOrder order = server.state().goodsOrders.get(0);
        assertEquals(order.spNoId, text(row, R.id.express_orderID));
        assertEquals(order.wlOrderIds.get(0), text(row, R.id.express_Num1));
        assertEquals(order.wlOrderIds.get(1), text(row, R.id.express_Num2));
        // The order carries two tracking numbers, so the third slot is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.express_Lay3).getVisibility());
    }
}
