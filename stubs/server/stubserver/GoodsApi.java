/*
 * Part of the stand-in server (see StubServer): goods and cart endpoints: product details, options,
 * postage, favourites, both carts and the activity tickets.
 *
 * Options: a product's option groups are its "specs" seed rows (OptionGroupName, ComOptionName as a
 * comma list); a product with none is sold in one group "规格" with the one option "默认". A
 * combination ("a" or "a|b") costs its "specprices" row's Price (stock: its stock) if it has one,
 * else the product's own price as its screens show it: MartPrice in the new mall's (Point for the
 * points mall's JF goods), Price (DefaultPrice) in the old ComCenter ones.
 *
 * The cart is the member's list("cart"), shared by the new cart (MemberCenterSvr and
 * ShoppingCartCenterSvr calls) and the old ComCenter one. A row: CartCode (= CartID), ComID,
 * ComTitle, ComPicUrl, OptionIDCombin, Quantity (int), UnitPrice, Price (the line's total), mallType,
 * WwwType (the old mall's code), ShopID, SupplierCode, AddTime and Selected (true: chosen for the
 * order; the new cart's selectUnselCartProduct toggles it, the old cart's SelectRow "0" sets it).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsApi extends Area {

    @Override
    protected void routes() {
        on("/MemberCenterSvr.svc/GetPostage", r -> ok(num(product(r.str("Comid")).get("Postage"))));
        on("/ComCenter.svc/GetCarriage", r -> ok(obj("Carriage", num(product(r.str("ComID")).get("Postage")))));
        // Product detail in its three forms (JSON, form and query); data is the goods row.
        on("/ShangChengCenterSvr.svc/getProductDetail", r -> {
            Map<String, Object> g = product(r.str("ComID"));
            Map<String, Object> d = goods(g);
            d.put("Sold", g.get("SoldTotal"));
            d.put("ChangeID", 0);
            return ok(d);
        });
        // Product summary of the old mall: one item, or status "0" when there is no such product.
        on("/ComCenter.svc/GetvCommodity", r -> {
            Map<String, Object> g = store.find("goods", "ComID", r.str("comid"));
            if (g == null) {
                return reply("0", "该商品不存在!", new ArrayList<>());
            }
            Map<String, Object> d = goods(g);
            d.put("ShopID", (long) num(g.get("ShopID")));
            d.put("RebateToken", num(g.get("RebateToken")));
            d.put("LastTime", now());
            return ok(Arrays.asList(d));
        });
        on("/ComCenter.svc/GetCommodityPicList", r -> {
            Map<String, Object> g = store.find("goods", "ComID", r.str("comid"));
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Object img : g == null ? new ArrayList<>() : (List<?>) goods(g).get("ImgList")) {
                pics.add(obj("FilePath", img));
            }
            return ok(page(pics, r.integer("pageindex", 1), r.integer("pagesize", 6)));
        });
        on("/ShopCenter.svc/GetShopComList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : store.seed("goods")) {
                if (String.valueOf(g.get("SupplierCode")).equals(r.str("suppliercode"))) {
                    rows.add(goods(g));
                }
            }
            return ok(page(rows, r.integer("pageindex", 1), r.integer("pagesize", 10)));
        });
        // New direct-supply goods: the mall type's goods, newest (highest ComID) first unless
        // orderbyfield names a goods field.
        on("/MemberCenterSvr.svc/GetZGCommodityListData", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : store.seed("goods")) {
                if (r.str("mallType", "ZG").equalsIgnoreCase(String.valueOf(g.get("mallType")))) {
                    rows.add(goods(g));
                }
            }
            String field = r.str("orderbyfield", "");
            boolean given = !rows.isEmpty() && rows.get(0).containsKey(field);
            rows = sorted(rows, given ? field : "ComID", !given || "desc".equalsIgnoreCase(r.str("orderbytype")));
            return ok(page(rows, r.integer("RowNo", 1), r.integer("PageSize", 10)));
        });
        on("/ShangChengCenterSvr.svc/getProductProperty", r -> ok(specs(r.str("ComID"))));
        on("/ShangChengCenterSvr.svc/getProductPropertyDetail", r -> {
            Map<String, Object> g = product(r.str("ComID"));
            String combin = r.str("OptionIDCombin", "");
            return ok(obj("OptionIDCombin", combin, "stock", stock(g, combin), "Price", price(g, combin, false),
                    "Sold", g.get("SoldTotal")));
        });
        // Every option combination of a product with its price and stock (ProductPriceBean).
        on("/ComCenter.svc/GetComOptionPriceList", r -> {
            Map<String, Object> g = store.find("goods", "ComID", r.str("comid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (g != null) {
                for (String combin : combins(specs(r.str("comid")))) {
                    String[] parts = (combin + "|").split("\\|", -1);
                    rows.add(obj("ID", rows.size() + 1, "ComID", g.get("ComID"), "Option1", parts[0], "Option2", parts[1],
                            "Price", price(g, combin, true), "Store", stock(g, combin)));
                }
            }
            return ok(rows);
        });
        on("/ShangChengCenterSvr.svc/addToFavouriteList", r -> {
            Member m = r.member();
            Map<String, Object> g = product(r.str("Comid"));
            for (Map<String, Object> f : m.list("favorites")) {
                if (g.get("ComID").equals(f.get("ComID"))) {
                    return fail("您已收藏过该商品");
                }
            }
            Map<String, Object> f = goods(g);
            f.put("AddTime", now());
            m.list("favorites").add(f);
            return reply("1", "收藏成功", "");
        });

        // The new cart: adds the count to the member's row of the product and option combination.
        on("/MemberCenterSvr.svc/addToNewShopCart", r -> {
            Member m = memberOf(r.str("MemberCode"));
            Map<String, Object> g = product(r.str("ComID"));
            Map<String, Object> row = cartRow(m, g, r.str("optionIDCombin", ""), false);
            count(row, (int) row.get("Quantity") + Math.max(r.integer("quantity", 1), 1));
            return ok(obj("CartCode", row.get("CartCode"), "mallType", row.get("mallType")));
        });
        // The member's rows of a mall type (all when none is given), shown unselected as the cart
        // screen shows them: their selection starts again.
        on("/MemberCenterSvr.svc/getNewShopCartList", r -> {
            Member m = memberOf(r.str("MemberCode"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : m.list("cart")) {
                if (r.str("mallType", "").isEmpty() || r.str("mallType").equalsIgnoreCase(String.valueOf(row.get("mallType")))) {
                    row.put("Selected", false);
                    rows.add(new LinkedHashMap<>(row));
                }
            }
            return ok(rows);
        });
        on("/ShoppingCartCenterSvr.svc/selectUnselCartProduct", r -> {
            Map<String, Object> row = row(store.member(r.str("MemberCode")), r.str("CartCode"));
            if (row == null) {
                return fail("购物车中没有该商品");
            }
            row.put("Selected", !Boolean.TRUE.equals(row.get("Selected")));
            return ok(String.valueOf(row.get("Selected")));
        });
        on("/ShoppingCartCenterSvr.svc/delProductFromCart", r -> {
            Member m = store.member(r.str("MemberCode"));
            Map<String, Object> row = row(m, r.str("CartCode"));
            if (row == null) {
                return fail("购物车中没有该商品");
            }
            m.list("cart").remove(row);
            return ok("删除成功");
        });

        // The old ComCenter cart: token-checked, rows grouped by shop.
        on("/ComCenter.svc/AddToCart", r -> {
            Member m = r.member();
            Map<String, Object> g = product(r.str("Comid"));
            Map<String, Object> row = cartRow(m, g, combin(r.str("Option1", ""), r.str("Option2", "")), true);
            count(row, (int) row.get("Quantity") + Math.max(r.integer("Count", 1), 1));
            return ok("添加成功");
        });
        // Buy now: the product alone is chosen, in the count asked; data carries its vouchers.
        on("/ComCenter.svc/PromptlyBuyCart", r -> {
            Member m = r.member();
            Map<String, Object> g = product(r.str("Comid"));
            Map<String, Object> row = cartRow(m, g, combin(r.str("Option1", ""), r.str("Option2", "")), true);
            for (Map<String, Object> other : m.list("cart")) {
                other.put("Selected", false);
            }
            count(row, Math.max(r.integer("Count", 1), 1));
            row.put("Selected", true);
            return ok("添加成功," + num(g.get("RebateToken")));
        });
        onObject("/ComCenter.svc/GetCartList", r -> {
            Member m = r.member();
            String wwwType = r.str("WwwType", "");
            Map<Object, List<Map<String, Object>>> shops = new LinkedHashMap<>();
            for (Map<String, Object> row : m.list("cart")) {
                if (wwwType.isEmpty() || wwwType.equalsIgnoreCase(String.valueOf(row.get("WwwType")))) {
                    Map<String, Object> g = store.find("goods", "ComID", String.valueOf(row.get("ComID")));
                    shops.computeIfAbsent(row.get("ShopID"), k -> new ArrayList<>()).add(obj("CartID", row.get("CartCode"),
                            "Comid", row.get("ComID"), "ProductName", row.get("ComTitle"), "Price", row.get("UnitPrice"),
                            "Count", row.get("Quantity"), "ImagesUrl", row.get("ComPicUrl"), "IsShelves", g != null,
                            "WwwType", row.get("WwwType"), "OrderClassCode", row.get("WwwType"),
                            "RebateToken", g == null ? 0 : num(g.get("RebateToken"))));
                }
            }
            if (shops.isEmpty()) {
                return reply("1", "没有商品", new ArrayList<>());
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<Object, List<Map<String, Object>>> shop : shops.entrySet()) {
                data.add(obj("ShopID", shop.getKey(), "CartModelList", shop.getValue()));
            }
            return ok(data);
        });
        // Counts and choices of the rows sent (SelectRow "0": chosen).
        on("/ComCenter.svc/UpdateToCart", r -> {
            Member m = r.member();
            for (Map<String, Object> sent : r.rows()) {
                Map<String, Object> row = row(m, String.valueOf(sent.get("CartID")));
                if (row != null) {
                    count(row, Math.max((int) num(sent.get("Count")), 1));
                    row.put("Selected", "0".equals(sent.get("SelectRow")));
                }
            }
            return ok("修改成功");
        });
        // SelectRow "0" chooses every row (of WwwType, when given); "1" or "-1" clears the choice.
        on("/ComCenter.svc/IsCheckedAllCart", r -> {
            Member m = r.member();
            for (Map<String, Object> row : m.list("cart")) {
                if (r.str("WwwType", "").isEmpty() || r.str("WwwType").equalsIgnoreCase(String.valueOf(row.get("WwwType")))) {
                    row.put("Selected", "0".equals(r.str("SelectRow")));
                }
            }
            return ok("操作成功");
        });
        on("/ComCenter.svc/DelToCart", r -> {
            Member m = r.member();
            for (Map<String, Object> sent : r.rows()) {
                m.list("cart").remove(row(m, String.valueOf(sent.get("CartID"))));
            }
            return ok("删除成功");
        });

        // Activity tickets ("tickets" seed rows, in the order the ticket screen reads them).
        on("/MemberCenterSvr.svc/GetHuoDongMessage", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : store.seed("tickets")) {
                rows.add(goods(t));
            }
            return ok(rows);
        });
        // A ticket order waiting for payment, at the ticket's price, sent to the receiver given.
        on("/OrderCenterSvr.svc/CreateActivityOrder", r -> {
            Member m = r.member();
            Map<String, Object> t = store.find("tickets", "ComID", r.str("ComID"));
            if (t == null) {
                return fail("该门票不存在");
            }
            String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", store.next());
            double price = num(t.get("MartPrice"));
            m.list("orders").add(OrderApi.order(orderNo, t.get("mallType"), "WaitPay", price, 0, 0, "", "",
                    OrderApi.list(OrderApi.line(t, 1, price, 0)), OrderApi.consignee(r)));
            return ok(orderNo);
        });
    }

    /** The option groups of a product (see the top of this file). */
    private List<Map<String, Object>> specs(String comId) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> s : store.seed("specs")) {
            if (String.valueOf(s.get("ComID")).equals(comId)) {
                groups.add(obj("OptionGroupName", s.get("OptionGroupName"), "ComOptionName", s.get("ComOptionName")));
            }
        }
        if (groups.isEmpty()) {
            groups.add(obj("OptionGroupName", "规格", "ComOptionName", "默认"));
        }
        return groups;
    }

    /** Every combination of one option from each group, as "a" or "a|b". */
    private static List<String> combins(List<Map<String, Object>> groups) {
        List<String> out = Arrays.asList("");
        for (Map<String, Object> group : groups) {
            List<String> next = new ArrayList<>();
            for (String before : out) {
                for (String option : String.valueOf(group.get("ComOptionName")).split(",")) {
                    next.add(combin(before, option));
                }
            }
            out = next;
        }
        return out;
    }

    private static String combin(String a, String b) {
        return a.isEmpty() || b.isEmpty() ? a + b : a + "|" + b;
    }

    private Map<String, Object> specPrice(Map<String, Object> g, String combin) {
        for (Map<String, Object> p : store.seed("specprices")) {
            if (p.get("ComID").equals(g.get("ComID")) && p.get("OptionIDCombin").equals(combin)) {
                return p;
            }
        }
        return null;
    }

    private double price(Map<String, Object> g, String combin, boolean oldMall) {
        Map<String, Object> p = specPrice(g, combin);
        return num(p != null ? p.get("Price") : g.get(oldMall ? "DefaultPrice" : "JF".equals(g.get("mallType")) ? "Point" : "MartPrice"));
    }

    private long stock(Map<String, Object> g, String combin) {
        Map<String, Object> p = specPrice(g, combin);
        return (long) num(p != null ? p.get("stock") : g.get("Store"));
    }

    /**
     * The member's cart row of this product and combination; a new row of count 0 at the price that
     * the new or the old (oldMall) mall shows when there is none.
     */
    private Map<String, Object> cartRow(Member m, Map<String, Object> g, String combin, boolean oldMall) {
        for (Map<String, Object> row : m.list("cart")) {
            if (row.get("ComID").equals(g.get("ComID")) && row.get("OptionIDCombin").equals(combin)) {
                return row;
            }
        }
        double unitPrice = price(g, combin, oldMall);
        Map<String, Object> row = obj("CartCode", String.valueOf(store.next()), "ComID", g.get("ComID"),
                "ComTitle", g.get("ComTitle"), "ComPicUrl", g.get("Img"), "OptionIDCombin", combin, "Quantity", 0,
                "UnitPrice", unitPrice, "Price", 0.0, "mallType", g.get("mallType"),
                "WwwType", goods(g).get("MallTypeCode"), "ShopID", g.get("ShopID"), "SupplierCode", g.get("SupplierCode"),
                "AddTime", now(), "Selected", false);
        m.list("cart").add(row);
        return row;
    }

    private static Map<String, Object> row(Member m, String cartCode) {
        for (Map<String, Object> row : m == null ? new ArrayList<Map<String, Object>>() : m.list("cart")) {
            if (row.get("CartCode").equals(cartCode)) {
                return row;
            }
        }
        return null;
    }

    private static void count(Map<String, Object> row, int quantity) {
        row.put("Quantity", quantity);
        row.put("Price", num(row.get("UnitPrice")) * quantity);
    }
}
