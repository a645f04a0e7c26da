/*
 * Part of the stand-in server (see StubServer): one member and what the calls keep for them. info is
 * the profile under the keys that GetMemberMessage sends; purse holds a balance per CurrencyCode
 * ("01" wallet, "02" points, "05" join fund, "06" distribution fund, ...); list(name) keeps any other
 * per-member rows (cart, orders, addresses, messages, flow, ...) under a name its area chooses.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Member {

    public final String code;
    public String password;
    /** Pay password as the payment screens send it (plain text); null until the member sets one. */
    public String payPassword;
    public String token;
    /** Chat-service token handed out by registerRongYun. */
    public String chatToken;
    /** True while the member has messages not yet read. */
    public boolean unread;
    public final Map<String, Object> info = new LinkedHashMap<>();
    public final Map<String, Double> purse = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();

    public Member(String code, String password) {
        this.code = code;
        this.password = password;
        info.put("MemberCode", code);
        info.put("NickName", "");
        info.put("ImageURl", "");
        info.put("PruseCode", code);
        info.put("phone", code);
        info.put("Discount", 1.0);
        info.put("IsDoctor", false);
        info.put("ShopLevelCode", "00");
        info.put("EmployeeLevelCode", "00");
        info.put("MemberLeveName", "普通会员");
        info.put("HeathLeve", "非使者");
        info.put("RegisterTime", Area.now());
    }

    /** The member's rows under this name, made empty on first use. */
    public List<Map<String, Object>> list(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public double balance(String currency) {
        Double b = purse.get(currency);
        return b == null ? 0 : b;
    }

    /** Adds sum (negative to take) to the purse of the currency and records it in list("flow"). */
    public double add(String currency, double sum, String note) {
        double before = balance(currency);
        double after = before + sum;
        purse.put(currency, after);
        list("flow").add(Area.obj("Pay08_DataID", list("flow").size() + 1, "Pay08_PurseCode", code,
                "Pay08_CurrencyCode", currency, "Pay08_Time", Area.now(), "Pay08_BeforeBalance", before,
                "Pay08_Sum", sum, "Pay08_AfterBalance", after, "Pay08_Note", note));
        return after;
    }
}
