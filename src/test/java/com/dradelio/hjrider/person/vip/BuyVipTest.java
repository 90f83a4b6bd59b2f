/*
 * Follows rider R1002's VIP purchase, which starts from the renewal prompt. The test checks the
 * agreement box, order submission and three pay answers. installWeChat and
 * WXAPIFactory.setNextPayPaidForTest decide what the pay entry screen reports, and goods orders
 * and payments are then read back from server State by rider id. Even after the success dialog,
 * the server records no payment and the rider's service days do not change.
 */
package com.dradelio.hjrider.person.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import emson.State;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class BuyVipTest extends AppTest {

    /**
     * Keeps the goods orders of one rider in list order, so get(0) is that rider's first submitted
     * order.
     */
    private static List<State.GoodsOrder> ordersOf(String riderId) {
        return server.state().goodsOrders.stream().filter(o -> o.riderId.equals(riderId)).collect(Collectors.toList());
    }

    private static void submitOrder(ConfirmBuyVipActivity confirm) {
        click(confirm, R.id.submitBtn);
        // Submitting opens a dialog titled "您确定要提交订单", and the order is only sent once its confirm
        // is tapped.
        click(awaitDialog(R.id.title, "您确定要提交订单").findViewById(R.id.confirm));
    }

    @Test
    public void renewalPromptLeadsToThePurchaseWhichOnlyThePayAnswerConfirms() {
        installWeChat();
        openPerson("13800000002");
        click(awaitDialog(R.id.content, "您的服务有效天数还剩2天,现在去购买吗").findViewById(R.id.confirm));
        BuyVipActivity buy = launchStarted(BuyVipActivity.class);
        ConfirmBuyVipActivity confirm = open(buy, R.id.buyBtn, ConfirmBuyVipActivity.class);
        click(confirm, R.id.submitBtn);
        // Submitting before ticking the agreement only toasts and sends nothing.
        assertEquals("请先阅读并同意《vip服务购买协议》", lastToast());
        click(confirm, R.id.agree_lay);

        submitOrder(confirm);
        launchStarted(WXPayEntryActivity.class);
        click(awaitDialog(R.id.content, "支付失败").findViewById(R.id.confirm));
        State.GoodsOrder order = ordersOf("R1002").get(0);
        assertEquals("A100000002", order.gdsId);
        // The first order is for goods A100000002 at 30.00. Its payment is of kind "goods" and
        // refers to the order's spNoId.
        assertEquals("30.00", State.money(order.odPrice));
        assertEquals("goods", paymentsOf("R1002").get(0).kind);
        assertEquals(order.spNoId, paymentsOf("R1002").get(0).refId);

        // The next pay answer is "paid", so the pay entry screen shows the success dialog for this
        // second order.
        WXAPIFactory.setNextPayPaidForTest();
        submitOrder(confirm);
        launchStarted(WXPayEntryActivity.class);
        awaitDialog(R.id.content, "支付成功，VIP权限已开启");

        click(latestDialog().findViewById(R.id.confirm));
        // Paying through the alipay_pay option records a third payment with channel "ali" and ends
        // in 支付失败.
        click(confirm, R.id.alipay_pay);
        submitOrder(confirm);
        awaitDialog(R.id.content, "支付失败");
        assertEquals("ali", paymentsOf("R1002").get(2).channel);
        // the server hears of no payment, so the service days stay as they were
        State.Rider r = server.state().riderByPhone("13800000002");
        assertEquals(2, r.serviceDays);
        assertEquals("0", r.isWorkFull);
        assertFalse(ordersOf("R1002").get(1).paid);
    }
}
