/*
 * Part of the stand-in server (see StubServer): member endpoints: registration, login, profile,
 * addresses, settings and messages.
 */
package stubserver;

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
            m.list("notices").add(obj("Title", "注册成功", "Time", now(), "MemberMessageClassCode", "01",
                    "Picurl", "/img/notice.png", "Content", "欢迎加入康呗"));
            m.unread = true;
            return ok("注册成功");
        });
        // Login by member code (the phone) and plain password; hands out a new token.
        on("/MemberCenterSvr.svc/LoginS", r -> {
            Member m = store.member(r.str("MemberCode", r.str("IP", "")));
            if (m == null) {
                return fail("该会员不存在！");
            }
            if (!m.password.equals(r.str("LoginPassword"))) {
                return fail("密码错误");
            }
            return ok(obj("Token", store.login(m), "MemberCode", m.code));
        });
        // The profile, with Point and PurseBalance from the member's purses.
        on("/MemberCenterSvr.svc/GetMemberMessage", r -> {
            Member m = r.member();
            Map<String, Object> data = obj();
            data.putAll(m.info);
            data.put("Point", (long) m.balance("02"));
            data.put("PurseBalance", (long) m.balance("01"));
            return ok(data);
        });
        on("/MemberCenterSvr.svc/GetHeathLeve", r -> {
            Member m = store.member(r.str("MemberCode"));
            return m == null ? fail("该会员不存在！") : ok(m.info.get("HeathLeve"));
        });
        // Chat-service sign-up stand-in: one opaque token per member.
        on("/MemberCenterSvr.svc/registerRongYun", r -> {
            Member m = store.member(r.str("MemberCode"));
            if (m == null) {
                return fail("该会员不存在！");
            }
            if (m.chatToken == null) {
                m.chatToken = "rc" + Long.toHexString(store.next() * 7919 + System.nanoTime());
            }
            return ok(obj("Token", m.chatToken));
        });
        // Unread-message flag: "true" while any message is unread.
        on("/MemberCenterSvr.svc/GetMessage", r -> ok(r.member().unread ? "true" : "false"));
    }
}
