/*
 * Part of the stand-in server (see StubServer): member endpoints: registration, login, passwords,
 * profile, addresses, favourites, staff and community figures, feedback, messages, and the doctor
 * data that the member pages show.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MemberApi extends Area {

    @Override
    protected void routes() {
        // Registration's SMS code: the phone comes as Mobile (RegisterBean) or MemberCode.
        on("/MemberCenterSvr.svc/SendMobileCodeForRegister", r -> {
            String phone = r.str("Mobile", r.str("MemberCode", ""));
            if (phone.isEmpty()) {
                return fail("请输入手机号");
            }
            if (store.member(phone) != null) {
                return fail("该手机号已注册");
            }
            store.sendCode(phone);
            return ok("验证码已发送");
        });
        on("/MemberCenterSvr.svc/RegisterS", r -> {
            String phone = r.str("Mobile", r.str("MemberCode", ""));
            String password = r.str("LoginPassword", "");
            if (phone.isEmpty()) {
                return fail("请输入手机号");
            }
            if (store.member(phone) != null) {
                return fail("该手机号已注册");
            }
            if (password.isEmpty()) {
                return fail("请输入密码");
            }
            if (!store.checkCode(phone, r.str("Code"))) {
                return fail("验证码错误");
            }
            Member m = store.add(phone, password);
            m.info.put("Recommender", r.str("Recommender", ""));
            return ok("注册成功");
        });
        // Login by member code (the phone) and password: as typed, or its MD5 after FindPassWord.
        on("/MemberCenterSvr.svc/LoginS", r -> {
            Member m = memberOf(r.str("MemberCode", r.str("IP", "")));
            String password = r.str("LoginPassword", "");
            if (!m.password.equals(password) && !m.password.equalsIgnoreCase(md5(password))) {
                return fail("密码错误");
            }
            return ok(obj("Token", store.login(m), "MemberCode", m.code));
        });
        // The profile, with Point, PurseBalance and GoodsTicket from the member's purses.
        onObject("/MemberCenterSvr.svc/GetMemberMessage", r -> {
            Member m = r.member();
            Map<String, Object> data = obj("GenderCode", "");
            data.putAll(m.info);
            data.put("Point", (long) m.balance("02"));
            data.put("PurseBalance", (long) m.balance("01"));
            data.put("GoodsTicket", (long) m.balance("04"));
            return ok(data);
        });
        // The health level: a member who has paid for a gift pack ("07") is a health ambassador.
        on("/MemberCenterSvr.svc/GetHeathLeve", r -> {
            Member m = memberOf(r.str("MemberCode"));
            for (Map<String, Object> o : m.list("orders")) {
                if ("07".equals(o.get("D001_OrderClassCode")) && OrderApi.isPaid(o)) {
                    return ok("健康使者");
                }
            }
            return ok(m.info.get("HeathLeve"));
        });
        // Chat-service sign-up stand-in: one opaque token per member.
        on("/MemberCenterSvr.svc/registerRongYun", r -> {
            Member m = memberOf(r.str("MemberCode"));
            if (m.chatToken == null) {
                m.chatToken = "rc" + Long.toHexString(store.next() * 7919 + System.nanoTime());
            }
            return ok(obj("Token", m.chatToken));
        });

        // Passwords. The SMS code goes to a member's own phone (the member code); no login needed.
        on("/MemberCenterSvr.svc/SendMoblieCodeForMember", r -> {
            Member m = memberOf(r.str("MemberCode", r.str("Mobile", "")));
            store.sendCode(m.code);
            return ok("验证码已发送");
        });
        on("/MemberCenterSvr.svc/ChangePassword", r -> password(r, "NewPassword", "修改成功"));
        on("/MemberCenter.svc/FindPassWord", r -> password(r, "Password", "密码已重置，请用新密码登录"));
        on("/MemberCenterSvr.svc/IsSetorUdapterPayPassword", r -> {
            Member m = r.member();
            if (!store.checkCode(m.code, r.str("Code"))) {
                return fail("验证码错误");
            }
            String pay = r.str("PayPassword", "");
            if (!pay.matches("\\d{6}")) {
                return fail("支付密码必须是6位数字");
            }
            m.payPassword = pay;
            return ok("设置成功");
        });

        // Profile changes.
        on("/MemberCenterSvr.svc/editUserInfoNickNme", r -> set(r.member(), "NickName", r.str("NickName", "")));
        on("/MemberCenter.svc/UpdateBirthDay", r -> set(r.member(), "Birthday", r.str("NickName", "")));
        on("/MemberCenter.svc/UpdateSex", r -> set(r.member(), "GenderCode", r.str("UpdateValue", "")));
        // The head picture (Base64 in file).
        on("/MemberCenterSvr.svc/editUserInfo", r -> {
            Member m = r.member();
            String path = "/img/avatar-" + m.code + "-" + store.next() + ".jpg";
            store.putFile(path, Base64.getMimeDecoder().decode(r.str("file", "")));
            return set(m, "ImageURl", path);
        });
        on("/MemberCenterSvr.svc/addFeedback", r -> {
            Member m = r.member();
            if (r.str("Content", "").isEmpty()) {
                return fail("请输入反馈内容");
            }
            Object images = r.params().get("Images");
            store.seed("feedback").add(obj("MemberCode", m.code, "Content", r.str("Content"), "Time", now(),
                    "Images", images instanceof List ? ((List<?>) images).size() : 0));
            return ok("提交成功");
        });

        // Addresses: list("addresses") rows {ID, Name, Mobile, Province, City, Area, Street, Address, IsDefault}.
        onObject("/AddressCenterSvr.svc/GetAllAddress", r -> ok(r.member().list("addresses")));
        on("/AddressCenterSvr.svc/InsertAddress", r -> {
            Member m = r.member();
            List<Map<String, Object>> rows = m.list("addresses");
            Map<String, Object> row = obj("ID", (int) store.next(), "IsDefault", false);
            rows.add(address(r, row, r.str("Name", ""), r.str("Address", "")));
            if (rows.size() == 1 || "true".equalsIgnoreCase(r.str("IsDefault"))) {
                makeDefault(rows, row);
            }
            return ok("添加成功");
        });
        // The detail comes as "province city county detail".
        on("/MemberCenter.svc/UpdateAddress", r -> {
            Map<String, Object> row = address(r.member(), r.integer("AddressID", -1));
            String prefix = r.str("ProvinceCode", "") + " " + r.str("CityCode", "") + " " + r.str("CountyCode", "") + " ";
            String detail = r.str("Address", "");
            address(r, row, r.str("Consignee", ""), detail.startsWith(prefix) ? detail.substring(prefix.length()) : detail);
            return ok("修改成功");
        });
        on("/AddressCenterSvr.svc/UpdateDefaultAddress", r -> {
            Member m = r.member();
            makeDefault(m.list("addresses"), address(m, r.integer("ID", r.integer("AddressID", -1))));
            return ok("设置成功");
        });
        on("/AddressCenterSvr.svc/DelAddress", r -> {
            Member m = r.member();
            Map<String, Object> row = address(m, r.integer("ID", -1));
            m.list("addresses").remove(row);
            if (Boolean.TRUE.equals(row.get("IsDefault")) && !m.list("addresses").isEmpty()) {
                makeDefault(m.list("addresses"), m.list("addresses").get(0));
            }
            return ok("删除成功");
        });

        // Favourites (list("favorites"), goods rows); ComTypeCode tells how the row shows its price.
        onObject("/ShangChengCenterSvr.svc/getFavouriteList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : r.member().list("favorites")) {
                Map<String, Object> row = obj();
                row.putAll(f);
                String mall = String.valueOf(f.get("mallType"));
                row.put("ComTypeCode", mall.equals("JF") || mall.equals("LY") ? mall : "ZG");
                rows.add(row);
            }
            return rows.isEmpty() ? reply("1", "未发现任何产品收藏", rows) : ok(rows);
        });
        on("/ShangChengCenterSvr.svc/removeFromFavouriteList", r -> {
            Iterator<Map<String, Object>> it = r.member().list("favorites").iterator();
            while (it.hasNext()) {
                if (String.valueOf(it.next().get("ComID")).equals(r.str("ComID"))) {
                    it.remove();
                    return ok("已取消收藏");
                }
            }
            return fail("未收藏该商品");
        });

        // Staff figures of the members the staff member recommended (Recommender) and their spending.
        onObject("/MemberCenterSvr.svc/GeteEployeeMeesage", r -> {
            Member m = r.member();
            if ("00".equals(m.info.get("EmployeeLevelCode"))) {
                return fail("您不是员工");
            }
            double buy = 0, shopBuy = 0;
            int shops = 0;
            List<Member> children = layer(m, 1);
            for (Member c : children) {
                buy += spent(c);
                if (!"00".equals(c.info.get("ShopLevelCode"))) {
                    shops++;
                    shopBuy += spent(c);
                }
            }
            double got = 0, month = 0;
            for (Map<String, Object> flow : m.list("flow")) {
                if ("06".equals(flow.get("Pay08_CurrencyCode")) && num(flow.get("Pay08_Sum")) > 0) {
                    got += num(flow.get("Pay08_Sum"));
                    month += String.valueOf(flow.get("Pay08_Time")).startsWith(now().substring(0, 7)) ? num(flow.get("Pay08_Sum")) : 0;
                }
            }
            return ok(obj("Rows", Collections.singletonList(obj("MemberCode", m.code,
                    "MemberName", name(m), "LevelName", m.info.get("EmployeeLevelName"), "GetSum", got,
                    "ThisMonthGetSum", month, "ChildBuySum", buy, "ChildShopFluxSum", shopBuy,
                    "ChildMemberCount", children.size(), "ChildShopCount", shops))));
        });
        // The consumer community: members Layer steps down the recommendation tree.
        onObject("/MemberCenterSvr.svc/GetTopBotMember", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Member c : layer(r.member(), r.integer("Layer", 1))) {
                rows.add(obj("MemberCode", c.code, "Imageurl", c.info.get("ImageURl"), "BuySum", spent(c),
                        "EndDate", String.valueOf(c.info.get("RegisterTime")).substring(0, 10)));
            }
            return ok(rows);
        });

        // Messages: list("notices") platform notices, list("messages") order and logistics messages.
        on("/MemberCenterSvr.svc/GetMessage", r -> ok(r.member().unread ? "true" : "false"));
        on("/MemberCenterSvr.svc/UpdateMessage", r -> {
            r.member().unread = false;
            return ok("");
        });
        onObject("/MemberCenterSvr.svc/UserAllMessage", r -> ok(r.member().list("notices")));
        onObject("/MemberCenterSvr.svc/UserMessage", r -> ok(r.member().list("messages")));
        on("/MemberCenterSvr.svc/DeleteOrderMessage", r -> {
            Iterator<Map<String, Object>> it = r.member().list("messages").iterator();
            while (it.hasNext()) {
                Map<String, Object> msg = it.next();
                if (String.valueOf(msg.get("OrderNo")).equals(r.str("OrderNo"))
                        && String.valueOf(msg.get("Content")).equals(r.str("OrderString"))) {
                    it.remove();
                    return ok("删除成功");
                }
            }
            return fail("消息不存在");
        });

        // Doctors as the member pages see them (seed section doctors; follows in list("follows")).
        onObject("/DoctorCenter.svc/GetFollowDoctorList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : r.member().list("follows")) {
                Map<String, Object> d = store.find("doctors", "DoctorID", String.valueOf(f.get("DoctorID")));
                if (d != null) {
                    rows.add(obj("DepartmentName", d.get("DepartmentName"), "Name", d.get("Name"),
                            "DoctorID", d.get("DoctorID"), "DoctorLevel", d.get("DoctorLevel"), "Headpic", d.get("Headpic")));
                }
            }
            return ok(rows);
        });
        on("/DoctorCenter.svc/getGroupDoctorInfo", r -> {
            Map<String, Object> d = store.find("doctors", "DoctorID", r.str("DoctorID"));
            return d == null ? fail("该咨询师不存在") : ok(Collections.singletonList(
                    obj("DoctorID", d.get("DoctorID"), "MemberCode", d.get("MemberCode"))));
        });
        on("/DoctorCenter.svc/TextPicService", r -> {
            Map<String, Object> d = store.find("doctors", "DoctorID", r.str("DoctorID"));
            return d == null ? fail("该咨询师不存在") : ok(obj("TextPicService", num(d.get("TextPicService"))));
        });
        // Only the doctor (the member whose code the doctor row holds) sets the price.
        on("/DoctorCenter.svc/UpdateTextPicService", r -> {
            Member m = r.member();
            Map<String, Object> d = store.find("doctors", "DoctorID", r.str("DoctorID"));
            if (d == null || !m.code.equals(d.get("MemberCode"))) {
                return fail("您不是该咨询师");
            }
            d.put("TextPicService", r.num("TextPicService"));
            return ok("修改图文服务费成功!");
        });
    }

    /** The member of the phone (Mobile or MemberCode) whose SMS code under codeKey is right. */
    private Member byCode(Req r, String codeKey) {
        String phone = r.str("Mobile", r.str("MemberCode", ""));
        Member m = memberOf(phone);
        if (!store.checkCode(phone, r.str(codeKey))) {
            throw new Failed("验证码错误");
        }
        return m;
    }

    /** Sets the password under key for the member of the phone whose SMS code (MobileCode) is right. */
    private Map<String, Object> password(Req r, String key, String done) {
        Member m = byCode(r, "MobileCode");
        String password = r.str(key, "");
        if (password.isEmpty()) {
            return fail("请输入新密码");
        }
        m.password = password;
        return ok(done);
    }

    private static Map<String, Object> set(Member m, String key, String value) {
        m.info.put(key, value);
        return ok("修改成功");
    }

    /** The member's address with this ID. */
    private static Map<String, Object> address(Member m, int id) {
        for (Map<String, Object> row : m.list("addresses")) {
            if (num(row.get("ID")) == id) {
                return row;
            }
        }
        throw new Failed("地址不存在");
    }

    /** Fills the row from the form; the picker's names come as the codes. */
    private static Map<String, Object> address(Req r, Map<String, Object> row, String name, String detail) {
        row.putAll(obj("Name", name, "Mobile", r.str("Mobile", ""), "Province", r.str("ProvinceCode", ""),
                "City", r.str("CityCode", ""), "Area", r.str("CountyCode", ""), "Street", r.str("Street", ""),
                "Address", detail));
        return row;
    }

    private static void makeDefault(List<Map<String, Object>> rows, Map<String, Object> row) {
        for (Map<String, Object> other : rows) {
            other.put("IsDefault", other == row);
        }
    }

    /** The members depth steps below m in the recommendation tree. */
    private List<Member> layer(Member m, int depth) {
        List<Member> level = Collections.singletonList(m);
        for (int i = 0; i < depth; i++) {
            List<Member> next = new ArrayList<>();
            for (Member c : store.members()) {
                for (Member p : level) {
                    if (p.code.equals(c.info.get("Recommender"))) {
                        next.add(c);
                    }
                }
            }
            level = next;
        }
        return level;
    }

    /** What the member has spent from the wallet (currency "01"). */
    private static double spent(Member m) {
        double sum = 0;
        for (Map<String, Object> flow : m.list("flow")) {
            if ("01".equals(flow.get("Pay08_CurrencyCode")) && num(flow.get("Pay08_Sum")) < 0) {
                sum -= num(flow.get("Pay08_Sum"));
            }
        }
        return sum;
    }

    private static Object name(Member m) {
        Object nick = m.info.get("NickName");
        return nick == null || "".equals(nick) ? m.code : nick;
    }
}
