/*
 * Drives the rider app's home screen against the test server and checks what it shows and does.
 * The tests cover the dashboard counts and the paged order list, a refresh whose reply carries no
 * data, and going on and off duty through the agreement dialog. They also cover refusals to start
 * work, the customer-service call and the failed-exam prompt. Each test first edits the server's
 * State, then starts the app as a rider and reads views, toasts, dialogs and started intents.
 */
package com.dradelio.hjrider.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.order_scramble.ScrambleOrderActivity;
import com.dradelio.hjrider.person.vip.BuyVipActivity;
import com.dradelio.hjrider.registerDelivery.RiderFourStepActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import emson.State;

import org.junit.Test;

import java.math.BigDecimal;

public class HomeTest extends AppTest {
    @Test
    public void dashboardAndMyOrdersPageByTwenty() {
        State s = server.state();
        // These two seeded edits set up the dashboard figures asserted below; DD1007 gets a finish
        // time equal to the server's current time.
        s.order("DD1007").finalTime = s.now();
        s.riderByPhone("13800000001").wkWpFlag = "0";
        Gson gson = new Gson();
        for (int i = 0; i < 20; i++) {
            // The Gson round trip builds a separate copy of DD1005, so renaming the copy leaves
            // the original order untouched.
            State.Order o = gson.fromJson(gson.toJson(s.order("DD1005")), State.Order.class);
            o.orderNo = "DX" + i;
            // Gives each copy its own time, e.g. i = 7 gives "20250310120007", so the 20 copies
            // have a defined order.
            o.recvOkTime = String.format("2025031012%04d", i);
            s.orders.add(o);
        }
        HomeActivity home = startAsRider("13800000001", PSW).get();
        RecyclerView list = orders(home);
        // 20 of the 22 orders under way and the one dispatched to the rider
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("1", text(home, R.id.home_orderNum));
        assertEquals("7.50", text(home, R.id.home_money));
        assertEquals("1", text(home, R.id.home_orderNumSort));
        assertEquals("(22)", text(home, R.id.havingNum));
        assertEquals("(3)", text(home, R.id.home_waitOrderNum));
        assertEquals("(2)", text(home, R.id.home_huodongNum));
        assertTrue(text(home, R.id.wangState).contains("未"));

        SmartRefreshLayout refresh = home.findViewById(R.id.home_refresh);
        // Scrolling to the last row before pulling up asks for the next page, which brings the 22
        // orders under way plus the dispatched one to 23 rows.
        scrollTo(list, 20);
        pull(refresh, -300);
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        scrollTo(list, 0);
        // Pulling down at the top reloads from the first page, so the list falls back to 21 rows.
        pull(refresh, 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void aReplyWithoutDataLeavesHomeAsItWas() {
        HomeActivity home = startAsRider("13800000001", PSW).get();
        waitUntil(() -> orders(home).getAdapter().getItemCount() == 3);
        // The server no longer accepts the rider's stored token, so the refresh below gets a reply
        // without data.
        server.state().riderByPhone("13800000001").token = "ended-elsewhere";
        // the login screen another screen opened on the same "07" is up
        HomeActivity.inLogin = 1;
        click(home, R.id.home_refreshIcon);
        // The refresh icon's animation stops once the reply has been handled; the home screen must
        // neither close nor lose its three rows.
        waitUntil(() -> home.findViewById(R.id.home_refreshimg).getAnimation() == null);
        assertFalse(home.isFinishing());
        assertEquals(3, orders(home).getAdapter().getItemCount());
    }

    /** Ticks the agreement when asked, then confirms the start-work dialog. */
    private void startWork(HomeActivity home, boolean tick) {
        click(home, R.id.home_myTog);
        // The agreement dialog is looked up by its tick button, so the same dialog can be found
        // again after a refused confirm.
        Dialog agreement = dialogHaving(R.id.agreeBtn);
        if (tick) {
            click(agreement.findViewById(R.id.agreeBtn));
        }
        click(agreement.findViewById(R.id.confirm));
    }

    @Test
    public void goOnDutyAfterTheAgreementAndOffAgain() {
        State.Rider r2 = server.state().riderByPhone("13800000002");
        HomeActivity home = startAsRider("13800000002", PSW).get();
        // Confirming without the tick only shows a toast, and the server's work state stays "0";
        // the dialog stays open, and the next two clicks rely on that.
        startWork(home, false);
        assertEquals("请先阅读并勾选相关协议政策", lastToast());
        assertEquals("0", r2.workState);
        click(dialogHaving(R.id.agreeBtn).findViewById(R.id.agreeBtn));
        click(dialogHaving(R.id.agreeBtn).findViewById(R.id.confirm));
        // Both the server's rider record and the app's GlobalVariable.workType must turn to "1"
        // before the grab button opens the order hall.
        waitUntil(() -> r2.workState.equals("1") && "1".equals(GlobalVariable.workType));
        click(home, R.id.home_waitOrder);
        assertNotNull(awaitStarted(ScrambleOrderActivity.class));

        click(home, R.id.home_myTog);
        confirm("您确定要提交休息吗");
        // Going off duty asks for a confirmation first; afterwards the grab button is refused
        // locally with a toast.
        waitUntil(() -> r2.workState.equals("0") && "0".equals(GlobalVariable.workType));
        click(home, R.id.home_waitOrder);
        assertEquals("您目前处于休息状态，不能抢单！", lastToast());
    }

    @Test
    public void dutyRefusedShowsTheReasonAndCode49OffersThePurchase() {
        State.Rider r2 = server.state().riderByPhone("13800000002");
        // With no deposit the server refuses to start work, and its message appears as a toast.
        r2.deposit = BigDecimal.ZERO;
        HomeActivity home = startAsRider("13800000002", PSW).get();
        startWork(home, true);
        waitUntil(() -> "请先缴纳保证金".equals(lastToast()));

        r2.deposit = new BigDecimal("300.00");
        r2.serviceDays = 0;
        // This second attempt passes false, yet the test still expects the server's answer; with
        // no service days left it offers the purchase, whose confirm opens BuyVipActivity while
        // the rider stays off duty.
        startWork(home, false);
        click(await(() -> dialogWith("您还未购买装备，现在去购买装备")).findViewById(R.id.confirm));
        assertNotNull(awaitStarted(BuyVipActivity.class));
        assertEquals("0", r2.workState);
    }

    @Test
    public void customerServiceIsDialledFromTheServersNumber() {
        // The dialled number comes from the server's config, so changing it here must change what
        // the call uses.
        server.state().config.kfPhone = "4006009999";
        HomeActivity home = startAsRider("13800000001", PSW).get();
        click(home, R.id.home_kefu);
        assertEquals("4006009999", dialled());
    }

    @Test
    public void aFailedExamOffersTheRetake() {
        State.Rider r3 = server.state().riderByPhone("13800000003");
        // With isLearnPpt "1", isAnswer "2" and a failInfo, home shows a dialog whose text ends
        // with failInfo.
        r3.isLearnPpt = "1";
        r3.isAnswer = "2";
        r3.failInfo = "考试成绩不合格";
        startAsRider("13800000003", PSW);
        click(await(() -> dialogWith("您的骑手考试未通过,考试成绩不合格")).findViewById(R.id.confirm));
        Intent retake = awaitStarted(RiderFourStepActivity.class);
        // The retake screen receives isAnswer as isAnsOnline and isLearnPpt unchanged, with isAuth
        // "0".
        assertEquals("2", retake.getStringExtra("isAnsOnline"));
        assertEquals("1", retake.getStringExtra("isLearnPpt"));
        assertEquals("0", retake.getStringExtra("isAuth"));
    }
}
