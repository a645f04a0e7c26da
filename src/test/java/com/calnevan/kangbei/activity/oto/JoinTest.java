/*
 * Robolectric tests drive a member's join against the stub server. A logged-in member is given
 * level "06" and funds, then fills a tab of JoinActivity. The tab's next button starts a pay
 * screen with the form's values as extras, and the tests open that screen with the same intent and
 * pay with the password. TestApp helpers open activities, return the intent an activity started
 * (next), read view text, and poll for background replies (waitFor). Member records from
 * TestApp.store() hold the server-side state the tests seed and then check. Clicks whose effects
 * are queued on the main looper are followed by an idle before the form is read.
 */
package com.calnevan.kangbei.activity.oto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.mine.wallet.CurrencyCz;
import com.calnevan.kangbei.fragment.oto.DistributorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.next;
import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A special shop joins a member to a shop level or as a distributor (JoinActivity, its two tabs,
 * JoinPayA, JoinPayB, DistributionPay) and sees its join records.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    /**
     * The stub server answers a lookup of member 13800000006 with this ID card and the name 王小明.
     * The lookup tests wait for it, and the form check uses it as the valid ID after "12345" is
     * refused.
     */
    private static final String OWNER_ID = "330106198001012345";

    /** A logged-in special shop (06) with a pay password and join and distribution funds. */
    private static Member specialShop() {
        // login() returns the logged-in member's code, and store().member() gives the record the
        // stub server answers from, so values put here decide what the app is later told.
        Member m = TestApp.store().member(TestApp.login());
        // Level "06" is the one OtoShopTest shows reaching JoinActivity from the shop centre;
        // other levels get a toast instead.
        m.info.put("ShopLevelCode", "06");
        m.payPassword = "654321";
        // Fund "05" (进货款) is what JoinPayA debits and fund "06" (分销款) is what DistributionPay
        // debits. Each starts at 60000, so a 20000 join leaves 40000, as the pay tests check.
        m.add("05", 60000, "进货款");
        m.add("06", 60000, "分销款");
        return m;
    }

    /** Fills the form of a tab: member, name and ID card, level (spinner position), region, agreement. */
    private static void fill(View form, String member, String name, String id, int level) {
        ((EditText) form.findViewById(R.id.et_MemberCode)).setText(member);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_IDCard)).setText(id);
        ((Spinner) form.findViewById(R.id.sp_view)).setSelection(level);
        // The region row opens an AlertDialog, and its positive button takes the default pick,
        // which the pay test later reads as 江苏省 / 南京市 / 玄武区.
        form.findViewById(R.id.rl_join_address).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the dialog's click before the agreement box is ticked and the
        // form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) form.findViewById(R.id.cb_box)).setChecked(true);
    }

    /** Types the pay password into the dialog the pay button opened. */
    private static void pay(Activity screen, String password) {
        // The tests click nothing after setting the text, so typing the password is what sends the
        // payment.
        screen.findViewById(R.id.tv_next).performClick();
        // getLatestDialog is the last dialog shown, which here must be the password dialog the
        // click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pet_pwd)).setText(password);
    }

    @Test
    public void memberLookupFillsTheRealNameAndIdCard() {
        // With no code typed, the first lookup fails with 会员不存在. Typing a known code then fills
        // the name and ID card.
        specialShop();
        JoinActivity join = TestApp.open(JoinActivity.class);
        View form = join.getSupportFragmentManager().findFragmentByTag("tag0").getView();
        // Moves the main looper clock a second ahead so the delayed lookup runs; waitFor then
        // polls until the reply has arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor(() -> "会员不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.et_MemberCode)).setText("13800000006");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor(() -> text(form, R.id.et_IDCard).equals(OWNER_ID));
        assertEquals("王小明", text(form, R.id.et_name));
    }

    @Test
    public void memberLookupWaitsUntilTheCodeFieldIsLeft() {
        specialShop();
        JoinActivity join = TestApp.open(JoinActivity.class);
        View form = join.getSupportFragmentManager().findFragmentByTag("tag0").getView();
        EditText code = form.findViewById(R.id.et_MemberCode);
        // While the code field keeps focus, typing must not start a lookup.
        assertTrue(code.requestFocus());
        code.setText("13800000006");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // settle lets pending work finish, so the still-empty name shows that no lookup ran.
        TestApp.settle();
        assertEquals("", text(form, R.id.et_name));
        // Moving focus away from the code field is what triggers the lookup.
        form.findViewById(R.id.et_name).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor(() -> text(form, R.id.et_IDCard).equals(OWNER_ID));
    }

    @Test
    public void joinFormChecksItsFields() {
        // The checks run in a fixed order, and each click stops at the first failure: empty
        // fields, then level, then ID card format, then address.
        specialShop();
        JoinActivity join = TestApp.open(JoinActivity.class);
        View form = join.getSupportFragmentManager().findFragmentByTag("tag0").getView();
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("加盟信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_MemberCode)).setText("13800000006");
        ((EditText) form.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.et_IDCard)).setText("12345");
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择加盟门店级别", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.sp_view)).setSelection(2);
        // The Spinner reports its new selection through the main looper, so the next click sees
        // level position 2 only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_IDCard)).setText(OWNER_ID);
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择加盟地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialShopPaysAMembersJoinFromItsJoinFund() {
        Member owner = specialShop();
        String joiner = TestApp.register();
        JoinActivity join = TestApp.open(JoinActivity.class);
        View form = join.getSupportFragmentManager().findFragmentByTag("tag0").getView();
        // Spinner position 2 becomes level "02" in the extras below.
        fill(form, joiner, "李四", "110101199003074514", 2);
        form.findViewById(R.id.tv_next).performClick();
        Intent next = next(join);
        assertEquals(JoinPayA.class.getName(), next.getComponent().getClassName());
        assertEquals("02", next.getStringExtra("ShopLevelCode"));
        assertEquals("江苏省", next.getStringExtra("ProvinceCode"));
        assertEquals("玄武区", next.getStringExtra("CountyCode"));

        JoinPayA payA = TestApp.open(JoinPayA.class, next);
        // The level "02" join costs 20000. The balance below is fund "05" printed as a raw double.
        assertEquals("￥20000.00", text(payA.getWindow().getDecorView(), R.id.tv_total));
        TestApp.waitFor(() -> text(payA.getWindow().getDecorView(), R.id.tv_balance).equals("60000.0"));
        pay(payA, "654321");
        // A successful payment finishes JoinPayA and starts the shop centre.
        TestApp.waitFor(payA::isFinishing);
        assertEquals("加盟成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OTOShopCenter.class.getName(), next(payA).getComponent().getClassName());
        Member m = TestApp.store().member(joiner);
        assertEquals("02", m.info.get("ShopLevelCode"));
        assertEquals("李四", m.info.get("Name"));
        // 60000 − 20000 = 40000 is taken from the paying shop's fund "05". The joiner, not the
        // payer, gets the level and name.
        assertEquals(40000, owner.balance("05"), 0.001);

        payA.findViewById(R.id.tv_recharge).performClick();
        assertEquals(CurrencyCz.class.getName(), next(payA).getComponent().getClassName());
    }

    @Test
    public void joinPaymentRules() {
        // Three refusals in a row: wrong password, short fund, and a member already at the level.
        // None of them debits the fund or closes the screen.
        Member owner = specialShop();
        String joiner = TestApp.register();
        // Built directly with the extras JoinActivity would send, here for level "03".
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JoinPayA.class)
                .putExtra("JoinMember", joiner).putExtra("ShopLevelCode", "03").putExtra("Name", "李四")
                .putExtra("PaperNo", "110101199003074514").putExtra("ProvinceCode", "江苏省")
                .putExtra("CityCode", "南京市").putExtra("CountyCode", "玄武区");
        JoinPayA payA = TestApp.open(JoinPayA.class, intent);
        pay(payA, "111111");
        TestApp.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // 60000 − 50000 leaves 10000 in fund "05", which is below the level "03" price, so the
        // correct password now fails on the fund.
        owner.add("05", -50000, "进货");
        pay(payA, "654321");
        TestApp.waitFor(() -> "进货款不足".equals(ShadowToast.getTextOfLatestToast()));
        // The joiner already holds "03", and the fund is restored to 60000, so only the
        // already-joined rule can refuse this attempt.
        TestApp.store().member(joiner).info.put("ShopLevelCode", "03");
        owner.add("05", 50000, "进货款");
        pay(payA, "654321");
        TestApp.waitFor(() -> "您已经加盟选择其他级别店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payA.isFinishing());
        // Still 60000, so none of the three refusals took money.
        assertEquals(60000, owner.balance("05"), 0.001);
        payA.findViewById(R.id.btn_main_back).performClick();
        assertTrue(payA.isFinishing());
    }

    @Test
    public void distributorTabPaysFromTheDistributionFund() {
        Member owner = specialShop();
        String joiner = TestApp.register();
        JoinActivity join = TestApp.open(JoinActivity.class);
        ((android.view.ViewGroup) join.findViewById(R.id.btn_coupons_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = join.getSupportFragmentManager().findFragmentByTag("tag1");
        assertTrue(tab instanceof DistributorFragment);
        // The first tab is hidden, not removed, so both forms stay in the fragment manager.
        assertTrue(join.getSupportFragmentManager().findFragmentByTag("tag0").isHidden());
        View form = tab.getView();
        // Spinner position 1 on this tab gives level "01".
        fill(form, joiner, "李四", "110101199003074514", 1);
        ((EditText) form.findViewById(R.id.et_two_sb)).setText(owner.code);
        form.findViewById(R.id.tv_next).performClick();
        Intent next = next(join);
        assertEquals(DistributionPay.class.getName(), next.getComponent().getClassName());
        assertEquals(owner.code, next.getStringExtra("ParentNode"));
        assertEquals("01", next.getStringExtra("ShopLevelCode"));

        DistributionPay pay = TestApp.open(DistributionPay.class, next);
        assertEquals("￥20000.00", text(pay.getWindow().getDecorView(), R.id.tv_total));
        TestApp.waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_balance).equals("60000.0"));
        pay(pay, "654321");
        TestApp.waitFor(pay::isFinishing);
        assertEquals("加盟成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OTOShopCenter.class.getName(), next(pay).getComponent().getClassName());
        // The distributor join is debited from fund "06", leaving 60000 − 20000 = 40000, while
        // fund "05" is left alone.
        assertEquals(40000, owner.balance("06"), 0.001);
        assertEquals("01", TestApp.store().member(joiner).info.get("ShopLevelCode"));
        pay.findViewById(R.id.tv_recharge).performClick();
        Intent recharge = next(pay);
        assertEquals(CurrencyCz.class.getName(), recharge.getComponent().getClassName());
        // Recharge from here opens CurrencyCz for fund "06", the one this screen pays from.
        assertEquals("06", recharge.getStringExtra("CurrencyCode"));
    }

    @Test
    public void distributorTabLooksUpTheMemberOnReturn() {
        specialShop();
        // A controller is built by hand because pausing and resuming needs the ActivityController,
        // which TestApp.open does not return.
        ActivityController<JoinActivity> controller = Robolectric.buildActivity(JoinActivity.class).setup();
        JoinActivity join = controller.get();
        ((android.view.ViewGroup) join.findViewById(R.id.btn_coupons_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = join.getSupportFragmentManager().findFragmentByTag("tag1").getView();
        ((EditText) form.findViewById(R.id.et_MemberCode)).setText("13800000006");
        // Resuming with a code already typed is what starts the lookup on this tab.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitFor(() -> text(form, R.id.et_name).equals("王小明"));
        assertEquals(OWNER_ID, text(form, R.id.et_IDCard));
    }

    @Test
    public void joinRecordsListThePaidJoins() {
        Member owner = specialShop();
        JoinActivity join = TestApp.open(JoinActivity.class);
        // The ll_right entry opens the join records screen.
        join.findViewById(R.id.ll_right).performClick();
        Intent records = next(join);
        assertEquals(JoinRecordActivity.class.getName(), records.getComponent().getClassName());
        JoinRecordActivity empty = TestApp.open(JoinRecordActivity.class, records);
        // With no joins yet, the screen shows rl_layout as its empty state.
        TestApp.waitFor(() -> empty.findViewById(R.id.rl_layout).getVisibility() == View.VISIBLE);

        String joiner = TestApp.register();
        // The join is inserted straight through the server API, with the MD5 of the pay password
        // as the app would send it, so no pay screen is needed.
        TestApp.call("/OrderCenterSvr.svc/InsertJoinOrder", "PayMember", owner.code, "Token", owner.token,
                "JoinMember", joiner, "ShopLevelCode", "04", "Name", "李四", "PaperNo", "110101199003074514",
                "PayPassword", com.calnevan.kangbei.utils.Md5Util.MD5("654321"));
        // Reopens the records screen with the same intent so that it loads the list again, now
        // holding one join.
        JoinRecordActivity list = TestApp.open(JoinRecordActivity.class, records);
        ListView rows = list.findViewById(R.id.lv_join_record);
        TestApp.waitFor(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("生殖保健店A", text(row, R.id.tv_record_shop));
        assertEquals("会员：" + joiner, text(row, R.id.tv_record_member));
        // A level "04" join is listed as shop 生殖保健店A paid online for 35000.
        assertEquals("线上支付  ¥35000.00", text(row, R.id.tv_record_pay));
        list.findViewById(R.id.btn_main_back).performClick();
        assertTrue(list.isFinishing());
        join.findViewById(R.id.btn_main_back).performClick();
        assertTrue(join.isFinishing());
    }

    @Test
    public void bankTransferJoinNeedsItsProofAndAwaitsAudit() throws Exception {
        Member owner = specialShop();
        String joiner = TestApp.register();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JoinPayB.class)
                .putExtra("JoinMember", joiner).putExtra("ShopLevelCode", "01").putExtra("Name", "李四")
                .putExtra("PaperNo", "110101199003074514");
        JoinPayB payB = TestApp.open(JoinPayB.class, intent);
        assertEquals("￥20000.00", text(payB.getWindow().getDecorView(), R.id.tv_total));
        // Without a picked transfer proof the next button refuses.
        payB.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择银行转账凭据", ShadowToast.getTextOfLatestToast());
        // Granting storage permission lets the proof tap start the picker directly.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        payB.findViewById(R.id.iv_proof).performClick();
        Intent pick = next(payB);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real 4×4 PNG so that the URI returned by the picker points to a readable image.
        File proof = File.createTempFile("proof", ".png");
        try (FileOutputStream out = new FileOutputStream(proof)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the pick result back to JoinPayB as if the gallery had returned this file.
        shadowOf(payB).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(proof)));
        payB.findViewById(R.id.tv_next).performClick();
        // waitFor returns the first non-null value, here the shop centre intent started after the
        // upload.
        Intent shop = TestApp.waitFor(() -> next(payB));
        assertEquals(OTOShopCenter.class.getName(), shop.getComponent().getClassName());
        Map<String, Object> record = owner.list("joins").get(0);
        // A bank transfer only files a record awaiting audit, so the joiner stays at level "00".
        assertEquals("待审核", record.get("AuditStatus"));
        assertEquals("00", TestApp.store().member(joiner).info.get("ShopLevelCode"));
        payB.findViewById(R.id.btn_main_back).performClick();
        assertTrue(payB.isFinishing());
    }
}
