/*
 * Launches screens directly and checks one behaviour of each. The contract screen only confirms
 * once it has been pulled to its end. The second password login page shows one content child.
 * Battery help shows images chosen by the device's manufacturer. The photo chooser closes on its
 * background and handles a device where managing all files is refused. In the last test the app-op
 * mode is changed between the two chooser openings, so only the second pick meets the refusal.
 */
package com.dradelio.hjrider.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.login.LoginPsw2Activity;
import com.dradelio.hjrider.login.ReadContractActivity;
import com.dradelio.hjrider.registerDelivery.UploadUserInfo.UploadUserInfo1Activity;
import com.dradelio.hjrider.untils.globalv.ImageActivity;
import com.dradelio.hjrider.untils.globalv.UploadPicDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

/** Screens the app offers (manifest) or opens from one place only, each doing what its code does. */
public class ManifestScreensTest extends AppTest {

    @Test
    public void contractConfirmsOnlyOncePulledToTheEndAndTheSecondLoginPageOpens() {
        ReadContractActivity read = launch(ReadContractActivity.class);
        // Before the contract is pulled to its end, the finish button only toasts "请先阅读完毕！".
        click(read, R.id.readContract_readfinish);
        assertEquals("请先阅读完毕！", lastToast());
        // Pulling the refresh layout by −400 counts as reading to the end; the finish button turns
        // fully opaque and then confirms with "完成".
        pull(read.findViewById(R.id.readContract_refresh), -400);
        assertEquals(1f, read.findViewById(R.id.readContract_readfinish).getAlpha(), 0f);
        click(read, R.id.readContract_readfinish);
        assertEquals("完成", lastToast());

        // The second login page must put exactly one child under the window's content view.
        ViewGroup content = launch(LoginPsw2Activity.class).findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void batteryHelpShowsTheScreenshotsForThePhonesBrand() {
        // The manufacturer set on the build is passed to the help screen as its "brand" extra. The
        // help screen then fills img1 and img2 for that brand and leaves img3 empty.
        ShadowBuild.setManufacturer("Xiaomi");
        PersonActivity person = openPerson("13800000001");
        click(person, R.id.person_battery);
        Intent help = awaitStarted(ImageActivity.class);
        assertEquals("Xiaomi", help.getStringExtra("brand"));
        ImageActivity images = launch(help, ImageActivity.class);
        waitUntil(() -> ((ImageView) images.findViewById(R.id.img1)).getDrawable() != null
                && ((ImageView) images.findViewById(R.id.img2)).getDrawable() != null);
        assertNull(((ImageView) images.findViewById(R.id.img3)).getDrawable());
    }

    @Test
    public void photoChooserClosesOnItsBackgroundAndHandsAChoiceToTheUploadScreen() {
        UploadUserInfo1Activity upload = launch(UploadUserInfo1Activity.class);
        click(upload, R.id.upPerson_userImgLay);
        Dialog chooser = latestDialog();
        assertTrue(chooser instanceof UploadPicDialog && chooser.isShowing());
        // The chooser's dismiss view, its background, closes the dialog.
        click(chooser.findViewById(R.id.dismiss));
        assertFalse(chooser.isShowing());

        // a device where the app may not manage all files
        ShadowEnvironment.addExternalDir("sdcard");
        // With shared storage present and op 92 set to MODE_ERRORED for this app, choosing the
        // camera toasts a request to allow file management and closes the chooser.
        shadowOf(upload.getSystemService(AppOpsManager.class)).setMode(92 /* OP_MANAGE_EXTERNAL_STORAGE */,
                upload.getApplicationInfo().uid, upload.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(upload, R.id.upPerson_userImgLay);
        Dialog again = latestDialog();
        click(again.findViewById(R.id.upimg_carema_pic));
        assertEquals("请允许管理文件，否则部分功能将无法使用！", lastToast());
        assertFalse(again.isShowing());
    }
}
