// Stand-in for the app's backend: the order hall and team pool, grabbing single orders and groups.
package emson;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HallRoutes {
    /** Seconds after entering a pool before an order may be grabbed. */
    static final int RUSH_WAIT_SECONDS = 30;

    private HallRoutes() {
    }

    static void register(Router r) {
        r.auth("/appIOrder/riRushOdList.do", HallRoutes::hallList);
        r.auth("/appIOrder/riTmRhOdList.do", HallRoutes::teamList);
        r.auth("/appIOrder/riRushOd.do", HallRoutes::grab);
        r.auth("/appIOrder/riIsOd.do", HallRoutes::grabResult);
        r.auth("/appIOrder/riRhMgOd.do", HallRoutes::grabGroup);
        r.auth("/appIOrder/riIsGrpOd.do", HallRoutes::groupResult);
        r.auth("/appIRidr/vwOding.do", HallRoutes::myOrders);
    }

    static boolean inPool(State.Order o, String pool) {
        return "待抢单".equals(o.odState) && pool.equals(o.pool);
    }

    static boolean inMyTeamPool(State.Order o, State.Rider r) {
        return inPool(o, "team") && !r.teamId.isEmpty() && r.teamId.equals(o.teamId)
                && ("1".equals(r.teamRole) || "2".equals(r.teamRole));
    }

    /** Hall orders of the rider's area, paged by showCount/currentPage. */
    static Reply hallList(Request q) {
        List<State.Order> all = new ArrayList<>();
        for (State.Order o : q.state.orders) {
            State.Merchant m = q.state.merchant(o.bussId);
            if (inPool(o, "hall") && m != null && m.areaCode.equals(q.rider.areaCode)) {
                all.add(o);
            }
        }
        int size = Math.max(1, q.num("showCount", 20));
        Map<String, Object> data = page(q, all, all.size(), size);
        return Reply.ok(data);
    }

    /** Single team orders paged; every page also carries all groups. The count covers both. */
    static Reply teamList(Request q) {
        List<State.Order> singles = new ArrayList<>();
        Map<String, List<State.Order>> groups = new LinkedHashMap<>();
        int total = 0;
        for (State.Order o : q.state.orders) {
            if (!inMyTeamPool(o, q.rider)) {
                continue;
            }
            total++;
            if (o.grpId.isEmpty()) {
                singles.add(o);
            } else {
                groups.computeIfAbsent(o.grpId, k -> new ArrayList<>()).add(o);
            }
        }
        int size = Math.max(1, q.num("showCount", 20));
        Map<String, Object> data = page(q, singles, total, size);
        List<Object> grpList = new ArrayList<>();
        for (Map.Entry<String, List<State.Order>> g : groups.entrySet()) {
            BigDecimal price = BigDecimal.ZERO;
            List<Object> items = new ArrayList<>();
            for (State.Order o : g.getValue()) {
                price = price.add(o.riderPrice);
                Map<String, Object> item = item(q, o);
                item.remove("pushTime");
                items.add(item);
            }
            grpList.add(Reply.obj("grpId", g.getKey(), "price", State.money(price), "grpList", items));
        }
        data.put("ordGrpList", grpList);
        return Reply.ok(data);
    }

    private static Map<String, Object> page(Request q, List<State.Order> list, int total, int size) {
        int current = Math.max(1, q.num("currentPage", 1));
        int pages = (list.size() + size - 1) / size;
        List<Object> items = new ArrayList<>();
        for (int i = (current - 1) * size; i < Math.min(list.size(), current * size); i++) {
            items.add(item(q, list.get(i)));
        }
        return Reply.obj("page", Reply.obj("totalResult", total, "totalPage", total > 0 ? Math.max(1, pages) : 0),
                "orderList", items);
    }

    private static Map<String, Object> item(Request q, State.Order o) {
        return Reply.obj(
                "orderNo", o.orderNo,
                "distance", o.distance,
                "myDistance", myDistance(q.rider, o.startAddrXy),
                "riPirce", State.money(o.riderPrice),
                "billImg", o.billImg.isEmpty() ? "" : q.base() + o.billImg,
                "daySn", o.daySn,
                "startAddrName", o.startAddrName,
                "endAddrName", o.endAddrName,
                "comments", o.comments,
                "recvTime", o.recvTime,
                "startAddrXy", o.startAddrXy,
                "endAddrXy", o.endAddrXy,
                "overTime", o.overTime,
                "pushTime", String.valueOf(secondsToWait(q.state, o)));
    }

    /** Km from the rider's last position, "" when it is unknown. */
    static String myDistance(State.Rider r, String xy) {
        String[] p = xy.split(",");
        if (r.lat.isEmpty() || r.lng.isEmpty() || p.length != 2) {
            return "";
        }
        double lat1 = Math.toRadians(Double.parseDouble(r.lat));
        double lat2 = Math.toRadians(Double.parseDouble(p[0]));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(p[1]) - Double.parseDouble(r.lng));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        double km = 2 * 6371.0 * Math.asin(Math.sqrt(a));
        return String.format(Locale.ROOT, "%.2f", km);
    }

    static int secondsToWait(State state, State.Order o) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            long passed = (f.parse(state.now()).getTime() - f.parse(o.pushTime).getTime()) / 1000;
            return (int) Math.max(0, RUSH_WAIT_SECONDS - passed);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Why the rider cannot grab the order now, or null. */
    private static String cannotGrab(Request q, State.Order o) {
        if (!"1".equals(q.rider.workState)) {
            return "您目前处于休息状态，不能抢单";
        }
        if (!inPool(o, "hall") && !inPool(o, "team")) {
            return "手慢了，订单已被其他骑手抢走";
        }
        if ("team".equals(o.pool) && !inMyTeamPool(o, q.rider)) {
            return "该订单仅限本战队骑手抢单";
        }
        if (secondsToWait(q.state, o) > 0) {
            return "订单暂未开抢，请稍后";
        }
        return null;
    }

    private static void assign(Request q, State.Order o) {
        String now = q.state.now();
        o.riderId = q.rider.riderId;
        o.odState = "已接单";
        o.pool = "";
        o.recvOkTime = now;
        State.OrderStep step = new State.OrderStep();
        step.odState = "已接单";
        step.time = now;
        step.desc = "骑手已接单";
        o.his.add(step);
    }

    /** orderId: the first rider to ask gets the order. */
    static Reply grab(Request q) {
        State.Order o = q.state.order(q.str("orderId"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        String why = cannotGrab(q, o);
        if (why != null) {
            return Reply.fail(why);
        }
        assign(q, o);
        return Reply.ok("抢单请求已提交", null);
    }

    /** succFlag "1" mine, "2" gone to another rider or out of the pools, "0" still waiting in a pool. */
    static Reply grabResult(Request q) {
        State.Order o = q.state.order(q.str("orderId"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        String flag = q.rider.riderId.equals(o.riderId) ? "1" : "待抢单".equals(o.odState) && !o.pool.isEmpty() ? "0" : "2";
        return Reply.ok(Reply.obj("succFlag", flag));
    }

    private static List<State.Order> group(Request q, String grpId) {
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : q.state.orders) {
            if (!grpId.isEmpty() && grpId.equals(o.grpId) && q.rider.teamId.equals(o.teamId)) {
                list.add(o);
            }
        }
        return list;
    }

    /** grpId: grabs every order of the group still in the rider's team pool. */
    static Reply grabGroup(Request q) {
        List<State.Order> group = group(q, q.str("grpId"));
        if (group.isEmpty()) {
            return Reply.fail("订单组不存在");
        }
        List<State.Order> open = new ArrayList<>();
        for (State.Order o : group) {
            if (cannotGrab(q, o) == null) {
                open.add(o);
            }
        }
        if (open.isEmpty()) {
            return Reply.fail(cannotGrab(q, group.get(0)));
        }
        for (State.Order o : open) {
            assign(q, o);
        }
        return Reply.ok("抢单请求已提交", null);
    }

    /** succFlag as riIsOd.do over the group (any order mine → "1"); rtnList one row per order. */
    static Reply groupResult(Request q) {
        List<State.Order> group = group(q, q.str("grpId"));
        if (group.isEmpty()) {
            return Reply.fail("订单组不存在");
        }
        boolean mine = false;
        boolean waiting = false;
        List<Object> rtn = new ArrayList<>();
        for (State.Order o : group) {
            boolean won = q.rider.riderId.equals(o.riderId);
            mine |= won;
            waiting |= inMyTeamPool(o, q.rider);
            rtn.add(Reply.obj("qdPrice", State.money(o.riderPrice), "qdFlag", won ? "Y" : "N"));
        }
        return Reply.ok(Reply.obj("succFlag", mine ? "1" : waiting ? "0" : "2", "rtnList", rtn));
    }

    /** The rider's orders under way. */
    static Reply myOrders(Request q) {
        List<Object> list = new ArrayList<>();
        for (State.Order o : q.state.orders) {
            if (q.rider.riderId.equals(o.riderId)
                    && ("已接单".equals(o.odState) || "到店".equals(o.odState)
                    || "配送中".equals(o.odState) || "撤销中".equals(o.odState))) {
                list.add(Reply.obj("orderNo", o.orderNo, "riderPrice", State.money(o.riderPrice),
                        "startAddrXy", o.startAddrXy, "endAddrXy", o.endAddrXy, "odState", o.odState));
            }
        }
        return Reply.ok(Reply.obj("odList", list));
    }
}
