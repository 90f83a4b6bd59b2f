/*
 * Walks from the person screen through settings to the payment-password forms and checks that each
 * rejects incomplete or mismatched input with a toast. Asking for a code needs a phone number
 * first, submitting needs a code, and the confirm screen needs both new passwords to agree.
 */
package com.dradelio.hjrider.wallet;

import static org.junit.Assert.assertEquals;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.setting.PswCommitActivity;
import com.dradelio.hjrider.setting.SetPayPswActivity;
import com.dradelio.hjrider.setting.SettingActivity;

import org.junit.Test;

/** The payment-password screens check their fields; the code sends nothing to the server. */
public class PayPasswordTest extends AppTest {

    @Test
    public void payPasswordFormsCheckTheirFields() {
        SettingActivity setting = open(openPerson("13800000001"), R.id.person_setting, SettingActivity.class);
        SetPayPswActivity set = open(setting, R.id.setting_payPsw, SetPayPswActivity.class);
        assertEquals("设置支付密码", text(set, R.id.setPsw_title));
        click(set, R.id.setPsw_getcode);
        assertEquals("请先输入手机号", lastToast());
        type(set, R.id.setPsw_phone, "13800000001");
        click(set, R.id.setPsw_commitBtn);
        assertEquals("请先输入验证码", lastToast());

        // Opened directly, without a code ever having been sent.
        PswCommitActivity commit = launch(PswCommitActivity.class);
        assertEquals("设置支付密码", text(commit, R.id.setting_payPswText));
        type(commit, R.id.forget_newPsw1, "123456");
        type(commit, R.id.forget_newPsw2, "654321");
        click(commit, R.id.resetPsw_commitBtn);
        assertEquals("两次输入的密码不一致，请重新输入", lastToast());
    }
}
