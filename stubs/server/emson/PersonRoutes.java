// Stand-in for the app's backend: profile screens (service area, agent, parcels, settings, service
// phone, feedback, phone change) and the city-list service.
package emson;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PersonRoutes {
    private PersonRoutes() {
    }

    static void register(Router r) {
        r.auth("/appIRidr/vwAlyArea.do", PersonRoutes::viewAreaApply);
        r.auth("/appIRidr/applyArea.do", PersonRoutes::applyArea);
        r.auth("/appIRidr/noAlyArea.do", PersonRoutes::withdrawAreaApply);
        r.auth("/appIRidr/applyAgency.do", PersonRoutes::applyAgency);
        r.auth("/appIRidr/pkgInfo.do", PersonRoutes::parcels);
        r.auth("/appIRidr/vwRiSet.do", PersonRoutes::viewSettings);
        r.auth("/appIRidr/setRiPad.do", PersonRoutes::setAutoOrder);
        r.auth("/appIRidr/vwKfPhone.do", PersonRoutes::servicePhone);
        r.auth("/appIRidr/feedBack.do", PersonRoutes::feedback);
        r.auth("/appIRidr/ckMapPh1.do", PersonRoutes::checkOldPhone);
        r.auth("/appIRidr/ckMapPh2.do", PersonRoutes::bindNewPhone);
        r.auth("/appIRidr/ckPayPw1.do", PersonRoutes::checkPayPasswordCode);
        r.auth("/appIRidr/ckPayPw2.do", PersonRoutes::setPayPassword);
        r.getPrefix("/areas/csv/", PersonRoutes::cities);
    }

    /** The rider's last area application (all "" and flag "0" when there is none). */
    static Reply viewAreaApply(Request q) {
        State.AreaApply a = q.rider.areaApply == null ? new State.AreaApply() : q.rider.areaApply;
        String[] name = (a.areaName + ",,").split(",", -1);
        return Reply.ok(Reply.obj(
                "applyId", a.applyId,
                "flag", a.flag,
                "createTime", display(a.createTime),
                "info", a.info,
                "arCode", a.areaCode,
                "prov", name[0],
                "city", name[1],
                "county", name[2]));
    }

    /** areaName "province,city,county"; one application may wait at a time. */
    static Reply applyArea(Request q) {
        String areaName = q.str("areaName").trim();
        String code = q.str("areaCode").trim();
        String reason = q.str("reason").trim();
        if (areaName.split(",").length != 3 || !code.matches("\\d{6}")) {
            return Reply.fail("请选择完整的省市区");
        }
        if (reason.isEmpty()) {
            return Reply.fail("请输入更换原因");
        }
        State.AreaApply old = q.rider.areaApply;
        if (old != null && old.flag.equals("1")) {
            return Reply.fail("您已有更换地区申请正在审核中");
        }
        State.AreaApply a = new State.AreaApply();
        a.applyId = q.state.nextId("AA");
        a.flag = "1";
        a.areaName = areaName;
        a.areaCode = code;
        a.reason = reason;
        a.info = "申请更换至" + areaName.replace(",", "") + "，原因：" + reason;
        a.createTime = q.state.now();
        q.rider.areaApply = a;
        return Reply.ok("提交成功", null);
    }

    static Reply withdrawAreaApply(Request q) {
        State.AreaApply a = q.rider.areaApply;
        if (a == null || !a.flag.equals("1") || !a.applyId.equals(q.str("applyId"))) {
            return Reply.fail("申请不存在或已处理");
        }
        a.flag = "0";
        return Reply.ok("撤销成功", null);
    }

    static Reply applyAgency(Request q) {
        if (q.str("province").trim().isEmpty() || q.str("city").trim().isEmpty() || q.str("agencyName").trim().isEmpty()) {
            return Reply.fail("请填写完整的代理信息");
        }
        if (!State.isPhone(q.str("phone").trim())) {
            return Reply.fail("请输入正确的手机号");
        }
        State.AgencyApply a = new State.AgencyApply();
        a.riderId = q.rider.riderId;
        a.province = q.str("province").trim();
        a.city = q.str("city").trim();
        a.agencyName = q.str("agencyName").trim();
        a.phone = q.str("phone").trim();
        a.target = q.str("target").trim();
        a.createTime = q.state.now();
        q.state.agencyApplies.add(a);
        return Reply.ok("提交成功", null);
    }

    /** The rider's paid orders of shipped goods (those with sizes), newest first. */
    static Reply parcels(Request q) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.GoodsOrder o : q.state.goodsOrders) {
            if (o.riderId.equals(q.rider.riderId) && o.paid && shipped(q.state, o.gdsId)) {
                list.add(0, Reply.obj(
                        "orderId", o.spNoId,
                        "wlOrderId1", o.wlOrderIds.size() > 0 ? o.wlOrderIds.get(0) : "",
                        "wlOrderId2", o.wlOrderIds.size() > 1 ? o.wlOrderIds.get(1) : "",
                        "wlOrderId3", o.wlOrderIds.size() > 2 ? o.wlOrderIds.get(2) : ""));
            }
        }
        return Reply.ok(Reply.obj("list", list));
    }

    private static boolean shipped(State state, String gdsId) {
        State.Goods g = State.find(state.goods, x -> x.gdsId, gdsId);
        return g != null && !g.sizes.isEmpty();
    }

    static Reply viewSettings(Request q) {
        return Reply.ok(Reply.obj("padRecvFlag", q.rider.padRecvFlag));
    }

    /** onFlag "1" turns auto order-taking on, "0" off. */
    static Reply setAutoOrder(Request q) {
        String flag = q.str("onFlag");
        if (!flag.equals("0") && !flag.equals("1")) {
            return Reply.fail("参数错误");
        }
        q.rider.padRecvFlag = flag;
        return Reply.ok("设置成功", null);
    }

    /** The number for the area code the app sends (cityCode), else the general one. */
    static Reply servicePhone(Request q) {
        State.Config c = q.state.config;
        return Reply.ok(Reply.obj("kfPhone", c.kfPhones.getOrDefault(q.str("cityCode"), c.kfPhone)));
    }

    static Reply feedback(Request q) {
        String text = q.str("feedBack").trim();
        if (text.isEmpty()) {
            return Reply.fail("请填写反馈内容");
        }
        State.Feedback f = new State.Feedback();
        f.riderId = q.rider.riderId;
        f.content = text;
        f.createTime = q.state.now();
        q.state.feedbacks.add(f);
        return Reply.ok("提交成功", null);
    }

    /** Phone change, step 1: the code sent ("RiPhOld") to the rider's own phone. */
    static Reply checkOldPhone(Request q) {
        Reply refused = ownPhoneCodeRefused(q);
        if (refused != null) {
            return refused;
        }
        q.rider.oldPhoneChecked = true;
        return Reply.ok("验证成功", null);
    }

    /** The refusal when phoneNumber is not the rider's own or yzCode is not the code last sent to it; else null. */
    private static Reply ownPhoneCodeRefused(Request q) {
        String phone = q.str("phoneNumber").trim();
        if (!phone.equals(q.rider.phone)) {
            return Reply.fail("手机号与当前账号不一致");
        }
        return q.state.checkSms(phone, q.str("yzCode")) ? null : Reply.fail("验证码错误");
    }

    /** Phone change, step 2: the code sent ("RiPhNew") to the new phone, which becomes the login. */
    static Reply bindNewPhone(Request q) {
        String phone = q.str("phoneNumber").trim();
        if (!q.rider.oldPhoneChecked) {
            return Reply.fail("请先验证原手机号");
        }
        if (!State.isPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        State.Rider owner = q.state.riderByPhone(phone);
        if (owner == q.rider) {
            return Reply.fail("新手机号不能与原手机号相同");
        }
        if (owner != null) {
            return Reply.fail("该手机号已被其他账号使用");
        }
        if (!q.state.checkSms(phone, q.str("yzCode"))) {
            return Reply.fail("验证码错误");
        }
        q.rider.phone = phone;
        q.rider.oldPhoneChecked = false;
        return Reply.ok("更换成功", null);
    }

    /** Pay password, step 1: the code sent ("RiPayPw") to the rider's own phone; answers a one-time ticket jmStr. */
    static Reply checkPayPasswordCode(Request q) {
        Reply refused = ownPhoneCodeRefused(q);
        if (refused != null) {
            return refused;
        }
        String ticket = q.state.newToken();
        q.state.pwdTickets.put(ticket, q.rider.phone);
        return Reply.ok(Reply.obj("jmStr", ticket));
    }

    /** Pay password, step 2: with that ticket (jmInfo) stores the new pay password on the rider. */
    static Reply setPayPassword(Request q) {
        String jm = q.str("jmInfo");
        if (!q.rider.phone.equals(q.state.pwdTickets.get(jm))) {
            return Reply.fail("验证已失效，请重新获取验证码");
        }
        if (q.str("password").isEmpty()) {
            return Reply.fail("请输入支付密码");
        }
        q.state.pwdTickets.remove(jm);
        q.rider.payPassword = q.str("password");
        return Reply.ok("设置成功", null);
    }

    /** GET /areas/csv/<province adcode>_city.json: {"rows":[{adcode,name}],"total"}. */
    static Reply cities(Request q) {
        String file = q.path.substring("/areas/csv/".length());
        List<State.City> rows = file.endsWith("_city.json")
                ? q.state.config.cities.get(file.substring(0, file.length() - "_city.json".length())) : null;
        if (rows == null) {
            return Reply.raw(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        return Reply.json(Reply.obj("rows", rows, "total", rows.size()));
    }

    /** yyyyMMddHHmmss as the screen shows it as is: "yyyy-MM-dd HH:mm". */
    private static String display(String time) {
        try {
            return time.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
