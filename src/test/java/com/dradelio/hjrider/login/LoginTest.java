/*
 * Checks the ways in and out of a session: password login, SMS login, the forgotten-password flow,
 * registration, switching the server address and an expired token. openLogin reaches the login
 * screen the way the app does, through the splash and home, and the other screens are opened from
 * there. Checks read both the server's State and what the app stored under "loginInfo", so a test
 * can show that the token the server issued is the one the app keeps.
 */
package com.dradelio.hjrider.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.WelcomeActivity;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.registerDelivery.RegisterDeliveryActivity;
import com.dradelio.hjrider.registerDelivery.RiderFourStepActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.web.WebActivity;

import emson.Server;
import emson.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {
    private static final String PHONE = "13800000002";

    @Test
    public void passwordLoginStoresTheSessionAndReturnsHome() {
        // startAsRider goes through login, so afterwards the server has issued a token and the app
        // has stored it with the auth and upload values.
        ActivityController<HomeActivity> home = startAsRider("13800000001", PSW);
        State.Rider rider = server.state().riderByPhone("13800000001");
        assertNotNull(rider.token);
        SPUtils login = SPUtils.getInstance("loginInfo");
        assertEquals(rider.token, login.getString("token"));
        assertEquals("1", login.getString("isAuth"));
        assertEquals("3", login.getString("isUpload"));
        assertEquals(server.baseUrl() + "/", login.getString("uploadPath"));
        // The push alias is "rider" followed by the rider's id.
        assertEquals("riderR1001", JPushInterface.getRecordedAlias());
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void passwordLoginRefusesBadInputAndShowsTheServersMessage() {
        // Local checks run in a fixed order, each one stopping the login: empty phone, empty
        // password, malformed phone, then the unticked agreement; the ten-digit number is refused
        // only once a password is given.
        LoginPswActivity login = openLogin();
        click(login, R.id.loginPsw_loginBtn);
        assertEquals("请先输入手机号", lastToast());
        type(login, R.id.loginPsw_phone, "1380000000");
        click(login, R.id.loginPsw_loginBtn);
        assertEquals("请输入密码", lastToast());
        type(login, R.id.loginPsw_psw, PSW);
        click(login, R.id.loginPsw_loginBtn);
        assertEquals("请输入正确的手机号", lastToast());
        type(login, R.id.loginPsw_phone, PHONE);
        click(login, R.id.loginPsw_loginBtn);
        assertEquals("请阅读并勾选相关协议", lastToast());

        click(login, R.id.agreeBtn);
        // With all local checks passed, a wrong password reaches the server, whose message is
        // shown; no token is issued or stored.
        type(login, R.id.loginPsw_psw, "abc12346");
        click(login, R.id.loginPsw_loginBtn);
        waitUntil(() -> "账号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertNull(server.state().riderByPhone(PHONE).token);
        assertEquals("", SPUtils.getInstance("loginInfo").getString("token"));
    }

    @Test
    public void smsLoginCountsDownAndLogsIn() {
        LoginPswActivity psw = openLogin();
        LoginPhoneActivity login = open(psw, R.id.loginPsw_byCode, LoginPhoneActivity.class);
        TextView send = login.findViewById(R.id.loginPhone_getcode);
        type(login, R.id.loginPhone_phone, PHONE);
        // Sending a code starts a 60-second countdown during which the button is disabled; the
        // test server records the code so the test can read it.
        click(send);
        waitUntil(() -> text(send).equals("60秒后重新获取"));
        assertFalse(send.isEnabled());
        String code = server.lastSmsCode(PHONE);
        assertNotNull(code);

        click(login, R.id.agreeBtn);
        // A wrong code is refused by the server and the login screen stays; the right code then
        // closes it with a fresh token.
        type(login, R.id.loginPhone_code, wrongCode(code));
        click(login, R.id.loginPhone_loginBtn);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        type(login, R.id.loginPhone_code, code);
        click(login, R.id.loginPhone_loginBtn);
        waitUntil(login::isFinishing);
        String token = server.state().riderByPhone(PHONE).token;
        assertNotNull(token);
        assertEquals(token, SPUtils.getInstance("loginInfo").getString("token"));

        // Once 60 seconds have passed, the button text resets and sending is allowed again.
        idleFor(60_000);
        assertEquals("获取验证码", text(send));
        assertTrue(send.isEnabled());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        LoginPswActivity psw = openLogin();
        ForgetPsw1Activity step1 = open(psw, R.id.loginPsw_fogetPsw, ForgetPsw1Activity.class);
        type(step1, R.id.forgetPsw1_phone, PHONE);
        click(step1, R.id.forgetPsw1_getcode);
        // Waits until the server has recorded the code before typing it.
        type(step1, R.id.forgetPsw1_code, await(() -> server.lastSmsCode(PHONE)));
        click(step1, R.id.forgetPsw1_nextBtn);
        Intent next = awaitStarted(ForgetPsw2Activity.class);
        // Step one passes the verified phone on to step two.
        assertEquals(PHONE, next.getStringExtra("phoneNumber"));

        // Robolectric only records started intents, so step two is launched from the recorded one.
        ForgetPsw2Activity step2 = launch(next, ForgetPsw2Activity.class);
        type(step2, R.id.forgetPsw2_psw1, "new12345");
        type(step2, R.id.forgetPsw2_psw2, "new12346");
        // Mismatched passwords are refused locally; after the fix the commit opens login and
        // closes both steps.
        click(step2, R.id.forgetPsw2_commitBtn);
        assertEquals("两次输入的密码不一致，请确认后再提交", lastToast());
        type(step2, R.id.forgetPsw2_psw2, "new12345");
        LoginPswActivity login = open(step2, R.id.forgetPsw2_commitBtn, LoginPswActivity.class);
        assertEquals("修改成功", lastToast());
        assertTrue(step1.isFinishing());
        assertTrue(step2.isFinishing());
        assertEquals("new12345", server.state().riderByPhone(PHONE).password);

        // The old password PSW now fails at the server, and the new one logs in.
        type(login, R.id.loginPsw_phone, PHONE);
        type(login, R.id.loginPsw_psw, PSW);
        click(login, R.id.agreeBtn);
        click(login, R.id.loginPsw_loginBtn);
        waitUntil(() -> "账号或密码错误".equals(lastToast()));
        type(login, R.id.loginPsw_psw, "new12345");
        click(login, R.id.loginPsw_loginBtn);
        waitUntil(login::isFinishing);
        assertNotNull(server.state().riderByPhone(PHONE).token);
    }

    @Test
    public void registrationLogsTheNewRiderIn() {
        String phone = "13912345678";
        RegisterDeliveryActivity register = openRegister();
        type(register, R.id.registerDv_phone, phone);
        click(register, R.id.registerDv_getcode);
        // Waiting for the countdown makes sure the server has sent the code before it is read.
        waitUntil(() -> text(register, R.id.registerDv_getcode).endsWith("秒后重新获取"));
        type(register, R.id.registerDv_code, server.lastSmsCode(phone));
        type(register, R.id.registerDv_psw, "abc12345");
        type(register, R.id.registerDv_psw2, "abc12345");
        // The invite code R1001 ends up in the new rider's inviteCode.
        type(register, R.id.registerDv_friendCode, "R1001");
        click(register, R.id.agreeBtn);
        click(register, R.id.registerDv_registBtn);

        // Registration leads to the four-step setup with isAuth "0" and a stored token.
        Intent steps = awaitStarted(RiderFourStepActivity.class);
        assertEquals("0", steps.getStringExtra("isAuth"));
        assertTrue(register.isFinishing());
        State.Rider rider = server.state().riderByPhone(phone);
        assertEquals("abc12345", rider.password);
        assertEquals("R1001", rider.inviteCode);
        assertNotNull(rider.token);
        assertEquals(rider.token, SPUtils.getInstance("loginInfo").getString("token"));
    }

    @Test
    public void registrationRefusesAKnownPhoneAndPasswordsOutsideTheRule() {
        RegisterDeliveryActivity register = openRegister();
        type(register, R.id.registerDv_phone, PHONE);
        click(register, R.id.registerDv_getcode);
        // A phone that is already registered is refused as soon as a code is requested.
        waitUntil(() -> "该手机号已注册，请直接登录".equals(lastToast()));

        String phone = "13912345678";
        type(register, R.id.registerDv_phone, phone);
        type(register, R.id.registerDv_code, "123456");
        click(register, R.id.agreeBtn);
        // Each password breaks the rule of 8 to 20 letters and digits, by being letters only, 7
        // characters, containing a symbol, or 21 characters; each is refused locally.
        for (String password : new String[]{"abcdefgh", "abc1234", "abc12345!", "abc123456789012345678"}) {
            type(register, R.id.registerDv_psw, password);
            type(register, R.id.registerDv_psw2, password);
            click(register, R.id.registerDv_registBtn);
            assertEquals(password, "请输入数字字母组合且8-20位的密码", lastToast());
        }
        // Settling pending work before the check shows that no rider was created on the server.
        idle();
        assertNull(server.state().riderByPhone(phone));
    }

    @Test
    public void serverFieldSwitchesTheServerAtOnce() {
        // Port 0 lets the second server take any free port, read back by port().
        Server other = Server.start(0);
        try {
            LoginPswActivity login = openLogin();
            type(login, R.id.login_IP, "127.0.0.1:" + other.port());
            click(login, R.id.login_qhIP);
            // Switching stores the new base URL under "IP" and applies it at once, also to the
            // agreement pages.
            assertEquals(other.baseUrl(), lastToast());
            assertEquals(other.baseUrl(), SPUtils.getInstance().getString("IP"));
            click(login, R.id.agree_user);
            assertEquals(other.baseUrl() + "/page/user.html", awaitStarted(WebActivity.class).getStringExtra("url"));

            type(login, R.id.loginPsw_phone, PHONE);
            type(login, R.id.loginPsw_psw, PSW);
            click(login, R.id.agreeBtn);
            click(login, R.id.loginPsw_loginBtn);
            waitUntil(login::isFinishing);
            assertEquals(other.state().riderByPhone(PHONE).token, SPUtils.getInstance("loginInfo").getString("token"));
            // The login went only to the second server; the first issued no token.
            assertNull(server.state().riderByPhone(PHONE).token);
        } finally {
            // Restoring the address points the app back at the main server, and the second server
            // is stopped even when an assertion fails.
            ConstNumbers.URL.setIP(server.baseUrl());
            other.stop();
        }
    }

    @Test
    public void expiredSessionSendsTheRiderBackToLogin() {
        ActivityController<HomeActivity> home = startAsRider(PHONE, PSW);
        // Clearing the token on the server makes the next request fail, which sends the rider to
        // login with the session-ended toast.
        server.state().riderByPhone(PHONE).token = null;
        click(home.get(), R.id.home_kefu);
        awaitStarted(LoginPswActivity.class);
        waitUntil(() -> "登录已失效，请重新登录".equals(lastToast()));
    }

    /** The app's way to the login screen: splash, then home, which sends a rider without a token there. */
    private static LoginPswActivity openLogin() {
        // Stores isFirstStart as "No" so the splash goes on to home.
        SPUtils.getInstance().put("isFirstStart", "No");
        launch(WelcomeActivity.class);
        // The home intent recorded by the splash is built and set up here; home then sends the
        // token-less rider to login, launched from its recorded intent.
        Robolectric.buildActivity(HomeActivity.class, awaitStarted(HomeActivity.class)).setup();
        return launchStarted(LoginPswActivity.class);
    }

    private static RegisterDeliveryActivity openRegister() {
        return open(openLogin(), R.id.loginPsw_goDelivery, RegisterDeliveryActivity.class);
    }
}
