/*
 * Checks the wallet summary and the deposit recharge flow against riders in the test server's
 * state. Rider 13800000001 has a 256.80 balance and a 300.00 deposit, giving the 556.80 total;
 * both cash-out buttons show and recharge is hidden. Rider 13800000004 has no deposit, so cash-out
 * is hidden and recharge is offered. The WeChat payment ends in the failure toast, and the Alipay
 * one is paid only after PayTask.setNextPayPaidForTest.
 */
package com.dradelio.hjrider.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.wxapi.WXPayEntryActivity;

import emson.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

public class MyWalletTest extends AppTest {

    @Test
    public void walletShowsTheRidersFigures() {
        MyWalletActivity wallet = openWallet("13800000001");
        assertEquals("256.80", text(wallet, R.id.wallet_balance));
        assertEquals("556.80", text(wallet, R.id.wallet_totalMoney));
        assertEquals("0.00", text(wallet, R.id.wallet_frozen));
        assertEquals("300.00", text(wallet, R.id.wallet_bond));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.wallet_cashBtn).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.wallet_mustCashBtn).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_bzRecharge).getVisibility());
    }

    @Test
    public void rechargeUnpaidKeepsTheDepositAndPaidShowsSuccess() {
        installWeChat();
        MyWalletActivity wallet = openWallet("13800000004");
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_cashBtn).getVisibility());
        click(wallet, R.id.wallet_bzRecharge);
        Intent open = awaitStarted(RechargeActivity.class);
        assertEquals("0.00", open.getStringExtra("money"));
        // 300 / (1 - 0.006) = 301.81 after rounding, shown even though the extra said 0.00.
        RechargeActivity recharge = launch(open, RechargeActivity.class);
        // 300 grossed up for the 0.6% fee
        assertEquals("301.81", text(recharge, R.id.bz_money));

        click(recharge, R.id.recharge_btn);
        launchStarted(WXPayEntryActivity.class);
        assertEquals("支付失败", lastToast());
        // A failed payment leaves the recharge screen open, which the second attempt below relies
        // on.
        assertFalse(recharge.isFinishing());
        // Each attempt adds one payment record; the first used WeChat for 301.81.
        State.Payment wx = paymentsOf("R1004").get(0);
        assertEquals("deposit", wx.kind);
        assertEquals("wx", wx.channel);
        assertEquals(new BigDecimal("301.81"), wx.amount);

        // Only the next Alipay answer is paid; the flag is cleared as it is read.
        PayTask.setNextPayPaidForTest();
        click(recharge, R.id.recharge_alipay);
        click(recharge, R.id.recharge_btn);
        waitUntil(recharge::isFinishing);
        assertEquals("支付成功", lastToast());
        assertEquals(2, paymentsOf("R1004").size());
        // no channel callback reaches the server, so the deposit is still what it was
        assertEquals(0, server.state().riderByPhone("13800000004").deposit.signum());
        assertFalse(paymentsOf("R1004").get(1).paid);
    }

    @Test
    public void emptyDepositExtraCountsAsNone() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("money", "");
        // An empty money extra gives the same 301.81 as 0.00.
        assertEquals("301.81", text(launch(open, RechargeActivity.class), R.id.bz_money));
    }
}
