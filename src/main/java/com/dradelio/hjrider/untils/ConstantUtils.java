/*
 * Holds the app's category codes as public static strings, grouped under headings for SMS
 * verification, card types, supply filters, purchase and sales, bean records, certification,
 * banners, meeting types and a configuration key. Most codes are sixteen-digit strings in which
 * members of one group share a common leading part and differ in the trailing digits. The
 * exceptions are the twelve-digit card codes, SUPPLY_ALL's "0" and SECRETKEY's plain word.
 */
package com.dradelio.hjrider.untils;

/**
 * Every member is static, so callers read the codes through the class name. None is final, so an
 * assignment anywhere changes the value every later reader sees.
 */
public class ConstantUtils {
    /**
     * 短信
     */
    /*注册验证码*/
    public static String SMS_REGISTER = "4497002800010001";
    /*设置登录密码验证码*/
    public static String SMS_FINDPWD = "4497002800010002";
    /*设置支付密码验证码*/
    public static String SMS_TEMPPWD = "4497002800010003";
    /*就验证码一样改变密码*/
    public static String SMS_RAYPWD = "4497002800010008";
    /**
     * Shares its leading digits with the other SMS codes above and ends in 0007.
     */
    public static String SMS_Wallet = "4497002800010007";
    /**
     * 卡类型
     */
    /*物流卡*/
    public static String CARDTRUE = "449700320001";
    /*借款卡*/
    public static String CARDFALSE = "449700320002";
    /**
     * 供货分类
     */
    /*所有*/
    public static String SUPPLY_ALL="0";
    /*已检测*/
    public static String SUPPLY_INTEST = "4497003100040001";
    /*通过*/
    public static String SUPPLY_PASS = "4497003100040002";
    /*不通过*/
    public static String SUPPLY_NOPASS = "4497003100040003";
    /**
     * 市场采销
     */
    /*市场采购*/
    public static String MARKET="4497003000060001";
    /*市场销售*/
    public static String SETF_SUPPLY="4497003000060002";
    /**
     * 公司采销
     */
    /*公司采购*/
    public static String COMPANY_BUY="4497003000070001";
    /*公司自销*/
    public static String SELF_BUY="4497003000070002";
    /**
     * 豆子
     */
    /*贵宾*/
    public static String BEAN_VIP="4497002900180001";
    /*购物*/
    public static String BEAN_BUY="4497002900180002";
    /*签到*/
    public static String BEAN_SIGNIN="4497002900180003";
    /*推荐获得*/
    public static String BEAN_RECOMMEND="4497002900180004";
    /*消费*/
    public static String BEAN_CONSUME="4497002900180005";
    /*看视频*/
    public static String BEAN_VIDEO="4497002900180007";
    /**
     * 购买记录
     */
    /*购买成功*/
    public static String BUY_RECORD_FINISH="4497002900170003";
    /**
     *认证
     */
    public static String AUTONYM="4497002900210001";
    /**
     * Belongs with AUTONYM under the certification heading; the two codes differ only in their
     * last digit.
     */
    public static String COMPANYIDENTIFY="4497002900210002";

    /**
     * banner
     */
    /*首页banner*/
    public static String BANNER_TYPE="4497003400010002";
    /*汉语常用语*/
    public static String BANNER_CHINA="4497003400020001";
    /*常用英语*/
    public static String BANNER_ENGLISH="4497003400020002";
    /*小广告*/
    public static String BANNER_SMALL="4497003400020005";
    /**
     * 会议分类
     */
    /*会议*/
    public static String MEETING="4497003400030001";
    /*物流*/
    public static String WULIU="4497003400030002";
    /*考试*/
    public static String TEST="4497003400030003";
    /**
     * 配置字典中关于支付密码,第三方秘钥分类
     */
    /*第三方秘钥*/
    public static String SECRETKEY="opentestkey";

    /**
     * This code and the two below share the same leading digits and end in 0001, 0002 and 0003.
     */
    public static String HAVENAME="4497004000050001";
    public static String NONAME="4497004000050002";
    public static String JIANCHA="4497004000050003";

}
