/*
 * Part of the stand-in server (see StubServer): order and payment endpoints: creating, listing, paying, cancelling and confirming orders.
 *
 * An order is a row of the buyer's list("orders") under the names GetIntergerOrder sends:
 * D001_OrderNo (20 characters), D001_OrderDate, D001_OrderStatusCode (WaitPay, Paid, Send, Success,
 * Cancel), D001_OrderClassCode ("00" micro mall, "01" points, "02" zero-price, "04" direct, "05" OTO,
 * "07" gift pack, or the old mall's www/jm/ev), D001_Sum (sum due: money, postage included, or a
 * points order's points), D001_Postage,
 * D001_Points (points due), D001_Saler, D001_Remark, D001_IsAppraise, OrderDetail (D002_* lines, a
 * line's D002_BuyPrice being its total), Consignee (D006_*), Delivery (D007_* and Remarks: the
 * shipments the back office records) and BargainTime (when it was paid). Payment gateways (WeChat,
 * Alipay) are not rebuilt: their prepay calls answer, and the order stays unpaid.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderApi extends Area {

    /** The shown state of each status, as the order screens word it. */
    private static final Map<String, Object> STATES = obj("WaitPay", "等待付款", "Paid", "等待发货",
            "Send", "等待收货", "Success", "已收货", "Cancel", "已经取消");
    /** The purse of the broker e-vouchers that direct-supply (ZG) orders may use. */
    static final String VOUCHERS = "09";

    @Override
    protected void routes() {
        // Order from the member's chosen new-cart rows of the class's mall (items are not sent).
        on("/OrderCenterSvr.svc/CreateOrder2", r -> {
            Member m = r.member();
            String classCode = r.str("OrderClassCode", "04");
            String mall = classCode.equals("00") ? "WS" : classCode.equals("05") ? "OT" : "ZG";
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Iterator<Map<String, Object>> it = m.list("cart").iterator(); it.hasNext(); ) {
                Map<String, Object> row = it.next();
                String rowMall = String.valueOf(row.get("mallType"));
                boolean ofMall = mall.equals("ZG") ? !"WS".equals(rowMall) && !"OT".equals(rowMall) : mall.equals(rowMall);
                if (ofMall && Boolean.TRUE.equals(row.get("Selected"))) {
                    lines.add(line(row, (int) num(row.get("Quantity")), num(row.get("Price")), 0));
                    it.remove();
                }
            }
            if (lines.isEmpty()) {
                return fail("购物车中没有选中的商品");
            }
            return ok(create(m, r.str("Saler", ""), classCode, r.num("Sum"), r.num("Postage"), 0, lines, consignee(r)));
        });
        // Points (01) or zero-price (02) order of one product: Points is its price, Sum its count;
        // a points order owes its points, a zero-price one its price and postage.
        on("/OrderCenterSvr.svc/CreatePointOrder2", r -> {
            Member m = r.member();
            Map<String, Object> g = product(r.str("ComID"));
            int count = Math.max(r.integer("Sum", 1), 1);
            Map<String, Object> line = line(g, count, num(g.get("DefaultPrice")) * count, num(g.get("Point")) * count);
            String classCode = r.str("OrderClassCode", "01");
            double postage = r.num("Postage");
            double points = classCode.equals("01") ? num(line.get("D002_BuyPoints")) : 0;
            double sum = classCode.equals("01") ? points : postage + num(line.get("D002_BuyPrice"));
            return ok(create(m, r.str("Saler", ""), classCode, sum, postage, points, list(line), consignee(r)));
        });
        // Gift pack: one of the product at its market price, less the member's discount; free
        // postage from 300.
        on("/OrderCenterSvr.svc/CreateGiftPackOrder", r -> {
            Member m = r.member();
            Map<String, Object> g = product(r.str("ComID"));
            Map<String, Object> line = line(g, 1, num(g.get("MartPrice")), 0);
            double sum = num(g.get("MartPrice")) * discount(m);
            double postage = sum >= 300 ? 0 : num(g.get("Postage"));
            return ok(create(m, r.str("Saler", ""), "07", sum + postage, postage, 0, list(line), consignee(r)));
        });
        // Old mall: order of the member's chosen cart rows of the mall, shipped to address addid;
        // UseToken vouchers and the IncreaseUsetoke more that they allow (points purse "02", or for a
        // jm order paid with goodsticket the goods tickets "04") pay part of it.
        on("/OrderCenter.svc/CreateOrder4", r -> {
            Member m = r.member();
            Map<String, Object> address = null;
            for (Map<String, Object> a : m.list("addresses")) {
                if (num(a.get("ID")) == r.num("addid")) {
                    address = a;
                }
            }
            if (address == null) {
                return fail("获取选择的收货地址失败");
            }
            double use = r.num("UseToken") + r.num("IncreaseUsetoke");
            String purse = "jm".equals(r.str("OrderClassCode", "")) && "goodsticket".equals(r.str("payTypeCode", "")) ? "04" : "02";
            if (use > m.balance(purse)) {
                return fail("消费券余额不足");
            }
            List<Map<String, Object>> lines = new ArrayList<>();
            List<Map<String, Object>> carriage = new ArrayList<>();
            for (Iterator<Map<String, Object>> it = m.list("cart").iterator(); it.hasNext(); ) {
                Map<String, Object> row = it.next();
                if (Boolean.TRUE.equals(row.get("Selected")) && r.str("OrderClassCode", "").equalsIgnoreCase(String.valueOf(row.get("WwwType")))) {
                    lines.add(line(row, (int) num(row.get("Quantity")), num(row.get("Price")), 0));
                    carriage.add(row);
                    it.remove();
                }
            }
            if (lines.isEmpty()) {
                return fail("购物车中没有选中的商品");
            }
            double goods = 0;
            for (Map<String, Object> line : lines) {
                goods += num(line.get("D002_BuyPrice"));
            }
            double postage = carriage(carriage);
            if (use > 0) {
                m.add(purse, -use, "订单使用消费券");
            }
            Map<String, Object> to = obj("D006_Name", address.get("Name"), "D006_Mobile", address.get("Mobile"),
                    "D006_ProvinceName", address.get("Province"), "D006_CityName", address.get("City"),
                    "D006_CityProperName", address.get("Area"), "D006_Address", address.get("Address"));
            String no = create(m, r.str("Saler", ""), r.str("OrderClassCode", "www"), goods + postage - use, postage, 0, lines, to);
            find(m, no).put("D001_Remark", r.str("Remarks", ""));
            return ok(no);
        });
        // Vouchers an order of Money may use: half of it at most, and no more than the member holds.
        on("/OrderCenter.svc/GetMemberOrderCanUseTokenNum", r ->
                ok((long) Math.floor(Math.min(r.num("Money") / 2, r.member().balance("02")))));
        // The vouchers more that using UseToken of them allows: one for every ten, no more than
        // the member holds beyond UseToken.
        on("/OrderCenter.svc/GetUseToken", r -> {
            double more = r.member().balance("02") - r.num("UseToken");
            return ok((long) Math.floor(Math.max(Math.min(r.num("UseToken") / 10, more), 0)));
        });
        // Postage of the listed products: each product's postage once.
        on("/ComCenter.svc/GetCarriageList", r -> ok(obj("carriage", carriage(r.rows()))));
        on("/MemberCenterSvr.svc/GetDisCountMoney", r -> ok(money(r.num("Sum") * discount(r.member()))));
        // A zero-price product may be had once a quarter.
        on("/MemberCenterSvr.svc/IsFreeShopBug", r -> {
            Calendar now = Calendar.getInstance();
            String quarter = now.get(Calendar.YEAR) + "-" + now.get(Calendar.MONTH) / 3;
            for (Map<String, Object> o : r.member().list("orders")) {
                if ("02".equals(o.get("D001_OrderClassCode")) && !"Cancel".equals(o.get("D001_OrderStatusCode"))
                        && quarter.equals(quarter(String.valueOf(o.get("D001_OrderDate"))))) {
                    return ok("本季度已购买一次该零元购商品");
                }
            }
            return ok("可以购买");
        });
        // A gift pack may be bought once: not after an order of it has been paid.
        on("/MemberCenterSvr.svc/IsHeathLeveBuy", r -> {
            Member m = memberOf(r.str("MemberCode"));
            for (Map<String, Object> o : m.list("orders")) {
                boolean paid = isPaid(o);
                for (Object line : (List<?>) o.get("OrderDetail")) {
                    if (paid && String.valueOf(((Map<?, ?>) line).get("D002_ComID")).equals(r.str("Comid"))) {
                        return ok("您已购买过该礼包");
                    }
                }
            }
            return ok("可以购买");
        });
        // The member's orders of a class and status ("" = all), newest first, paged.
        onObject("/OrderCenterSvr.svc/GetIntergerOrder", r -> {
            String classCode = r.str("OrderClassCode", ""), status = r.str("OrderStatus", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : r.member().list("orders")) {
                if ((classCode.isEmpty() || classCode.equals(o.get("D001_OrderClassCode")))
                        && (status.isEmpty() || status.equals(o.get("D001_OrderStatusCode")))) {
                    rows.add(0, o);
                }
            }
            return ok(page(rows, r.integer("PageNo", 1), r.integer("PageSize", 10)));
        });
        // Order detail: an object for OrderDeatils (which sends OrderDate), a list of one for the
        // offline order screen (which does not).
        onObject("/OrderCenterSvr.svc/GetOrderDetail2", r -> {
            Map<String, Object> o = mine(r);
            Map<String, Object> to = consignee(o);
            String address = "" + to.get("D006_ProvinceName") + to.get("D006_CityName") + to.get("D006_CityProperName") + to.get("D006_Address");
            double postage = num(o.get("D001_Postage"));
            List<?> lines = (List<?>) o.get("OrderDetail");
            if (r.params().containsKey("OrderDate")) {
                return ok(obj("OrderDetailList", lines, "OrderDeliveryList", o.get("Delivery"), "OrderPostage", money(postage),
                        "OrderStatus", STATES.get(o.get("D001_OrderStatusCode")), "BargainTime", o.get("BargainTime"),
                        "Name", to.get("D006_Name"), "Phone", to.get("D006_Mobile"), "OrderAdress", address));
            }
            List<Map<String, Object>> det = new ArrayList<>();
            int count = 0;
            for (Object l : lines) {
                Map<?, ?> line = (Map<?, ?>) l;
                count += (int) num(line.get("D002_Quantity"));
                det.add(obj("ProductName", line.get("D002_ComTitle"), "Price", line.get("D002_BuyPrice"),
                        "ComPic", line.get("D002_ComPicUrl"), "Quantity", line.get("D002_Quantity")));
            }
            return ok(list(obj("OrderNo", o.get("D001_OrderNo"), "OrderStatusCode", o.get("D001_OrderStatusCode"),
                    "Sum", num(o.get("D001_Sum")) - postage, "Count", count, "Saler", o.get("D001_Saler"), "Carrige", postage,
                    "orderDet", det, "info", list(obj("Name", to.get("D006_Name"), "Mobile", to.get("D006_Mobile"), "Address", address)))));
        });
        // The consignee of an order, or, with no OrderNo, the member's default address as a list.
        onObject("/OrderCenterSvr.svc/GetConsignee", r -> {
            if (r.has("OrderNo")) {
                Map<String, Object> o = mine(r);
                Map<String, Object> to = obj("D006_OrderNo", o.get("D001_OrderNo"), "D006_OrderDate", o.get("D001_OrderDate"));
                to.putAll(consignee(o));
                return ok(to);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : r.member().list("addresses")) {
                if (out.isEmpty() || Boolean.parseBoolean(String.valueOf(a.get("IsDefault")))) {
                    out.clear();
                    out.add(obj("AddressID", a.get("ID"), "Consignee", a.get("Name"), "Mobile", a.get("Mobile"),
                            "Address", "" + a.get("Province") + a.get("City") + a.get("Area") + a.get("Address")));
                }
            }
            return ok(out);
        });
        on("/OrderCenterSvr.svc/GetOrderMoney", r -> ok(money(num(mine(r).get("D001_Sum")))));
        onObject("/OrderCenter.svc/GetOrderDeliverInfo", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object d : (List<?>) mine(r).get("Delivery")) {
                Map<?, ?> ship = (Map<?, ?>) d;
                out.add(obj("TransportNo", ship.get("D007_TransportNo"), "CompanyName", ship.get("D007_CompanyName"), "Remarks", ship.get("Remarks")));
            }
            return ok(out);
        });
        on("/OrderCenterSvr.svc/CloseOrder2", r -> {
            Map<String, Object> o = mine(r);
            if (!"WaitPay".equals(o.get("D001_OrderStatusCode"))) {
                return fail("该订单不能取消");
            }
            o.put("D001_OrderStatusCode", "Cancel");
            return ok("取消成功");
        });
        on("/MemberCenterSvr.svc/DeletNoPaidOder", r -> {
            Map<String, Object> o = mine(r);
            if ("WaitPay".equals(o.get("D001_OrderStatusCode")) || "Cancel".equals(o.get("D001_OrderStatusCode"))) {
                r.member().list("orders").remove(o);
                return ok("删除成功");
            }
            return fail("该订单不能删除");
        });
        on("/MemberCenterSvr.svc/SureOrder", r -> {
            Map<String, Object> o = mine(r);
            if (!"Send".equals(o.get("D001_OrderStatusCode"))) {
                return reply("0", "该订单还未发货", "确认收货失败");
            }
            o.put("D001_OrderStatusCode", "Success");
            return ok("确认收货成功");
        });
        // Pays the order from the member's purse CurrencyType: Sum, no less than the order owes, is
        // taken, the order is paid.
        on("/MemberCenterSvr.svc/Transfer", r -> {
            Member m = r.member();
            Map<String, Object> o = mine(r);
            String currency = r.str("CurrencyType", "01");
            double sum = r.num("Sum");
            if (!"WaitPay".equals(o.get("D001_OrderStatusCode"))) {
                return reply("0", "该订单不是待付款订单", "支付失败");
            }
            if (sum < num(o.get("D001_Sum")) - 0.005) {
                return reply("0", "支付金额不足", "支付失败");
            }
            if (sum > m.balance(currency)) {
                return reply("0", "余额不足", "余额不足");
            }
            m.add(currency, -sum, "订单支付 " + o.get("D001_OrderNo"));
            paid(o);
            return ok("转账成功");
        });
        // Price of a direct-supply order with (type 1) or without (type 2) the member's broker vouchers.
        on("/MemberCenterSvr.svc/ZgChangePrice", r -> {
            double sum = num(mine(r).get("D001_Sum"));
            return ok(money("1".equals(r.str("type")) ? Math.max(sum - r.member().balance(VOUCHERS), 0) : sum));
        });
        // Uses the broker vouchers on the order before it is paid: they are taken, the sum due falls.
        on("/MemberCenterSvr.svc/SetOrderNoRemark", r -> {
            Member m = r.member();
            Map<String, Object> o = mine(r);
            double sum = num(o.get("D001_Sum")), use = Math.min(sum, m.balance(VOUCHERS));
            if (!"WaitPay".equals(o.get("D001_OrderStatusCode"))) {
                return fail("该订单不是待付款订单");
            }
            m.add(VOUCHERS, -use, "订单使用经纪人代金券 " + o.get("D001_OrderNo"));
            o.put("D001_Sum", sum - use);
            o.put("D001_Remark", "使用经纪人代金券" + money(use));
            return ok("");
        });
        // Payment-gateway stand-ins: they answer what the app hands to the SDK; nothing is paid.
        on("/MemberCenterSvr.svc/AlipayPay", r -> {
            r.member();
            return ok("app_id=kangbei&method=alipay.trade.app.pay&out_trade_no=" + r.str("OrderNo", "")
                    + "&total_amount=" + r.str("Price", "") + "&subject=" + r.str("Subject", "") + "&timestamp=" + now());
        });
        onObject("/MemberCenterSvr.svc/WxPayInsertOrder", r -> {
            r.member();
            return ok(wxPrepay("wx" + r.str("OrderNo", r.str("OrderCode", ""))));
        });
        // A review of a product of the order; the order is then marked as reviewed.
        on("/ComCenter.svc/CreateServiceScore", r -> {
            Member m = memberOf(r.str("Oper"));
            Map<String, Object> o = find(m, r.str("OrderCode"));
            if (o == null) {
                return fail("该订单不存在");
            }
            store.seed("comments").add(obj("ComID", r.str("ComId"), "OrderNo", o.get("D001_OrderNo"), "MemberCode", m.code,
                    "Comment", r.str("Comment", ""), "Score", r.str("Score", "5"), "Time", now()));
            o.put("D001_IsAppraise", true);
            return ok("评价成功");
        });
    }

    /** The member's order of that number, or null. */
    public static Map<String, Object> find(Member m, String no) {
        for (Map<String, Object> o : m.list("orders")) {
            if (String.valueOf(o.get("D001_OrderNo")).equals(no)) {
                return o;
            }
        }
        return null;
    }

    /** Whether the order has been paid (it neither waits for payment nor was cancelled). */
    static boolean isPaid(Map<String, Object> o) {
        return !"WaitPay".equals(o.get("D001_OrderStatusCode")) && !"Cancel".equals(o.get("D001_OrderStatusCode"));
    }

    /** Marks the order paid now (for every way an order is paid). */
    public static void paid(Map<String, Object> o) {
        o.put("D001_OrderStatusCode", "Paid");
        o.put("BargainTime", now());
    }

    /** The requesting member's order of OrderNo; a missing one ends the request with a failure. */
    private Map<String, Object> mine(Req r) {
        Map<String, Object> o = find(r.member(), r.str("OrderNo"));
        if (o == null) {
            throw new Failed("该订单不存在");
        }
        return o;
    }

    /** Adds a new unpaid order of the saler (as the request names it) for the member and returns its number. */
    private String create(Member m, String saler, String classCode, double sum, double postage, double points,
                          List<Map<String, Object>> lines, Map<String, Object> consignee) {
        String no = "KB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", store.next() % 10000);
        m.list("orders").add(order(no, classCode, "WaitPay", sum, postage, points, saler, "", lines, consignee));
        return no;
    }

    /** An order row under the names above, made now; BargainTime is now too unless it waits for payment. */
    static Map<String, Object> order(String no, Object classCode, String status, double sum, double postage, double points,
                                     String saler, String remark, List<Map<String, Object>> lines, Map<String, Object> consignee) {
        for (Map<String, Object> line : lines) {
            line.put("D002_OrderDate", now());
        }
        return obj("D001_OrderNo", no, "D001_OrderDate", now(), "D001_OrderStatusCode", status,
                "D001_OrderClassCode", classCode, "D001_Sum", sum, "D001_Postage", postage, "D001_Points", points,
                "D001_Saler", saler, "D001_Remark", remark, "D001_IsAppraise", false, "OrderDetail", lines,
                "Consignee", consignee, "Delivery", new ArrayList<>(), "BargainTime", "WaitPay".equals(status) ? "" : now());
    }

    /** An order line: count of the catalogue or cart row's product (ComID) for price, with points. */
    static Map<String, Object> line(Map<String, Object> row, int count, double price, double points) {
        // OrderDatilsAdapter puts its image host before the picture's path: the path stays relative
        // (as /Img/..., which this server serves like /img/...).
        String pic = text(row, "Img", "ComPicUrl").replaceFirst("^/img/", "/Img/");
        return obj("D002_ComID", row.get("ComID"), "D002_ComTitle", row.get("ComTitle"), "D002_ComPicUrl", pic,
                "D002_Quantity", count, "D002_BuyPrice", price, "D002_BuyPoints", points);
    }

    private double carriage(List<Map<String, Object>> rows) {
        double sum = 0;
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            String id = String.valueOf(row.get("ComID"));
            Map<String, Object> g = store.find("goods", "ComID", id);
            if (g != null && !seen.contains(id)) {
                seen.add(id);
                sum += num(g.get("Postage"));
            }
        }
        return sum;
    }

    /** The consignee sent with a new order (empty values where the request has none). */
    static Map<String, Object> consignee(Req r) {
        return obj("D006_Name", r.str("Receiver", r.str("ReceiveName", "")), "D006_Mobile", r.str("Mobile", r.str("Phone", "")),
                "D006_ProvinceName", r.str("ProvinceName", ""), "D006_CityName", r.str("CityName", ""),
                "D006_CityProperName", r.str("CityProperName", ""), "D006_Address", r.str("Address", r.str("LeaveWord", "")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> consignee(Map<String, Object> order) {
        return (Map<String, Object>) order.get("Consignee");
    }

    private static double discount(Member m) {
        Object d = m.info.get("Discount");
        return d == null ? 1 : num(d);
    }

    /** The first of the keys that the row holds, as text ("" if none). */
    private static String text(Map<String, ?> row, String... keys) {
        for (String k : keys) {
            if (row.get(k) != null) {
                return String.valueOf(row.get(k));
            }
        }
        return "";
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static List<Map<String, Object>> list(Map<String, Object> one) {
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(one);
        return l;
    }

    private static String quarter(String date) {
        return date.length() < 7 ? "" : date.substring(0, 4) + "-" + (Integer.parseInt(date.substring(5, 7)) - 1) / 3;
    }
}
