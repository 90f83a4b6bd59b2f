/*
 * Plays a sound resource by id as a Ringtone, with an optional 200 ms vibration. Both are gated by
 * strings in the "rider" preferences: an empty setting_voice skips sound and vibration, and a
 * non-empty setting_vibrate adds the vibration. Absent keys default to their own names, so both
 * are on by default. playNewOrderSound keeps its ringtone in mRingtone_new so playAutoOrderSound
 * can turn it down. All three methods lock on the class.
 */
package com.dradelio.hjrider.untils.view;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.VibrateUtils;

public class VoiceUtils {

    /**
     * Last ringtone started by playNewOrderSound; only playAutoOrderSound reads it.
     */
    static Ringtone mRingtone_new;

    public static synchronized void playSound(Context context, int voice) {

        String setting_voice = SPUtils.getInstance("rider").getString("setting_voice", "setting_voice");
        String setting_vibrate = SPUtils.getInstance("rider").getString("setting_vibrate", "setting_vibrate");
        if (StringUtils.isEmpty(setting_voice)) {
            return;
        } else {
            if (!StringUtils.isEmpty(setting_vibrate)) {
                VibrateUtils.vibrate(200);
            }
        }
        String path = "android.resource://" + context.getPackageName() + "/" + voice;

        Uri imagePath = Uri.parse(path);

        Ringtone mRingtone;
        mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), imagePath);
        mRingtone.play();
    }

    public static synchronized void playNewOrderSound(Context context, int voice) {

        String setting_voice = SPUtils.getInstance("rider").getString("setting_voice", "setting_voice");
        String setting_vibrate = SPUtils.getInstance("rider").getString("setting_vibrate", "setting_vibrate");
        if (StringUtils.isEmpty(setting_voice)) {
            return;
        } else {
            if (!StringUtils.isEmpty(setting_vibrate)) {
                VibrateUtils.vibrate(200);
            }
        }

        // Drops the previous reference so the field holds only this call's ringtone.
        mRingtone_new = null;

        String path = "android.resource://" + context.getPackageName() + "/" + voice;
        Uri imagePath = Uri.parse(path);
        mRingtone_new = RingtoneManager.getRingtone(context.getApplicationContext(), imagePath);
        mRingtone_new.play();

    }

    public static synchronized void playAutoOrderSound(Context context, int voice) {

        String setting_voice = SPUtils.getInstance("rider").getString("setting_voice", "setting_voice");
        String setting_vibrate = SPUtils.getInstance("rider").getString("setting_vibrate", "setting_vibrate");
        if (StringUtils.isEmpty(setting_voice)) {
            return;
        } else {
            if (!StringUtils.isEmpty(setting_vibrate)) {
                VibrateUtils.vibrate(200);
            }
        }

        if (mRingtone_new != null) {
            // Lowers any new-order sound started earlier to 0.2 volume before this one plays.
            mRingtone_new.setVolume(0.2f);
        }

        String path = "android.resource://" + context.getPackageName() + "/" + voice;
        Uri imagePath = Uri.parse(path);

        Ringtone mRingtone;
        mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), imagePath);
        mRingtone.play();
    }
}
