/*
 * Opens the promotions list from home and checks that it shows the server's two entries. A refresh
 * after the session has ended must lead to login. Tapping a row must open a web page with that
 * row's title and a URL on the server's base address.
 */
package com.dradelio.hjrider.home.huodong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.web.WebActivity;

import org.junit.Test;

public class HuoDongTest extends AppTest {

    @Test
    public void promotionsListOpensTheChosenPage() {
        HuoDongActivity huodong = open(startAsRider("13800000001", PSW).get(), R.id.home_huodong, HuoDongActivity.class);
        RecyclerView list = huodong.findViewById(R.id.huodong_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("22点后每单补贴2元", text(row(list, "夜间配送补贴"), R.id.huodong_content));
        // Clearing the token makes the pulled refresh fail, which sends the app to the password
        // login screen; the rows already loaded can still be tapped.
        server.state().riderByPhone("13800000001").token = null;
        scrollTo(list, 0);
        pull(huodong.findViewById(R.id.huodong_refresh), 600);
        awaitStarted(LoginPswActivity.class);

        click(row(list, "夜间配送补贴"));
        Intent page = awaitStarted(WebActivity.class);
        assertEquals("夜间配送补贴", page.getStringExtra("title"));
        assertEquals(server.baseUrl() + "/page/huodong2.html", page.getStringExtra("url"));
    }
}
