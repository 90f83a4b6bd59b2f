/*
 * Converts between epoch-millisecond or epoch-second values, formatted date strings and readable
 * duration labels. Each conversion builds its own SimpleDateFormat, except the two millisecond
 * formatters, which reassign the shared static field. Most parsing methods catch the parse failure
 * and return a fallback value ("", null, 0 or 1), so callers must check for these values.
 * getTimeSince and getTimeBetween parse compact yyyyMMddHHmm(ss) strings, take the millisecond
 * difference and pass it to longTimeToDay to build the label.
 */
package com.dradelio.hjrider.untils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Shared formatter that longToStrTime and longToStrtime replace with a new instance on every
     * call; the other methods use local formatters.
     */
    private static SimpleDateFormat sdf;

    /**
     * 获取当前系统时间戳 （毫秒）
     * @return 时间戳（毫秒）
     */
    public static long getCurrentTimeL() {
        return System.currentTimeMillis();
    }

    /*
     * 将时间戳（秒）转换为时间
     */
    public static String TimeStamp2Date(String timeStampString,String format){
        // The input is in seconds, so it is multiplied by 1000 before the Date is built; for
        // example "1500" becomes 1,500,000 ms. A non-numeric string throws NumberFormatException.
        Long timestamp = Long.parseLong(timeStampString) * 1000;
        String date = new SimpleDateFormat(format).format(new Date(timestamp));
        return date;
    }


     /*
     * 将时间戳转换为时间 20190812
     */
    public static String longToStrTime(Long timestamp){
        sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date(timestamp));
        return date;
    }

    /*
     * 将时间戳转换为时间 2019-12-12 12:12:21
     */
    public static String longToStrtime(Long timestamp){
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(timestamp));
        return date;
    }

    /**
     * Treats the string as a millisecond count and formats it as yyyyMMdd through longToStrTime.
     * Null or empty input gives "", and non-numeric text throws NumberFormatException.
     */
    public static String getTime(String time){

        if (TextUtils.isEmpty(time)){
            return "";
        }else{
            String date = longToStrTime(Long.parseLong(time));
            return date;
        }
    }
    /**
     * Parses timeStr with the given pattern, or yyyy-MM-dd if the pattern is empty, and returns
     * its epoch milliseconds as a decimal string. It returns null when timeStr is null or does not
     * parse.
     */
    public static String getTime(String timeStr,String format){
        if(timeStr==null){
            return null;
        }
        if(TextUtils.isEmpty(format)){
            format="yyyy-MM-dd";
        }
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat(format);
        String value=null;
        try {
            Date d1=simpleDateFormat.parse(timeStr);
            long millionSeconds=d1.getTime();
            value=millionSeconds+"";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getStringToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        String times = null;
        try {
            times = String.valueOf(sdf.parse(time).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (times == null) {
            return "";
        }

        // Keeps the first ten characters of the millisecond string, so the value needs at least
        // ten digits. For a 13-digit millisecond value this equals the count in seconds:
        // "1234567890123" becomes "1234567890".
        return (String) times.subSequence(0, 10);
    }


    /**
     * With addDays 0, returns the start of the day that holds now. With addDays 1, returns that
     * start plus 23:59:59. Any other addDays value gives the same result as 0.
     */
    public static Date weeHours(Date now, int addDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // The offset covers only hours, minutes and seconds. The milliseconds field of now is not
        // subtracted, so its value carries over into the result.
        long time = 60 * 60 * 1000 * calendar.get(Calendar.HOUR_OF_DAY) +
                60 * 1000 * calendar.get(Calendar.MINUTE) +
                1000 * calendar.get(Calendar.SECOND);
        calendar.setTimeInMillis(calendar.getTimeInMillis() - time);
        if (addDays == 0) {
            return calendar.getTime();
        }
        if (addDays == 1) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 23 * 60 * 60 * 1000 + 59 * 60 * 1000 + 59 * 1000);
        }

        return calendar.getTime();
    }

    /**
     * Parses yyyy-MM-dd to the epoch milliseconds of midnight in the default time zone, and
     * returns 0 when parsing fails.
     */
    public static long StringtoLong(String time1) {

        long times = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date();
            times = sdf.parse(time1).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 计算两个时间之间的天数（含首尾），解析失败返回1
     *
     * @param timeStr1
     * @param timeStr2
     * @param format
     * @return
     */
    public static int calculateDays(String timeStr1, String timeStr2, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        long sumDays = 1;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date d1 = simpleDateFormat.parse(timeStr1);
            Date d2 = simpleDateFormat.parse(timeStr2);
            // Division truncates toward zero, so partial days are dropped. Two times 36 hours
            // apart give 1, which becomes 2 after the +1 below, and identical times give 1. If
            // timeStr2 is 36 hours before timeStr1, the result is -1 + 1 = 0.
            sumDays = (d2.getTime() - d1.getTime()) / 1000 / 60 / 60 / 24;
        } catch (ParseException e) {
            // A parse failure returns 1, the same value as two identical times.
            return 1;
        }
        return (int) (sumDays + 1);
    }

    /**
     * 将yyyyMMddHHmmss格式的时间转换为yyyy-MM-dd HH:mm类型时间
     * @param time
     * @return
     */
    public static String getStringTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date=  sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from parsing, a malformed string included, leaves date null, so the method
        // returns "".
        return date == null ? "" : sdf2.format(date);
    }
    /**
     * 将yyyyMMddHHmmss格式的时间转换为MM月dd日 HH:mm类型时间
     */
    public static String getStringTimeMonthDay(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = null;
        try {
            date=  sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? "" : sdf2.format(date);
    }
    /**
     * 将yyyyMMddHHmmss格式的时间转换为MM/dd HH:mm类型时间
     */
    public static String getStringTimeSlashMonthDay(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd HH:mm");
        Date date = null;
        try {
            date=  sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? "" : sdf2.format(date);
    }

    /**
     * 将yyyyMMddHHmmss格式的时间转换为yyyy/MM/dd类型时间
     */
    public static String getStringTimeSlashDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date=  sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? "" : sdf2.format(date);
    }


    /**
     * The length picks the input pattern: 12 characters means yyyyMMddHHmm, 14 means
     * yyyyMMddHHmmss, and any other length returns "".
     */
    public static String getTimeSince(String starttime) {
        SimpleDateFormat formatter = null;
        if (starttime.length() == 12) {
            formatter = new SimpleDateFormat("yyyyMMddHHmm");
        } else if (starttime.length() == 14) {
            formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        } else {
            return "";
        }
        Date date = null;
        try {
            date = formatter.parse(starttime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        Date curDate = new Date();
        Long endTime1 = curDate.getTime();
        Long mattertime = date.getTime();
        // Differences under one minute return the "小于1分钟" label instead of reaching longTimeToDay.
        // This includes a start time later than now, which gives a negative difference.
        if (endTime1 - mattertime < 60000) {
            return "小于1分钟";
        }
        //返回 多少天，或 多少小时 多少分
        return longTimeToDay(endTime1 - mattertime);
    }

    /**
     * endtime is parsed with the pattern chosen from starttime's length, so both strings must use
     * the same format. A parse failure in either one returns "".
     */
    public static String getTimeBetween(String starttime, String endtime) {
        SimpleDateFormat formatter = null;
        if (starttime.length() == 12) {
            formatter = new SimpleDateFormat("yyyyMMddHHmm");
        } else if (starttime.length() == 14) {
            formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        } else {
            return "";
        }
        Date date = null;
        try {
            date = formatter.parse(starttime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date endtimedata = null;
        try {
            endtimedata = formatter.parse(endtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null || endtimedata == null) {
            return "";
        }
        Long endTime1 = endtimedata.getTime();
        Long mattertime = date.getTime();
        if (endTime1 - mattertime < 60000) {
            return "小于1分钟";
        }
        //返回 多少天，或 多少小时 多少分
        return longTimeToDay(endTime1 - mattertime);
    }

    /**
     * Whole days win outright: 90,000,000 ms (25 hours) returns "1天" with no hours. Below one day,
     * hours and minutes are joined, so 3,750,000 ms gives "1小时2分". Units equal to zero are
     * skipped, so exactly 3,600,000 ms gives "1小时".
     */
    public static String longTimeToDay(Long times) {
        if (times < 60000) {
            return "小于1分钟";
        }

        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Each unit is what remains after all larger units are removed. The Integer unit sizes are
        // unboxed and widened to long in these products.
        Long day = times / dd;
        Long hour = (times - day * dd) / hh;
        Long minute = (times - day * dd - hour * hh) / mi;
        Long second = (times - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = times - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if(day>0){
            return day+"天";
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        return sb.toString();

    }

    /**
     * Works like longTimeToDay but keeps every non-zero unit, days included. Seconds below 10 get
     * a leading zero, and only the first digit of the leftover milliseconds is appended. For
     * example, 65,432 ms gives "1分05秒4".
     */
    public static String longTimeToSeconds(Long times) {
        if (times < 60000) {
            return "小于1分钟";
        }

        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = times / dd;
        Long hour = (times - day * dd) / hh;
        Long minute = (times - day * dd - hour * hh) / mi;
        Long second = (times - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = times - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            if (second < 10) {
                sb.append("0" + second + "秒");
            } else {
                sb.append(second + "秒");
            }
        }
        if (milliSecond > 0) {
            String mli = "" + milliSecond;
            // Only the leading digit of the millisecond count is appended: 432 adds "4", and 7
            // adds "7".
            if (mli.length() > 1) {
                sb.append(mli.substring(0, 1));
            } else {
                sb.append(mli);
            }
        }

        return sb.toString();
    }

    /**
     * 将yyyyMMddHHmmss格式的时间转换为HH:mm类型时间
     * @param time
     * @return
     */
    public static String getStringTimeHHMM(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date=  sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? "" : sdf2.format(date);
    }

    /**
     * 将yyyyMMddHHmmss格式的时间转换为毫秒类型时间
     * @param time
     * @return
     */
    public static long getStringTimeToSs(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date=  sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero is returned when parsing fails.
        return date == null ? 0 : date.getTime();
    }

}
