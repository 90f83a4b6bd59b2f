package com.dradelio.hjrider.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.person.PersonActivity;
import com.dradelio.hjrider.setting.PswCommitActivity;
import com.dradelio.hjrider.setting.SetPayPswActivity;
import com.dradelio.hjrider.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The payment-password screens check their fields; the code sends nothing to the server. */
public class PayPasswordTest extends WalletAppTest {

    @Test
    public void payPasswordFormsCheckTheirFields() {
        click(startAsRider("13800000001", PSW).get(), R.id.home_person);
        PersonActivity person = launch(awaitStarted(PersonActivity.class), PersonActivity.class);
        click(person, R.id.person_setting);
        SettingActivity setting = launch(awaitStarted(SettingActivity.class), SettingActivity.class);
        click(setting, R.id.setting_payPsw);
        SetPayPswActivity set = launch(awaitStarted(SetPayPswActivity.class), SetPayPswActivity.class);
        assertEquals("设置支付密码", text(set, R.id.setPsw_title));
        click(set, R.id.setPsw_getcode);
        assertEquals("请先输入手机号", lastToast());
        type(set, R.id.setPsw_phone, "13800000001");
        click(set, R.id.setPsw_commitBtn);
        assertEquals("请先输入验证码", lastToast());

        PswCommitActivity commit = launch(new Intent(RuntimeEnvironment.getApplication(), PswCommitActivity.class), PswCommitActivity.class);
        assertEquals("设置支付密码", text(commit, R.id.setting_payPswText));
        type(commit, R.id.forget_newPsw1, "123456");
        type(commit, R.id.forget_newPsw2, "654321");
        click(commit, R.id.resetPsw_commitBtn);
        assertEquals("两次输入的密码不一致，请重新输入", lastToast());
    }
}
