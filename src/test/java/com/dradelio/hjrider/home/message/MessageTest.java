/*
 * Opens the message list from home and checks which announcements the rider sees and in what
 * order.
 */
package com.dradelio.hjrider.home.message;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;

import emson.State;

import org.junit.Test;

public class MessageTest extends AppTest {

    @Test
    public void announcementsToAllAndToMeNewestFirst() {
        // An announcement addressed to rider R1002 is added with the latest time; it must not be
        // shown, so the list still holds two rows.
        State.Message other = new State.Message();
        other.title = "结算通知";
        other.content = "别人的结算";
        other.createTime = "20250312090000";
        other.riderId = "R1002";
        server.state().messages.add(other);
        MessageActivity messages = open(startAsRider("13800000001", PSW).get(), R.id.home_message, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.message_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("结算通知", text(first, R.id.message_title));
        assertEquals("三月上旬收入已结算到余额", text(first, R.id.message_content));
        // The stored 14-digit time is shown as year-month-day hour:minute, as the first row's
        // expected time shows.
        assertEquals("2025-03-11 09:00", text(first, R.id.message_time));
        assertEquals("系统公告", text(row(list, 1), R.id.message_title));
    }
}
