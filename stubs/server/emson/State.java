// Stand-in for the app's backend: everything it knows, in memory, seeded from seed.json.
package emson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Plain data. Flags and codes are kept as the strings the app uses ("0"/"1", "Y"/"N"...),
 * money as BigDecimal, times as "yyyyMMddHHmmss", coordinates as "lat,lng" (BD-09).
 * Page and image paths are relative to the base URL ("/page/kefu.html").
 */
public class State {
    public Config config = new Config();
    public AppVersion appVersion = new AppVersion();
    public List<Rider> riders = new ArrayList<>();
    public List<Merchant> merchants = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Transfer> transfers = new ArrayList<>();
    public List<Team> teams = new ArrayList<>();
    public List<CityNotice> cityNotices = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<GoodsOrder> goodsOrders = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    public List<ScoreGoods> scoreGoods = new ArrayList<>();
    public List<Promotion> promotions = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<ErrReport> errReports = new ArrayList<>();
    public List<AgencyApply> agencyApplies = new ArrayList<>();
    /** Last number handed out by nextId. */
    public int seq = 5000;

    /** Unused SMS code per phone (not seeded); a successful check removes it. */
    public Map<String, String> smsCodes = new HashMap<>();
    /** Last SMS code sent to each phone, used or not. */
    public Map<String, String> smsSent = new HashMap<>();
    /** One-time tickets (jmStr) for a new login or pay password, to the phone they were issued for. */
    public Map<String, String> pwdTickets = new HashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    public static class Config {
        /** Customer-service number; "number,extension" (the app dials it as is). */
        public String kfPhone = "";
        /** Numbers by area code for vwKfPhone.do; kfPhone when the area has none. */
        public Map<String, String> kfPhones = new HashMap<>();
        /** Online customer-service page, relative to the base URL. */
        public String ykfUrl = "";
        public String cashDesc = "";
        public String bankInfo = "";
        public List<ReportReason> reportReasons = new ArrayList<>();
        /** Card number prefix to bank name (ckBank.do). */
        public Map<String, String> cardBins = new LinkedHashMap<>();
        /** Withdrawal fee as a fraction, e.g. 0.006. */
        public BigDecimal cashFeeRate = BigDecimal.ZERO;
        /** Deposit a rider needs before going on duty. */
        public BigDecimal depositAmount = BigDecimal.ZERO;
        /** Cities by province adcode, as the city-list service (/areas/csv/) answers them. */
        public Map<String, List<City>> cities = new LinkedHashMap<>();
    }

    public static class City {
        public String adcode = "";
        public String name = "";
    }

    public static class ReportReason {
        public String rpId = "";
        public String rpDesc = "";
    }

    /** The server's current rider-app version (newAppVer.do); the file is served at /apk/app.apk. */
    public static class AppVersion {
        public String majorVerNo = "1";
        public String minorVerNo = "0";
        public String revisionNo = "0";
        /** "Y" forces the update. */
        public String upGrade = "N";
        public String comment = "";
    }

    public static class Rider {
        public String riderId = "";
        public String phone = "";
        public String password = "";
        /** Set through ckPayPw2.do; "" while none is set. */
        public String payPassword = "";
        public String name = "";
        public String txImg = "";
        public String createTime = "";
        /** Current login; null when logged out. */
        public String token;
        /** Code typed at registration. */
        public String inviteCode = "";
        /** Rider bound as inviter (yqExe.do); "" when none. */
        public String inviterId = "";

        // onboarding: isUpload/isAnswer/isArea run 0 none, 1 under review, 2 rejected, 3 done
        /** "1" fully approved rider; "0" still onboarding or exam failed. */
        public String isAuth = "0";
        public String isLearnPpt = "0";
        /** Work area state (showRzState isWkArea). */
        public String isArea = "0";
        public String isUpload = "0";
        /** Exam state (showRzState isAnsOnline). */
        public String isAnswer = "0";
        /** "1" equipment/VIP bought. */
        public String payEq = "0";
        public String failInfo = "";
        /** Uploaded files by form name (imgUserReal, imgIdCardTo, ...). */
        public Map<String, byte[]> files = new LinkedHashMap<>();
        /** Uploaded text fields (riderName, curntAddr, idCardNo, byPhone, workExp). */
        public Map<String, String> uploadFields = new LinkedHashMap<>();

        public BigDecimal balance = BigDecimal.ZERO;
        /** Frozen money (djMoney). */
        public BigDecimal frozen = BigDecimal.ZERO;
        /** Deposit (bzMoney). */
        public BigDecimal deposit = BigDecimal.ZERO;
        /** Days of service left (equipTime). */
        public int serviceDays;
        /** VIP badge, "1" on. */
        public String isWorkFull = "0";
        /** Auto order-taking, "1" on. */
        public String padRecvFlag = "0";
        /** Weekly ace, "1" on. */
        public String wkWpFlag = "0";
        /** null when no card is bound. */
        public BankCard bank;
        public List<Txn> txns = new ArrayList<>();

        public String areaCode = "";
        /** "province,city,county". */
        public String areaName = "";
        public AreaApply areaApply;
        /** "1" on duty, "0" off. */
        public String workState = "0";
        /** Last reported position (goLoc.do), BD-09. */
        public String lat = "";
        public String lng = "";
        public String locTime = "";
        /** Seconds on duty (team rider list). */
        public long workSeconds;

        public String teamId = "";
        /** As viewTm.do flag: "0" none, "1" member, "2" leader, "3" applying. */
        public String teamRole = "0";
        /** Leader's remark on this member. */
        public String comment = "";
        /** Invite points. */
        public int yqScore;
        /** VIP days this rider (a leader) may still give away. */
        public int ksVipCnt;
        /** VIP days received from the team leader. */
        public int giVipCnt;
        /** VIP days received through the inviter binding. */
        public int giveVipCnt;
        /** Transfers to the hall left. */
        public int chgOdCnt;

        /** "1" after an account-deletion request (logout.do), waiting for staff. */
        public String logoutApplied = "0";
        public String logoutTime = "";
        /** Old phone checked (ckMapPh1.do); the new one may now be bound (ckMapPh2.do). */
        public boolean oldPhoneChecked;
    }

    public static class BankCard {
        public String cardNo = "";
        public String cardUser = "";
        /** Bank name. */
        public String cardFrom = "";
        public String cardPhone = "";
        public String mapTime = "";
    }

    /** A wallet record (jyDtl.do). */
    public static class Txn {
        public String txnId = "";
        /** "1" trade, "2" withdrawal (jyDtl queryType). */
        public String queryType = "1";
        public String jyType = "";
        /** "收入" or "支出". */
        public String jyState = "";
        public BigDecimal jyMoney = BigDecimal.ZERO;
        public BigDecimal beforeMoney = BigDecimal.ZERO;
        public String createTime = "";
        public String zfType = "";
        public String orderNo = "";
    }

    public static class AreaApply {
        public String applyId = "";
        /** As vwAlyArea.do answers it: "1" waiting for review, "0" withdrawn or decided. */
        public String flag = "0";
        public String areaName = "";
        public String areaCode = "";
        public String reason = "";
        public String info = "";
        public String createTime = "";
    }

    public static class Merchant {
        public String bussId = "";
        public String buName = "";
        public String userName = "";
        public String phone = "";
        public String sendAddr = "";
        public String addrXy = "";
        public String txUrl = "";
        public String areaCode = "";
        public String teamId = "";
        /** As Rider.teamRole. */
        public String teamRole = "0";
        public String comment = "";
        public String createTime = "";
    }

    public static class Order {
        public String orderNo = "";
        public String bussId = "";
        public String buName = "";
        public String txUrl = "";
        public String billImg = "";
        /** Platform day number, prefix tells the source (饿了/美团/抖音/接口). */
        public String daySn = "";
        public String startAddrName = "";
        public String startAddrXy = "";
        public String endAddrName = "";
        public String endAddrXy = "";
        public String sendUserName = "";
        public String sendPhone = "";
        public String recvUserName = "";
        public String recvPhone = "";
        public String extPhone = "";
        /** Goods description. */
        public String content = "";
        /** Remarks. */
        public String comments = "";
        public String weight = "";
        /** Kilometres, pickup to drop-off. */
        public String distance = "";
        public BigDecimal riderPrice = BigDecimal.ZERO;
        /** Bonus paid on delivery. */
        public BigDecimal realBonus = BigDecimal.ZERO;
        /** Wanted delivery time, "000000" = at once. */
        public String recvTime = "000000";
        public String appointTime = "";
        /** "正在备货", "货已就绪" or seconds until ready. */
        public String goodOk = "";
        /** "1"/"5"/"15" contribution badge on team orders. */
        public String overTime = "";
        /** 待抢单 (in a pool), 待接单 (dispatched), 已接单, 到店, 配送中, 撤销中, 已送达, 已取消. */
        public String odState = "";
        /** "hall", "team" or "" (not in a pool). */
        public String pool = "";
        /** Team whose pool holds it. */
        public String teamId = "";
        /** Group for one-step grabbing; "" when none. */
        public String grpId = "";
        /** Rider doing it; "" when nobody. */
        public String riderId = "";
        /** Rider it is dispatched to, waiting for acceptance. */
        public String zpRiderId = "";
        public String sendTime = "";
        public String payTime = "";
        /** When it entered the pool (countdown before grabbing). */
        public String pushTime = "";
        public String recvOkTime = "";
        public String planInStoreTime = "";
        public String planSdTime = "";
        public String finalTime = "";
        public List<OrderStep> his = new ArrayList<>();
    }

    public static class OrderStep {
        public String odState = "";
        public String time = "";
        public String desc = "";
    }

    /** An order handed from one rider to another (chgOrder.do). */
    public static class Transfer {
        public String chgId = "";
        public String orderNo = "";
        public String fromRiderId = "";
        public String toRiderId = "";
        /** "W" waiting, "1" accepted, "2" timed out, "3" cancelled. */
        public String state = "W";
        public String createTime = "";
    }

    public static class Team {
        public String tmId = "";
        public String tmName = "";
        public String leaderId = "";
        public String areaCode = "";
        public String createTime = "";
        public String announcement = "";
        /** "0" disbanding, "1" normal. */
        public String rmTeam = "1";
        /** Team order-taking switch "Y"/"N". */
        public String odSwitch = "Y";
        public BigDecimal balance = BigDecimal.ZERO;
        /** Team contribution score. */
        public int tmScore;
        public BigDecimal startPrice = BigDecimal.ZERO;
        public BigDecimal bonus = BigDecimal.ZERO;
        public List<KmPrice> kmPriceList = new ArrayList<>();
        public List<TimePrice> timePriceList = new ArrayList<>();
        public List<Txn> txns = new ArrayList<>();
        /** Review reminders for the leader (tmMess.do). */
        public List<Message> messages = new ArrayList<>();
        public List<Feedback> feedbacks = new ArrayList<>();
    }

    public static class KmPrice {
        public String id = "";
        public String km = "";
        public String unitKm = "";
        public String unitPrice = "";
    }

    public static class TimePrice {
        public String stTime = "";
        public String edTime = "";
        public String timePrice = "";
        public String desc = "";
        public boolean onflag;
    }

    /** A team's recruiting notice shown city-wide. */
    public static class CityNotice {
        public String noticeId = "";
        public String teamId = "";
        public String areaCode = "";
        public String content = "";
        /** "0" under review, "1" passed, "2" rejected. */
        public String ckFlag = "0";
        public String createTime = "";
    }

    public static class Goods {
        public String gdsId = "";
        public String title = "";
        public BigDecimal price = BigDecimal.ZERO;
        /** Service days a purchase adds. */
        public int serviceDays;
        public List<String> sizes = new ArrayList<>();
    }

    public static class GoodsOrder {
        public String spNoId = "";
        public String gdsId = "";
        public String riderId = "";
        public BigDecimal odPrice = BigDecimal.ZERO;
        public String recvUser = "";
        public String recvPhone = "";
        public String recvAddr = "";
        public String gmNum = "";
        public String psMethod = "";
        /** "1" WeChat, "2" Alipay. */
        public String payMethod = "";
        public String spSize = "";
        public String comments = "";
        public boolean paid;
        public String createTime = "";
        /** Parcel tracking numbers once shipped (pkgInfo.do shows up to three). */
        public List<String> wlOrderIds = new ArrayList<>();
    }

    /** A payment started with a pay channel (goods order or deposit recharge). */
    public static class Payment {
        public String payId = "";
        public String riderId = "";
        /** "goods" or "deposit". */
        public String kind = "";
        /** spNoId for goods. */
        public String refId = "";
        public BigDecimal amount = BigDecimal.ZERO;
        /** "wx" or "ali". */
        public String channel = "";
        public boolean paid;
        public String createTime = "";
    }

    /** Things bought with points (yqScExch/tmScExch). */
    public static class ScoreGoods {
        public String spId = "";
        public String spTitle = "";
        public String spContent = "";
        /** "ht" rider rights bought with invite points, "tm" team rights with team contribution. */
        public String kind = "";
        /** Points per unit. */
        public int cost;
        /** Stock of a "tm" good; showFlag "N" once it is gone. */
        public String spNum = "";
        public String showFlag = "Y";
        /** What a unit of an "ht" good adds to the rider: "vip" a service day, "chgOd" a transfer to the hall. */
        public String grant = "";
    }

    public static class Promotion {
        public String img = "";
        public String name = "";
        public String content = "";
        public String url = "";
    }

    public static class Message {
        public String msgId = "";
        public String title = "";
        public String content = "";
        public String createTime = "";
        /** "" for everyone. */
        public String riderId = "";
    }

    public static class Feedback {
        public String riderId = "";
        public String content = "";
        public String createTime = "";
    }

    public static class ErrReport {
        public String riderId = "";
        public String orderNo = "";
        public String rpId = "";
        public String rpDesc = "";
        public String detail = "";
        public String createTime = "";
    }

    public static class AgencyApply {
        public String riderId = "";
        public String province = "";
        public String city = "";
        public String agencyName = "";
        public String phone = "";
        public String target = "";
        public String createTime = "";
    }

    /** A fresh copy of the seed (seed.json beside this class). */
    public static State load() {
        try (InputStream in = Server.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return Server.GSON.fromJson(reader, State.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Rider riderByToken(String token) {
        return token == null || token.isEmpty() ? null : find(riders, r -> r.token, token);
    }

    public Rider riderByPhone(String phone) {
        return find(riders, r -> r.phone, phone);
    }

    public Rider rider(String riderId) {
        return find(riders, r -> r.riderId, riderId);
    }

    public Merchant merchant(String bussId) {
        return find(merchants, m -> m.bussId, bussId);
    }

    public Order order(String orderNo) {
        return find(orders, o -> o.orderNo, orderNo);
    }

    public Team team(String tmId) {
        return find(teams, t -> t.tmId, tmId);
    }

    /** Orders delivered on day (yyyyMMdd; "" for any day) that whose accepts. */
    public int delivered(String day, Predicate<Order> whose) {
        int n = 0;
        for (Order o : orders) {
            n += o.odState.equals("已送达") && o.finalTime.startsWith(day) && whose.test(o) ? 1 : 0;
        }
        return n;
    }

    /** The first item whose key equals value, or null. */
    static <T> T find(List<T> items, Function<T, String> key, String value) {
        for (T item : items) {
            if (value != null && value.equals(key.apply(item))) {
                return item;
            }
        }
        return null;
    }

    /** A new id such as "R5001". */
    public String nextId(String prefix) {
        seq++;
        return prefix + seq;
    }

    /** Now as yyyyMMddHHmmss. Under Robolectric this is the app's (fake) clock too. */
    public String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    public String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return sb.toString();
    }

    /** The SMS gateway stand-in: a random 6-digit code, printed and kept for the phone. */
    public String sendSms(String phone, String purpose) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        smsCodes.put(phone, code);
        smsSent.put(phone, code);
        System.out.println("[emson SMS] to " + phone + " (" + purpose + "): code " + code);
        return code;
    }

    /** True when code is the last one sent to phone; a matching code is used up. */
    public boolean checkSms(String phone, String code) {
        String last = smsCodes.get(phone);
        if (last == null || code == null || !last.equals(code.trim())) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** Money as the app shows it: "12.50". */
    public static String money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 11-digit mainland mobile number. */
    public static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
