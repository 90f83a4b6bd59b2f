/*
 * Robolectric tests bind and unbind a rider's bank card against the server state. Binding is
 * reached from the wallet's cash-out button when no card is bound, or through the SMS check screen
 * launched directly with the holder's name and card number; unbinding goes through the bank screen
 * opened from cash-out. Each test ends by checking the card record kept for the rider's phone.
 */
package com.dradelio.hjrider.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.wallet.bankcard.BankActivity;
import com.dradelio.hjrider.wallet.bankcard.BankCardAddActivity;
import com.dradelio.hjrider.wallet.bankcard.CheckPhoneActivity;
import com.dradelio.hjrider.wallet.cash_out.CashOutActivity;

import emson.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BankCardTest extends AppTest {

    @Test
    public void riderWithoutCardIsSentToBindOne() {
        MyWalletActivity wallet = openWallet("13800000002");
        click(wallet, R.id.wallet_cashBtn);
        // This rider has no card, so cash-out asks to bind one and confirming starts the add
        // screen.
        click(awaitDialog(R.id.content, "您还未绑定银行卡，是否前往绑定？").findViewById(R.id.confirm));
        BankCardAddActivity add = launchStarted(BankCardAddActivity.class);
        // The holder's name is filled in from the rider's profile, not typed.
        waitUntil(() -> text(add, R.id.addBank_username).equals("李建国"));

        type(add, R.id.addBank_cardNo, "6217000010002233");
        // Typing the number triggers a bank lookup, and the bank name row shows once its reply
        // arrives.
        waitUntil(() -> add.findViewById(R.id.bankName_lay).getVisibility() == View.VISIBLE);
        assertEquals("中国建设银行", text(add, R.id.bankName));
        click(add, R.id.addBank_next);
        // The agreement must be ticked before next is accepted.
        assertEquals("需要先同意用户协议", lastToast());
        click(add, R.id.agree_lay);
        click(add, R.id.addBank_next);
        waitUntil(add::isFinishing);
        assertEquals("添加成功", lastToast());
        State.BankCard card = server.state().riderByPhone("13800000002").bank;
        assertEquals("6217000010002233", card.cardNo);
        assertEquals("李建国", card.cardUser);
        assertEquals("中国建设银行", card.cardFrom);
    }

    @Test
    public void cardIsShownAndUnbound() {
        MyWalletActivity wallet = openWallet("13800000001");
        CashOutActivity cashOut = open(wallet, R.id.wallet_cashBtn, CashOutActivity.class);
        BankActivity bank = open(cashOut, R.id.cashOut_cardDetail, BankActivity.class);
        waitUntil(() -> text(bank, R.id.bank_cardNo).equals("**** **** **** 3445"));
        assertEquals("2024/01/05", text(bank, R.id.bank_careatTime));

        click(bank, R.id.bankCard);
        // Tapping the card opens a menu whose delete option leads to a second confirmation.
        click(latestDialog().findViewById(R.id.delete_bankcard));
        click(awaitDialog(R.id.title, "解绑前请您查看提现中的金额是否到账，确定要解除绑定吗？").findViewById(R.id.confirm));
        // Once unbound, the add-card entry replaces the card view.
        waitUntil(() -> bank.findViewById(R.id.bank_addCard).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bank.findViewById(R.id.bankCard).getVisibility());
        assertNull(server.state().riderByPhone("13800000001").bank);
    }

    @Test
    public void bindingWithSmsCheckNeedsTheCodeSentToTheCardPhone() {
        startAsRider("13800000002", PSW);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity.class)
                .putExtra("username", "李建国").putExtra("cardNo", "6222020200998877");
        CheckPhoneActivity check = launch(open, CheckPhoneActivity.class);
        type(check, R.id.checkPhone_phone, "13900001111");
        click(check, R.id.checkPhone_getCodeBtn);
        // await polls until the server has recorded a code sent to the typed card phone.
        String code = await(() -> server.lastSmsCode("13900001111"));

        type(check, R.id.checkPhone_vertifCode, wrongCode(code));
        click(check, R.id.checkPhone_subBtn);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        // A wrong code is refused and no card is stored.
        assertNull(server.state().riderByPhone("13800000002").bank);

        type(check, R.id.checkPhone_vertifCode, code);
        click(check, R.id.checkPhone_subBtn);
        waitUntil(check::isFinishing);
        assertEquals("添加成功", lastToast());
        State.BankCard card = server.state().riderByPhone("13800000002").bank;
        assertEquals("13900001111", card.cardPhone);
        // The stored phone is the one typed here; no bank name was typed on this screen, yet the
        // card carries one.
        assertEquals("中国工商银行", card.cardFrom);
    }
}
