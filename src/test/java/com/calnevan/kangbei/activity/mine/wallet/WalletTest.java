/*
 * Runs the wallet screens for a member whose wallet 01 starts at 500, adding ledger entries with
 * Member.add before each screen opens. Navigation is checked with TestApp.next, which gives the
 * intent a tap started. The sub-wallet screens Currency01 to Currency05 use currency codes 05, 06,
 * 08, 09 and 07. Each passes its code to CurrencyCz and its own name as marks to Business. The
 * recharges checked here only add a record to recharges, except the CurrencyCz transfer, which
 * moves money from 01 into a sub-wallet.
 */
package com.calnevan.kangbei.activity.mine.wallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.RechargeActivity;
import com.calnevan.kangbei.activity.mine.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.next;
import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet (mine/wallet): its balances and records, the five sub-wallets, moving money from the
 * wallet into one of them, and recharging by WeChat or by an offline transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** A logged-in member whose wallet (01) got 500. */
    private static Member member() {
        Member m = TestApp.store().member(TestApp.login());
        m.add("01", 500, "充值");
        return m;
    }

    @Test
    public void consumerShowsTheWalletAndOpensItsScreens() {
        Member m = member();
        m.add("01", -120, "消费");
        ConsumerActivity a = TestApp.open(ConsumerActivity.class);
        // +500 and -120 give a balance of 380, income 500 and expenditure 120, while the
        // withdrawable figure reads 300.
        TestApp.waitFor(() -> "380".equals(text(a, R.id.tv_balance)));
        assertEquals("300", text(a, R.id.tv_ok_balance));
        assertEquals("500", text(a, R.id.tv_income));
        assertEquals("120", text(a, R.id.tv_expenditure));
        int[] rows = {R.id.rl_business, R.id.rl_recharge, R.id.rl_withdraw, R.id.rl_wallet01, R.id.rl_wallet02,
                R.id.rl_wallet03, R.id.rl_wallet04, R.id.rl_wallet05};
        Class<?>[] screens = {Business.class, RechargeActivity.class, WithdrawActivity.class, Currency01.class,
                Currency02.class, Currency03.class, Currency04.class, Currency05.class};
        // rows and screens are parallel arrays, so tapping rows[i] must start screens[i].
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void consumerOffersAWalletOfExactlyAHundredForWithdrawal() {
        // 500 - 400 leaves exactly 100, and the withdrawable figure then shows the whole 100.
        member().add("01", -400, "消费");
        ConsumerActivity a = TestApp.open(ConsumerActivity.class);
        TestApp.waitFor(() -> "100".equals(text(a, R.id.tv_balance)));
        assertEquals("100", text(a, R.id.tv_ok_balance));
    }

    @Test
    public void consumerHidesTheShopWalletsFromPlainMembers() {
        member();
        // After TestApp.mine, rl_wallet01 is gone while rl_wallet03 stays visible.
        TestApp.mine();
        ConsumerActivity a = TestApp.open(ConsumerActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.rl_wallet01).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_wallet03).getVisibility());
    }

    @Test
    public void businessListsTheRecordsOfTheChosenCurrency() {
        Member m = member();
        m.add("05", 300, "进货款充值");
        Business a = TestApp.open(Business.class, new Intent(RuntimeEnvironment.getApplication(), Business.class)
                .putExtra("marks", "Currency01"));
        ListView list = a.findViewById(R.id.lv_business);
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("进货款充值", ((TextView) row.findViewById(R.id.consumerdetailreel)).getText().toString());
        // This list shows amounts as a signed double, +300.0, not the signed whole numbers of the
        // detail screens.
        assertEquals("+300.0", ((TextView) row.findViewById(R.id.consumerdetailmoney)).getText().toString());
    }

    @Test
    public void businessShowsNoRecords() {
        TestApp.login();
        Business a = TestApp.open(Business.class);
        // With no marks extra and no entries, the empty view no_business becomes visible.
        TestApp.waitFor(() -> a.findViewById(R.id.no_business).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachSubWalletShowsItsBalanceAndOpensRechargeAndRecords() {
        Member m = member();
        Class<?>[] screens = {Currency01.class, Currency02.class, Currency03.class, Currency04.class, Currency05.class};
        String[] codes = {"05", "06", "08", "09", "07"};
        for (int i = 0; i < screens.length; i++) {
            // Sub-wallet i gets 10 + i, so Currency01 shows 10 and Currency05 shows 14, and each
            // screen is told apart by its balance.
            m.add(codes[i], 10 + i, "转入");
            Activity a = TestApp.open(screens[i].asSubclass(Activity.class));
            String balance = String.valueOf(10 + i);
            TestApp.waitFor(() -> balance.equals(text(a, R.id.tv_balance)));
            a.findViewById(R.id.rl_recharge).performClick();
            Intent recharge = next(a);
            assertEquals(CurrencyCz.class.getName(), recharge.getComponent().getClassName());
            assertEquals(codes[i], recharge.getStringExtra("CurrencyCode"));
            a.findViewById(R.id.rl_Record).performClick();
            // The records row passes marks Currency0n with n = i + 1, the same names Business
            // reads.
            assertEquals("Currency0" + (i + 1), next(a).getStringExtra("marks"));
        }
    }

    @Test
    public void currencyCzMovesMoneyFromTheWalletIntoTheSubWallet() {
        Member m = member();
        CurrencyCz a = TestApp.open(CurrencyCz.class, new Intent(RuntimeEnvironment.getApplication(), CurrencyCz.class)
                .putExtra("CurrencyCode", "09"));
        // CurrencyCz shows the 01 wallet balance, 500, which is the source of the transfer.
        TestApp.waitFor(() -> "500".equals(text(a, R.id.tv_balance)));
        a.findViewById(R.id.tv_recharge).performClick();
        // An empty amount is refused with a toast.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.tv_input)).setText("200");
        a.findViewById(R.id.tv_recharge).performClick();
        // The page finishes after the transfer, so 200 has left 01 (500 - 200 = 300) and landed in
        // 09.
        TestApp.waitFor(a::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        assertEquals(300, m.balance("01"), 0);
        assertEquals(200, m.balance("09"), 0);
    }

    @Test
    public void currencyCzOpensTheOfflineTransfer() {
        member();
        CurrencyCz a = TestApp.open(CurrencyCz.class);
        ((EditText) a.findViewById(R.id.tv_input)).setText("100");
        // Opened without a CurrencyCode, the offline row still passes the typed amount on as
        // Price.
        a.findViewById(R.id.rl_Line).performClick();
        Intent proof = next(a);
        assertEquals(Currency01Cz.class.getName(), proof.getComponent().getClassName());
        assertEquals("100", proof.getStringExtra("Price"));
    }

    @Test
    public void offlineTransferSendsItsProofForReview() {
        Member m = member();
        Currency01Cz a = TestApp.open(Currency01Cz.class, new Intent(RuntimeEnvironment.getApplication(), Currency01Cz.class)
                .putExtra("Price", "100"));
        assertEquals("100", text(a, R.id.tv_total));
        a.findViewById(R.id.tv_next).performClick();
        // Tapping next without a proof image is refused.
        assertEquals("请选择银行转账凭据", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_proof).performClick();
        Intent pick = next(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/1");
        // The content resolver serves PNG bytes for the photo URI so the screen can read the
        // picked image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        // The pick result is delivered straight to the activity, in the form a gallery returns it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        ((EditText) a.findViewById(R.id.et_No)).setText("T20170101001");
        a.findViewById(R.id.tv_next).performClick();
        TestApp.waitFor(a::isFinishing);
        assertEquals("提交成功请等待审核", ShadowToast.getTextOfLatestToast());
        // After submitting, the screen starts ConsumerActivity and finishes.
        assertEquals(ConsumerActivity.class.getName(), next(a).getComponent().getClassName());
        Map<String, Object> recharge = m.list("recharges").get(0);
        assertEquals("待审核", recharge.get("Status"));
        assertEquals(100, (double) recharge.get("Sum"), 0);
        // The proof only files a record 待审核 with sum 100, so wallet 01 stays at 500.
        assertEquals(500, m.balance("01"), 0);
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4x4 ARGB bitmap compressed as PNG gives real image bytes for the registered photo URI.
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void rechargeAsksForAMethodAndWeChatIsNotThere() {
        member();
        RechargeActivity a = TestApp.open(RechargeActivity.class);
        ((EditText) a.findViewById(R.id.recharge_money)).setText("100");
        a.findViewById(R.id.bt_recharge).performClick();
        // An amount without a chosen method is refused.
        assertEquals("请填写充值金额及选择充值方式", ShadowToast.getTextOfLatestToast());
        // rl_layout1 picks WeChat, and here the tap ends with the toast about an unsupported
        // WeChat version.
        a.findViewById(R.id.rl_layout1).performClick();
        a.findViewById(R.id.bt_recharge).performClick();
        assertEquals("您安装的微信版本不支持微信支付，请安装新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeOfflineOpensTheTransferProof() {
        member();
        RechargeActivity a = TestApp.open(RechargeActivity.class);
        // The offline method is picked before the amount is typed, and it stays chosen, as the
        // checked recharge_selected2 shows.
        a.findViewById(R.id.rl_layout2).performClick();
        ((EditText) a.findViewById(R.id.recharge_money)).setText("300");
        a.findViewById(R.id.bt_recharge).performClick();
        Intent proof = next(a);
        assertEquals(Currency01Cz.class.getName(), proof.getComponent().getClassName());
        assertEquals("300", proof.getStringExtra("Price"));
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.recharge_selected2)).isChecked());
    }
}
