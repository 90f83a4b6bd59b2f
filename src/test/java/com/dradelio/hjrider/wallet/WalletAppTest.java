package com.dradelio.hjrider.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;

import emson.State;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The wallet's way in from home, and what the money screens' tests share. */
public abstract class WalletAppTest extends AppTest {
    protected static final String PSW = "abc12345";

    /** Logs in, taps the home money row and waits for the figures. */
    protected static MyWalletActivity openWallet(String phone) {
        click(startAsRider(phone, PSW).get(), R.id.home_moneyLay);
        MyWalletActivity wallet = launch(awaitStarted(MyWalletActivity.class), MyWalletActivity.class);
        waitUntil(() -> !text(wallet, R.id.wallet_totalMoney).equals("0.00"));
        return wallet;
    }

    protected static List<State.Payment> paymentsOf(String riderId) {
        return server.state().payments.stream().filter(p -> p.riderId.equals(riderId)).collect(Collectors.toList());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Waits for the latest dialog to show text in the view id. */
    protected static Dialog awaitDialog(int id, String text) {
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(id) instanceof TextView && text(latestDialog(), id).equals(text));
        return latestDialog();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The paying screens check that the WeChat app is there before they use it. */
    protected static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Turns the list screen's day picker (year, month, day wheels from 2000) to the day and confirms. */
    protected static void pickDay(Activity list, int year, int month, int day) {
        click(list, R.id.transdetail_timeselect);
        Dialog picker = latestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year - 2000);
        wheels.get(1).setValue(month - 1);
        wheels.get(2).setValue(day - 1);
        click(picker.findViewById(R.id.tv_finish));
    }

    private static void wheels(View v, List<NumberPicker> found) {
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }
}
