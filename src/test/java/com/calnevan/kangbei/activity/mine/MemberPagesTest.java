/*
 * Covers the rest of the member pages. Each test seeds the stub store with favourites, recommended
 * members, ledger entries, orders or follows, then opens a screen. It waits for the screen's load
 * and reads text from views or from adapter rows built by row. recommended builds chains of
 * members by registering through the server with a Recommender set. Screens that hand off, such as
 * the customer-service call or a payment, are checked through the intent they start.
 */
package com.calnevan.kangbei.activity.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.Doctor.ConsultTest;
import com.calnevan.kangbei.activity.Doctor.DoctorPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Map;

import stubserver.Area;
import stubserver.Member;

import static com.calnevan.kangbei.TestApp.intent;
import static com.calnevan.kangbei.TestApp.text;
import static com.calnevan.kangbei.activity.mine.AccountTest.find;
import static com.calnevan.kangbei.activity.mine.LoginTest.click;
import static com.calnevan.kangbei.activity.mine.LoginTest.next;
import static com.calnevan.kangbei.activity.mine.LoginTest.pref;
import static com.calnevan.kangbei.activity.mine.LoginTest.toast;
import static com.calnevan.kangbei.activity.mine.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member page's other screens: favourites, staff and community figures, the invite QR code and
 * its sharing, customer service, feedback, settings, the consultant's price and the consultations.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesTest {

    private static Member login() {
        // Logs a fresh member in and returns its store record, so the test can seed its lists and
        // info.
        return TestApp.store().member(TestApp.login());
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row with its listeners
        // attached.
        return list.getAdapter().getView(position, null, list);
    }

    /** A new member registered with this recommender (the app registers with the scanned code). */
    private static Member recommended(String recommender) {
        // Counter 7 gives 13500000007.
        String phone = String.format("135%08d", TestApp.store().next());
        // Registering needs a code, so one is requested first and then read back from the store.
        TestApp.call("/MemberCenterSvr.svc/SendMobileCodeForRegister", "Mobile", phone);
        TestApp.call("/MemberCenterSvr.svc/RegisterS", "Mobile", phone, "Code", TestApp.store().lastCode(phone),
                "LoginPassword", TestApp.PASSWORD, "Recommender", recommender);
        return TestApp.store().member(phone);
    }

    @Test
    public void listsAndRemovesFavourites() {
        Member m = login();
        // Two catalogue goods become favourites. The second is a points item, so its row shows a
        // points label where the first shows a price.
        m.list("favorites").add(Area.goods(TestApp.store().find("goods", "ComID", "3001")));
        m.list("favorites").add(Area.goods(TestApp.store().find("goods", "ComID", "6001")));
        CollectActivity collect = TestApp.open(CollectActivity.class);
        ListView list = (ListView) collect.findViewById(R.id.lv_collect);
        // The adapter is set once the favourites have loaded, so its presence marks the end of
        // loading.
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals("直供有机大米", text(row(list, 0), R.id.tv_collecttitle));
        assertEquals("价格：128.00", text(row(list, 0), R.id.fenqifanjuan));
        assertEquals("积分：800.00", text(row(list, 1), R.id.fenqifanjuan));

        row(list, 0).findViewById(R.id.tv_delcollection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The favourite is removed only after the dialog's confirm action.
        dialog.findViewById(R.id.confirm_action).performClick();
        TestApp.waitFor(() -> m.list("favorites").size() == 1);
        // Both the store and the adapter on screen must drop to one row, the points item.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("积分兑换体脂秤", text(row(list, 0), R.id.tv_collecttitle));
    }

    @Test
    public void noFavouritesShowsTheEmptyPage() {
        login();
        CollectActivity collect = TestApp.open(CollectActivity.class);
        // With no favourites, the empty-state layout becomes visible.
        TestApp.waitFor(() -> collect.findViewById(R.id.ll_nocollect).getVisibility() == View.VISIBLE);
    }

    /** The favourite's cart button adds it through addToNewShopCart. */
    @Test
    public void putsAFavouriteInTheCart() {
        Member m = login();
        m.list("favorites").add(Area.goods(TestApp.store().find("goods", "ComID", "3001")));
        CollectActivity collect = TestApp.open(CollectActivity.class);
        ListView list = (ListView) collect.findViewById(R.id.lv_collect);
        TestApp.waitFor(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.tv_addcart).performClick();
        TestApp.waitFor(() -> "添加成功".equals(toast()));
        // The store's cart holds exactly one entry after the add.
        assertEquals(1, m.list("cart").size());
    }

    @Test
    public void staffSeeTheirFiguresAndRecommendMembersAndShops() {
        Member staff = login();
        // EmployeeLevelCode and the level name make this member staff. The one 860 entry of type
        // 06 is read as both the total and the monthly sum.
        staff.info.put("EmployeeLevelCode", "01");
        staff.info.put("EmployeeLevelName", "业务经理");
        staff.info.put("NickName", "王经理");
        staff.add("06", 860, "分销提成");
        Member child = recommended(staff.code);
        child.add("01", 500, "充值");
        // Only spending counts toward the buy sum: the -120 purchase shows as ¥120.0 and the 500
        // top-up is left out.
        child.add("01", -120, "购物");
        // A second recommended member that is also a shop, which makes two members and one shop.
        recommended(staff.code).info.put("ShopLevelCode", "02");
        // The icon URL points at the stub server's own port, so the image can load during the
        // test.
        StaffActivity page = TestApp.open(StaffActivity.class, intent(StaffActivity.class).putExtra("icon", "https://127.0.0.1:" + TestApp.server().port() + "/img/head.png"));
        TestApp.waitFor(() -> text(page, R.id.tv_name).equals("王经理"));
        assertEquals("业务经理", text(page, R.id.tv_lelev));
        assertEquals("¥860.0", text(page, R.id.tv_sum));
        assertEquals("¥860.0", text(page, R.id.tvmonthsum));
        assertEquals("¥120.0", text(page, R.id.tv_buysum));
        assertEquals("2人", text(page, R.id.tv_member));
        assertEquals("1人", text(page, R.id.tv_shop));
        // The head image arrives asynchronously, hence the wait for a drawable.
        TestApp.waitFor(() -> ((ImageView) page.findViewById(R.id.iv_icon)).getDrawable() != null);

        click(page, R.id.ll_huiyuan);
        RecommendActicity members = next(page, RecommendActicity.class);
        assertEquals("推荐会员", text(members, R.id.tv_main_title));
        assertEquals("推荐码：" + staff.code, text(members, R.id.tv_recommend_code));
        // A BitmapDrawable holding a bitmap shows that the QR image for the staff code was
        // generated.
        assertNotNull(((BitmapDrawable) ((ImageView) members.findViewById(R.id.iv_recommend_qr)).getDrawable()).getBitmap());
        click(page, R.id.ll_shangjia);
        // The same RecommendActicity opens for shops; only the title differs.
        assertEquals("推荐商家", text(next(page, RecommendActicity.class), R.id.tv_main_title));
    }

    @Test
    public void theCommunityListsMembersByLayer() {
        Member m = login();
        Member child = recommended(m.code);
        // Two layers: child is the member's direct recommendation, and grandchild is the child's.
        Member grandchild = recommended(child.code);
        grandchild.add("01", 100, "充值");
        // Only the 35.5 purchase counts, so layer two shows ¥35.5 and the 100 top-up is ignored.
        grandchild.add("01", -35.5, "购物");
        AssociationActivity page = TestApp.open(AssociationActivity.class);
        ListView layer1 = (ListView) page.findViewById(R.id.lv_listview);
        TestApp.waitFor(() -> layer1.getAdapter() != null);
        assertEquals(1, layer1.getAdapter().getCount());
        assertEquals(child.code, text(row(layer1, 0), R.id.tv_membername));
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The second layer's list is on pager page 1, which the test switches to first.
        ListView layer2 = (ListView) page.findViewById(R.id.lv_listview1);
        TestApp.waitFor(() -> layer2.getAdapter() != null);
        assertEquals(grandchild.code, text(row(layer2, 0), R.id.tv_membername));
        assertEquals("¥35.5", text(row(layer2, 0), R.id.tv_buysum));
    }

    @Test
    public void showsMyInviteCodeAndSharesIt() {
        Member m = login();
        m.info.put("NickName", "小康");
        ErweimaActivity page = TestApp.open(ErweimaActivity.class);
        // The nickname appears once the member info loads, and the invite QR image is in
        // iv_content.
        TestApp.waitFor(() -> text(page, R.id.tv_tuijianma).equals("小康"));
        assertNotNull(((ImageView) page.findViewById(R.id.iv_content)).getDrawable());
        click(page, R.id.iv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // WeChat friend, Moments, QQ, Qzone: the stand-ins take the share and report nothing
        for (int id : new int[]{R.id.iv_wx, R.id.iv_wx2, R.id.iv_qq1, R.id.iv_qq2}) {
            share.findViewById(id).performClick();
        }
        // Cancelling must dismiss the share dialog.
        share.findViewById(R.id.tv_cance_share).performClick();
        assertTrue(!share.isShowing());
    }

    /** RecommenderActivity: a logged-in member scanned someone's invite code. */
    @Test
    public void showsTheRecommenderOfAScannedCode() {
        login();
        // The comma-separated tail of the scanned text carries an image path, a nickname, a level
        // and a code, in that order; the page shows the last three in its labels.
        String code = "https://203.0.113.10:8083/Reg/Register.aspx?Rec=13800000000&,/img/a.png,康呗体验会员,普通会员,13800000000,YML";
        RecommenderActivity page = TestApp.open(RecommenderActivity.class, intent(RecommenderActivity.class).putExtra("识别码", code));
        assertEquals("康呗体验会员", text(page, R.id.tv_rec_name));
        assertEquals("会员等级：普通会员", text(page, R.id.tv_rec_level));
        assertEquals("推荐码：13800000000", text(page, R.id.tv_rec_code));
    }

    @Test
    public void callsCustomerService() {
        // The permission is granted up front, so confirming leads to the call intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CustomerServiceActivity page = TestApp.open(CustomerServiceActivity.class);
        click(page, R.id.bt_service);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打客服电话", ((TextView) dialog.findViewById(R.id.textView5)).getText().toString());
        dialog.findViewById(R.id.confirm_action).performClick();
        // The call is checked through the ACTION_CALL intent and its tel: URI it starts.
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void sendsFeedback() {
        Member m = login();
        UserOpinionActivity page = TestApp.open(UserOpinionActivity.class);
        click(page, R.id.bt_opinion_submit);
        // An empty submit is refused without a request.
        assertEquals("请输入反馈内容", toast());
        type(page, R.id.et_opinion, "希望增加夜间模式");
        click(page, R.id.bt_opinion_submit);
        TestApp.waitFor(page::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        // Feedback rows in the store are found by member code, and the text must arrive unchanged.
        Map<String, Object> row = TestApp.store().find("feedback", "MemberCode", m.code);
        assertEquals("希望增加夜间模式", row.get("Content"));
    }

    @Test
    public void settingsOpenAboutAndVersion() {
        SettingActivity setting = TestApp.open(SettingActivity.class);
        click(setting, R.id.tv_set_about);
        assertEquals("关于康呗", text(next(setting, AboutActivity.class), R.id.tv_main_title));
        click(setting, R.id.tv_set_version);
        VersionActivity version = next(setting, VersionActivity.class);
        assertEquals("版本：v 0.2.10", text(version, R.id.tv_main_title));
        // Tapping the version row must not crash; no result is asserted.
        click(version, R.id.rl_version);
    }

    /** The consultant's settings (opened from the workbench): price shown, changed, and the alert switch. */
    @Test
    public void aConsultantSetsThePriceAndTheAlert() {
        String doctor = ConsultTest.doctor();
        // Uses ConsultTest's helpers to create a consultant and act as it.
        ConsultTest.asDoctor(doctor);
        ConsultSetingActivity page = TestApp.open(ConsultSetingActivity.class, intent(ConsultSetingActivity.class).putExtra("", ""));
        EditText amount = find(page.findViewById(R.id.aw_a), EditText.class);
        // The stored price of 20 is loaded into the field, and the wait covers that load.
        TestApp.waitFor(() -> amount.getText().toString().equals("20"));
        click(page, R.id.btn_ok);
        // The first submit, with cb_a unchecked, is refused. After typing 30 and checking cb_a,
        // the second submit goes through.
        assertEquals("请设置咨询价格", toast());
        amount.setText("30");
        ((CheckBox) page.findViewById(R.id.cb_a)).setChecked(true);
        click(page, R.id.btn_ok);
        TestApp.waitFor(page::isFinishing);
        assertEquals("修改图文服务费成功", toast());
        // Area.num reads the stored TextPicService as a number, and the delta of 0 demands exactly
        // 30.0.
        assertEquals(30.0, Area.num(TestApp.store().find("doctors", "MemberCode", doctor).get("TextPicService")), 0);

        ConsultSetingActivity again = TestApp.open(ConsultSetingActivity.class);
        ((CheckBox) again.findViewById(R.id.cb_shock)).setChecked(true);
        // Checking cb_shock stores the Vibrator preference and unchecking removes it, so pref
        // returns null again.
        assertEquals("Vibrator", pref("Vibrator"));
        ((CheckBox) again.findViewById(R.id.cb_shock)).setChecked(false);
        assertNull(pref("Vibrator"));
    }

    @Test
    public void theConsultantsVibrateAlertBuzzesOnce() {
        ConsultTest.asDoctor(ConsultTest.doctor());
        ConsultSetingActivity page = TestApp.open(ConsultSetingActivity.class);
        ((CheckBox) page.findViewById(R.id.cb_shock)).setChecked(true);
        ShadowVibrator vibrator = shadowOf((Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        // A repeat of -1 means the vibration plays once without repeating.
        assertEquals(-1, vibrator.getRepeat());
    }

    @Test
    public void myServicesListTheFollowedConsultants() {
        // The follow row holds only DoctorID D002 and a time, so the name and department shown
        // come from the server's data for D002.
        login().list("follows").add(Area.obj("DoctorID", "D002", "Time", Area.now()));
        ServiceActivity page = TestApp.open(ServiceActivity.class);
        ListView follows = (ListView) page.findViewById(R.id.listview1);
        TestApp.waitFor(() -> follows.getAdapter() != null);
        assertEquals(1, follows.getAdapter().getCount());
        assertEquals("李华", text(row(follows, 0), R.id.tv_doctor_name));
        // Department and title are joined by two spaces.
        assertEquals("内科  副主任医师", text(row(follows, 0), R.id.tv_doctor_department));
    }

    /** The member's consultations (GetIntergerOrder lists them); an unpaid one opens its payment. */
    @Test
    public void myServicesListConsultationsAndAnUnpaidOneOpensItsPayment() {
        Member m = login();
        // An order still waiting for payment, with class 03 and seller D001, which the listview
        // list should show.
        m.list("orders").add(Area.obj("D001_OrderNo", "ZX9001", "D001_OrderDate", Area.now(), "D001_OrderStatusCode", "WaitPay",
                "D001_Sum", 12.0, "D001_Postage", 0, "D001_Points", 0, "D001_OrderClassCode", "03", "D001_Remark", "",
                "D001_Saler", "D001", "D001_Buyer", m.code, "D001_IsAppraise", "0", "DoctorName", "王明", "Department", "内科"));
        ServiceActivity page = TestApp.open(ServiceActivity.class);
        ListView orders = (ListView) page.findViewById(R.id.listview);
        TestApp.waitFor(() -> orders.getAdapter() != null);
        assertEquals("ZX9001", text(row(orders, 0), R.id.tv_title));
        orders.performItemClick(row(orders, 0), 0, 0);
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity can
        // still take it after the wait.
        TestApp.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(DoctorPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment intent carries the seller and order number from the stored order.
        assertEquals("D001", pay.getStringExtra("Saler"));
        assertEquals("ZX9001", pay.getStringExtra("OrderNo"));
    }
}
