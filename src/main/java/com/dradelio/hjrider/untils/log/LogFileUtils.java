/*
 * Appends text to a per-day log folder under external storage. Each call first deletes entries in
 * rider_log whose names lack the current day formatted as yyyy_MM_dd. It then points the shared
 * LogUtils configuration at today's folder, enables logging and file output, and writes the
 * content.
 */
package com.dradelio.hjrider.untils.log;

import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class LogFileUtils {

    /**
     * 日志写入文件，删除非当天的日志
     */

    public static void logToFile(String content) {

        List<File> Files = FileUtils.listFilesInDir(Environment.getExternalStorageDirectory() + "/rider_log/");


        for (File file : Files) {

            String fileName = file.getName();
            // The check uses contains, not equality, so any name holding today's date string
            // survives.
            if (fileName.contains(TimeUtils.getNowString(new SimpleDateFormat("yyyy_MM_dd")))) {
            } else {
                FileUtils.delete(file);
            }
        }


        LogUtils.Config config = LogUtils.getConfig();
        //当前日志保存
        String filePath = Environment.getExternalStorageDirectory() + "/rider_log/" + TimeUtils.getNowString(new SimpleDateFormat("yyyy_MM_dd"));
        config.setDir(filePath);
        //打开日志写入本地开关
        config.setLog2FileSwitch(true);
        //打开日志开关
        config.setLogSwitch(true);

        LogUtils.file(content);
    }
}
