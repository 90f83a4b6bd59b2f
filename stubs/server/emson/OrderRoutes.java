// Stand-in for the app's backend: order detail history, exception reports, transfers to the hall,
// promotions, announcements and the rider's orders by day.
package emson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(Router r) {
        r.auth("/appIOrder/riVwOrdHis.do", OrderRoutes::history);
        r.auth("/appIRidr/errReport.do", OrderRoutes::report);
        r.auth("/appRiScore/chgInfo.do", q -> Reply.ok(Reply.obj("chgOdCnt", String.valueOf(q.rider.chgOdCnt))));
        r.auth("/appRiScore/chgExe.do", OrderRoutes::toHall);
        r.auth("/appIRidr/showActivity.do", OrderRoutes::promotions);
        r.auth("/appIRidr/sendMessage.do", OrderRoutes::messages);
        r.auth("/appIOrder/riVwOrder.do", OrderRoutes::myOrders);
    }

    /** One of the rider's orders, or null. */
    private static State.Order mine(Request q) {
        State.Order o = q.state.order(q.str("orderId"));
        return o != null && o.riderId.equals(q.rider.riderId) ? o : null;
    }

    static Reply history(Request q) {
        State.Order o = mine(q);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        List<Map<String, Object>> hisList = new ArrayList<>();
        for (State.OrderStep st : o.his) {
            hisList.add(Reply.obj("odState", st.odState, "createTime", st.time));
        }
        return Reply.ok(Reply.obj("hisList", hisList));
    }

    /** rpId must be one of the reasons ridInfo.do lists. */
    static Reply report(Request q) {
        State.Order o = mine(q);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        State.ReportReason reason = State.find(q.state.config.reportReasons, rr -> rr.rpId, q.str("rpId"));
        if (reason == null) {
            return Reply.fail("请选择报备原因");
        }
        if (q.str("detail").trim().isEmpty()) {
            return Reply.fail("请输入详细原因");
        }
        State.ErrReport e = new State.ErrReport();
        e.riderId = q.rider.riderId;
        e.orderNo = o.orderNo;
        e.rpId = reason.rpId;
        e.rpDesc = reason.rpDesc;
        e.detail = q.str("detail").trim();
        e.createTime = q.state.now();
        q.state.errReports.add(e);
        return Reply.ok("提交成功", null);
    }

    /** Puts an order under way back into the hall, using one of the rider's hall transfers. */
    static Reply toHall(Request q) {
        State s = q.state;
        State.Order o = mine(q);
        if (o == null || !HomeRoutes.ACTIVE.contains(o.odState) || o.odState.equals("撤销中")) {
            return Reply.fail("该订单无法转到大厅");
        }
        if (q.rider.chgOdCnt <= 0) {
            return Reply.fail("转到大厅剩余次数为0，请使用积分兑换后再试");
        }
        q.rider.chgOdCnt--;
        o.riderId = "";
        o.pool = "hall";
        o.teamId = "";
        o.odState = "待抢单";
        o.pushTime = s.now();
        State.OrderStep st = new State.OrderStep();
        st.odState = o.odState;
        st.time = o.pushTime;
        st.desc = "骑手转单，订单已进入大厅";
        o.his.add(st);
        return Reply.ok("转单成功", null);
    }

    /** Image and page paths are relative to the base URL. */
    static Reply promotions(Request q) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (State.Promotion p : q.state.promotions) {
            data.add(Reply.obj(
                    "act_img", p.img.isEmpty() ? "" : q.base() + p.img,
                    "act_name", p.name,
                    "act_content", p.content,
                    "act_url", p.url.isEmpty() ? "" : q.base() + p.url));
        }
        return Reply.ok(data);
    }

    /** Announcements to everyone and to this rider, newest first, paged. */
    static Reply messages(Request q) {
        List<State.Message> found = new ArrayList<>();
        for (State.Message m : q.state.messages) {
            if (m.riderId.isEmpty() || m.riderId.equals(q.rider.riderId)) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((State.Message m) -> m.createTime).reversed());
        List<Map<String, Object>> messList = new ArrayList<>();
        for (State.Message m : found) {
            messList.add(Reply.obj("title", m.title, "content", m.content, "createTime", m.createTime));
        }
        return Reply.ok(Reply.page(q, messList, "messList"));
    }

    /** The rider's orders taken between fromTime and toTime (yyyyMMddHHmmss), newest first, paged. */
    static Reply myOrders(Request q) {
        String from = q.str("fromTime");
        String to = q.str("toTime");
        List<State.Order> found = new ArrayList<>();
        for (State.Order o : q.state.orders) {
            if (o.riderId.equals(q.rider.riderId) && o.recvOkTime.compareTo(from) >= 0 && o.recvOkTime.compareTo(to) <= 0) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing((State.Order o) -> o.recvOkTime).reversed());
        String now = q.state.now();
        List<Map<String, Object>> odList = new ArrayList<>();
        for (State.Order o : found) {
            Map<String, Object> m = HomeRoutes.row(o, now);
            m.put("finalTime", o.finalTime);
            odList.add(m);
        }
        return Reply.ok(Reply.page(q, odList, "odList"));
    }
}
