// Stand-in for the app's backend: login, SMS codes, passwords, registration, logout, version, profile.
package emson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Router r) {
        r.open("/appIRidr/sendSms.do", AccountRoutes::sendSms);
        r.auth("/appIUtil/getVerificationCode.do", AccountRoutes::verificationCode);
        r.open("/appIRidr/loginByCode.do", AccountRoutes::login);
        r.open("/appIRidr/riderUpdPwdz.do", AccountRoutes::updatePassword);
        r.open("/appIRidr/riderRegister.do", AccountRoutes::registerRider);
        r.auth("/appIRidr/quitApp.do", AccountRoutes::quit);
        r.auth("/appIRidr/logout.do", AccountRoutes::deleteAccount);
        r.open("/appIUtil/newAppVer.do", AccountRoutes::newVersion);
        r.auth("/appIRidr/ridInfo.do", AccountRoutes::riderInfo);
    }

    /** yzType "0" register (phone must be new), "1" login and "2" password reset (phone must exist). */
    static Reply sendSms(Request q) {
        String phone = q.str("phoneNumber").trim();
        String type = q.str("yzType");
        if (!State.isPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        boolean known = q.state.riderByPhone(phone) != null;
        switch (type) {
            case "0":
                if (known) {
                    return Reply.fail("该手机号已注册，请直接登录");
                }
                break;
            case "1":
            case "2":
                if (!known) {
                    return Reply.fail("该手机号未注册");
                }
                break;
            default:
                return Reply.fail("验证码类型错误");
        }
        q.state.sendSms(phone, "yzType " + type);
        return Reply.ok("验证码已发送", null);
    }

    /**
     * Codes for a logged-in rider: "RiPhOld" and "RiPayPw" (pay password) to the rider's own phone, "RiPhNew" to a phone no
     * other rider uses, "phBank" (card phone) and "RiRzPhone" (backup phone) to any phone.
     */
    static Reply verificationCode(Request q) {
        String phone = q.str("phoneNumber").trim();
        String type = q.str("yzType");
        if (!State.isPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        switch (type) {
            case "RiPhOld":
            case "RiPayPw":
                if (!phone.equals(q.rider.phone)) {
                    return Reply.fail("手机号与当前账号不一致");
                }
                break;
            case "RiPhNew":
                State.Rider owner = q.state.riderByPhone(phone);
                if (owner == q.rider) {
                    return Reply.fail("新手机号不能与原手机号相同");
                }
                if (owner != null) {
                    return Reply.fail("该手机号已被其他账号使用");
                }
                break;
            case "phBank":
            case "RiRzPhone":
                break;
            default:
                return Reply.fail("验证码类型错误");
        }
        q.state.sendSms(phone, type);
        return Reply.ok("验证码已发送", null);
    }

    /** lgMethod "PWD_LOGIN" (password) or "SMS_LOGIN" (ranNumber = last code sent). */
    static Reply login(Request q) {
        String phone = q.str("phoneNumber").trim();
        State.Rider r = q.state.riderByPhone(phone);
        if (r == null) {
            return Reply.fail("该手机号未注册");
        }
        switch (q.str("lgMethod")) {
            case "PWD_LOGIN":
                if (q.str("password").isEmpty() || !q.str("password").equals(r.password)) {
                    return Reply.fail("账号或密码错误");
                }
                break;
            case "SMS_LOGIN":
                if (!q.state.checkSms(phone, q.str("ranNumber"))) {
                    return Reply.fail("验证码错误");
                }
                break;
            default:
                return Reply.fail("登录方式错误");
        }
        r.token = q.state.newToken();
        return Reply.ok("登录成功", Reply.obj(
                "tk", r.token,
                "isLearnPpt", r.isLearnPpt,
                "isAuth", r.isAuth,
                "isArea", r.isArea,
                "isUpload", r.isUpload,
                "isAnswer", r.isAnswer,
                "uploadPath", q.base() + "/",
                "alias", "rider" + r.riderId));
    }

    /**
     * mmFlag "CHK": checks the code sent to phoneNumber and answers a one-time ticket jmStr.
     * "UPD": with that ticket (jmInfo) sets the new password.
     */
    static Reply updatePassword(Request q) {
        String phone = q.str("phoneNumber").trim();
        State.Rider r = q.state.riderByPhone(phone);
        if (r == null) {
            return Reply.fail("该手机号未注册");
        }
        switch (q.str("mmFlag")) {
            case "CHK":
                if (!q.state.checkSms(phone, q.str("ranNumber"))) {
                    return Reply.fail("验证码错误");
                }
                String ticket = q.state.newToken();
                q.state.pwdTickets.put(ticket, phone);
                return Reply.ok(Reply.obj("jmStr", ticket));
            case "UPD":
                String jm = q.str("jmInfo");
                if (!phone.equals(q.state.pwdTickets.get(jm))) {
                    return Reply.fail("验证已失效，请重新获取验证码");
                }
                if (q.str("password").isEmpty()) {
                    return Reply.fail("请输入新密码");
                }
                q.state.pwdTickets.remove(jm);
                r.password = q.str("password");
                return Reply.ok("修改成功", null);
            default:
                return Reply.fail("操作类型错误");
        }
    }

    static Reply registerRider(Request q) {
        String phone = q.str("phoneNumber").trim();
        if (!State.isPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (q.state.riderByPhone(phone) != null) {
            return Reply.fail("该手机号已注册，请直接登录");
        }
        if (q.str("password").isEmpty()) {
            return Reply.fail("请设置密码");
        }
        if (!q.state.checkSms(phone, q.str("ranNumber"))) {
            return Reply.fail("验证码错误");
        }
        State.Rider r = new State.Rider();
        r.riderId = q.state.nextId("R");
        r.phone = phone;
        r.password = q.str("password");
        r.inviteCode = q.str("inviteCode").trim();
        r.createTime = q.state.now();
        q.state.riders.add(r);
        return Reply.ok("注册成功", null);
    }

    static Reply quit(Request q) {
        q.rider.token = null;
        return Reply.ok("退出成功", null);
    }

    /** Account deletion is a request for staff to confirm; the session stays as it is. */
    static Reply deleteAccount(Request q) {
        q.rider.logoutApplied = "1";
        q.rider.logoutTime = q.state.now();
        return Reply.ok("注销申请已提交", null);
    }

    /** appType "2" is the rider app. */
    static Reply newVersion(Request q) {
        if (!q.str("appType").equals("2")) {
            return Reply.fail("未知的应用类型");
        }
        State.AppVersion v = q.state.appVersion;
        return Reply.ok(Reply.obj(
                "majorVerNo", v.majorVerNo,
                "minorVerNo", v.minorVerNo,
                "revisionNo", v.revisionNo,
                "dUrl", q.base() + "/apk/app.apk",
                "upGrade", v.upGrade,
                "comment", v.comment));
    }

    /** The fields the profile, home, report, bank card, cash-out and reset screens read. */
    static Reply riderInfo(Request q) {
        State.Rider r = q.rider;
        State.Config c = q.state.config;
        BigDecimal km = BigDecimal.ZERO;
        BigDecimal gross = BigDecimal.ZERO;
        for (State.Order o : q.state.orders) {
            if (o.riderId.equals(r.riderId) && o.odState.equals("已送达")) {
                km = km.add(new BigDecimal(o.distance.isEmpty() ? "0" : o.distance));
                gross = gross.add(o.riderPrice).add(o.realBonus);
            }
        }
        List<Map<String, Object>> reasons = new ArrayList<>();
        for (State.ReportReason rr : c.reportReasons) {
            reasons.add(Reply.obj("rpId", rr.rpId, "rpDesc", rr.rpDesc));
        }
        return Reply.ok(Reply.obj(
                "riderName", r.name,
                "phoneNumber", r.phone,
                "kfPhone", c.kfPhone,
                "ykfUrl", c.ykfUrl.isEmpty() ? "" : q.base() + c.ykfUrl,
                "isWorkFull", r.isWorkFull,
                "padRecvFlag", r.padRecvFlag,
                "wkWpFlag", r.wkWpFlag,
                "miles", State.money(km),
                "gross", State.money(gross),
                "equipTime", String.valueOf(r.serviceDays),
                "errReportList", reasons,
                "cashDesc", c.cashDesc,
                "bankInfo", c.bankInfo));
    }
}
