// Stand-in for the app's backend: the leader's reviews and reminders, the city recruiting notice,
// the team announcement and suggestions, the area ranking, contribution and invite points, VIP
// gifts, the points shop and the inviter binding.
package emson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class TeamScoreRoutes {
    private TeamScoreRoutes() {
    }

    static void register(Router r) {
        r.auth("/appRiItm/vwCkTm.do", TeamScoreRoutes::applications);
        r.auth("/appRiItm/ckMember.do", TeamScoreRoutes::review);
        r.auth("/appRiItm/tmMess.do", TeamScoreRoutes::reminders);
        r.auth("/appRiItm/vwCyNotice.do", TeamScoreRoutes::viewNotice);
        r.auth("/appRiItm/crCyNotice.do", TeamScoreRoutes::writeNotice);
        r.auth("/appRiItm/delCyNotice.do", TeamScoreRoutes::deleteNotice);
        r.auth("/appRiItm/tiNotice.do", TeamScoreRoutes::announce);
        r.auth("/appRiItm/feedBack.do", TeamScoreRoutes::suggest);
        r.auth("/appRiItm/vwTmRank.do", TeamScoreRoutes::ranking);
        r.auth("/appRiScore/gxian.do", TeamScoreRoutes::scores);
        r.auth("/appRiScore/vipGiveList.do", TeamScoreRoutes::vipGiveList);
        r.auth("/appRiScore/vipGive.do", TeamScoreRoutes::vipGive);
        r.auth("/appRiScShop/yqScExch.do", q -> shop(q, "ht"));
        r.auth("/appRiScShop/tmScExch.do", q -> shop(q, "tm"));
        r.auth("/appRiScShop/scHtGds.do", TeamScoreRoutes::buyRight);
        r.auth("/appRiScShop/scTmGds.do", TeamScoreRoutes::buyTeamRight);
        r.auth("/appRiScore/vwYqBind.do", TeamScoreRoutes::viewInviter);
        r.auth("/appRiScore/findYqUser.do", TeamScoreRoutes::findInviter);
        r.auth("/appRiScore/yqExe.do", TeamScoreRoutes::bindInviter);
    }

    /** Riders (userFlag "0") and merchants ("1") applying to the leader's team. */
    static Reply applications(Request q) {
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Rider r : q.state.riders) {
            if (r.teamId.equals(t.tmId) && r.teamRole.equals("3")) {
                rows.add(Reply.obj("userFlag", "0", "txImg", "", "userName", r.name, "phoneNum", r.phone,
                        "isWorkFull", r.isWorkFull.equals("1") ? "专职" : "兼职", "userId", r.riderId));
            }
        }
        for (State.Merchant m : q.state.merchants) {
            if (m.teamId.equals(t.tmId) && m.teamRole.equals("3")) {
                rows.add(Reply.obj("userFlag", "1", "txImg", m.txUrl.isEmpty() ? "" : q.base() + m.txUrl,
                        "userName", m.buName, "phoneNum", m.phone, "isWorkFull", "", "userId", m.bussId));
            }
        }
        return Reply.ok(Reply.obj("list", rows));
    }

    /** cType "1" lets the applicant in, "0" turns it away. */
    static Reply review(Request q) {
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        String cType = q.str("cType");
        if (!cType.equals("1") && !cType.equals("0")) {
            return Reply.fail("操作类型错误");
        }
        String id = q.str("userId");
        State.Rider r = q.state.rider(id);
        State.Merchant m = q.state.merchant(id);
        if (r != null && r.teamId.equals(t.tmId) && r.teamRole.equals("3")) {
            r.teamRole = cType.equals("1") ? "1" : "0";
            r.teamId = cType.equals("1") ? t.tmId : "";
        } else if (m != null && m.teamId.equals(t.tmId) && m.teamRole.equals("3")) {
            m.teamRole = cType.equals("1") ? "1" : "0";
            m.teamId = cType.equals("1") ? t.tmId : "";
        } else {
            return Reply.fail("该申请已处理");
        }
        return Reply.ok("操作成功", null);
    }

    /** The team's review reminders, newest first. */
    static Reply reminders(Request q) {
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        List<State.Message> sorted = new ArrayList<>(t.messages);
        sorted.sort(Comparator.comparing((State.Message m) -> m.createTime).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Message m : sorted) {
            rows.add(Reply.obj("content", m.content, "createTime", m.createTime));
        }
        return Reply.ok(Reply.page(q, rows, "messList"));
    }

    /** ckFlag and notice are "" while the team has no notice. */
    static Reply viewNotice(Request q) {
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        State.CityNotice n = notice(q.state, t);
        return Reply.ok(Reply.obj("ckFlag", n == null ? "" : n.ckFlag, "notice", n == null ? "" : n.content));
    }

    /** A new or changed notice waits for review again. */
    static Reply writeNotice(Request q) {
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        String content = q.str("content").trim();
        if (content.isEmpty()) {
            return Reply.fail("请输入公告内容");
        }
        State.CityNotice n = notice(q.state, t);
        if (n == null) {
            n = new State.CityNotice();
            n.noticeId = q.state.nextId("N");
            n.teamId = t.tmId;
            q.state.cityNotices.add(n);
        }
        n.areaCode = t.areaCode;
        n.content = content;
        n.ckFlag = "0";
        n.createTime = q.state.now();
        return Reply.ok("提交成功", null);
    }

    static Reply deleteNotice(Request q) {
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        State.CityNotice n = notice(q.state, t);
        if (n == null) {
            return Reply.fail("没有可删除的公告");
        }
        q.state.cityNotices.remove(n);
        return Reply.ok("删除成功", null);
    }

    static Reply announce(Request q) {
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        String content = q.str("content").trim();
        if (content.isEmpty()) {
            return Reply.fail("请输入公告内容");
        }
        t.announcement = content;
        return Reply.ok("提交成功", null);
    }

    /** A member's or the leader's suggestion to the team, sent as content. */
    static Reply suggest(Request q) {
        State.Team t = ownTeam(q);
        if (t == null) {
            return Reply.fail("您还没有加入战队");
        }
        String content = q.str("content").trim();
        if (content.isEmpty()) {
            return Reply.fail("请填写反馈内容");
        }
        State.Feedback f = new State.Feedback();
        f.riderId = q.rider.riderId;
        f.content = content;
        f.createTime = q.state.now();
        t.feedbacks.add(f);
        return Reply.ok("提交成功", null);
    }

    /** Teams of the area by contribution, highest first. */
    static Reply ranking(Request q) {
        String area = q.str("areaCode");
        List<State.Team> teams = new ArrayList<>();
        for (State.Team t : q.state.teams) {
            if (t.areaCode.equals(area)) {
                teams.add(t);
            }
        }
        teams.sort(Comparator.comparingInt((State.Team t) -> t.tmScore).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Team t : teams) {
            State.Rider leader = q.state.rider(t.leaderId);
            rows.add(Reply.obj("tmName", t.tmName, "userName", leader == null ? "" : leader.name,
                    "tmId", t.tmId, "phNum", leader == null ? "" : leader.phone));
        }
        return Reply.ok(Reply.obj("list", rows));
    }

    /** The rider's invite points and VIP days to give; the team's contribution and announcement. */
    static Reply scores(Request q) {
        State.Team t = ownTeam(q);
        return Reply.ok(Reply.obj("yqScore", String.valueOf(q.rider.yqScore),
                "ksVipCnt", String.valueOf(q.rider.ksVipCnt),
                "tmScore", t == null ? "" : String.valueOf(t.tmScore),
                "tmNotice", t == null ? "" : t.announcement));
    }

    /** The leader's team riders with their delivered orders and the VIP days given so far. */
    static Reply vipGiveList(Request q) {
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Rider r : q.state.riders) {
            if (r.teamId.equals(t.tmId) && r.teamRole.equals("1")) {
                int done = q.state.delivered("", o -> o.riderId.equals(r.riderId));
                rows.add(Reply.obj("okOrdNum", String.valueOf(done), "giVipCnt", String.valueOf(r.giVipCnt),
                        "riName", r.name, "userId", r.riderId));
            }
        }
        return Reply.ok(Reply.page(q, rows, "vipGList"));
    }

    /** spNum days (1-7) from the leader's VIP days to a team rider, at most 7 in all per rider. */
    static Reply vipGive(Request q) {
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("您不是战队队长");
        }
        int days = q.num("spNum", 0);
        if (days < 1 || days > 7) {
            return Reply.fail("赠送天数错误");
        }
        State.Rider r = q.state.rider(q.str("zsRiderId"));
        if (r == null || !r.teamId.equals(t.tmId) || !r.teamRole.equals("1")) {
            return Reply.fail("该骑手不在您的战队");
        }
        if (r.giVipCnt + days > 7) {
            return Reply.fail("每位骑手最多获赠7天，还可赠送" + (7 - r.giVipCnt) + "天");
        }
        if (q.rider.ksVipCnt < days) {
            return Reply.fail("可赠送VIP天数不足");
        }
        q.rider.ksVipCnt -= days;
        r.giVipCnt += days;
        r.serviceDays += days;
        return Reply.ok("赠送成功", null);
    }

    /** Invite points buy the "ht" goods (rider rights), team contribution the "tm" goods. */
    static Reply shop(Request q, String kind) {
        List<Map<String, Object>> ht = new ArrayList<>();
        List<Map<String, Object>> tm = new ArrayList<>();
        for (State.ScoreGoods g : q.state.scoreGoods) {
            if (g.kind.equals(kind) && kind.equals("ht")) {
                ht.add(Reply.obj("spTitle", g.spTitle, "spId", g.spId, "spContent", g.spContent));
            } else if (g.kind.equals(kind)) {
                tm.add(Reply.obj("spTitle", g.spTitle, "spId", g.spId, "spContent", g.spContent,
                        "spNum", g.spNum, "showFlag", g.showFlag));
            }
        }
        return Reply.ok(Reply.obj("htSpList", ht, "tmSpList", tm));
    }

    /** spNum units of a rider right, paid with invite points. */
    static Reply buyRight(Request q) {
        State.ScoreGoods g = goods(q, "ht");
        int n = q.num("spNum", 0);
        if (g == null || n < 1) {
            return Reply.fail("兑换商品或数量错误");
        }
        if (q.rider.yqScore < g.cost * n) {
            return Reply.fail("邀请积分不足");
        }
        q.rider.yqScore -= g.cost * n;
        if (g.grant.equals("vip")) {
            q.rider.serviceDays += n;
        } else if (g.grant.equals("chgOd")) {
            q.rider.chgOdCnt += n;
        }
        return Reply.ok("兑换成功", null);
    }

    /** A team right from its stock, paid with the team's contribution; the leader only. */
    static Reply buyTeamRight(Request q) {
        State.ScoreGoods g = goods(q, "tm");
        int n = q.num("spNum", 0);
        if (g == null || n < 1) {
            return Reply.fail("兑换商品或数量错误");
        }
        State.Team t = TeamRoutes.ledTeam(q);
        if (t == null) {
            return Reply.fail("只有队长可以兑换战队权益");
        }
        int stock = Integer.parseInt(g.spNum);
        if (!g.showFlag.equals("Y") || stock < n) {
            return Reply.fail("该商品已兑换完");
        }
        if (t.tmScore < g.cost * n) {
            return Reply.fail("战队贡献不足");
        }
        t.tmScore -= g.cost * n;
        g.spNum = String.valueOf(stock - n);
        g.showFlag = stock - n > 0 ? "Y" : "N";
        return Reply.ok("兑换成功", null);
    }

    /** userName "" while no inviter is bound. */
    static Reply viewInviter(Request q) {
        State.Rider inviter = q.state.rider(q.rider.inviterId);
        return Reply.ok(Reply.obj("userName", inviter == null ? "" : inviter.name,
                "giveVipCnt", inviter == null ? "" : String.valueOf(q.rider.giveVipCnt)));
    }

    static Reply findInviter(Request q) {
        State.Rider inviter = q.state.riderByPhone(q.str("phoneNumber").trim());
        if (inviter == null) {
            return Reply.fail("未找到该骑手");
        }
        if (inviter == q.rider) {
            return Reply.fail("不能绑定自己为邀请人");
        }
        return Reply.ok(Reply.obj("userName", inviter.name));
    }

    /** One inviter per rider, for good. */
    static Reply bindInviter(Request q) {
        if (!q.rider.inviterId.isEmpty()) {
            return Reply.fail("您已绑定邀请人");
        }
        State.Rider inviter = q.state.riderByPhone(q.str("phoneNumber").trim());
        if (inviter == null) {
            return Reply.fail("未找到该骑手");
        }
        if (inviter == q.rider) {
            return Reply.fail("不能绑定自己为邀请人");
        }
        q.rider.inviterId = inviter.riderId;
        return Reply.ok("绑定成功", null);
    }

    /** The team the rider leads or belongs to, or null. */
    private static State.Team ownTeam(Request q) {
        String role = q.rider.teamRole;
        return role.equals("1") || role.equals("2") ? q.state.team(q.rider.teamId) : null;
    }

    private static State.CityNotice notice(State state, State.Team t) {
        return State.find(state.cityNotices, n -> n.teamId, t.tmId);
    }

    private static State.ScoreGoods goods(Request q, String kind) {
        for (State.ScoreGoods g : q.state.scoreGoods) {
            if (g.spId.equals(q.str("spId")) && g.kind.equals(kind)) {
                return g;
            }
        }
        return null;
    }
}
