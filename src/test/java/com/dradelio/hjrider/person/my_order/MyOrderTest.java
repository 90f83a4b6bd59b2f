/*
 * Checks the rider's order list filtered by day. Today's orders show by default and other days
 * come from pickDay. Each row shows a state and the time the order took, and tapping a row opens
 * the order's detail marked as coming from this list. State edits made between two day picks are
 * what the next load of the list shows.
 */
package com.dradelio.hjrider.person.my_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.order.orderdetail.OrderDetailActivity;

import emson.State;

import org.junit.Test;

public class MyOrderTest extends AppTest {

    @Test
    public void myOrdersOfAChosenDayOpenTheirDetail() {
        State s = server.state();
        // Giving DD1006 a completion time of now puts it in today's list as the only row.
        s.order("DD1006").recvOkTime = s.now();
        MyOrderActivity my = open(startAsRider("13800000001", PSW).get(), R.id.home_orderLay, MyOrderActivity.class);
        RecyclerView list = my.findViewById(R.id.myOrder_recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(row(list, "海港区燕山大街168号"));

        // On 2025-03-10 two orders show; the delivered one at 海港区西港路40号 reads 已送达 and took 1 hour.
        pickDay(my, R.id.rl_right, 2025, 3, 10);
        assertEquals("2025-03-10", text(my, R.id.rl_right_text));
        View delivered = await(() -> list.getAdapter().getItemCount() == 2 ? row(list, "海港区西港路40号") : null);
        assertEquals("已送达", text(delivered, R.id.myorder_state));
        assertEquals("耗时:1小时", text(delivered, R.id.myorder_useTime));

        click(delivered);
        Intent open = awaitStarted(OrderDetailActivity.class);
        // The row opens the detail with fromType "My", so the detail hides its bottom bar while
        // still loading both history rows.
        assertEquals("My", open.getStringExtra("fromType"));
        OrderDetailActivity detail = launch(open, OrderDetailActivity.class);
        assertEquals("DD1007", text(detail, R.id.orderDtail_orderId));
        assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_bottom).getVisibility());
        ListView his = detail.findViewById(R.id.orderdtail_list);
        waitUntil(() -> his.getAdapter().getCount() == 2);

        // another day: the cancelled order has no final time and is bound to the row that showed 1 h
        s.order("DD1006").odState = "已取消";
        // DD1006 is now cancelled with a time on 2025-03-09, and DD1008 becomes R1001's, so that
        // day lists both.
        s.order("DD1006").recvOkTime = "20250309180000";
        s.order("DD1008").riderId = "R1001";
        pickDay(my, R.id.rl_right, 2025, 3, 9);
        View cancelled = await(() -> row(list, "已取消"));
        // The cancelled order must sit at position 1 with an empty time, while row 0 reads 59
        // minutes. This shows each row binds its own order's time rather than keeping the value a
        // reused row showed before.
        assertEquals(1, list.getChildAdapterPosition(cancelled));
        assertEquals("", text(cancelled, R.id.myorder_useTime));
        assertEquals("耗时:59分", text(row(list, 0), R.id.myorder_useTime));
    }
}
