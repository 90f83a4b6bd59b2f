package com.dradelio.hjrider.person.my_order;

import static com.dradelio.hjrider.order.OrderViews.dialog;
import static com.dradelio.hjrider.order.OrderViews.row;
import static com.dradelio.hjrider.order.OrderViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.order.orderdetail.OrderDetailActivity;

import emson.State;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MyOrderTest extends AppTest {

    private static void wheels(View v, List<NumberPicker> found) {
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    @Test
    public void myOrdersOfAChosenDayOpenTheirDetail() {
        State s = server.state();
        s.order("DD1006").recvOkTime = s.now();
        HomeActivity home = startAsRider("13800000001", "abc12345").get();
        click(home, R.id.home_orderLay);
        MyOrderActivity my = launch(awaitStarted(MyOrderActivity.class), MyOrderActivity.class);
        RecyclerView list = my.findViewById(R.id.myOrder_recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(row(list, "海港区燕山大街168号"));

        // 2025-03-10 on the wheels (years from 2000)
        click(my, R.id.rl_right);
        Dialog picker = dialog(R.id.tv_finish);
        List<NumberPicker> ymd = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), ymd);
        ymd.get(0).setValue(25);
        ymd.get(1).setValue(2);
        ymd.get(2).setValue(9);
        click(picker.findViewById(R.id.tv_finish));
        assertEquals("2025-03-10", text(my, R.id.rl_right_text));
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && row(list, "海港区西港路40号") != null);
        View delivered = row(list, "海港区西港路40号");
        assertEquals("已送达", text(delivered, R.id.myorder_state));
        assertEquals("耗时:1小时", text(delivered, R.id.myorder_useTime));

        click(delivered);
        Intent open = awaitStarted(OrderDetailActivity.class);
        assertEquals("My", open.getStringExtra("fromType"));
        OrderDetailActivity detail = launch(open, OrderDetailActivity.class);
        assertEquals("DD1007", text(detail, R.id.orderDtail_orderId));
        assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_bottom).getVisibility());
        ListView his = detail.findViewById(R.id.orderdtail_list);
        waitUntil(() -> his.getAdapter().getCount() == 2);
    }
}
