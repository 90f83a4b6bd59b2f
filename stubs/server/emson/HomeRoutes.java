// Stand-in for the app's backend: home dashboard, duty, city notices and the rider's own orders.
package emson;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class HomeRoutes {
    /** Orders a rider is working on (the home list). */
    static final List<String> ACTIVE = Arrays.asList("已接单", "到店", "配送中", "撤销中");
    /** Rider-to-rider transfers a rider may start a day. */
    static final int DAY_TRANSFERS = 3;
    /** A transfer not accepted within this time has timed out. */
    static final long TRANSFER_WAIT_MS = 60_000;

    private HomeRoutes() {
    }

    static void register(Router r) {
        r.auth("/appIRidr/homePage.do", HomeRoutes::homePage);
        r.auth("/appIRidr/isWork.do", HomeRoutes::isWork);
        r.auth("/appIRidr/vwCyNotice.do", HomeRoutes::cityNotices);
        r.auth("/appIOrder/recvZpOd.do", HomeRoutes::acceptDispatched);
        r.auth("/appIOrder/chgOrder.do", HomeRoutes::transfer);
        r.auth("/appIRidr/inStore.do", q -> step(q, "已接单", "到店", "骑手已到店"));
        r.auth("/appIRidr/outStore.do", q -> step(q, "到店", "配送中", "骑手已取货"));
        r.auth("/appIRidr/delivered.do", HomeRoutes::delivered);
        r.auth("/appIRidr/agreeCancel.do", q -> step(q, "撤销中", "已取消", "骑手同意撤销"));
    }

    /**
     * Figures of today and this week, the rider's active orders (paged), and with every page the
     * orders dispatched to the rider (zpList) and those other riders transfer to them (cgList).
     */
    static Reply homePage(Request q) {
        State s = q.state;
        State.Rider me = q.rider;
        int size = Math.max(1, q.num("showCount", 20));
        int page = Math.max(1, q.num("currentPage", 1));
        String now = s.now();
        String today = now.substring(0, 8);
        String weekStart = weekStart(now);
        List<State.Order> active = new ArrayList<>();
        List<Map<String, Object>> zpList = new ArrayList<>();
        int dayNum = 0;
        int weekNum = 0;
        BigDecimal dayGross = BigDecimal.ZERO;
        for (State.Order o : s.orders) {
            if (o.riderId.equals(me.riderId) && ACTIVE.contains(o.odState)) {
                active.add(o);
            } else if (o.riderId.equals(me.riderId) && o.odState.equals("已送达")) {
                if (o.finalTime.startsWith(today)) {
                    dayNum++;
                    dayGross = dayGross.add(o.riderPrice).add(o.realBonus);
                }
                if (o.finalTime.compareTo(weekStart) >= 0) {
                    weekNum++;
                }
            } else if (o.odState.equals("待接单") && o.zpRiderId.equals(me.riderId)) {
                zpList.add(row(o, now));
            }
        }
        List<Map<String, Object>> cgList = new ArrayList<>();
        for (State.Transfer t : s.transfers) {
            if (t.toRiderId.equals(me.riderId) && waiting(s, t)) {
                Map<String, Object> m = row(s.order(t.orderNo), now);
                m.put("chgId", t.chgId);
                cgList.add(m);
            }
        }
        active.sort(Comparator.comparing(o -> o.recvOkTime));
        List<Map<String, Object>> odList = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(active.size(), page * size); i++) {
            odList.add(row(active.get(i), now));
        }
        int rank = 1;
        for (State.Rider r : s.riders) {
            if (r != me && r.areaCode.equals(me.areaCode) && s.delivered(today, o -> o.riderId.equals(r.riderId)) > dayNum) {
                rank++;
            }
        }
        int grabbable = 0;
        for (State.Order o : s.orders) {
            State.Merchant m = s.merchant(o.bussId);
            if (HallRoutes.inPool(o, "hall") && m != null && m.areaCode.equals(me.areaCode) || HallRoutes.inMyTeamPool(o, me)) {
                grabbable++;
            }
        }
        State.AppVersion v = s.appVersion;
        return Reply.ok(Reply.obj(
                "wkOdDesc", "",
                "ckAppVer", v.majorVerNo + "." + v.minorVerNo + "." + v.revisionNo,
                "dayGross", State.money(dayGross),
                "wkOdNum", String.valueOf(weekNum),
                "wkWpFlag", me.wkWpFlag,
                "dayRank", String.valueOf(rank),
                "dayOrderNum", String.valueOf(dayNum),
                "dqOdNum", String.valueOf(grabbable),
                "actNum", String.valueOf(s.promotions.size()),
                "isWork", me.workState,
                "page", Reply.obj("totalPage", (active.size() + size - 1) / size, "totalResult", active.size(),
                        "showCount", size, "currentPage", page),
                "odList", odList,
                "zpList", zpList,
                "cgList", cgList));
    }

    /** An order as the home list, the order detail and my orders read it. */
    static Map<String, Object> row(State.Order o, String now) {
        return Reply.obj(
                "orderNo", o.orderNo,
                "odState", o.odState,
                "daySn", o.daySn,
                "buName", o.buName,
                "txUrl", o.txUrl,
                "billImg", o.billImg,
                "startAddrName", o.startAddrName,
                "startAddrXy", o.startAddrXy,
                "endAddrName", o.endAddrName,
                "endAddrXy", o.endAddrXy,
                "sendUserName", o.sendUserName,
                "sendPhone", o.sendPhone,
                "recvUserName", o.recvUserName,
                "recvPhone", o.recvPhone,
                "extPhone", o.extPhone,
                "content", o.content,
                "weight", o.weight,
                "distance", o.distance,
                "riderPrice", State.money(o.riderPrice),
                "recvTime", o.recvTime,
                "appointTime", o.appointTime,
                "goodOk", o.goodOk,
                "sendTime", o.sendTime,
                "payTime", o.payTime,
                "pushTime", o.pushTime,
                "planInStoreTime", o.planInStoreTime,
                "planSdTime", o.planSdTime,
                "sysTime", now,
                "chgId", "");
    }

    /** Monday 00:00:00 of the week holding now, as yyyyMMddHHmmss. */
    private static String weekStart(String now) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(now));
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + "000000";
    }

    /** queryType "1" on duty (approved, equipment and service days, deposit), "0" off duty. */
    static Reply isWork(Request q) {
        State.Rider me = q.rider;
        switch (q.str("queryType")) {
            case "1":
                if (!me.isAuth.equals("1")) {
                    return Reply.fail("您还未通过骑手认证");
                }
                if (!me.payEq.equals("1") || me.serviceDays <= 0) {
                    return Reply.fail("49", "您还未购买装备");
                }
                if (me.deposit.compareTo(q.state.config.depositAmount) < 0) {
                    return Reply.fail("请先缴纳保证金");
                }
                me.workState = "1";
                return Reply.ok("上班成功", null);
            case "0":
                me.workState = "0";
                return Reply.ok("下班成功", null);
            default:
                return Reply.fail("操作类型错误");
        }
    }

    /** Passed notices of one area, newest first. */
    static Reply cityNotices(Request q) {
        State s = q.state;
        String city = q.str("cityCode");
        int size = Math.max(1, q.num("showCount", 20));
        int page = Math.max(1, q.num("currentPage", 1));
        List<State.CityNotice> found = new ArrayList<>();
        for (State.CityNotice n : s.cityNotices) {
            if (n.ckFlag.equals("1") && n.areaCode.equals(city)) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparing((State.CityNotice n) -> n.createTime).reversed());
        List<Map<String, Object>> tmList = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            State.CityNotice n = found.get(i);
            State.Team t = s.team(n.teamId);
            State.Rider leader = t == null ? null : s.rider(t.leaderId);
            tmList.add(Reply.obj(
                    "tmId", n.teamId,
                    "tmName", t == null ? "" : t.tmName,
                    "content", n.content,
                    "phone", leader == null ? "" : leader.phone));
        }
        return Reply.ok(Reply.obj(
                "page", Reply.obj("totalPage", (found.size() + size - 1) / size, "totalResult", found.size()),
                "tmList", tmList));
    }

    static Reply acceptDispatched(Request q) {
        State s = q.state;
        State.Order o = s.order(q.str("orderId"));
        if (o == null || !o.odState.equals("待接单") || !o.zpRiderId.equals(q.rider.riderId)) {
            return Reply.fail("该派单已失效");
        }
        String now = s.now();
        o.riderId = q.rider.riderId;
        o.zpRiderId = "";
        o.recvOkTime = now;
        o.planInStoreTime = plus(now, 15);
        o.planSdTime = plus(now, 45);
        return move(s, o, "已接单", "骑手已接受派单");
    }

    /** Moves one of the rider's orders from one state to the next. */
    static Reply step(Request q, String from, String to, String desc) {
        State.Order o = q.state.order(q.str("orderId"));
        if (o == null || !o.riderId.equals(q.rider.riderId)) {
            return Reply.fail("订单不存在");
        }
        if (!o.odState.equals(from)) {
            return Reply.fail("订单状态已变更，请刷新");
        }
        return move(q.state, o, to, desc);
    }

    private static Reply move(State s, State.Order o, String to, String desc) {
        State.OrderStep st = new State.OrderStep();
        st.odState = to;
        st.time = s.now();
        st.desc = desc;
        o.his.add(st);
        o.odState = to;
        if (to.equals("已送达") || to.equals("已取消")) {
            o.finalTime = st.time;
        }
        return Reply.ok();
    }

    /** Delivery pays the rider's price and the order's bonus into the wallet. */
    static Reply delivered(Request q) {
        State s = q.state;
        State.Rider me = q.rider;
        Reply r = step(q, "配送中", "已送达", "订单已送达");
        if (!r.code.equals(Reply.OK)) {
            return r;
        }
        State.Order o = s.order(q.str("orderId"));
        pay(s, me, o, "订单收入", o.riderPrice);
        if (o.realBonus.signum() > 0) {
            pay(s, me, o, "协助奖励", o.realBonus);
        }
        return Reply.ok(Reply.obj("realBonus", State.money(o.realBonus)));
    }

    private static void pay(State s, State.Rider me, State.Order o, String kind, BigDecimal amount) {
        State.Txn t = new State.Txn();
        t.txnId = s.nextId("J");
        t.queryType = "1";
        t.jyType = kind;
        t.jyState = "收入";
        t.jyMoney = amount;
        t.beforeMoney = me.balance;
        t.createTime = s.now();
        t.zfType = "余额";
        t.orderNo = o.orderNo;
        me.txns.add(0, t);
        me.balance = me.balance.add(amount);
    }

    /**
     * Rider-to-rider transfer, by pType: 1 find riders by phone tail, 2 start, 3 cancel,
     * 5 accept (the receiving rider), 6 state (onFlag "0" waiting, "1" accepted, "2" timed out,
     * "3" cancelled).
     */
    static Reply transfer(Request q) {
        State s = q.state;
        State.Rider me = q.rider;
        switch (q.str("pType")) {
            case "1":
                return findRiders(q);
            case "2": {
                State.Order o = s.order(q.str("orderId"));
                State.Rider to = s.rider(q.str("riderId"));
                if (to == null || to == me) {
                    return Reply.fail("请选择其他骑手");
                }
                String info;
                if (o == null || !o.riderId.equals(me.riderId) || !ACTIVE.contains(o.odState) || o.odState.equals("撤销中")) {
                    info = "E";
                } else if (pendingFrom(s, me) != null) {
                    info = "W";
                } else if (transfersLeft(s, me) <= 0) {
                    info = "N";
                } else {
                    State.Transfer t = new State.Transfer();
                    t.chgId = s.nextId("C");
                    t.orderNo = o.orderNo;
                    t.fromRiderId = me.riderId;
                    t.toRiderId = to.riderId;
                    t.createTime = s.now();
                    s.transfers.add(t);
                    info = t.chgId;
                }
                return Reply.ok(Reply.obj("chgInfo", info));
            }
            case "3": {
                State.Transfer t = pendingFrom(s, me);
                if (t == null || !t.orderNo.equals(q.str("orderId"))) {
                    return Reply.fail("该转单已结束");
                }
                t.state = "3";
                return Reply.ok("取消成功", null);
            }
            case "5": {
                State.Transfer t = State.find(s.transfers, x -> x.chgId, q.str("chgId"));
                if (t == null || !t.toRiderId.equals(me.riderId)) {
                    return Reply.fail("转单不存在");
                }
                if (!waiting(s, t)) {
                    return Reply.fail(t.state.equals("2") ? "转单已超时" : t.state.equals("3") ? "对方已取消转单" : "该转单已处理");
                }
                State.Order o = s.order(t.orderNo);
                if (!o.riderId.equals(t.fromRiderId) || !ACTIVE.contains(o.odState) || o.odState.equals("撤销中")) {
                    t.state = "3";
                    return Reply.fail("该订单已无法转单");
                }
                t.state = "1";
                o.riderId = me.riderId;
                State.OrderStep st = new State.OrderStep();
                st.odState = o.odState;
                st.time = s.now();
                st.desc = "骑手转单，已由" + me.name + "接单";
                o.his.add(st);
                return Reply.ok("接单成功", null);
            }
            case "6": {
                State.Transfer t = State.find(s.transfers, x -> x.chgId, q.str("chgId"));
                if (t == null || !t.fromRiderId.equals(me.riderId)) {
                    return Reply.fail("转单不存在");
                }
                waiting(s, t);
                return Reply.ok(Reply.obj("onFlag", t.state.equals("W") ? "0" : t.state));
            }
            default:
                return Reply.fail("操作类型错误");
        }
    }

    /** Other approved riders on duty in the same area whose phone ends with tailNo (4+ digits). */
    private static Reply findRiders(Request q) {
        State s = q.state;
        State.Rider me = q.rider;
        String tail = q.str("tailNo").trim();
        List<Map<String, Object>> riList = new ArrayList<>();
        for (State.Rider r : s.riders) {
            if (tail.length() >= 4 && r != me && r.phone.endsWith(tail) && r.isAuth.equals("1")
                    && r.workState.equals("1") && r.areaCode.equals(me.areaCode)) {
                riList.add(Reply.obj(
                        "riderId", r.riderId,
                        "riderName", r.name,
                        "phoneNumber", r.phone,
                        "miles", metres(q.str("locY"), q.str("locX"), r.lat, r.lng)));
            }
        }
        return Reply.ok(Reply.obj("limitNum", String.valueOf(transfersLeft(s, me)), "riList", riList));
    }

    /** Straight-line distance in whole metres; "" when a position is unknown. */
    private static String metres(String lat1, String lng1, String lat2, String lng2) {
        double a1, o1, a2, o2;
        try {
            a1 = Math.toRadians(Double.parseDouble(lat1));
            o1 = Math.toRadians(Double.parseDouble(lng1));
            a2 = Math.toRadians(Double.parseDouble(lat2));
            o2 = Math.toRadians(Double.parseDouble(lng2));
        } catch (NumberFormatException e) {
            return "";
        }
        double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin((o2 - o1) / 2), 2);
        return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
    }

    static int transfersLeft(State s, State.Rider me) {
        String today = s.now().substring(0, 8);
        int used = 0;
        for (State.Transfer t : s.transfers) {
            if (t.fromRiderId.equals(me.riderId) && t.createTime.startsWith(today)) {
                used++;
            }
        }
        return DAY_TRANSFERS - used;
    }

    private static State.Transfer pendingFrom(State s, State.Rider me) {
        for (State.Transfer t : s.transfers) {
            if (t.fromRiderId.equals(me.riderId) && waiting(s, t)) {
                return t;
            }
        }
        return null;
    }

    /** True while t waits for acceptance; a wait past TRANSFER_WAIT_MS becomes "2" (timed out). */
    static boolean waiting(State s, State.Transfer t) {
        if (t.state.equals("W") && parse(s.now()).getTime() - parse(t.createTime).getTime() > TRANSFER_WAIT_MS) {
            t.state = "2";
        }
        return t.state.equals("W");
    }

    private static String plus(String time, int minutes) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(parse(time).getTime() + minutes * 60_000L);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(time);
        } catch (ParseException e) {
            throw new IllegalStateException("bad time " + time, e);
        }
    }
}
