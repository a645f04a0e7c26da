/*
 * Robolectric tests of the doctor cashier. The cashier is opened with one of three sets of extras:
 * doc for a consultation, xinyi for a gift, or Saler and OrderNo for an existing bill. member()
 * funds a fresh member's wallet 01 and sets or clears the pay password in the stub store. pay()
 * taps the pay control and types the password. balance() reads the wallet back, so each test can
 * check the amount moved, the next activity and the toast.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.content.Intent;
import android.widget.EditText;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.RechargeActivity;
import com.calnevan.kangbei.activity.mine.ServiceActivity;
import com.calnevan.kangbei.activity.mine.UpdataPwActivity;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.model.XinYiBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor cashier: the consultation, the gift and a consultation's bill, paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class DoctorPaymentTest {

    /**
     * Set by member(). Every test calls member() before pay() or balance() is used.
     */
    private String member;

    /** A new member logged in with money in the wallet (01) and, if given, the pay password 123456. */
    private void member(double money, boolean payPassword) {
        member = TestApp.login();
        synchronized (TestApp.store()) {
            TestApp.store().member(member).add("01", money, "充值");
            // A null password makes the cashier send the member to set one instead of asking for
            // it.
            TestApp.store().member(member).payPassword = payPassword ? "123456" : null;
        }
    }

    /** The doctor as the doctor's page hands them on. */
    private static DoctorRespBean doc(String doctor) {
        DoctorRespBean doc = new DoctorRespBean();
        // The ID uses the T-plus-member-code form that ConsultTest.doctor() seeds, so the
        // resulting order is found by ConsultTest.order.
        doc.DoctorID = "T" + doctor;
        doc.MemberCode = doctor;
        doc.Name = "测试医生";
        // 20 is the consultation price, which the cashier shows as its total.
        doc.TextPicService = 20;
        return doc;
    }

    private static DoctorPaymentActivity cashier(String key, java.io.Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorPaymentActivity.class);
        intent.putExtra(key, value);
        return TestApp.open(DoctorPaymentActivity.class, intent);
    }

    /** Taps 付款 and types the pay password into the dialog that asks for it. */
    private static void pay(DoctorPaymentActivity cashier) {
        cashier.findViewById(R.id.ll_right).performClick();
        ((EditText) TestApp.waitFor(ShadowDialog::getLatestDialog).findViewById(R.id.pet_pwd)).setText("123456");
        // No confirm tap follows, so typing the six digits must be what submits. The wait ends
        // once a toast other than the wait toast appears.
        TestApp.waitFor(() -> !"请稍后".equals(ShadowToast.getTextOfLatestToast()));
    }

    private double balance() {
        return TestApp.store().member(member).balance("01");
    }

    @Test
    public void cashierShowsTheBalanceAndSumAndLeadsToRecharge() {
        member(100, false);
        DoctorPaymentActivity cashier = cashier("doc", doc(ConsultTest.doctor()));
        // A wallet of 100.0 is shown as "100".
        TestApp.waitFor(() -> "100".equals(text(cashier, R.id.tv_balance)));
        assertEquals("￥20元", text(cashier, R.id.tv_cart_total));
        cashier.findViewById(R.id.tv_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payingWithoutAPayPasswordLeadsToSettingOne() {
        member(100, false);
        DoctorPaymentActivity cashier = cashier("doc", doc(ConsultTest.doctor()));
        cashier.findViewById(R.id.ll_right).performClick();
        ConsultTest.toast("请先设置支付密码");
        Intent next = shadowOf(cashier).getNextStartedActivity();
        assertEquals(UpdataPwActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pay", next.getStringExtra("pay"));
    }

    @Test
    public void paidConsultationOpensTheConversation() {
        String doctor = ConsultTest.doctor();
        member(100, true);
        DoctorPaymentActivity cashier = cashier("doc", doc(doctor));
        pay(cashier);
        assertEquals(DoctorConversationActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 100 minus the total of 20 leaves 80, and the doctor's wallet receives the same 20.
        assertEquals(80, balance(), 0.001);
        assertEquals("Success", ConsultTest.order(member, doctor).get("D001_OrderStatusCode"));
        assertEquals(20, TestApp.store().member(doctor).balance("01"), 0.001);
    }

    @Test
    public void shortBalanceIsRefused() {
        String doctor = ConsultTest.doctor();
        member(5, true);
        // A balance of 5 is below the total of 20, so the payment is refused and the balance stays
        // untouched.
        pay(cashier("doc", doc(doctor)));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(5, balance(), 0.001);
    }

    @Test
    public void giftIsPaidAndKeptAmongTheDoctorsComments() {
        String doctor = ConsultTest.doctor();
        member(100, true);
        XinYiBean gift = new XinYiBean();
        gift.doctorRespBean = doc(doctor);
        gift.sum = "10";
        gift.Comment = "谢谢医生";
        DoctorPaymentActivity cashier = cashier("xinyi", gift);
        assertEquals("送心意", text(cashier, R.id.textView));
        pay(cashier);
        assertTrue(cashier.isFinishing());
        assertEquals("送心意成功", ShadowToast.getTextOfLatestToast());
        // 100 minus the gift of 10 leaves 90.
        assertEquals(90, balance(), 0.001);
        Map<String, Object> comment = TestApp.store().find("doctorComments", "DoctorID", "T" + doctor);
        assertEquals("谢谢医生", comment.get("Content"));
        assertEquals("4", comment.get("CommentTypeCode"));
    }

    @Test
    public void consultationBillIsPaidByTransfer() {
        String doctor = ConsultTest.doctor();
        member(100, true);
        // The bill is created at 12, as in ConsultTest.consultation. The doctor then moves it to
        // WaitPay, the state that closing a conversation also sets.
        TestApp.call("/OrderCenterSvr.svc/CreateCounselOrder", "DoctorID", "T" + doctor, "MemberCode", member,
                "Token", TestApp.store().member(member).token, "PriceSum", "12", "Question", "头疼");
        Map<String, Object> order = ConsultTest.order(member, doctor);
        TestApp.call("/OrderCenterSvr.svc/ModifyOrderStatus", "OrderNo", order.get("D001_OrderNo"), "OrderStatus", "WaitPay",
                "MemberCode", doctor, "Token", ConsultTest.token(doctor));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorPaymentActivity.class);
        intent.putExtra("Saler", "T" + doctor);
        intent.putExtra("OrderNo", (String) order.get("D001_OrderNo"));
        DoctorPaymentActivity cashier = TestApp.open(DoctorPaymentActivity.class, intent);
        // Opened by order number, the cashier takes its total of 12 from the order, not from a
        // doctor bean.
        assertEquals("￥12元", text(cashier, R.id.tv_cart_total));
        pay(cashier);
        assertEquals(ServiceActivity.class.getName(), shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 100 minus the bill of 12 leaves 88.
        assertEquals(88, balance(), 0.001);
    }
}
