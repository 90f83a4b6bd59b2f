/*
 * Tests moving order DD1005 away from rider R1001, either to another rider found by the tail of a
 * phone number or to the hall pool. Each test opens the transfer screen from the detail screen. It
 * then plays the other side by editing server State: a transfer's state, the order's rider, or a
 * transfer's createTime. The detail field keeps the screen that openTransfer opened, so tests can
 * check that a finished transfer closes it as well.
 */
package com.dradelio.hjrider.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.order.order_out.OrderOutActivity;
import com.dradelio.hjrider.order.order_out.OutWaitAccessActivity;
import com.dradelio.hjrider.order.orderdetail.OrderDetailActivity;

import emson.State;

import org.junit.Test;

public class OrderOutTest extends AppTest {
    private OrderDetailActivity detail;

    private OrderOutActivity openTransfer() {
        detail = openDetail();
        OrderOutActivity out = open(detail, R.id.orderDetail_outBtn, OrderOutActivity.class);
        // The hall tip text is filled from the server, so the screen is only handed back once it
        // shows a remaining count.
        waitUntil(() -> text(out, R.id.limitnum_tip).startsWith("转到大厅(剩"));
        return out;
    }

    /** Finds R1005 by phone tail and offers the order, with left transfers left today. */
    private static void offerToR1005(OrderOutActivity out, int left) {
        // Typing "0005" searches riders by phone tail. The daily count text must show left before
        // the row's button is tapped, so the confirm text is checked against the same number.
        type(out, R.id.orderout_key, "0005");
        RecyclerView riders = out.findViewById(R.id.orderOut_recycler);
        waitUntil(() -> text(out, R.id.orderOut_limitNum).equals("今日剩余转单次数:" + left + "次"));
        click(row(riders, "陈志强(手机尾号0005)").findViewById(R.id.orderoutlist_outBtn));
        confirm("您还剩" + left + "次，确认需要转单吗？");
    }

    @Test
    public void transferToARiderFoundByPhoneTailWhoAccepts() {
        State s = server.state();
        OrderOutActivity out = openTransfer();
        offerToR1005(out, 3);
        OutWaitAccessActivity wait = launchStarted(OutWaitAccessActivity.class);
        assertEquals("陈志强(手机尾号0005)", text(wait, R.id.outwait_userinfo));
        State.Transfer t = s.transfers.get(0);
        // The offer is stored as a transfer from R1001 to R1005 in state "W" while the target has
        // not answered.
        assertEquals("DD1005 R1001 R1005 W", t.orderNo + " " + t.fromRiderId + " " + t.toRiderId + " " + t.state);

        // R1005 accepts on their phone (home list, pType 5)
        t.state = "1";
        // Together with state "1" this is the accept as the server would record it; the waiting
        // screen polls and then reports success.
        s.order("DD1005").riderId = "R1005";
        waitUntil(() -> text(wait, R.id.outwait_text1).equals("转单成功，骑手已接受订单"));
        click(wait, R.id.outwait_cancel);
        assertTrue(wait.isFinishing() && out.isFinishing() && detail.isFinishing());
    }

    @Test
    public void cancelWhileWaitingOrSeeItTimeOut() {
        State s = server.state();
        OrderOutActivity out = openTransfer();
        offerToR1005(out, 3);
        OutWaitAccessActivity wait = launchStarted(OutWaitAccessActivity.class);
        click(wait, R.id.outwait_cancel);
        confirm("确认要取消转单");
        waitUntil(wait::isFinishing);
        assertEquals("取消成功", lastToast());
        // Cancelling writes state "3". The next offer then shows 2 left, so a cancelled transfer
        // still counts toward the day's three.
        assertEquals("3", s.transfers.get(0).state);

        offerToR1005(out, 2);
        OutWaitAccessActivity again = launchStarted(OutWaitAccessActivity.class);
        // Backdating createTime makes the waiting screen see the offer as expired. The server then
        // marks the transfer "2" and the order stays with R1001.
        s.transfers.get(1).createTime = "20250310120000";
        waitUntil(() -> text(again, R.id.outwait_text1).equals("转单失败，骑手超时未接单"));
        assertEquals("2", s.transfers.get(1).state);
        assertEquals("R1001", s.order("DD1005").riderId);
    }

    @Test
    public void noRiderTransfersLeftTodayIsRefused() {
        State s = server.state();
        // Three cancelled transfers dated now, from R1001 to R1005 on another order, use up the
        // day's count. The screen therefore shows 0 and asks "还剩0次", the server refuses with a
        // toast, and no fourth transfer is stored.
        for (int i = 0; i < 3; i++) {
            State.Transfer t = new State.Transfer();
            t.orderNo = "DD1006";
            t.fromRiderId = "R1001";
            t.toRiderId = "R1005";
            t.state = "3";
            t.createTime = s.now();
            s.transfers.add(t);
        }
        offerToR1005(openTransfer(), 0);
        waitUntil(() -> "您的今日转单次数已用完".equals(lastToast()));
        assertEquals(3, s.transfers.size());
    }

    @Test
    public void transferToTheHallSpendsOneOfTheRidersHallTransfers() {
        State s = server.state();
        OrderOutActivity out = openTransfer();
        // The tip shows the hall transfers left from the rider's chgOdCnt, which is 3 here.
        assertEquals("转到大厅(剩3次，请使用积分兑换)", text(out, R.id.limitnum_tip));
        click(out, R.id.limitnum_tip);
        confirm("您转到大厅还剩3次，确认需要转单吗？");
        waitUntil(out::isFinishing);
        assertEquals("转单成功", lastToast());
        assertTrue(detail.isFinishing());
        State.Order o = s.order("DD1005");
        // After the hall transfer the order waits for a rider in the "hall" pool with an empty
        // riderId, and chgOdCnt drops from 3 to 2.
        assertEquals("待抢单 hall ", o.odState + " " + o.pool + " " + o.riderId);
        assertEquals(2, s.riderByPhone("13800000001").chgOdCnt);
    }

    @Test
    public void noHallTransfersLeftAsksForNone() {
        // With no hall transfers left, tapping the tip only toasts. No confirm dialog appears and
        // the order stays accepted.
        server.state().riderByPhone("13800000001").chgOdCnt = 0;
        OrderOutActivity out = openTransfer();
        click(out, R.id.limitnum_tip);
        assertEquals("转到大厅剩余次数为0，请使用积分兑换后再试", lastToast());
        assertNull(dialogWith("您转到大厅还剩0次，确认需要转单吗？"));
        assertEquals("已接单", server.state().order("DD1005").odState);
    }
}
