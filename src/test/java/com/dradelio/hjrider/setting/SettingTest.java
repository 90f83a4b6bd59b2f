/*
 * Drives the rider app's settings screen end to end under Robolectric, checking widgets, toasts,
 * shared preferences and the state recorded on the test server. Every test reaches SettingActivity
 * through the settings helper, which starts from the person centre opened for a phone, and then
 * acts on switches, rows and the activities they open. Multi-step flows keep a reference to the
 * earlier activity so that, once the last step succeeds, the test can assert the earlier one is
 * finishing as well.
 */
package com.dradelio.hjrider.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import ch.ielse.view.SwitchView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.setting.reset_phone.ResetPhoneActivity;
import com.dradelio.hjrider.setting.reset_phone.ResetPhoneCommitActivity;
import com.dradelio.hjrider.setting.reset_registPSW.ResetRegistPSW2Activity;
import com.dradelio.hjrider.setting.reset_registPSW.ResetRegistPSWActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.web.WebActivity;

import emson.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingTest extends AppTest {

    /**
     * Runs before every test, so the media info provider is already registered when any
     * SettingActivity is launched; the MediaInfo gives a 1000 ms duration and no preparation
     * delay.
     */
    @Before
    public void soundsPlay() {
        // the voice switch plays a raw sound; Robolectric's player needs to be told it exists
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The settings screen as the app opens it: home, the person centre, its settings row. */
    private static Intent settings(String phone) {
        // Clicks the settings row on the person centre opened for this phone and returns the
        // Intent that awaitStarted yields, so callers launch it themselves, sometimes several
        // times.
        click(openPerson(phone), R.id.person_setting);
        return awaitStarted(SettingActivity.class);
    }

    /**
     * Reads a SwitchView's opened state by id; the cast throws if the id belongs to another kind
     * of view.
     */
    private static boolean on(SettingActivity s, int id) {
        return ((SwitchView) s.findViewById(id)).isOpened();
    }

    @Test
    public void alertSwitchesStartOnAndKeepTheirStateAcrossLaunches() {
        // The same intent is launched three times below, so the switch states seen by each new
        // instance show what the previous instance stored.
        Intent open = settings("13800000001");
        SettingActivity first = launch(open, SettingActivity.class);
        // On a fresh start for this phone, all three alert switches are opened.
        assertTrue(on(first, R.id.setting_voice) && on(first, R.id.setting_vibrate) && on(first, R.id.setting_push));
        // Voice and push are turned off, while vibrate is left alone to show the switches are
        // stored independently.
        click(first, R.id.setting_voice);
        click(first, R.id.setting_push);

        SettingActivity second = launch(open, SettingActivity.class);
        assertFalse(on(second, R.id.setting_voice));
        assertTrue(on(second, R.id.setting_vibrate));
        assertFalse(on(second, R.id.setting_push));
        // The push state also lands in the rider preference file as the string OFF, not as a
        // boolean.
        assertEquals("OFF", SPUtils.getInstance("rider").getString("setting_push"));
        // Turning voice back on must persist too, which the third launch checks.
        click(second, R.id.setting_voice);

        assertTrue(on(launch(open, SettingActivity.class), R.id.setting_voice));
    }

    @Test
    public void autoOrderSwitchFollowsTheServer() {
        // Uses the second rider, whose auto-order switch is expected to come up opened from the
        // server's data.
        SettingActivity s = launch(settings("13800000002"), SettingActivity.class);
        SwitchView auto = s.findViewById(R.id.setting_autoOrder);
        // The switch is set only after the server replies, hence the wait instead of an immediate
        // assert.
        waitUntil(auto::isOpened);
        // The tap goes to viewBtn, not to the switch; the switch closing and the server's
        // padRecvFlag turning to 0 show that the change reached the server.
        click(s, R.id.viewBtn);
        waitUntil(() -> !auto.isOpened());
        assertEquals("0", server.state().rider("R1002").padRecvFlag);
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderAndEachAgreementRowOpensItsOwnPage() throws IOException {
        // A 2048-byte file in the app's cache directory makes the size label start above 0KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity s = launch(settings("13800000001"), SettingActivity.class);
        assertNotEquals("0KB", text(s, R.id.cache_text));
        click(s, R.id.setting_clearCache);
        // Clearing asks for confirmation first; the file is removed and the label reset only after
        // confirm.
        click(latestDialog().findViewById(R.id.confirm));
        assertFalse(cached.exists());
        assertEquals("0KB", text(s, R.id.cache_text));

        // Rows and expected URLs pair by index: recharge contract to PAY_AGREEMENT, user contract
        // to USER_AGREEMENT, privacy to YINSI_AGREEMENT.
        int[] rows = {R.id.setint_rechargeContract, R.id.setting_userContract, R.id.setting_privacy};
        String[] urls = {ConstNumbers.URL.PAY_AGREEMENT, ConstNumbers.URL.USER_AGREEMENT, ConstNumbers.URL.YINSI_AGREEMENT};
        for (int i = 0; i < rows.length; i++) {
            // Each click on the same settings activity starts WebActivity with that row's own url
            // extra.
            click(s, rows[i]);
            assertEquals(urls[i], awaitStarted(WebActivity.class).getStringExtra("url"));
        }
    }

    @Test
    public void contactUsDialsTheServiceNumberOfTheRidersArea() {
        SettingActivity s = launch(settings("13800000001"), SettingActivity.class);
        ContactUsActivity contact = open(s, R.id.setting_contactUs, ContactUsActivity.class);
        // The area code is changed after ContactUsActivity has opened and before the tap, so the
        // number shown must follow the area current at tap time.
        GlobalVariable.curAreaCode = "130302";
        click(contact, R.id.service_phone);
        // The expected number is the server config's entry for 130302; the confirm dialog must
        // show exactly this text before dialling.
        String number = server.state().config.kfPhones.get("130302");
        click(awaitDialog(R.id.content, number).findViewById(R.id.confirm));
        assertEquals(number, dialled());
    }

    @Test
    public void feedbackRefusesEmptyOrEmojiTextThenReachesTheServer() {
        SettingActivity s = launch(settings("13800000001"), SettingActivity.class);
        SuggestionActivity f = open(s, R.id.setting_suggest, SuggestionActivity.class);
        EditText box = f.findViewById(R.id.suggest_edit);
        // Text made only of spaces counts as empty.
        box.setText("   ");
        click(f, R.id.suggest_editBtn);
        assertEquals("请先填写内容后再提交！", lastToast());
        // A surrogate pair appended to otherwise valid text triggers the special-character
        // refusal.
        box.setText("提示音太小了\uD83D\uDE00");
        click(f, R.id.suggest_editBtn);
        assertEquals("内容含有特殊字符,请检查后重新提交", lastToast());
        // Neither refused attempt added anything to the server's feedbacks.
        assertTrue(server.state().feedbacks.isEmpty());

        box.setText("提示音太小了");
        click(f, R.id.suggest_editBtn);
        // A successful submit closes the screen; the toast and the stored feedback are checked
        // after it finishes.
        waitUntil(f::isFinishing);
        assertEquals("反馈提交成功！", lastToast());
        State.Feedback sent = server.state().feedbacks.get(0);
        // The feedback is attributed to R1001, the rider logged in through 13800000001.
        assertEquals("R1001", sent.riderId);
        assertEquals("提示音太小了", sent.content);
    }

    @Test
    public void boundPhoneIsChangedAndTheNewPhoneLogsIn() {
        SettingActivity s = launch(settings("13800000002"), SettingActivity.class);
        ResetPhoneActivity oldPhone = open(s, R.id.setting_resetPhone, ResetPhoneActivity.class);
        EditText phone = oldPhone.findViewById(R.id.setPhone_phone);
        // The old phone is filled in from the rider's data and cannot be focused for editing.
        waitUntil(() -> text(phone).equals("13800000002"));
        assertFalse(phone.isFocusable());
        click(oldPhone, R.id.setPhone_getcode);
        // The real code is read from the server after the request, and is used only once a wrong
        // one has been refused.
        String sent = await(() -> server.lastSmsCode("13800000002"));
        EditText code = oldPhone.findViewById(R.id.setPhone_code);
        // A wrong code comes first, so the refusal toast is seen before the same button is used
        // with the right code.
        code.setText("000000");
        click(oldPhone, R.id.setPhone_commitBtn);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        code.setText(sent);
        // With the right code, the same commit button opens the second step instead of showing a
        // toast.
        ResetPhoneCommitActivity newPhone = open(oldPhone, R.id.setPhone_commitBtn, ResetPhoneCommitActivity.class);
        type(newPhone, R.id.setPhone_commitPhone, "13900000009");
        click(newPhone, R.id.setPhone_commitGetcode);
        type(newPhone, R.id.setPhone_commitCode, await(() -> server.lastSmsCode("13900000009")));
        click(newPhone, R.id.setPhone_resetBtn);
        waitUntil(newPhone::isFinishing);
        assertEquals("更换成功", lastToast());
        // Finishing the new-phone step also finishes the old-phone step.
        assertTrue(oldPhone.isFinishing());
        State.Rider rider = server.state().rider("R1002");
        assertEquals("13900000009", rider.phone);

        // The token is kept before logging in with the new phone; a fresh login must replace it
        // and store the new token under loginInfo.
        String before = rider.token;
        LoginPswActivity login = launch(LoginPswActivity.class);
        type(login, R.id.loginPsw_phone, "13900000009");
        type(login, R.id.loginPsw_psw, PSW);
        // The agreement box is ticked before the login tap.
        click(login, R.id.agreeBtn);
        click(login, R.id.loginPsw_loginBtn);
        waitUntil(login::isFinishing);
        assertNotEquals(before, rider.token);
        assertEquals(rider.token, SPUtils.getInstance("loginInfo").getString("token"));
    }

    @Test
    public void payPasswordIsSetAfterItsCodeIsCheckedAndAWrongCodeIsRefused() {
        SettingActivity s = launch(settings("13800000001"), SettingActivity.class);
        // The row label reads as set while the rider has no pay password, and as change once one
        // exists, which the last line checks.
        assertEquals("设置支付密码", text(s, R.id.setting_payPswText));
        SetPayPswActivity step1 = open(s, R.id.setting_payPsw, SetPayPswActivity.class);
        type(step1, R.id.setPsw_phone, "13800000001");
        click(step1, R.id.setPsw_getcode);
        String sent = await(() -> server.lastSmsCode("13800000001"));
        // After the send, the get-code button is disabled.
        waitUntil(() -> !step1.findViewById(R.id.setPsw_getcode).isEnabled());
        type(step1, R.id.setPsw_code, "000000");
        click(step1, R.id.setPsw_commitBtn);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        // A wrong code adds no entry to pwdTickets.
        assertTrue(server.state().pwdTickets.isEmpty());

        type(step1, R.id.setPsw_code, sent);
        PswCommitActivity step2 = open(step1, R.id.setPsw_commitBtn, PswCommitActivity.class);
        type(step2, R.id.forget_newPsw1, "246810");
        type(step2, R.id.forget_newPsw2, "246810");
        click(step2, R.id.resetPsw_commitBtn);
        waitUntil(step2::isFinishing);
        assertEquals("支付密码设置成功", lastToast());
        assertTrue(step1.isFinishing());
        assertEquals("246810", server.state().rider("R1001").payPassword);
        // A plain launch without the settings intent already shows the changed label.
        assertEquals("修改支付密码", text(launch(SettingActivity.class), R.id.setting_payPswText));
    }

    @Test
    public void loginPasswordIsResetBySms() {
        SettingActivity s = launch(settings("13800000001"), SettingActivity.class);
        ResetRegistPSWActivity step1 = open(s, R.id.setting_resetLoginPsw, ResetRegistPSWActivity.class);
        // The phone is filled in from the logged-in rider.
        waitUntil(() -> text(step1, R.id.resetRegPSW_phone).equals("13800000001"));
        click(step1, R.id.resetRegPSW_getcode);
        type(step1, R.id.resetRegPSW_code, await(() -> server.lastSmsCode("13800000001")));
        ResetRegistPSW2Activity step2 = open(step1, R.id.resetRegPSW_commitBtn, ResetRegistPSW2Activity.class);
        EditText again = step2.findViewById(R.id.resetRegPSW_psw2);
        type(step2, R.id.resetRegPSW_psw1, "newpass123");
        // The confirmation differs only in its last character and is refused with the mismatch
        // toast.
        again.setText("newpass124");
        click(step2, R.id.resetRegPSW_submit);
        assertEquals("两次输入密码不一致,请重新输入", lastToast());
        again.setText("newpass123");
        click(step2, R.id.resetRegPSW_submit);
        waitUntil(step2::isFinishing);
        assertEquals("修改成功", lastToast());
        assertTrue(step1.isFinishing());
        // The server holds the new login password exactly as typed.
        assertEquals("newpass123", server.state().rider("R1001").password);
    }
}
