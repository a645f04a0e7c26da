/*
 * Part of the stand-in server (see StubServer): wallet endpoints: purse balances, ledgers,
 * recharge, withdrawal, bank cards, pay passwords and member cards. Every change of a balance goes
 * through Member.add, so each ledger below is the member's list("flow") of one currency. Besides
 * Member's codes, "04" is the goods-ticket purse (购物券).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WalletApi extends Area {

    /** A withdrawal waits here until it is handled; the app allows one at a time. */
    static final String PENDING = "审核中";

    @Override
    protected void routes() {
        // Balance of the member's purse in CurrencyCode, with what came in and went out of it.
        onObject("/PurseCenterSvr.svc/GetPurseBalance", r -> {
            Member m = r.member();
            String currency = r.str("CurrencyCode", "01");
            double income = 0, expenditure = 0;
            for (Map<String, Object> flow : flow(m, currency)) {
                double sum = num(flow.get("Pay08_Sum"));
                if (sum > 0) {
                    income += sum;
                } else {
                    expenditure -= sum;
                }
            }
            return ok(obj("Balance", m.balance(currency), "Income", income, "Expenditure", expenditure));
        });
        // The ledger of one currency, newest first; the sum is unsigned (the balances tell its way).
        onObject("/PurseCenterSvr.svc/GetPurseFlow", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> flow : flow(r.member(), r.str("CurrencyCode", "01"))) {
                Map<String, Object> row = obj();
                row.putAll(flow);
                row.put("Pay08_Sum", Math.abs(num(flow.get("Pay08_Sum"))));
                rows.add(row);
            }
            return ok(page(rows, r.integer("PageNo", 1), r.integer("PageSize", 0)));
        });
        // The detail lists of EP (the wallet), points, consumption tickets and goods tickets.
        onObject("/MemberCenter.svc/GetEpDetail", r -> detail(r, "01"));
        onObject("/MemberCenter.svc/GetEvDetail", r -> detail(r, "02"));
        onObject("/MemberCenter.svc/GetTokenDetail", r -> detail(r, "02"));
        onObject("/MemberCenter.svc/GetGoodTokenDetail", r -> detail(r, "04"));
        on("/MemberCenter.svc/GetIsExistMember", r ->
                store.member(r.str("memberCode")) == null ? fail("该会员不存在！") : ok("1"));

        // WeChat prepay orders: the gateway is not rebuilt, so an order stays unpaid and no balance changes.
        onObject("/MemberCenterSvr.svc/wxRecharge", r -> prepay(r.member(), r.num("Money"), "EP充值"));
        onObject("/MemberCenterSvr.svc/WxInsertOrder", r -> prepay(r.member(), r.num("Price"), r.str("ProductName", "微信充值")));
        // Offline transfer with its voucher: kept for review, the balance changes only when it is approved.
        on("/PurseCenterSvr.svc/AddOnlineRecharge", r -> {
            Member m = r.member("Pay07_Token");
            double sum = r.num("Pay07_Sum");
            if (sum <= 0) {
                return fail("充值金额有误");
            }
            if (r.str("Pay07_PayNo", "").isEmpty() || r.str("file", "").isEmpty()) {
                return fail("请上传转账凭据并填写流水号");
            }
            m.list("recharges").add(obj("OrderNo", r.str("Pay07_PayNo"), "Kind", "线下转账", "Sum", sum,
                    "Channel", r.str("Pay07_RechargeChannelCode", ""), "FileName", r.str("fileName", ""),
                    "Time", now(), "Status", "待审核"));
            return ok("提交成功");
        });
        // Moves Sum from the wallet (01) into another purse: CurrencyCode, else the join fund (05).
        on("/MemberCenterSvr.svc/PruseThransJoinSum", r -> {
            Member m = r.member();
            double sum = r.num("Sum");
            if (sum <= 0) {
                return fail("转账金额有误");
            }
            if (sum > m.balance("01")) {
                return fail("钱包余额不足");
            }
            m.add("01", -sum, "转出到账户");
            m.add(r.str("CurrencyCode", "05"), sum, "钱包转入");
            return ok("转账成功");
        });

        // Withdrawal bank card: one per purse, and it can't be changed once bound.
        on("/PurseCenterSvr.svc/BindPurseBankCard", r -> {
            Member m = r.member();
            List<Map<String, Object>> cards = m.list("bankcards");
            if (!cards.isEmpty()) {
                return fail("已绑定提现账户，暂时无法修改");
            }
            String no = r.str("Pay09_AccountNo", "");
            if (r.str("Pay09_AccountName", "").isEmpty() || r.str("Pay09_BankCode", "").isEmpty()
                    || !no.matches("\\d{16}|\\d{19}")) {
                return fail("请输入正确的银行账户");
            }
            cards.add(obj("Pay09_ID", store.next(), "Pay09_PurseCode", m.info.get("PruseCode"),
                    "Pay09_AccountName", r.str("Pay09_AccountName"), "Pay09_AccountNo", no,
                    "Pay09_Branch", r.str("Pay09_Branch", ""), "Pay09_BankCode", r.str("Pay09_BankCode"),
                    "Pay09_BankName", r.str("Pay09_BankName", ""), "Pay09_Oper", m.code, "Pay09_Optime", now()));
            return ok("绑定成功");
        });
        onObject("/PurseCenterSvr.svc/GetBankCard", r -> ok(r.member().list("bankcards")));

        // Pay password: set by IsSetorUdapterPayPassword after an SMS code; checked here as sent.
        on("/MemberCenterSvr.svc/IsSetPayPassword", r -> r.member().payPassword == null
                ? reply("0", "未设置支付密码", "该用户没设置过支付密码") : ok("已设置支付密码"));
        on("/MemberCenterSvr.svc/JuagePayPassword", r -> {
            Member m = r.member();
            if (m.payPassword == null) {
                return fail("该用户没设置过支付密码");
            }
            return m.payPassword.equals(r.str("PayPassword")) ? ok("支付密码校验正确") : fail("支付密码错误");
        });

        // A withdrawal from the wallet (01), taken from the balance at once; while one is pending
        // every request answers with that one instead.
        onObject("/MemberCenterSvr.svc/Withdraw", r -> {
            Member m = r.member();
            for (Map<String, Object> w : m.list("withdrawals")) {
                if (PENDING.equals(w.get("Status"))) {
                    return ok(obj("Message", "你已经有提现正在审核", "Time", w.get("Time"), "Sum", w.get("Sum")));
                }
            }
            double sum = r.num("Sum");
            if (m.list("bankcards").isEmpty()) {
                return fail("请先绑定提现账户");
            }
            if (sum < 100) {
                return fail("提现金额不能少于100元");
            }
            if (sum > m.balance("01")) {
                return fail("输入的金额大于账户余额");
            }
            if (sum < 10000 && "02".equals(r.str("type"))) {
                return fail("提现金额小于10000元请选择手续费提现");
            }
            m.add("01", -sum, "提现");
            String time = now();
            m.list("withdrawals").add(obj("Time", time, "Sum", sum, "type", r.str("type", "01"), "Status", PENDING));
            return ok(obj("Message", "提现申请已提交", "Time", time, "Sum", sum));
        });
        // Total withdrawn.
        on("/MemberCenterSvr.svc/GetWithdrawRecord", r -> {
            double total = 0;
            for (Map<String, Object> w : r.member().list("withdrawals")) {
                total += num(w.get("Sum"));
            }
            return ok(total);
        });

        // Member cards (普惠卡, seed section "cards"): an SMS code to the member's phone activates a
        // card that no one holds, for a year.
        on("/MemberCenter.svc/SendMoblieCodeForCardActivate", r -> {
            Member m = r.member();
            String error = whyNotFree(r.str("CardNo", ""));
            if (error != null) {
                return fail(error);
            }
            store.sendCode(m.code);
            return ok("验证码已发送");
        });
        on("/MemberCenter.svc/CreateCard", r -> {
            Member m = r.member();
            String cardNo = r.str("CardNo", "");
            String error = whyNotFree(cardNo);
            if (error != null) {
                return fail(error);
            }
            if (!store.checkCode(m.code, r.str("ActiveCode"))) {
                return fail("验证码错误");
            }
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            Map<String, Object> card = store.find("cards", "CardNo", cardNo);
            card.put("MemberCode", m.code);
            card.put("CreateDate", now());
            card.put("EndDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
            return ok("激活成功");
        });
        onObject("/MemberCenter.svc/SelectCard", r -> {
            Member m = r.member();
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> card : store.seed("cards")) {
                if (m.code.equals(card.get("MemberCode"))) {
                    cards.add(card);
                }
            }
            return cards.isEmpty() ? fail("您还没有普惠卡") : ok(cards);
        });
    }

    /** The member's ledger rows of the currency, newest first. */
    private static List<Map<String, Object>> flow(Member m, String currency) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> flow : m.list("flow")) {
            if (currency.equals(flow.get("Pay08_CurrencyCode"))) {
                rows.add(flow);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    /** A page (PageIndex, PageSize) of the currency's ledger as the detail screens read it. */
    private static Object detail(Req r, String currency) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> flow : flow(r.member(), currency)) {
            rows.add(obj("BeforeSum", flow.get("Pay08_BeforeBalance"), "AfterSum", flow.get("Pay08_AfterBalance"),
                    "DateTime", flow.get("Pay08_Time"), "Notes", flow.get("Pay08_Note"),
                    "Sum", Math.abs(num(flow.get("Pay08_Sum")))));
        }
        return ok(page(rows, r.integer("PageIndex", 1), r.integer("PageSize", 0)));
    }

    /** Why the card can't be activated (no such card, or held already), or null. */
    private String whyNotFree(String cardNo) {
        Map<String, Object> card = store.find("cards", "CardNo", cardNo);
        if (card == null) {
            return "该卡号不存在";
        }
        return card.get("MemberCode") != null ? "该卡已被激活" : null;
    }

    /** An unpaid WeChat order for sum, and the prepay values the app hands to WeChat. */
    private Object prepay(Member m, double sum, String kind) {
        if (sum <= 0) {
            return fail("充值金额输入有误！");
        }
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.next();
        m.list("recharges").add(obj("OrderNo", tradeNo, "Kind", kind, "Sum", sum, "Time", now(), "Status", "未支付"));
        Map<String, Object> data = wxPrepay("wx" + tradeNo);
        data.put("out_trade_no", tradeNo);
        return ok(data);
    }
}
