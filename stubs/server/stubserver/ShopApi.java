/*
 * Part of the stand-in server (see StubServer): shop, OTO and merchant endpoints.
 *
 * A member's shop level is info "ShopLevelCode" ("00" none, "01".."06" the OTO shops); joining
 * a member to a level is paid from the payer's join fund (purse "05") or distribution fund ("06")
 * and kept in the payer's list("joins"). A merchant's collection trade (ShopTradeBarCode) lives in
 * store.seed("trades") until a customer scans and pays it (xOrder2): the customer's wallet ("01")
 * pays the money less the vouchers the merchant granted, which come from the merchant's vouchers
 * (purse "02"); the merchant's wallet receives it, and the customer gets a paid order (class "03").
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShopApi extends Area {

    /** Fee of each shop level, and its name. */
    private static final Map<String, Object> FEES = obj("01", 20000.0, "02", 20000.0, "03", 30000.0,
            "04", 35000.0, "05", 50000.0, "06", 100000.0);
    private static final Map<String, Object> LEVELS = obj("01", "社区店", "02", "乳房店", "03", "产后店",
            "04", "生殖保健店A", "05", "生殖保健店B", "06", "特约店");
    private static final String FAILED = "订单创建脚本调用失败：";

    @Override
    protected void routes() {
        // Best-selling OTO goods of a class, paged.
        on("/MemberCenterSvr.svc/GetotoCommodityAllhotCom", r -> {
            String classCode = r.str("orderclasscode", "");
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> g : store.seed("goods")) {
                if ("OT".equals(g.get("mallType")) && (classCode.isEmpty() || classCode.equals(g.get("ClassCode")))) {
                    hot.add(goods(g));
                }
            }
            return ok(page(sorted(hot, "SoldTotal", true), r.integer("RowNo", 1), r.integer("PageSize", 10)));
        });
        // Goods of a mall type and class (all classes when none is sent), by number, paged by RowNo.
        on("/MemberCenterSvr.svc/GetvCommodityMallPhysicaData", r -> {
            String mallType = r.str("mallType", ""), classCode = r.str("orderclasscode", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : store.seed("goods")) {
                if (mallType.equalsIgnoreCase(String.valueOf(g.get("mallType")))
                        && (classCode.isEmpty() || classCode.equals(g.get("ClassCode")))) {
                    rows.add(goods(g));
                }
            }
            rows = sorted(rows, "ComID", "desc".equalsIgnoreCase(r.str("orderbytype")));
            return ok(page(rows, r.integer("RowNo", 1), r.integer("PageSize", 10)));
        });
        // Another member's real name and ID card number, as "name+number".
        on("/MemberCenterSvr.svc/Member", r -> {
            r.member("Token");
            Member m = memberOf(r.str("MemberCodes"));
            return ok(text(m.info.get("Name")) + "+" + text(m.info.get("PaperNo")));
        });
        on("/OrderCenterSvr.svc/InsertJoinOrder", r -> join(r, "05", "线上支付"));
        on("/OrderCenterSvr.svc/InsertDistributionOrder", r -> join(r, "06", "分销支付"));
        // A join paid by bank transfer: kept with its voucher until the back office audits it.
        on("/OrderCenterSvr.svc/InsertJoinOrderByLine", r -> {
            Member payer = r.member();
            Member joiner = store.member(r.str("JoinMember"));
            String level = r.str("ShopLevelCode", "");
            if (joiner == null || !FEES.containsKey(level) || r.str("File", "").isEmpty()) {
                return fail(joiner == null ? FAILED + "该会员不存在" : FAILED + "加盟信息不完整");
            }
            return ok(record(payer, joiner.code, level, "线下支付", "待审核").get("OrderNo"));
        });
        onObject("/OrderCenterSvr.svc/JoinOrderList", r -> ok(page(r.member().list("joins"),
                r.integer("pageIndex", 1), r.integer("pageSize", 30))));
        // The opening package of the member's shop level, sent as a gift: a paid order for nothing.
        on("/OrderCenterSvr.svc/CreateGiftOrder", r -> {
            Member m = r.member();
            Map<String, Object> g = store.find("goods", "ComID", r.str("ComID", ""));
            if (g == null) {
                return fail(FAILED + "您还未加盟，没有开店礼包");
            }
            String no = no("KB");
            m.list("orders").add(OrderApi.order(no, "05", "Paid", 0, 0, 0, "", r.str("Remark", ""),
                    OrderApi.list(OrderApi.line(g, 1, 0, 0)), OrderApi.consignee(r)));
            return ok(no);
        });
        // A merchant's collection trade of Money, of which UseToken of the merchant's vouchers are granted.
        on("/OrderCenter.svc/ShopTradeBarCode", r -> {
            Member saler = r.member();
            double money = r.num("Money"), use = r.num("UseToken");
            if (money <= 0) {
                return fail("请输入正确的金额");
            }
            if (use > money || use > saler.balance("02")) {
                return fail("消费券余额不足");
            }
            String id = no("X");
            store.seed("trades").add(obj("OrderNo", id, "Saler", saler.code, "OrderStatusCode", "WaitPay",
                    "Sum", money, "Real", money - use, "UseToken", use, "Time", now(), "Buyer", ""));
            return ok(id);
        });
        // How many of UseToken vouchers the member may use: no more than they hold.
        on("/OrderCenter.svc/xUseToken", r -> ok((long) Math.min(Math.max(r.num("UseToken"), 0),
                Math.floor(r.member().balance("02")))));
        // A customer pays a scanned collection trade with their pay password.
        on("/OrderCenter.svc/xOrder2", r -> {
            Member buyer = r.member();
            Map<String, Object> trade = store.find("trades", "OrderNo", r.str("ID", ""));
            if (trade == null || !"WaitPay".equals(trade.get("OrderStatusCode"))) {
                return fail("二维码已失效，请重新生成");
            }
            if (buyer.payPassword == null || !buyer.payPassword.equals(r.str("PassWord"))) {
                return fail("支付密码错误");
            }
            double real = num(trade.get("Real")), use = num(trade.get("UseToken"));
            if (real > buyer.balance("01")) {
                return fail("余额不足");
            }
            Member saler = store.member(String.valueOf(trade.get("Saler")));
            String id = String.valueOf(trade.get("OrderNo"));
            buyer.add("01", -real, "扫码支付 " + id);
            saler.add("01", real, "扫码收款 " + id);
            if (use > 0) {
                saler.add("02", -use, "扫码收款抵用消费券 " + id);
            }
            trade.put("OrderStatusCode", "Success");
            trade.put("Buyer", buyer.code);
            buyer.list("orders").add(OrderApi.order(id, "03", "Success", real, 0, 0, saler.code, r.str("Remarks", ""),
                    OrderApi.list(OrderApi.line(obj("ComTitle", "扫码付款"), 1, real, 0)), OrderApi.consignee(r)));
            return ok(id);
        });
        // The merchant's collection trades of a status ("" = all), newest first, paged.
        onObject("/OrderCenter.svc/SalerOrderOrderList", r -> {
            Member saler = r.member();
            String status = r.str("OrderStatusCode", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : store.seed("trades")) {
                if (saler.code.equals(t.get("Saler")) && (status.isEmpty() || status.equals(t.get("OrderStatusCode")))) {
                    Map<String, Object> row = obj("ShopOwner", text(saler.info.get("NickName")).isEmpty() ? saler.code
                            : saler.info.get("NickName"), "C003_ServiceScore", "", "orderDet", new ArrayList<>());
                    row.putAll(t);
                    rows.add(0, row);
                }
            }
            return ok(page(rows, r.integer("PageIndex", 1), r.integer("PageSize", 30)));
        });
        // A shop's photos, paged.
        on("/ShopCenter.svc/GetShopPic", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : store.seed("shopphotos")) {
                if (r.str("ShopCode", "").equals(p.get("S033_ShopCode"))) {
                    rows.add(p);
                }
            }
            return ok(page(rows, r.integer("PageIndex", 1), r.integer("PageSize", 10)));
        });
    }

    /**
     * Joins JoinMember to ShopLevelCode, paid by the requesting member from purse with the MD5 of
     * their pay password; the level must be above the member's own.
     */
    private Object join(Req r, String purse, String payType) {
        Member payer = r.member();
        Member joiner = store.member(r.str("JoinMember"));
        String level = r.str("ShopLevelCode", "");
        if (payer.payPassword == null || !md5(payer.payPassword).equalsIgnoreCase(r.str("PayPassword", ""))) {
            return fail(FAILED + "支付密码错误");
        }
        if (joiner == null) {
            return fail(FAILED + "该会员不存在");
        }
        if (!FEES.containsKey(level) || level.compareTo(text(joiner.info.get("ShopLevelCode"))) <= 0) {
            return fail(FAILED + "加盟级别必须比与原来级别高");
        }
        double fee = num(FEES.get(level));
        if (fee > payer.balance(purse)) {
            return fail(FAILED + "特约店进货款余额不足");
        }
        payer.add(purse, -fee, "加盟" + LEVELS.get(level) + " " + joiner.code);
        joiner.info.put("ShopLevelCode", level);
        joiner.info.put("Name", r.str("Name", ""));
        joiner.info.put("PaperNo", r.str("PaperNo", ""));
        return ok(record(payer, joiner.code, level, payType, "审核通过").get("OrderNo"));
    }

    /** A join record in the payer's list("joins"), newest first. */
    private Map<String, Object> record(Member payer, String member, String level, String payType, String status) {
        Map<String, Object> row = obj("OrderNo", no("J"), "Member", member, "ShopName", LEVELS.get(level),
                "PayType", payType, "sum", String.format("%.2f", num(FEES.get(level))), "Time", now(), "AuditStatus", status);
        payer.list("joins").add(0, row);
        return row;
    }

    /** A new 20-character number with the prefix. */
    private String no(String prefix) {
        int n = 6 - prefix.length();
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%0" + n + "d", store.next() % (long) Math.pow(10, n));
    }

    private static String text(Object v) {
        return v == null ? "" : v.toString();
    }
}
