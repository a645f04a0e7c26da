/*
 * Part of the stand-in server (see StubServer): member levels, points and EV stores and the micro
 * mall: the goods lists of each mall type, gift packs, daily sign-in, the supplier-level upgrade
 * and EP payment of orders, both paid from the wallet with an SMS code, and doctor certification.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MallApi extends Area {

    /** Points a daily sign-in earns. */
    static final int SIGN_IN_POINTS = 10;

    @Override
    protected void routes() {
        // Goods of a mall type (LB gift, WS micro mall, ZG direct, LY free), optionally of a class;
        // sorted by orderbyfield (ComID when it names no goods field), paged by RowNo.
        on("/MemberCenterSvr.svc/GetvCommodityListData", r -> list(r, r.str("mallType", ""), r.str("orderclasscode", ""), false));
        // Best-selling goods of a mall type (ZG direct, JF points).
        on("/MemberCenterSvr.svc/GetvCommodityListHostData", r -> list(r, r.str("mallType", ""), "", true));
        // Points-mall goods of a class (the callers send no mall type), paged; and its best sellers.
        on("/MemberCenterSvr.svc/GetvCommodityClassCom", r -> list(r, "JF", r.str("orderclasscode", "-"), false));
        on("/MemberCenterSvr.svc/GetJfCommodityClassComList", r -> list(r, "JF", r.str("orderclasscode", "-"), true));
        // Points-mall e-tickets: class 00202.
        on("/MemberCenterSvr.svc/GetvCommodityCorpuscule", r -> list(r, "JF", "00202", false));
        // The gift packs: the LB goods under the gift-pack names the callers read.
        on("/ShangChengCenterSvr.svc/GetGiftPack", r -> {
            List<Map<String, Object>> packs = new ArrayList<>();
            for (Map<String, Object> g : store.seed("goods")) {
                if ("LB".equals(g.get("mallType"))) {
                    packs.add(obj("M013_RelationComID", g.get("ComID"), "M013_GiftPackName", g.get("ComTitle"),
                            "M013_ImgNotes", g.get("Img"), "M013_Price", g.get("MartPrice")));
                }
            }
            return ok(page(packs, r.integer("PageIndex", 1), r.integer("PageSize", 10)));
        });

        // Daily sign-in: once a day, earning SIGN_IN_POINTS points ("02"); the state is "1" once signed today.
        on("/MemberCenter.svc/MemberSignIn", r -> {
            Member m = r.member();
            if (signedToday(m)) {
                return fail("今日已签到");
            }
            m.list("signIns").add(obj("Date", today()));
            m.add("02", SIGN_IN_POINTS, "签到");
            return ok("签到成功");
        });
        on("/MemberCenter.svc/SelectMemberSignIn", r -> ok(signedToday(r.member()) ? "1" : "0"));

        // The SMS code that CreatOrder (MobileCode) and EpPay (Validation) check, sent to the member's phone.
        on("/MemberCenter.svc/SendMoblieCodeForMember", r -> {
            store.sendCode(r.member().code);
            return ok("验证码已发送");
        });
        // Pays the member's unpaid order, or a merchant's unpaid collection trade (ShopApi), from
        // the wallet ("01") after the SMS code check; the trade's money goes to its merchant.
        on("/OrderCenter.svc/EpPay", r -> {
            Member m = r.member();
            String no = r.str("OrderNo", "");
            Map<String, Object> order = OrderApi.find(m, no);
            Map<String, Object> trade = order == null ? store.find("trades", "OrderNo", no) : null;
            if (order == null && trade == null) {
                return fail("该订单不存在");
            }
            if (!"WaitPay".equals(order != null ? order.get("D001_OrderStatusCode") : trade.get("OrderStatusCode"))) {
                return fail("该订单不是待付款订单");
            }
            if (!store.checkCode(m.code, r.str("Validation"))) {
                return fail("验证码错误");
            }
            double sum = num(order != null ? order.get("D001_Sum") : trade.get("Real"));
            if (sum > m.balance("01")) {
                return fail("余额不足");
            }
            m.add("01", -sum, "EP支付 " + no);
            if (order != null) {
                OrderApi.paid(order);
            } else {
                Member saler = store.member(String.valueOf(trade.get("Saler")));
                saler.add("01", sum, "收款 " + no);
                if (num(trade.get("UseToken")) > 0) {
                    saler.add("02", -num(trade.get("UseToken")), "收款抵用消费券 " + no);
                }
                trade.put("OrderStatusCode", "Success");
                trade.put("Buyer", m.code);
            }
            return ok("支付成功");
        });
        // The supplier levels above the member's own, with their fee (Sum, two decimals) and bonus tickets.
        onObject("/MemberCenter.svc/BindMemberLevelMoney", r -> {
            String own = level(r.member());
            List<Map<String, Object>> levels = new ArrayList<>();
            for (Map<String, Object> l : store.seed("levels")) {
                if (String.valueOf(l.get("MemberLevelCode")).compareTo(own) > 0) {
                    levels.add(obj("MemberLevelCode", l.get("MemberLevelCode"), "MemberLevelName", l.get("MemberLevelName"),
                            "Sum", String.format(Locale.ROOT, "%.2f", num(l.get("Sum"))), "JoinSendGoodsTicket", l.get("JoinSendGoodsTicket")));
                }
            }
            return ok(levels);
        });
        // Pays a level upgrade from the wallet ("01") after the SMS code check; the member takes the
        // level and its bonus goods tickets ("04").
        on("/MemberCenter.svc/CreatOrder", r -> {
            Member m = r.member();
            Map<String, Object> l = store.find("levels", "MemberLevelCode", r.str("MemberLevelCode", ""));
            if (l == null || String.valueOf(l.get("MemberLevelCode")).compareTo(level(m)) <= 0) {
                return fail("请选择入驻级别");
            }
            if (!store.checkCode(m.code, r.str("MobileCode"))) {
                return fail("验证码错误");
            }
            double sum = num(l.get("Sum"));
            if (m.balance("01") < sum) {
                return fail("余额不足");
            }
            m.add("01", -sum, "入驻升级" + l.get("MemberLevelName"));
            m.add("04", num(l.get("JoinSendGoodsTicket")), "入驻赠送购物券");
            m.info.put("MemberLevelCode", l.get("MemberLevelCode"));
            m.info.put("MemberLeveName", l.get("MemberLevelName"));
            return ok("支付成功");
        });

        // Doctor certification: the form with its certificate photo (file) is an application made
        // in one step; without a photo the application gets a 13-character QuesCode that UploadPic
        // completes. A pending application is not made twice. ApplyDocState "1" = pending.
        on("/DoctorCenter.svc/DocVerInfo", r -> {
            Member m = r.member();
            if ("1".equals(m.info.get("ApplyDocState"))) {
                return ok("您已认证过，请耐心等待结果！");
            }
            Map<String, Object> form = obj("QuesCode", String.format("Q%012d", store.next()), "Time", now());
            for (String key : new String[]{"Name", "idCard", "Hospital", "Advantage", "DoctorLevel", "Phone",
                    "DepartmentCode", "fileName", "file", "Remark"}) {
                form.put(key, r.str(key, ""));
            }
            m.list("docApplications").add(form);
            if (r.str("file", "").isEmpty()) {
                return ok(form.get("QuesCode"));
            }
            m.info.put("ApplyDocState", "1");
            return ok("数据已提交,请耐心等待审核结果！");
        });
        on("/DoctorCenter.svc/UploadPic", r -> {
            Member m = r.member();
            for (Map<String, Object> form : m.list("docApplications")) {
                if (form.get("QuesCode").equals(r.str("QuesCode")) && !r.str("file", "").isEmpty()) {
                    form.put("fileName", r.str("fileName", ""));
                    form.put("file", r.str("file"));
                    m.info.put("ApplyDocState", "1");
                    return ok("数据已提交！");
                }
            }
            return fail("请先填写认证信息");
        });
    }

    /**
     * Goods of the mall type (and class, unless empty), as goods(): the best sellers first when hot,
     * else sorted by orderbyfield (ComID when it names no goods field, descending when orderbytype
     * says so); paged by RowNo and PageSize.
     */
    private Map<String, Object> list(Req r, String mallType, String classCode, boolean hot) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : store.seed("goods")) {
            if (mallType.equalsIgnoreCase(String.valueOf(g.get("mallType")))
                    && (classCode.isEmpty() || classCode.equals(g.get("ClassCode")))) {
                rows.add(goods(g));
            }
        }
        String field = hot ? "SoldTotal" : r.str("orderbyfield", "ComID");
        if (rows.isEmpty() || !rows.get(0).containsKey(field)) {
            field = "ComID";
        }
        rows = sorted(rows, field, hot || "desc".equalsIgnoreCase(r.str("orderbytype")));
        return ok(page(rows, r.integer("RowNo", 1), r.integer("PageSize", 10)));
    }

    /** The member's supplier level code ("00" before any upgrade). */
    private static String level(Member m) {
        Object code = m.info.get("MemberLevelCode");
        return code == null ? "00" : code.toString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static boolean signedToday(Member m) {
        for (Map<String, Object> signIn : m.list("signIns")) {
            if (today().equals(signIn.get("Date"))) {
                return true;
            }
        }
        return false;
    }
}
