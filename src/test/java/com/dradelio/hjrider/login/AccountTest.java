/*
 * Checks account actions reached from the profile's settings: logout, the request to delete the
 * account, and the update check on home and in about-us. The update tests include downloading the
 * server's package. Each settings test goes home, opens the profile and checks its rider header
 * before opening settings.
 */
package com.dradelio.hjrider.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.person.PersonActivity;
import com.dradelio.hjrider.setting.AboutUsActivity;
import com.dradelio.hjrider.setting.SettingActivity;

import emson.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

public class AccountTest extends AppTest {
    private static final String PHONE = "13800000001";

    @Test
    public void logoutEndsTheSessionOnTheServer() {
        SettingActivity setting = openSettings();
        // The token is read before logout so the test can check afterwards that the server no
        // longer knows it.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        click(setting, R.id.setint_loginOut);
        click(latestDialog().findViewById(R.id.confirm));
        awaitStarted(LoginPswActivity.class);
        assertTrue(setting.isFinishing());
        // Logout leaves the stored token as an empty string and opens the login screen while
        // settings closes.
        assertEquals("", SPUtils.getInstance("loginInfo").getString("token"));
        assertNull(server.state().riderByToken(token));
    }

    @Test
    public void accountDeletionIsRequestedForReview() {
        SettingActivity setting = openSettings();
        click(setting, R.id.setting_deathAccount);
        click(latestDialog().findViewById(R.id.confirm));
        waitUntil(() -> "注销申请已提交，将有工作人员审核确认！".equals(lastToast()));
        State.Rider rider = server.state().riderByPhone(PHONE);
        // Deletion is only requested: the server marks the application, and the rider stays logged
        // in with the same token.
        assertEquals("1", rider.logoutApplied);
        assertEquals(rider.token, SPUtils.getInstance("loginInfo").getString("token"));
        assertFalse(setting.isFinishing());
    }

    @Test
    public void newerVersionOnHomeOffersTheServersFile() throws Exception {
        // Raising the minor number makes the server's version newer than the app's 1.0.0, so
        // starting home shows the update dialog with the server's comment.
        server.state().appVersion.minorVerNo = "1";
        startAsRider(PHONE, PSW);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本", shadowOf(update).getTitle().toString());
        assertEquals(server.state().appVersion.comment, shadowOf(update).getMessage().toString());

        click(update.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button downloads into the app's external download folder; the file must be
        // a zip whose version.txt holds the server's version.
        waitUntil(() -> "下载完成: app.apk".equals(lastToast()));
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        try (ZipFile zip = new ZipFile(apk); InputStream in = zip.getInputStream(zip.getEntry("version.txt"))) {
            assertEquals("1.1.0", new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
        }
    }

    @Test
    public void aboutUsOffersAnUpdateOnlyForANewerVersion() {
        SettingActivity setting = openSettings();
        // Starting home records when it checked for updates; with the same version no update
        // dialog appears.
        assertFalse(SPUtils.getInstance("apkInfo_rider").getString("lastCheckApkTime").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TextView version = openAboutUs(setting).findViewById(R.id.cur_appVersion);
        waitUntil(() -> text(version).startsWith("V"));
        assertEquals("V1.0.0", text(version));
        // With no newer version the label is not clickable.
        assertFalse(version.isClickable());

        // A higher revision number is enough to count as newer; about-us is opened again so it
        // checks afresh, and tapping the version then shows the update dialog.
        server.state().appVersion.revisionNo = "1";
        TextView newer = openAboutUs(setting).findViewById(R.id.cur_appVersion);
        waitUntil(() -> text(newer).startsWith("V"));
        assertEquals("V1.0.0(有新版本)", text(newer));
        click(newer);
        assertEquals("有新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Home, the profile (whose rider info is checked on the way), then its settings row. */
    private static SettingActivity openSettings() {
        PersonActivity person = openPerson(PHONE);
        // The header shows name and phone, then the remaining service days.
        assertEquals("张晓明 13800000001", text(person, R.id.person_userInfo));
        assertEquals("服务有效天数：28天", text(person, R.id.person_buyLimit));
        return open(person, R.id.person_setting, SettingActivity.class);
    }

    private static AboutUsActivity openAboutUs(SettingActivity setting) {
        return open(setting, R.id.setting_aboutUs, AboutUsActivity.class);
    }
}
