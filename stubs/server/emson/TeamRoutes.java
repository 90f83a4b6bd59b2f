// Stand-in for the app's backend: team state, creating and joining, leaving, the leader's dashboard,
// prices, order-taking switch, team wallet and the member lists.
package emson;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class TeamRoutes {
    private TeamRoutes() {
    }

    static void register(Router r) {
        r.auth("/appRiItm/viewTm.do", TeamRoutes::viewTeam);
        r.auth("/appRiItm/crTm.do", TeamRoutes::create);
        r.auth("/appRiItm/srchTm.do", TeamRoutes::search);
        r.auth("/appRiItm/inTmApply.do", TeamRoutes::apply);
        r.auth("/appRiItm/outTmApply.do", TeamRoutes::cancelApply);
        r.auth("/appRiItm/exitTm.do", TeamRoutes::exit);
        r.auth("/appRiItm/rmTeam.do", TeamRoutes::disband);
        r.auth("/appRiItm/goPriceSetup.do", TeamRoutes::priceSetup);
        r.auth("/appRiItm/savePrice.do", TeamRoutes::savePrice);
        r.auth("/appRiItm/ordSwitch.do", TeamRoutes::orderSwitch);
        r.auth("/appRiItm/tmFund.do", TeamRoutes::fund);
        r.auth("/appRiItm/tmCashOut.do", TeamRoutes::cashOut);
        r.auth("/appRiItm/fundDtl.do", TeamRoutes::fundDetail);
        r.auth("/appRiItm/vwRiList.do", TeamRoutes::riderList);
        r.auth("/appRiItm/vwBuList.do", TeamRoutes::merchantList);
        r.auth("/appRiItm/outMember.do", TeamRoutes::removeMember);
        r.auth("/appRiItm/comment.do", TeamRoutes::remark);
    }

    /** flag "0" none, "1" member, "2" leader (both with tmInfo), "3" applying (with tmInfoList). */
    static Reply viewTeam(Request q) {
        State.Rider r = q.rider;
        State.Team t = q.state.team(r.teamId);
        if (t == null || r.teamRole.equals("0")) {
            return Reply.ok(Reply.obj("flag", "0"));
        }
        State.Rider leader = q.state.rider(t.leaderId);
        if (r.teamRole.equals("3")) {
            return Reply.ok(Reply.obj("flag", "3", "tmInfoList", Collections.singletonList(Reply.obj(
                    "tm_id", t.tmId, "tm_name", t.tmName, "rider_name", leader.name, "phone_number", leader.phone))));
        }
        String today = q.state.now().substring(0, 8);
        int ok = 0, cancelled = 0, lost = 0;
        for (State.Order o : q.state.orders) {
            if (!o.finalTime.startsWith(today)) {
                continue;
            }
            State.Rider doer = q.state.rider(o.riderId);
            if (doer != null && isMember(doer, t)) {
                ok += o.odState.equals("已送达") ? 1 : 0;
                cancelled += o.odState.equals("已取消") ? 1 : 0;
            } else if (o.pool.equals("team") && o.teamId.equals(t.tmId) && o.odState.equals("已取消")) {
                lost++;
            }
        }
        BigDecimal profit = BigDecimal.ZERO;
        for (State.Txn x : t.txns) {
            if (x.jyState.equals("收入") && x.createTime.startsWith(today)) {
                profit = profit.add(x.jyMoney);
            }
        }
        int riders = 0, pending = 0, merchants = 0;
        for (State.Rider m : q.state.riders) {
            riders += isMember(m, t) ? 1 : 0;
            pending += m.teamId.equals(t.tmId) && m.teamRole.equals("3") ? 1 : 0;
        }
        for (State.Merchant m : q.state.merchants) {
            merchants += m.teamId.equals(t.tmId) && m.teamRole.equals("1") ? 1 : 0;
            pending += m.teamId.equals(t.tmId) && m.teamRole.equals("3") ? 1 : 0;
        }
        Map<String, Object> info = Reply.obj(
                "tm_id", t.tmId, "tm_name", t.tmName,
                "create_ri_id", t.leaderId, "crUser", leader.name, "phone", leader.phone,
                "create_time", t.createTime, "dayCnt", String.valueOf(daysSince(t.createTime, today)),
                "rank", String.valueOf(rank(q.state, t)),
                "riderNum", String.valueOf(riders), "bussNum", String.valueOf(merchants),
                "shNum", String.valueOf(pending),
                "okOrderNum", String.valueOf(ok), "canOrderNum", String.valueOf(cancelled),
                "lostOrderNum", String.valueOf(lost), "dayProfit", State.money(profit),
                "rmTeam", t.rmTeam, "odSwitch", t.odSwitch, "announcement", t.announcement);
        return Reply.ok(Reply.obj("flag", r.teamRole, "imgUrl", q.base() + "/", "tmInfo", info));
    }

    static Reply create(Request q) {
        State.Rider r = q.rider;
        String name = q.str("tmName").trim();
        String areaCode = q.str("areaCode").trim();
        if (!r.teamRole.equals("0")) {
            return Reply.fail("您已加入或申请了战队");
        }
        if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+")) {
            return Reply.fail("战队名称只能包含汉字、字母或数字");
        }
        if (areaCode.isEmpty()) {
            return Reply.fail("获取位置失败,请重新定位");
        }
        for (State.Team t : q.state.teams) {
            if (t.tmName.equals(name)) {
                return Reply.fail("该战队名称已被使用");
            }
        }
        State.Team t = new State.Team();
        t.tmId = q.state.nextId("T");
        t.tmName = name;
        t.leaderId = r.riderId;
        t.areaCode = areaCode;
        t.createTime = q.state.now();
        q.state.teams.add(t);
        r.teamId = t.tmId;
        r.teamRole = "2";
        return Reply.ok("创建成功", null);
    }

    static Reply search(Request q) {
        State.Team t = q.state.team(q.str("tmId").trim());
        if (t == null) {
            return Reply.fail("未找到该战队");
        }
        int riders = 0;
        for (State.Rider m : q.state.riders) {
            riders += isMember(m, t) ? 1 : 0;
        }
        return Reply.ok(Reply.obj("tmInfo", Reply.obj("tm_id", t.tmId, "tm_name", t.tmName,
                "crUser", q.state.rider(t.leaderId).name, "riderNum", String.valueOf(riders))));
    }

    static Reply apply(Request q) {
        State.Rider r = q.rider;
        State.Team t = q.state.team(q.str("tmId").trim());
        if (t == null) {
            return Reply.fail("未找到该战队");
        }
        if (!r.teamRole.equals("0")) {
            return Reply.fail("您已加入或申请了战队");
        }
        if (t.rmTeam.equals("0")) {
            return Reply.fail("该战队正在解散中");
        }
        r.teamId = t.tmId;
        r.teamRole = "3";
        State.Message m = new State.Message();
        m.msgId = q.state.nextId("TM");
        m.title = "入队申请";
        m.content = r.name + "申请加入战队";
        m.createTime = q.state.now();
        t.messages.add(m);
        return Reply.ok("申请已提交", null);
    }

    static Reply cancelApply(Request q) {
        State.Rider r = q.rider;
        if (!r.teamRole.equals("3") || !r.teamId.equals(q.str("tmId"))) {
            return Reply.fail("没有该战队的入队申请");
        }
        leave(r);
        return Reply.ok("取消成功", null);
    }

    static Reply exit(Request q) {
        State.Rider r = q.rider;
        if (r.teamRole.equals("2")) {
            return Reply.fail("队长不能退出战队，请解散战队");
        }
        if (!r.teamRole.equals("1")) {
            return Reply.fail("您还没有加入战队");
        }
        leave(r);
        return Reply.ok("退出成功", null);
    }

    /** cType "0" asks to disband, "1" withdraws that request. */
    static Reply disband(Request q) {
        State.Team t = ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        switch (q.str("cType")) {
            case "0":
                if (t.rmTeam.equals("0")) {
                    return Reply.fail("战队已在解散中");
                }
                t.rmTeam = "0";
                return Reply.ok("已申请解散", null);
            case "1":
                if (!t.rmTeam.equals("0")) {
                    return Reply.fail("战队未在解散中");
                }
                t.rmTeam = "1";
                return Reply.ok("已取消解散", null);
            default:
                return Reply.fail("操作类型错误");
        }
    }

    /** "35" when the rider does not lead the team asked for. */
    static Reply priceSetup(Request q) {
        State.Team t = ledTeam(q);
        if (t == null || !t.tmId.equals(q.str("tmId"))) {
            return Reply.fail("35", "您没有设置该战队价格的权限");
        }
        List<Map<String, Object>> km = new ArrayList<>();
        for (State.KmPrice p : t.kmPriceList) {
            km.add(Reply.obj("id", p.id, "km", p.km, "unitKm", p.unitKm, "unitPrice", p.unitPrice));
        }
        List<Map<String, Object>> time = new ArrayList<>();
        for (State.TimePrice p : t.timePriceList) {
            time.add(Reply.obj("stTime", p.stTime, "edTime", p.edTime, "timePrice", p.timePrice,
                    "desc", p.desc, "onflag", p.onflag));
        }
        return Reply.ok(Reply.obj("startPrice", State.money(t.startPrice), "bonus", State.money(t.bonus),
                "kmPriceList", km, "timePriceList", time));
    }

    static Reply savePrice(Request q) {
        State.Team t = ledTeam(q);
        if (t == null || !t.tmId.equals(q.str("tmId"))) {
            return Reply.fail("您没有设置该战队价格的权限");
        }
        BigDecimal start = amount(q.str("startPrice"), true);
        BigDecimal bonus = amount(q.str("bonus"), true);
        JsonElement kmJson = q.json.get("kmPriceList");
        JsonElement timeJson = q.json.get("timePriceList");
        if (start == null || bonus == null || kmJson == null || !kmJson.isJsonArray()
                || timeJson == null || !timeJson.isJsonArray()) {
            return Reply.fail("价格格式错误");
        }
        List<State.KmPrice> km = new ArrayList<>();
        for (JsonElement e : kmJson.getAsJsonArray()) {
            State.KmPrice p = new State.KmPrice();
            p.id = text(e, "id");
            p.km = text(e, "km");
            p.unitKm = text(e, "unitKm");
            p.unitPrice = text(e, "unitPrice");
            if (amount(p.unitPrice, true) == null) {
                return Reply.fail("价格格式错误");
            }
            km.add(p);
        }
        List<State.TimePrice> time = new ArrayList<>();
        for (JsonElement e : timeJson.getAsJsonArray()) {
            State.TimePrice p = new State.TimePrice();
            p.stTime = text(e, "stTime");
            p.edTime = text(e, "edTime");
            p.timePrice = text(e, "timePrice");
            p.desc = text(e, "desc");
            JsonElement on = e.getAsJsonObject().get("onflag");
            p.onflag = on != null && on.isJsonPrimitive() && on.getAsBoolean();
            if (amount(p.timePrice, true) == null) {
                return Reply.fail("价格格式错误");
            }
            time.add(p);
        }
        t.startPrice = start;
        t.bonus = bonus;
        t.kmPriceList = km;
        t.timePriceList = time;
        return Reply.ok("保存成功", null);
    }

    static Reply orderSwitch(Request q) {
        State.Team t = ledTeam(q);
        if (t == null || !t.tmId.equals(q.str("tmId"))) {
            return Reply.fail("您不是该战队队长");
        }
        String flag = q.str("onFlag");
        if (!flag.equals("Y") && !flag.equals("N")) {
            return Reply.fail("参数错误");
        }
        t.odSwitch = flag;
        return Reply.ok("设置成功", null);
    }

    static Reply fund(Request q) {
        State.Team t = ledTeam(q);
        if (t == null || !t.tmId.equals(q.str("tmId"))) {
            return Reply.fail("您不是该战队队长");
        }
        return Reply.ok(Reply.obj("balance", State.money(t.balance)));
    }

    /** content is the amount; it leaves the balance at once and shows as a "tixian" record. */
    static Reply cashOut(Request q) {
        State.Team t = ledTeam(q);
        if (t == null || !t.tmId.equals(q.str("tmId"))) {
            return Reply.fail("您不是该战队队长");
        }
        BigDecimal money = amount(q.str("content"), false);
        if (money == null) {
            return Reply.fail("提现金额错误");
        }
        if (money.compareTo(t.balance) > 0) {
            return Reply.fail("战队资金不足");
        }
        State.Txn x = new State.Txn();
        x.txnId = q.state.nextId("J");
        x.queryType = "2";
        x.jyType = "提现";
        x.jyState = "支出";
        x.jyMoney = money;
        x.beforeMoney = t.balance;
        x.createTime = q.state.now();
        x.zfType = "银行卡";
        t.txns.add(0, x);
        t.balance = t.balance.subtract(money);
        return Reply.ok("提现申请已提交", null);
    }

    /** cType "1" fund records, "2" withdrawals, within fromTime..toTime. */
    static Reply fundDetail(Request q) {
        State.Team t = ledTeam(q);
        if (t == null || !t.tmId.equals(q.str("tmId"))) {
            return Reply.fail("您不是该战队队长");
        }
        String from = q.str("fromTime");
        String to = q.str("toTime");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Txn x : t.txns) {
            if (x.queryType.equals(q.str("cType")) && x.createTime.compareTo(from) >= 0 && x.createTime.compareTo(to) <= 0) {
                rows.add(WalletRoutes.row(x));
            }
        }
        return Reply.ok(Reply.page(q, rows, "jyList"));
    }

    static Reply riderList(Request q) {
        State.Team t = ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        String key = q.str("userName").trim();
        String today = q.state.now().substring(0, 8);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Rider m : q.state.riders) {
            if (m.teamId.equals(t.tmId) && m.teamRole.equals("1") && m.name.contains(key)) {
                int orders = q.state.delivered(today, o -> o.riderId.equals(m.riderId));
                rows.add(Reply.obj("rider_id", m.riderId, "rider_name", m.name, "phone_number", m.phone,
                        "comment", m.comment, "order_num", String.valueOf(orders),
                        "is_work_time", String.valueOf(m.workSeconds), "is_work", m.workState,
                        "isWorkFull", m.isWorkFull.equals("1") ? "专职" : "兼职"));
            }
        }
        return paged(q, rows, "riList");
    }

    /** stDayOd "1" sorts by today's delivered orders, most first. */
    static Reply merchantList(Request q) {
        State.Team t = ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        String key = q.str("userName").trim();
        String today = q.state.now().substring(0, 8);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Merchant m : q.state.merchants) {
            if (m.teamId.equals(t.tmId) && m.teamRole.equals("1") && m.buName.contains(key)) {
                int orders = q.state.delivered(today, o -> o.bussId.equals(m.bussId));
                rows.add(Reply.obj("buss_id", m.bussId, "bu_name", m.buName, "phone_number", m.phone,
                        "sendAddr", m.sendAddr, "tx_url", m.txUrl, "comment", m.comment,
                        "day_od_num", String.valueOf(orders)));
            }
        }
        if (q.str("stDayOd").equals("1")) {
            rows.sort((a, b) -> Integer.parseInt((String) b.get("day_od_num")) - Integer.parseInt((String) a.get("day_od_num")));
        }
        return paged(q, rows, "buList");
    }

    /** userId is a rider or a merchant of the leader's team. */
    static Reply removeMember(Request q) {
        State.Team t = ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        String id = q.str("userId");
        State.Rider r = q.state.rider(id);
        State.Merchant m = q.state.merchant(id);
        if (r != null && r.teamId.equals(t.tmId) && r.teamRole.equals("1")) {
            leave(r);
        } else if (m != null && m.teamId.equals(t.tmId) && m.teamRole.equals("1")) {
            m.teamId = "";
            m.teamRole = "0";
            m.comment = "";
        } else {
            return Reply.fail(id.equals(t.leaderId) ? "不能踢出队长" : "该成员不在您的战队");
        }
        return Reply.ok("踢出成功", null);
    }

    static Reply remark(Request q) {
        State.Team t = ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        String id = q.str("userId");
        State.Rider r = q.state.rider(id);
        State.Merchant m = q.state.merchant(id);
        if (r != null && r.teamId.equals(t.tmId) && r.teamRole.equals("1")) {
            r.comment = q.str("content");
        } else if (m != null && m.teamId.equals(t.tmId) && m.teamRole.equals("1")) {
            m.comment = q.str("content");
        } else {
            return Reply.fail("该成员不在您的战队");
        }
        return Reply.ok("备注成功", null);
    }

    /** The team the rider leads, or null. */
    static State.Team ledTeam(Request q) {
        State.Team t = q.state.team(q.rider.teamId);
        return t != null && q.rider.teamRole.equals("2") && t.leaderId.equals(q.rider.riderId) ? t : null;
    }

    private static boolean isMember(State.Rider r, State.Team t) {
        return r.teamId.equals(t.tmId) && (r.teamRole.equals("1") || r.teamRole.equals("2"));
    }

    private static void leave(State.Rider r) {
        r.teamId = "";
        r.teamRole = "0";
        r.comment = "";
    }

    /** Place among the teams of its area by contribution score, 1 the highest. */
    static int rank(State state, State.Team t) {
        int rank = 1;
        for (State.Team o : state.teams) {
            rank += o.areaCode.equals(t.areaCode) && o.tmScore > t.tmScore ? 1 : 0;
        }
        return rank;
    }

    private static long daysSince(String time, String today) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        try {
            return (day.parse(today).getTime() - day.parse(time.substring(0, 8)).getTime()) / 86400000L;
        } catch (ParseException | IndexOutOfBoundsException e) {
            return 0;
        }
    }

    /** A money amount with at most two decimals; zero only when allowed. */
    private static BigDecimal amount(String s, boolean zeroOk) {
        if (!s.trim().matches("\\d+(\\.\\d{1,2})?")) {
            return null;
        }
        BigDecimal v = new BigDecimal(s.trim());
        return v.signum() > 0 || zeroOk ? v : null;
    }

    private static String text(JsonElement e, String key) {
        JsonElement v = e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** A page of the team's members, with the base for their image paths. */
    private static Reply paged(Request q, List<Map<String, Object>> rows, String listKey) {
        Map<String, Object> data = Reply.page(q, rows, listKey);
        data.put("imgUrl", q.base() + "/");
        return Reply.ok(data);
    }
}
