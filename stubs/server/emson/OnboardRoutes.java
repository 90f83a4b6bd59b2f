// Stand-in for the app's backend: onboarding state, work area, training, quiz, backup phone, goods.
package emson;

final class OnboardRoutes {
    private OnboardRoutes() {
    }

    static void register(Router r) {
        r.auth("/appIRidrRz/showRzState.do", OnboardRoutes::state);
        r.auth("/appIRidrRz/updWorkArea.do", OnboardRoutes::workArea);
        r.auth("/appIRidrRz/updPpt.do", OnboardRoutes::learned);
        r.auth("/appIRidrRz/updAnswer.do", OnboardRoutes::answered);
        r.auth("/appIRidrRz/RiCheckByPhone.do", OnboardRoutes::checkBackupPhone);
        r.auth("/appGoods/vwGoods.do", OnboardRoutes::goods);
    }

    /** What home and the steps screen read; isWkArea and isAnsOnline are the rider's isArea and isAnswer. */
    static Reply state(Request q) {
        State.Rider r = q.rider;
        return Reply.ok(Reply.obj(
                "isAuth", r.isAuth,
                "failInfo", r.failInfo,
                "isUpload", r.isUpload,
                "payEq", r.payEq,
                "isLearnPpt", r.isLearnPpt,
                "isAnsOnline", r.isAnswer,
                "isWkArea", r.isArea));
    }

    /** areaName "province,city,county" with the county's 6-digit code; the choice needs no review. */
    static Reply workArea(Request q) {
        String code = q.str("areaCode").trim();
        String[] names = q.str("areaName").split(",", -1);
        if (!code.matches("\\d{6}") || names.length != 3) {
            return Reply.fail("请选择完整的省市区");
        }
        for (String n : names) {
            if (n.trim().isEmpty()) {
                return Reply.fail("请选择完整的省市区");
            }
        }
        q.rider.areaCode = code;
        q.rider.areaName = q.str("areaName");
        q.rider.isArea = "3";
        return Reply.ok("提交成功", null);
    }

    static Reply learned(Request q) {
        q.rider.isLearnPpt = "1";
        return Reply.ok();
    }

    /** The app reports a passed quiz only, after updPpt. */
    static Reply answered(Request q) {
        if (!q.rider.isLearnPpt.equals("1")) {
            return Reply.fail("请先完成在线培训");
        }
        q.rider.isAnswer = "3";
        q.rider.failInfo = "";
        return Reply.ok();
    }

    /** Checks the code sent to the backup phone (getVerificationCode.do, yzType "RiRzPhone"). */
    static Reply checkBackupPhone(Request q) {
        String phone = q.str("phoneNumber").trim();
        if (!State.isPhone(phone)) {
            return Reply.fail("请输入正确的手机号");
        }
        if (!q.state.checkSms(phone, q.str("ranNumber"))) {
            return Reply.fail("验证码错误");
        }
        return Reply.ok();
    }

    /** The app reads only the envelope of this reply. */
    static Reply goods(Request q) {
        State.Goods g = State.find(q.state.goods, x -> x.gdsId, q.str("gdsId"));
        return g != null ? Reply.ok() : Reply.fail("商品不存在或已下架");
    }
}
