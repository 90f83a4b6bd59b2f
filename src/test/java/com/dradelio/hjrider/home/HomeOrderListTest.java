/*
 * Tests the order list on R1001's home. Each test edits the server's State before home loads,
 * finds rows by drop-off address and drives each order through the row's single button, whose
 * label follows the order's state. That button accepts a dispatched or transferred order, marks
 * arrival, departure and delivery, or agrees to a merchant's cancellation. Delivery also credits
 * the wallet and shows the assist bonus dialog, and an expired transfer is refused. Later pushes
 * must not make any subscriber throw.
 */
package com.dradelio.hjrider.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.wallet.transaction.TransactionListActivity;

import emson.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HomeOrderListTest extends AppTest {
    /**
     * Drop-off addresses are how rows are told apart.
     */
    private static final String DD1004_TO = "海港区白塔岭街道华北里5号";
    private static final String DD1003_TO = "海港区海阳路21号";
    private static final String DD1005_TO = "海港区红旗路99号";

    /** R1002 has taken DD1003 and offers it to R1001, who has not answered yet. */
    private static State.Transfer transferToR1001() {
        State s = server.state();
        State.Order o = s.order("DD1003");
        // DD1003 leaves the pool and becomes R1002's accepted order before the transfer record
        // names R1001.
        o.pool = "";
        o.odState = "已接单";
        o.riderId = "R1002";
        o.recvOkTime = s.now();
        State.Transfer t = new State.Transfer();
        t.chgId = "C9001";
        t.orderNo = "DD1003";
        t.fromRiderId = "R1002";
        t.toRiderId = "R1001";
        t.createTime = s.now();
        // Returned so tests can read its state or age it.
        s.transfers.add(t);
        return t;
    }

    /**
     * Set by homeList so the delivery test can read home's counters.
     */
    private HomeActivity home;

    /** R1001's start, once home's replies have landed and it lists that many orders. */
    private RecyclerView homeList(int rows) {
        home = home("13800000001");
        RecyclerView list = orders(home);
        // Polled until the replies land; a pending transfer adds a row, giving 4 instead of 3.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Taps the row's button and confirms the dialog that asks question. */
    private static void act(RecyclerView list, String dropOff, String question) {
        // The same button serves every step; its action depends on the row's state.
        click(row(list, dropOff).findViewById(R.id.homelist_songdabtn));
        confirm(question);
    }

    private static boolean rowShows(RecyclerView list, String dropOff, String state, String button) {
        View row = row(list, dropOff);
        // A missing row gives false, so a waitUntil keeps polling instead of failing.
        return row != null && text(row, R.id.homelist_willTake).equals(state)
                && text(row, R.id.homelist_songdabtn).equals(button);
    }

    @Test
    public void acceptADispatchedOrderAndATransferredOne() {
        State s = server.state();
        State.Transfer t = transferToR1001();
        RecyclerView list = homeList(4);
        assertTrue(rowShows(list, DD1004_TO, "系统", "接单"));
        assertTrue(rowShows(list, DD1003_TO, "骑手转单", "接单"));

        act(list, DD1004_TO, "确认要接单吗？");
        waitUntil(() -> rowShows(list, DD1004_TO, "待取货", "到店"));
        assertEquals("R1001", s.order("DD1004").riderId);
        assertEquals("已接单", s.order("DD1004").odState);

        act(list, DD1003_TO, "确认要接单吗？");
        waitUntil(() -> rowShows(list, DD1003_TO, "待取货", "到店"));
        assertEquals("R1001", s.order("DD1003").riderId);
        // Accepting the transfer marks its record "1" and gives R1001 the order.
        assertEquals("1", t.state);
    }

    @Test
    public void aTransferNoLongerWaitingCannotBeAccepted() {
        State s = server.state();
        State.Transfer t = transferToR1001();
        RecyclerView list = homeList(4);
        // A fixed time long past, so the transfer no longer counts as waiting.
        t.createTime = "20250310120000";
        act(list, DD1003_TO, "确认要接单吗？");
        waitUntil(() -> toasted("转单已超时"));
        // The order stays with the rider who offered it.
        assertEquals("R1002", s.order("DD1003").riderId);
    }

    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber throws, so an empty list means
     * every handler ran through.
     */
    public static class Errors {
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent e) {
            seen.add(e.throwable);
        }
    }

    @Test
    public void arriveCollectAndDeliverFromTheListPaysTheWallet() {
        State s = server.state();
        State.Order o = s.order("DD1005");
        // This bonus is what the bonus dialog shows as "2.00元".
        o.realBonus = new BigDecimal("2.00");
        State.Rider r1 = s.riderByPhone("13800000001");
        RecyclerView list = homeList(3);
        assertTrue(rowShows(list, DD1005_TO, "待取货", "到店"));

        act(list, DD1005_TO, "确认提交到店？");
        waitUntil(() -> rowShows(list, DD1005_TO, "已到店", "离店"));
        assertEquals("到店", o.odState);
        act(list, DD1005_TO, "确认提交离店");
        waitUntil(() -> rowShows(list, DD1005_TO, "配送中", "已送达"));
        assertEquals("配送中", o.odState);
        act(list, DD1005_TO, "确认提交已送达");
        // Delivery must both show the bonus dialog and raise home's day count to 1.
        waitUntil(() -> dialogWith("协助其他战队奖励") != null && "1".equals(text(home, R.id.home_orderNum)));
        assertEquals("已送达", o.odState);
        // The delivered order leaves the list, so 3 rows become 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(new BigDecimal("263.80"), r1.balance);
        assertEquals("7.00", text(home, R.id.home_money));
        Dialog bonus = dialogWith("协助其他战队奖励");
        assertEquals("2.00元", text(bonus, R.id.content));
        // The dialog's cancel button opens the transaction list.
        click(bonus.findViewById(R.id.cancel));
        assertNotNull(awaitStarted(TransactionListActivity.class));

        // later pushes: a team event (code only) and an auto-grab success
        Errors errors = new Errors();
        EventBus.getDefault().register(errors);
        push("{\"type\":\"12\"}");
        push("{\"type\":\"25\"}");
        // Compared with an empty list, so a failure prints the throwables.
        assertEquals(new ArrayList<Throwable>(), errors.seen);
        Dialog grabbed = dialogWith("自动抢单成功");
        assertEquals("提示", text(grabbed, R.id.title));
        // The auto-grab text is not shown in that red.
        assertNotEquals(Color.parseColor("#FD1838"), ((TextView) grabbed.findViewById(R.id.content)).getCurrentTextColor());
    }

    @Test
    public void agreeToTheMerchantsCancellationOrCallThem() {
        State.Order o = server.state().order("DD1005");
        o.odState = "撤销中";
        RecyclerView list = homeList(3);
        assertTrue(rowShows(list, DD1005_TO, "撤销中", "同意撤销"));

        click(row(list, DD1005_TO).findViewById(R.id.homelist_songdabtn));
        // Declining the dialog calls the merchant instead and leaves the order as it was.
        click(dialogWith("确认同意撤销？").findViewById(R.id.cancel));
        assertEquals("13900000003", dialled());
        assertEquals("撤销中", o.odState);

        act(list, DD1005_TO, "确认同意撤销？");
        // Confirming cancels the order, and its row goes.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("已取消", o.odState);
    }
}
