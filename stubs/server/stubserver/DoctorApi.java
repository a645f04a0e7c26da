/*
 * Part of the stand-in server (see StubServer): doctor endpoints: doctor lists and profiles,
 * certification, questions, consultations, comments and follows.
 *
 * State: the doctors are the seed section "doctors" (a member is the doctor whose row has their
 * MemberCode); the quick questions are the section "questions" (DoctorID set once a doctor takes
 * one); comments on doctors the section "doctorComments" (CommentTypeCode 1 很满意, 2 满意,
 * 3 不满意, 4 送心意). A consultation is an order of class "03" in the asker's list("orders"),
 * under the D001_ names that the order lists read, its D001_Saler the DoctorID; D001_OrderStatusCode
 * "Conduct" while a quick question's consultation runs (paid after), "Success" once paid first,
 * then "WaitPay" or "Close" when the doctor ends it. A member's followed doctors are list("follows")
 * rows {DoctorID, Time}.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DoctorApi extends Area {

    private static final String[] COMMENT_TYPES = {"很满意", "满意", "不满意", "送心意"};

    @Override
    protected void routes() {
        // The member's doctor application: ApplyDocState "1" pending, "2" approved, "3", "4".
        on("/MineCenterSvr.svc/getApplyDocState", r -> {
            Object state = r.member().info.get("ApplyDocState");
            return state == null ? fail("还未申请认证") : ok(state);
        });
        onObject("/DoctorCenter.svc/BindDoctorInfoByServiceCode", r -> {
            Member m = r.member();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> d : store.seed("doctors")) {
                if (r.str("DepartmentCode", "").equals(String.valueOf(d.get("DepartmentCode")))) {
                    found.add(doctor(d, m));
                }
            }
            return ok(found);
        });
        // A keyword found in the name, nickname, department, hospital or specialty.
        onObject("/DoctorCenter.svc/SearchDoctorInfo", r -> {
            Member m = r.member();
            String key = r.str("strValue", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> d : store.seed("doctors")) {
                String text = "" + d.get("Name") + d.get("NickName") + d.get("DepartmentName") + d.get("Hospital") + d.get("Advantage");
                if (text.contains(key)) {
                    found.add(doctor(d, m));
                }
            }
            return ok(found);
        });
        on("/DoctorCenter.svc/FollowDoctor", r -> {
            Member m = r.member();
            String id = r.str("DoctorCode", "");
            if (store.find("doctors", "DoctorID", id) == null) {
                return fail("咨询师不存在");
            }
            if (follows(m, id)) {
                return fail("已关注该咨询师");
            }
            m.list("follows").add(obj("DoctorID", id, "Time", now()));
            return ok("关注成功");
        });
        on("/DoctorCenter.svc/CancelAttention", r -> {
            Member m = r.member();
            String id = r.str("DoctorCode", "");
            for (Iterator<Map<String, Object>> it = m.list("follows").iterator(); it.hasNext(); ) {
                if (id.equals(it.next().get("DoctorID"))) {
                    it.remove();
                    return ok("已取消关注");
                }
            }
            return fail("还未关注该咨询师");
        });
        // Comment counts: one row per type, each with the total as AllNumber.
        onObject("/DoctorCenter.svc/GetDoctorComment", r -> {
            r.member();
            List<Map<String, Object>> all = comments(r.str("DoctorID", ""), null);
            List<Map<String, Object>> counts = new ArrayList<>();
            for (int i = 0; i < COMMENT_TYPES.length; i++) {
                counts.add(obj("CommentTypeCode", String.valueOf(i + 1), "CommentTypeName", COMMENT_TYPES[i],
                        "Number", comments(r.str("DoctorID", ""), String.valueOf(i + 1)).size(), "AllNumber", all.size()));
            }
            return ok(counts);
        });
        onObject("/DoctorCenter.svc/GetDoctorCommentContent", r -> {
            r.member();
            return ok(comments(r.str("DoctorID", ""), null));
        });
        onObject("/DoctorCenter.svc/GetCommentByType", r -> {
            r.member();
            return ok(comments(r.str("DoctorID", ""), r.str("CommentTypeCode", "")));
        });
        // The member's own doctor profile, and its change.
        onObject("/DoctorCenter.svc/DoctorData", r -> {
            Map<String, Object> d = store.find("doctors", "MemberCode", r.member().code);
            return d == null ? fail("您还不是咨询师") : ok(d);
        });
        on("/DoctorCenter.svc/UpdateDoctorInfo", r -> {
            Map<String, Object> d = store.find("doctors", "MemberCode", r.member().code);
            if (d == null || !String.valueOf(d.get("DoctorID")).equals(r.str("DoctorID"))) {
                return fail("您还不是咨询师");
            }
            for (String key : new String[]{"Diploma", "Advantage", "Achievements"}) {
                d.put(key, r.str(key, ""));
            }
            return ok("修改咨询师资料成功!");
        });
        // A quick question waits for a doctor: getMissedQuestion offers it, DoctorOrders takes it,
        // and the asker's getHandleQuestionDoctor then names the doctor.
        on("/MemberCenterSvr.svc/InstantQues", r -> {
            Member m = r.member();
            if (r.str("Question", "").isEmpty()) {
                return fail("请输入提问内容");
            }
            String id = "Q" + store.next();
            store.seed("questions").add(obj("QuesId", id, "MemberCode", m.code, "DepartmentCode", r.str("DepartmentCode", "1"),
                    "Gender", r.str("Gender", "1"), "Age", r.str("Age", ""), "Question", r.str("Question"),
                    "ImageCount", r.str("ImageCount", "0"), "Time", now(), "DoctorID", ""));
            return ok(id);
        });
        // The oldest question no doctor has taken, for the doctor MemberCode (not their own).
        on("/DoctorCenter.svc/getMissedQuestion", r -> {
            String code = r.str("MemberCode", "");
            Map<String, Object> d = store.find("doctors", "MemberCode", code);
            if (d == null) {
                return fail("您还不是咨询师");
            }
            for (Map<String, Object> q : store.seed("questions")) {
                if ("".equals(q.get("DoctorID")) && !code.equals(q.get("MemberCode"))) {
                    Map<String, Object> offer = obj();
                    offer.putAll(q);
                    offer.put("DoctorID", d.get("DoctorID"));
                    return ok(offer);
                }
            }
            return fail("暂无新的提问");
        });
        on("/DoctorCenter.svc/DoctorOrders", r -> {
            Map<String, Object> q = store.find("questions", "QuesId", r.str("QuesId", ""));
            if (q == null || !q.get("MemberCode").equals(r.str("MemberCode"))) {
                return fail("提问不存在");
            }
            if (store.find("doctors", "DoctorID", r.str("DoctorID", "")) == null) {
                return fail("咨询师不存在");
            }
            if (!"".equals(q.get("DoctorID"))) {
                return fail("该提问已被其他咨询师接单");
            }
            q.put("DoctorID", r.str("DoctorID"));
            return ok("接单成功");
        });
        onObject("/DoctorCenter.svc/getHandleQuestionDoctor", r -> {
            Member m = r.member();
            Map<String, Object> q = store.find("questions", "QuesId", r.str("QuesId", ""));
            if (q == null || !m.code.equals(q.get("MemberCode"))) {
                return fail("提问不存在");
            }
            return "".equals(q.get("DoctorID")) ? fail("暂无咨询师接单") : ok(obj("DoctorID", q.get("DoctorID")));
        });
        // The asker's consultation with the doctor who took the question, paid after it.
        on("/OrderCenterSvr.svc/CreateCounselOrder", r -> {
            Member m = r.member();
            Map<String, Object> d = store.find("doctors", "DoctorID", r.str("DoctorID", ""));
            if (d == null) {
                return fail("咨询师不存在");
            }
            counsel(m, d, r.num("PriceSum"), "Conduct", r.str("Question", ""));
            return ok("下单成功");
        });
        // A text-and-picture consultation paid first from the wallet (01) at the doctor's price.
        on("/OrderCenterSvr.svc/OnlineConselOrder", r -> {
            Member m = r.member();
            Map<String, Object> d = store.find("doctors", "DoctorID", r.str("DoctorID", ""));
            if (d == null) {
                return fail("咨询师不存在");
            }
            double price = num(d.get("TextPicService"));
            if (!pay(m, d, price, "图文咨询")) {
                return fail("余额不足");
            }
            counsel(m, d, price, "Success", r.str("LeaveWord", ""));
            return ok("支付成功");
        });
        // A gift to the doctor from the wallet (01), kept as a comment of its type.
        on("/OrderCenterSvr.svc/GiveMind", r -> {
            Member m = r.member();
            Map<String, Object> d = store.find("doctors", "MemberCode", r.str("Recipient", ""));
            double sum = r.num("Sum");
            if (d == null) {
                return fail("咨询师不存在");
            }
            if (sum <= 0) {
                return fail("请选择心意金额");
            }
            if (!pay(m, d, sum, "送心意")) {
                return fail("余额不足");
            }
            int type = Math.max(1, Math.min(COMMENT_TYPES.length, r.integer("CommentType", 4)));
            store.seed("doctorComments").add(obj("DoctorID", d.get("DoctorID"), "MemberCode", m.code,
                    "CommentTypeCode", String.valueOf(type), "Content", r.str("Comment", ""), "DateTime", now(),
                    "Remarks", "心意" + r.str("Sum") + "元"));
            return ok("送心意成功");
        });
        // The doctor's consultations, newest first, optionally of one status.
        onObject("/OrderCenterSvr.svc/GetCounselOrder", r -> {
            Map<String, Object> d = store.find("doctors", "MemberCode", r.member().code);
            if (d == null) {
                return fail("您还不是咨询师");
            }
            String status = r.str("OrderStatus", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Member buyer : store.members()) {
                for (Map<String, Object> o : buyer.list("orders")) {
                    if (mine(o, d) && (status.isEmpty() || status.equals(o.get("D001_OrderStatusCode")))) {
                        rows.add(obj("OrderNo", o.get("D001_OrderNo"), "Sum", o.get("D001_Sum"),
                                "OrderDate", o.get("D001_OrderDate"), "Name", buyer.info.get("NickName"),
                                "MemberCode", buyer.code, "D001_Buyer", buyer.code, "Imagurl", avatar(buyer),
                                "OrderStatusCode", o.get("D001_OrderStatusCode"), "Serial", o.get("Serial")));
                    }
                }
            }
            return ok(page(sorted(rows, "Serial", true), r.integer("PageNo", 1), r.integer("PageSize", 10)));
        });
        // The doctor ends a consultation: "WaitPay" bills one not paid yet, "Close" closes a paid one.
        on("/OrderCenterSvr.svc/ModifyOrderStatus", r -> {
            Map<String, Object> d = store.find("doctors", "MemberCode", r.member().code);
            for (Member buyer : store.members()) {
                for (Map<String, Object> o : buyer.list("orders")) {
                    if (d != null && mine(o, d) && String.valueOf(o.get("D001_OrderNo")).equals(r.str("OrderNo"))) {
                        o.put("D001_OrderStatusCode", r.str("OrderStatus", String.valueOf(o.get("D001_OrderStatusCode"))));
                        return ok("修改成功");
                    }
                }
            }
            return fail("订单不存在");
        });
    }

    /** A doctor row as the lists send it (DoctorRespBean: numbers, switches as booleans, isFollow for m). */
    private Map<String, Object> doctor(Map<String, Object> row, Member m) {
        Map<String, Object> d = obj();
        d.putAll(row);
        for (String key : new String[]{"ServiceCount", "TextPicService", "PhoneServiceCost", "VideoServiceCost", "serviceRate"}) {
            d.put(key, (long) num(String.valueOf(row.get(key)).replace("%", "")));
        }
        for (String key : new String[]{"TextPicSwitch", "PhoneSwith", "VideoSwitch"}) {
            d.put(key, "1".equals(String.valueOf(row.get(key))) || Boolean.TRUE.equals(row.get(key)));
        }
        d.put("isFollow", follows(m, String.valueOf(row.get("DoctorID"))));
        return d;
    }

    /** The member's picture, a placeholder one while they have set none. */
    private static Object avatar(Member m) {
        Object url = m.info.get("ImageURl");
        return url == null || url.toString().isEmpty() ? "/img/avatar-" + m.code + ".png" : url;
    }

    private static boolean follows(Member m, String doctorId) {
        for (Map<String, Object> f : m.list("follows")) {
            if (doctorId.equals(f.get("DoctorID"))) {
                return true;
            }
        }
        return false;
    }

    /** The doctor's comments, newest first, of one type code or (null) all. */
    private List<Map<String, Object>> comments(String doctorId, String type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : store.seed("doctorComments")) {
            if (doctorId.equals(c.get("DoctorID")) && (type == null || type.equals(c.get("CommentTypeCode")))) {
                Map<String, Object> row = obj();
                row.putAll(c);
                row.put("CommentTypeName", COMMENT_TYPES[(int) num(c.get("CommentTypeCode")) - 1]);
                rows.add(0, row);
            }
        }
        return rows;
    }

    private static boolean mine(Map<String, Object> order, Map<String, Object> doctor) {
        return "03".equals(order.get("D001_OrderClassCode")) && doctor.get("DoctorID").equals(order.get("D001_Saler"));
    }

    /** Takes sum from m's wallet (01) for the doctor, whose own wallet gets it when they are a member; false if short. */
    private boolean pay(Member m, Map<String, Object> doctor, double sum, String note) {
        if (m.balance("01") < sum) {
            return false;
        }
        m.add("01", -sum, note);
        Member to = store.member(String.valueOf(doctor.get("MemberCode")));
        if (to != null) {
            to.add("01", sum, note);
        }
        return true;
    }

    /** A consultation order (class 03) of m with the doctor; the doctor's service count grows. */
    private void counsel(Member m, Map<String, Object> doctor, double sum, String status, String remark) {
        long serial = store.next();
        m.list("orders").add(obj("D001_OrderNo", "ZX" + serial, "D001_OrderDate", now(), "D001_OrderStatusCode", status,
                "D001_Sum", sum, "D001_Postage", 0, "D001_Points", 0, "D001_OrderClassCode", "03", "D001_Remark", remark,
                "D001_Saler", doctor.get("DoctorID"), "D001_Buyer", m.code, "D001_IsAppraise", "0",
                "DoctorName", doctor.get("Name"), "Department", doctor.get("DepartmentName"), "Serial", serial,
                "OrderDetail", new ArrayList<>()));
        doctor.put("ServiceCount", (long) num(doctor.get("ServiceCount")) + 1);
    }
}
