package com.dradelio.hjrider.untils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToJson {

    private static SimpleDateFormat sdf;
    private static String apiSecret;


    /**
     * 获取当前日期
     * @return 日期（yyyyMMdd）
     */
    public static String getDate() {
        long currentTimeL = TimeUtils.getCurrentTimeL();
        sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date(currentTimeL));
        return date;
    }



    /*
     * 将appKey、渠道码和日期拼接后做MD5
     */
    public static String getApiSecret(String apiKey,String body,String date){
        // The order body, date, api key is part of the digest; reordering changes the result.
        // Each call overwrites the shared static field.
        apiSecret = body + date + apiKey;
        String property = MD5Util.md5(apiSecret);
        return property;
    }

    public static String getApiSecret2(String apiSecret) {
        // A fixed suffix is appended before hashing with TomD5.
        ToJson.apiSecret = apiSecret + "<API_SALT>";
        String tom = MD5Util.TomD5(ToJson.apiSecret);
        return tom;
    }

    public static String getApiSecret3(String apiSecret) {
        ToJson.apiSecret = apiSecret + "<API_SALT>";
        String tom = MD5Util.TomD5(ToJson.apiSecret);
        return tom;
    }

}
