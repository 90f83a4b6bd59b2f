/*
 * Drives the cash-out screens from the wallet through the fee dialog to the success screen, then
 * checks the rider's figures in the test server's state. Each test opens the wallet for one rider
 * phone, types and clicks through the UI, and reads back both view text and server records. The
 * fees here are 0.6% of the amount rounded to cents: 100 costs 0.60, 256 costs 1.54 and 388 costs
 * 2.33. Toasts that come only after a later step are awaited with waitUntil, while the
 * amount-format toast is read at once.
 */
package com.dradelio.hjrider.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.wallet.cash_out.CashOutActivity;
import com.dradelio.hjrider.wallet.cash_out.CashOutSuccessActivity;
import com.dradelio.hjrider.wallet.cash_out.MustCashOutActivity;

import emson.State;

import org.junit.Test;

import java.math.BigDecimal;

public class CashOutTest extends AppTest {

    private static CashOutActivity openCashOut(String phone) {
        return open(openWallet(phone), R.id.wallet_cashBtn, CashOutActivity.class);
    }

    @Test
    public void withdrawalTakesAmountAndFeeFromTheBalance() {
        CashOutActivity cashOut = openCashOut("13800000001");
        assertEquals("可用余额:￥256.80", text(cashOut, R.id.cashOut_balance));
        type(cashOut, R.id.cashOut_money, "100");
        click(cashOut, R.id.cashOut_subBtn);
        Dialog fee = awaitDialog(R.id.title, "手续费￥0.60");
        assertEquals("发起提现100元", text(fee, R.id.tip1));
        click(fee.findViewById(R.id.confirm));
        assertFalse(fee.isShowing());

        CashOutSuccessActivity done = launchStarted(CashOutSuccessActivity.class);
        assertEquals("￥100.00", text(done, R.id.cashOutS_money));
        assertEquals("银行卡(3445)", text(done, R.id.cashOutS_cardNo));
        State.Rider r = server.state().riderByPhone("13800000001");
        // 256.80 less the 100 withdrawn and the 0.60 fee leaves 156.20.
        assertEquals(new BigDecimal("156.20"), r.balance);
        // The withdrawal is expected second from the end of the rider's records, so one more
        // record follows it.
        State.Txn out = r.txns.get(r.txns.size() - 2);
        assertEquals("2", out.queryType);
        assertEquals(new BigDecimal("100"), out.jyMoney);
        // The order id shown on the success screen must match the server's transaction id.
        assertEquals(text(done, R.id.cashOutS_orderId), out.txnId);
    }

    @Test
    public void badOrTooLargeAmountsAreRefused() {
        CashOutActivity cashOut = openCashOut("13800000001");
        // Three decimal places are refused at once, so lastToast is read without waiting.
        type(cashOut, R.id.cashOut_money, "12.345");
        click(cashOut, R.id.cashOut_subBtn);
        assertEquals("输入金额错误,请重新输入！", lastToast());
        // 256 plus its fee is more than the balance of 256.80
        type(cashOut, R.id.cashOut_money, "256");
        click(cashOut, R.id.cashOut_subBtn);
        waitUntil(() -> "可用余额不足，提现256.00元需扣除257.54元（含手续费）".equals(lastToast()));
        // The refused withdrawal leaves the balance as it was.
        assertEquals(new BigDecimal("256.80"), server.state().riderByPhone("13800000001").balance);
    }

    @Test
    public void forcedWithdrawalTakesBalanceAndDeposit() {
        // r is the server's own record, so the card set here is what the app sees, and the checks
        // at the end read the figures the withdrawal changed.
        State.Rider r = server.state().riderByPhone("13800000005");
        r.bank = new State.BankCard();
        r.bank.cardNo = "6228480011223344";
        click(openWallet("13800000005"), R.id.wallet_mustCashBtn);
        MustCashOutActivity must = launchStarted(MustCashOutActivity.class);
        // 388.00 less the 2.33 fee gives the 385.67 paid out, after which balance and deposit both
        // read zero.
        assertEquals("￥388.00", text(must, R.id.MustCashOut_money));
        click(must, R.id.MustCashOut_subBtn);
        Dialog fee = awaitDialog(R.id.title, "手续费￥2.33");
        click(fee.findViewById(R.id.confirm));
        assertFalse(fee.isShowing());

        CashOutSuccessActivity done = launchStarted(CashOutSuccessActivity.class);
        assertEquals("￥385.67", text(done, R.id.cashOutS_money));
        assertEquals(0, r.balance.signum());
        assertEquals(0, r.deposit.signum());
        assertEquals("0", r.workState);
    }

    @Test
    public void forcedWithdrawalWaitsForRunningOrders() {
        click(openWallet("13800000001"), R.id.wallet_mustCashBtn);
        MustCashOutActivity must = launchStarted(MustCashOutActivity.class);
        click(must, R.id.MustCashOut_subBtn);
        waitUntil(() -> "您还有未完成的订单，暂不能强制提现".equals(lastToast()));
        // The refusal keeps the 300.00 deposit.
        assertEquals(new BigDecimal("300.00"), server.state().riderByPhone("13800000001").deposit);
    }
}
