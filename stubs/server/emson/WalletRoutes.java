// Stand-in for the app's backend: wallet, bank card, withdrawals, records, deposit recharge and goods orders.
package emson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WalletRoutes {
    /** The stand-in pay channels' own merchant identity. */
    private static final String WX_APP_ID = "wx00standin00001";
    private static final String WX_MCH_ID = "1900000001";
    private static final String ALI_APP_ID = "2021000000000001";

    private WalletRoutes() {
    }

    static void register(Router r) {
        r.auth("/appIRidr/myFund.do", WalletRoutes::myFund);
        r.auth("/appIRidr/viewBk.do", WalletRoutes::viewBank);
        r.auth("/appIRidr/ckBank.do", WalletRoutes::checkBank);
        r.auth("/appIRidr/mapBk.do", WalletRoutes::bindBank);
        r.auth("/appIRidr/umapBk.do", WalletRoutes::unbindBank);
        r.auth("/appIRidr/cashFee.do", q -> cash(q, false));
        r.auth("/appIRidr/cashOut.do", q -> cash(q, true));
        r.auth("/appIRidr/qzCashFee.do", q -> forcedCash(q, false));
        r.auth("/appIRidr/qzCashOut.do", q -> forcedCash(q, true));
        r.auth("/appIRidr/jyDtl.do", WalletRoutes::records);
        r.auth("/appIWxPay/wxRiPayFund.do", q -> rechargeDeposit(q, "wx"));
        r.auth("/appAliPay/aliRiPayFund.do", q -> rechargeDeposit(q, "ali"));
        r.auth("/appGdsOd/crGdsOd.do", WalletRoutes::goodsOrder);
        r.auth("/appGdsPay/wxPayOd.do", q -> payGoods(q, "wx"));
        r.auth("/appGdsPay/aliPayOd.do", q -> payGoods(q, "ali"));
    }

    static Reply myFund(Request q) {
        State.Rider r = q.rider;
        return Reply.ok(Reply.obj(
                "balance", State.money(r.balance),
                "totalMoney", State.money(r.balance.add(r.frozen).add(r.deposit)),
                "djMoney", State.money(r.frozen),
                "bzMoney", State.money(r.deposit),
                "serviceFee", q.state.config.cashFeeRate.toPlainString()));
    }

    /** An empty cardTail tells the app that no card is bound. */
    static Reply viewBank(Request q) {
        State.BankCard b = q.rider.bank;
        return Reply.ok(Reply.obj(
                "cardTail", b == null ? "" : tail(b.cardNo),
                "mapTime", b == null ? "" : b.mapTime));
    }

    static Reply checkBank(Request q) {
        String bank = bankOf(q.state, q.str("cardNo").trim());
        return bank == null ? Reply.fail("无法识别该卡所属银行") : Reply.ok(Reply.obj("cardFrom", bank));
    }

    /** With yzCode (the SMS form) the code must be the last one sent to cardPhone. */
    static Reply bindBank(Request q) {
        State.Rider r = q.rider;
        String cardNo = q.str("cardNo").trim();
        String cardUser = q.str("cardUser").trim();
        String cardPhone = q.str("cardPhone").trim();
        if (r.bank != null) {
            return Reply.fail("您已绑定银行卡，请先解绑");
        }
        if (!cardNo.matches("\\d{12,19}")) {
            return Reply.fail("银行卡号格式错误");
        }
        String bank = bankOf(q.state, cardNo);
        if (bank == null) {
            return Reply.fail("暂不支持该银行的银行卡");
        }
        if (r.name.isEmpty() || !cardUser.equals(r.name)) {
            return Reply.fail("持卡人姓名须与本人实名一致");
        }
        if (q.has("yzCode") && !q.state.checkSms(cardPhone, q.str("yzCode"))) {
            return Reply.fail("验证码错误");
        }
        State.BankCard b = new State.BankCard();
        b.cardNo = cardNo;
        b.cardUser = cardUser;
        b.cardFrom = bank;
        b.cardPhone = cardPhone;
        b.mapTime = q.state.now();
        r.bank = b;
        return Reply.ok("绑定成功", null);
    }

    /** The app sends the card's tail as cardNo. */
    static Reply unbindBank(Request q) {
        State.BankCard b = q.rider.bank;
        String cardNo = q.str("cardNo").trim();
        if (b == null) {
            return Reply.fail("未绑定银行卡");
        }
        if (cardNo.isEmpty() || !b.cardNo.endsWith(cardNo)) {
            return Reply.fail("银行卡信息不符");
        }
        q.rider.bank = null;
        return Reply.ok("解绑成功", null);
    }

    /** The fee (amount × rate) comes on top of the amount; both leave the balance. */
    static Reply cash(Request q, boolean commit) {
        State.Rider r = q.rider;
        BigDecimal money = amount(q.str("money"));
        if (money == null) {
            return Reply.fail("提现金额错误");
        }
        if (r.bank == null) {
            return Reply.fail("请先绑定银行卡");
        }
        BigDecimal fee = fee(q.state, money);
        BigDecimal total = money.add(fee);
        if (total.compareTo(r.balance) > 0) {
            return Reply.fail("可用余额不足，提现" + State.money(money) + "元需扣除" + State.money(total) + "元（含手续费）");
        }
        if (!commit) {
            return Reply.ok(Reply.obj(
                    "feeTo", "手续费￥" + State.money(fee),
                    "feeDesc", "手续费按提现金额的" + percent(q.state) + "收取，共从余额扣除￥" + State.money(total)));
        }
        State.Txn t = record(q.state, r, "2", "提现", money);
        record(q.state, r, "1", "提现手续费", fee);
        return Reply.ok(Reply.obj("jyMoney", State.money(money), "orderId", t.txnId, "cardNo", tail(r.bank.cardNo)));
    }

    /**
     * Takes the whole balance and the deposit, less the fee; the rider loses the right to work.
     * money must be the balance the screen showed.
     */
    static Reply forcedCash(Request q, boolean commit) {
        State.Rider r = q.rider;
        BigDecimal money = number(q.str("money"));
        if (money == null || money.compareTo(r.balance) != 0) {
            return Reply.fail("余额已变动，请返回钱包刷新后重试");
        }
        if (r.bank == null) {
            return Reply.fail("请先绑定银行卡");
        }
        for (State.Order o : q.state.orders) {
            if (o.riderId.equals(r.riderId)
                    && (o.odState.equals("已接单") || o.odState.equals("到店") || o.odState.equals("配送中") || o.odState.equals("撤销中"))) {
                return Reply.fail("您还有未完成的订单，暂不能强制提现");
            }
        }
        BigDecimal all = r.balance.add(r.deposit);
        if (all.signum() <= 0) {
            return Reply.fail("没有可提现的金额");
        }
        BigDecimal fee = fee(q.state, all);
        BigDecimal paid = all.subtract(fee);
        if (!commit) {
            return Reply.ok(Reply.obj(
                    "feeTo", "手续费￥" + State.money(fee),
                    "feeDesc", "余额与权益金共￥" + State.money(all) + "，实际到账￥" + State.money(paid) + "，提现后不再有开工权限"));
        }
        r.balance = r.balance.add(r.deposit);
        r.deposit = BigDecimal.ZERO;
        State.Txn t = record(q.state, r, "2", "强制提现", paid);
        record(q.state, r, "1", "提现手续费", fee);
        r.workState = "0";
        return Reply.ok(Reply.obj("jyMoney", State.money(paid), "orderId", t.txnId, "cardNo", tail(r.bank.cardNo)));
    }

    /** queryType "1" trades, "2" withdrawals, newest first, within fromTime..toTime. */
    static Reply records(Request q) {
        String type = q.str("queryType");
        String from = q.str("fromTime");
        String to = q.str("toTime");
        List<State.Txn> found = new ArrayList<>();
        for (State.Txn t : q.rider.txns) {
            if (t.queryType.equals(type) && t.createTime.compareTo(from) >= 0 && t.createTime.compareTo(to) <= 0) {
                found.add(t);
            }
        }
        found.sort((a, b) -> b.createTime.compareTo(a.createTime));
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Txn t : found) {
            list.add(row(t));
        }
        return Reply.ok(Reply.page(q, list, "jyList"));
    }

    /** A wallet record as jyDtl.do and fundDtl.do list it. */
    static Map<String, Object> row(State.Txn t) {
        return Reply.obj("jyType", t.jyType, "jyState", t.jyState, "jyMoney", State.money(t.jyMoney),
                "beforeMoney", State.money(t.beforeMoney), "createTime", t.createTime, "zfType", t.zfType,
                "orderNo", t.orderNo);
    }

    /** Starts a payment only; the deposit changes when the channel confirms, which the stand-in never does. */
    static Reply rechargeDeposit(Request q, String channel) {
        BigDecimal money = number(q.str("money"));
        if (money == null || money.signum() <= 0) {
            return Reply.fail("充值金额错误");
        }
        return payAnswer(q, newPayment(q, "deposit", "", money, channel), "权益金充值");
    }

    static Reply goodsOrder(Request q) {
        State.Goods g = State.find(q.state.goods, x -> x.gdsId, q.str("gdsId"));
        if (g == null) {
            return Reply.fail("商品不存在");
        }
        int count = q.num("gmNum", 0);
        if (count < 1) {
            return Reply.fail("购买数量错误");
        }
        if (!q.str("payMethod").equals("1") && !q.str("payMethod").equals("2")) {
            return Reply.fail("请选择支付方式");
        }
        if (!g.sizes.isEmpty() && !g.sizes.contains(q.str("spSize"))) {
            return Reply.fail("请选择尺码");
        }
        if (q.str("recvUser").trim().isEmpty() || q.str("recvPhone").trim().isEmpty() || q.str("recvAddr").trim().isEmpty()) {
            return Reply.fail("请填写收货信息");
        }
        State.GoodsOrder o = new State.GoodsOrder();
        o.spNoId = q.state.nextId("GO");
        o.gdsId = g.gdsId;
        o.riderId = q.rider.riderId;
        o.odPrice = g.price.multiply(new BigDecimal(count));
        o.recvUser = q.str("recvUser").trim();
        o.recvPhone = q.str("recvPhone").trim();
        o.recvAddr = q.str("recvAddr").trim();
        o.gmNum = String.valueOf(count);
        o.psMethod = q.str("psMethod");
        o.payMethod = q.str("payMethod");
        o.spSize = q.str("spSize");
        o.comments = q.str("comments");
        o.createTime = q.state.now();
        q.state.goodsOrders.add(o);
        return Reply.ok(Reply.obj("odInfo", Reply.obj("spNoId", o.spNoId, "odPrice", State.money(o.odPrice))));
    }

    static Reply payGoods(Request q, String channel) {
        String spNoId = q.str("spNoId");
        for (State.GoodsOrder o : q.state.goodsOrders) {
            if (o.spNoId.equals(spNoId) && o.riderId.equals(q.rider.riderId)) {
                if (o.paid) {
                    return Reply.fail("订单已支付");
                }
                return payAnswer(q, newPayment(q, "goods", spNoId, o.odPrice, channel), "商品订单" + spNoId);
            }
        }
        return Reply.fail("订单不存在");
    }

    private static State.Payment newPayment(Request q, String kind, String refId, BigDecimal amount, String channel) {
        State.Payment p = new State.Payment();
        p.payId = q.state.nextId("P");
        p.riderId = q.rider.riderId;
        p.kind = kind;
        p.refId = refId;
        p.amount = amount.setScale(2, RoundingMode.HALF_UP);
        p.channel = channel;
        p.createTime = q.state.now();
        q.state.payments.add(p);
        return p;
    }

    /** What each channel's app needs to take the payment: WeChat's PayReq fields or Alipay's order string. */
    private static Reply payAnswer(Request q, State.Payment p, String subject) {
        if (p.channel.equals("ali")) {
            // Alipay's app-pay order string also carries method, charset, sign_type, timestamp,
            // version and the order fields inside biz_content, and Alipay expects it signed with
            // the app's RSA private key; here the string holds only four fields, and its sign is
            // Server.md5 of them.
            String order = "app_id=" + ALI_APP_ID + "&out_trade_no=" + p.payId + "&total_amount=" + State.money(p.amount)
                    + "&subject=" + subject;
            return Reply.ok(Reply.obj("payData", order + "&sign=" + Server.md5(order)));
        }
        String nonce = q.state.newToken();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // WeChat issues a prepay id for each payment through its unified order call; here no call
        // to WeChat is made, and the id is just "wx" plus the local payment id.
        String prepayId = "wx" + p.payId;
        // WeChat's app-pay sign hashes these fields in this sorted order with "&key=" and the
        // merchant's API key appended; this string stops at timestamp and carries no key.
        String signed = "appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_MCH_ID
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp;
        return Reply.ok(Reply.obj("appid", WX_APP_ID, "partnerid", WX_MCH_ID, "prepayid", prepayId,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
                "sign", Server.md5(signed).toUpperCase()));
    }

    /** A record of money leaving the balance; zero amounts leave none. */
    private static State.Txn record(State state, State.Rider r, String queryType, String jyType, BigDecimal amount) {
        State.Txn t = new State.Txn();
        t.txnId = state.nextId("J");
        t.queryType = queryType;
        t.jyType = jyType;
        t.jyState = "支出";
        t.jyMoney = amount;
        t.beforeMoney = r.balance;
        t.createTime = state.now();
        t.zfType = queryType.equals("2") ? "银行卡" : "余额";
        r.balance = r.balance.subtract(amount);
        if (amount.signum() != 0) {
            r.txns.add(t);
        }
        return t;
    }

    /** A positive amount with at most two decimals, or null. */
    private static BigDecimal amount(String s) {
        s = s.trim();
        if (!s.matches("(0|[1-9]\\d*)(\\.\\d{1,2})?")) {
            return null;
        }
        BigDecimal v = new BigDecimal(s);
        return v.signum() > 0 ? v : null;
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal fee(State state, BigDecimal money) {
        return money.multiply(state.config.cashFeeRate).setScale(2, RoundingMode.HALF_UP);
    }

    private static String percent(State state) {
        return state.config.cashFeeRate.movePointRight(2).stripTrailingZeros().toPlainString() + "%";
    }

    private static String bankOf(State state, String cardNo) {
        for (Map.Entry<String, String> e : state.config.cardBins.entrySet()) {
            if (!cardNo.isEmpty() && cardNo.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String tail(String cardNo) {
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
    }
}
