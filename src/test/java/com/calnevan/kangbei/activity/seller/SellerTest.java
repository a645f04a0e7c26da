/*
 * Runs the merchant's collection flow from start to finish against the stub server and store.
 * merchant seeds and logs in a merchant with vouchers, and collect fills SellerOrderAffirm and
 * opens the QR screen. scan decodes the drawn QR bitmap with zxing, and scanAndPay logs in a new
 * customer and hands the code to Payments as a successful read. Each helper switches the login
 * TestApp holds, so after scanAndPay the merchant must log in again before opening their own
 * screens. answer, rows and collect poll through waitFor because the screens and dialogs they wait
 * for appear only after server replies.
 */
package com.calnevan.kangbei.activity.seller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.mine.EpRechargeActivity;
import com.calnevan.kangbei.activity.order.LineSeller_OrderDeatils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.next;
import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A merchant makes a collection order and shows its QR code, a customer scans and pays it, and the
 * merchant's orders are listed by state (SellerOrderAffirm, SellerCollectMoney, Payments,
 * ORCodeScan_Success, SellerOrder and its tabs, SellerOrderPay, SOrderPaySuccess).
 */
@RunWith(RobolectricTestRunner.class)
public class SellerTest {

    /** A merchant holding 100 vouchers, logged in after they were given. */
    private static Member merchant() {
        Member m = TestApp.store().member(TestApp.register());
        // Vouchers are kept in account "02", the account whose balance the payment test later
        // finds used up.
        m.add("02", 100, "消费券");
        TestApp.login(m.code);
        return m;
    }

    /** The merchant makes a collection order of amount (using its vouchers if any) and gets its QR screen. */
    private static SellerCollectMoney collect(String amount, boolean vouchers) {
        SellerOrderAffirm affirm = TestApp.open(SellerOrderAffirm.class);
        ((EditText) affirm.findViewById(R.id.et_input)).setText(amount);
        // The switch applies the merchant's vouchers against the amount; without it the customer
        // pays the full amount.
        if (vouchers) {
            affirm.findViewById(R.id.cb_seller_switch).performClick();
        }
        affirm.findViewById(R.id.btn_SOAffirm).performClick();
        // The QR screen starts only after the order is made on the server, so the test polls for
        // it; the form screen has then finished.
        Intent qr = TestApp.waitFor(() -> next(affirm));
        assertTrue(affirm.isFinishing());
        return TestApp.open(SellerCollectMoney.class, qr);
    }

    /**
     * What a camera reads from the QR code the screen shows. The code is read as the whole picture
     * (PURE_BARCODE): zxing's search for a code in a scene misses about one drawn code in a hundred,
     * and the order number in it changes from run to run.
     */
    private static String scan(SellerCollectMoney screen) throws Exception {
        // The QR image is read straight from the bitmap drawable the ImageView shows.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_QRcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills packed ARGB ints row by row, the layout RGBLuminanceSource expects.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** A logged-in customer with a wallet balance and a pay password, who scans code with Payments. */
    private static ORCodeScan_Success scanAndPay(String code, String balance) {
        // A new customer with pay password 112233 and a balance in account "01", the wallet the
        // payment draws from.
        Member customer = TestApp.store().member(TestApp.register());
        customer.payPassword = "112233";
        customer.add("01", Double.parseDouble(balance), "充值");
        TestApp.login(customer.code);
        Payments camera = TestApp.open(Payments.class);
        // Calling the scanner's success callback directly delivers the code as a successful read.
        // The screen then finishes and forwards the code in the result extra.
        camera.analyzeCallback.onAnalyzeSuccess(null, code);
        assertTrue(camera.isFinishing());
        Intent scanned = next(camera);
        assertEquals(code, scanned.getStringExtra("result"));
        return TestApp.open(ORCodeScan_Success.class, scanned);
    }

    /**
     * Fills the pay-password field of the latest dialog. No button is pressed after it in these
     * tests, so entering the text alone leads to the next step.
     */
    private static void typePassword(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pet_pwd)).setText(password);
    }

    private static Dialog answer(String expected) {
        // Returns the latest dialog only once it is showing with the expected message. Returning
        // null makes waitFor try again, which skips earlier dialogs such as the password prompt.
        return TestApp.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && d.findViewById(R.id.textView5) != null
                    && expected.equals(text(d.getWindow().getDecorView(), R.id.textView5)) ? d : null;
        });
    }

    @Test
    public void collectionOrderFormChecksTheAmount() {
        merchant();
        SellerOrderAffirm affirm = TestApp.open(SellerOrderAffirm.class);
        affirm.findViewById(R.id.btn_SOAffirm).performClick();
        // The confirm button and the voucher switch both refuse an empty amount, each with its own
        // toast, and the switch stays off.
        assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
        affirm.findViewById(R.id.cb_seller_switch).performClick();
        assertEquals("请输入订单金额", ShadowToast.getTextOfLatestToast());
        assertTrue(!((CheckBox) affirm.findViewById(R.id.cb_seller_switch)).isChecked());
        ((EditText) affirm.findViewById(R.id.et_input)).setText("60");
        // The amount to pay mirrors the typed amount.
        assertEquals("60", text(affirm.getWindow().getDecorView(), R.id.tv_so_payprice));
        affirm.findViewById(R.id.cb_seller_switch).performClick();
        assertEquals(View.VISIBLE, affirm.findViewById(R.id.rl_layout).getVisibility());
        // With vouchers on, the voucher amount starts at the full 60.
        assertEquals("60", text(affirm.getWindow().getDecorView(), R.id.tv_so_input));
        ((EditText) affirm.findViewById(R.id.tv_so_input)).setText("80");
        // Asking for 80 vouchers against a 60 order is refused, and the field goes back to 60.
        assertEquals("不需要使用这么多消费劵", ShadowToast.getTextOfLatestToast());
        assertEquals("60", text(affirm.getWindow().getDecorView(), R.id.tv_so_input));
        affirm.findViewById(R.id.ll_goback).performClick();
        // Back leads to the merchant's order list.
        assertEquals(SellerOrder.class.getName(), next(affirm).getComponent().getClassName());
    }

    @Test
    public void aVoucherCheckRefusedToAStaleLoginIsSentOnce() {
        Member seller = merchant();
        // A second login through the service leaves the app's token out of date, so the voucher
        // check is refused.
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", seller.code, "LoginPassword", TestApp.PASSWORD);
        SellerOrderAffirm affirm = TestApp.open(SellerOrderAffirm.class);
        ((EditText) affirm.findViewById(R.id.et_input)).setText("60");
        affirm.findViewById(R.id.cb_seller_switch).performClick();
        // The test waits for the stub server to go quiet. A voucher check sent again after each
        // refusal would keep it from doing so.
        TestApp.waitFor(() -> TestApp.server().quiet(500));
    }

    @Test
    public void customerScansAndPaysTheMerchantsCode() throws Exception {
        Member seller = merchant();
        SellerCollectMoney screen = collect("120", true);
        // The QR screen's title shows the merchant's code.
        assertEquals(seller.code, text(screen.getWindow().getDecorView(), R.id.tv_main_title));
        String code = scan(screen);
        // The code has the form orderNo=amount/merchantCode, so the order number is the text
        // before '='.
        Map<String, Object> trade = TestApp.store().find("trades", "OrderNo", code.substring(0, code.indexOf('=')));
        assertEquals(code, trade.get("OrderNo") + "=120/" + seller.code);
        // 120 minus the merchant's 100 vouchers leaves 20 for the customer to pay.
        assertEquals(20.0, (Double) trade.get("Real"), 0.001);

        ORCodeScan_Success pay = scanAndPay(code, "150");
        typePassword("112233");
        // After the right password, the order detail screen opens with the order number and the
        // ORcode marker.
        Intent detail = TestApp.waitFor(() -> next(pay));
        assertEquals(LineSeller_OrderDeatils.class.getName(), detail.getComponent().getClassName());
        assertEquals(trade.get("OrderNo"), detail.getStringExtra("OrderNo"));
        assertEquals("ORcode", detail.getStringExtra("getMakes"));
        LineSeller_OrderDeatils order = TestApp.open(LineSeller_OrderDeatils.class, detail);
        // Waiting until the detail screen shows the order number also waits for its load, and only
        // then is the stored trade checked.
        TestApp.waitFor(() -> text(order.getWindow().getDecorView(), R.id.tv_orderNum).equals(trade.get("OrderNo")));
        assertEquals("Success", trade.get("OrderStatusCode"));
        Member customer = TestApp.store().member(String.valueOf(trade.get("Buyer")));
        // The customer paid 20 of 150, leaving 130; the merchant receives 20 in account "01" and
        // has used all 100 vouchers from "02".
        assertEquals(130, customer.balance("01"), 0.001);
        assertEquals("Success", customer.list("orders").get(0).get("D001_OrderStatusCode"));
        assertEquals(20, seller.balance("01"), 0.001);
        assertEquals(0, seller.balance("02"), 0.001);
    }

    @Test
    public void wrongPasswordMayBeTypedAgain() throws Exception {
        merchant();
        String code = scan(collect("30", false));
        ORCodeScan_Success pay = scanAndPay(code, "50");
        typePassword("000000");
        // A wrong password brings a retry dialog. Confirming it lets the password be typed again,
        // and the right one then pays.
        answer("密码错误、是否重新输入？").findViewById(R.id.confirm_action).performClick();
        typePassword("112233");
        assertEquals(LineSeller_OrderDeatils.class.getName(), TestApp.waitFor(() -> next(pay)).getComponent().getClassName());
    }

    @Test
    public void paidCodeCannotBePaidAgain() throws Exception {
        merchant();
        String code = scan(collect("30", false));
        typePasswordAfter(scanAndPay(code, "50"));
        // A second customer scanning the same code is told it has expired after typing the
        // password, and confirming returns to the scanner.
        ORCodeScan_Success again = scanAndPay(code, "50");
        typePassword("112233");
        answer("二维码已失效，请重新生成").findViewById(R.id.confirm_action).performClick();
        assertEquals(Payments.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void aBalanceOfExactlyThePricePays() throws Exception {
        merchant();
        // A balance equal to the price, 30 of 30, is enough to pay.
        ORCodeScan_Success pay = scanAndPay(scan(collect("30", false)), "30");
        typePassword("112233");
        assertEquals(LineSeller_OrderDeatils.class.getName(), TestApp.waitFor(() -> next(pay)).getComponent().getClassName());
    }

    @Test
    public void aCodeThatIsNoCollectionOrderIsRefused() {
        // Text not in the orderNo=amount/merchantCode form is refused with a toast, and the screen
        // closes.
        ORCodeScan_Success pay = scanAndPay("https://example.com/", "50");
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    /**
     * Waits until the next screen starts, so the payment is complete before the test goes on.
     */
    private static void typePasswordAfter(ORCodeScan_Success pay) {
        typePassword("112233");
        TestApp.waitFor(() -> next(pay));
    }

    @Test
    public void customerShortOfMoneyIsOfferedARecharge() throws Exception {
        merchant();
        String code = scan(collect("90", false));
        // 90 is more than the 50 balance, so a recharge offer appears without any password being
        // typed.
        ORCodeScan_Success pay = scanAndPay(code, "50");
        Dialog dialog = answer("Ep不足是否去充值？");
        dialog.findViewById(R.id.confirm_action).performClick();
        // Confirming opens the recharge screen, and cancelling closes the pay screen.
        assertEquals(EpRechargeActivity.class.getName(), next(pay).getComponent().getClassName());
        dialog.findViewById(R.id.cancel_action).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void collectScreenWithoutACodeSaysSo() {
        merchant();
        // Opened with no order in its intent, the QR screen has no code to show and says so.
        SellerCollectMoney screen = TestApp.open(SellerCollectMoney.class);
        assertEquals("二维码失效、请重新生成二维码", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_main_back).performClick();
        assertTrue(screen.isFinishing());
        Payments camera = TestApp.open(Payments.class);
        // A failed read only toasts; the scanner stays open until back is pressed.
        camera.analyzeCallback.onAnalyzeFailed();
        assertEquals("扫描失败、请重新扫码或者生成二维码", ShadowToast.getTextOfLatestToast());
        camera.findViewById(R.id.btn_main_back).performClick();
        assertTrue(camera.isFinishing());
    }

    /** The rows a tab of SellerOrder lists. */
    private static ListView tab(SellerOrder orders, int index) {
        ((ViewGroup) orders.findViewById(R.id.btn_seller_bar)).getChildAt(index).performClick();
        // Runs pending main-thread work so the tab's fragment is attached and can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = orders.getSupportFragmentManager().findFragmentByTag("tag" + index);
        TestApp.settle();
        return tab.getView().findViewById(R.id.lv_odetails);
    }

    /** The order rows of a list (its load-more footer left out), once its fragment's own thread has loaded them. */
    private static int rows(ListView list) {
        // The adapter is set only after the load, so waitFor polls until it exists. Footers are
        // subtracted because the load-more footer counts as an adapter item.
        return TestApp.waitFor(list::getAdapter).getCount() - list.getFooterViewsCount();
    }

    @Test
    public void merchantOrdersAreListedByState() throws Exception {
        Member seller = merchant();
        SellerOrder empty = TestApp.open(SellerOrder.class);
        tab(empty, 0);
        // With no orders, the first tab shows its empty message.
        assertEquals("你暂时没有任何订单\n快去下单吧", text(empty.getSupportFragmentManager().findFragmentByTag("tag0").getView(), R.id.tv_null));

        String paid = scan(collect("30", false));
        // A customer pays one 30 order, which switches the login. The merchant logs back in before
        // making a second, unpaid 45 order.
        typePasswordAfter(scanAndPay(paid, "50"));
        TestApp.login(seller.code);
        collect("45", false);
        SellerOrder orders = TestApp.open(SellerOrder.class);
        ListView all = tab(orders, 0);
        assertEquals(2, rows(all));
        View waiting = all.getAdapter().getView(0, null, all);
        // The newest order, the unpaid 45, comes first, and its button reopens the order form.
        assertEquals("待支付", text(waiting, R.id.tv_orderState));
        assertEquals("45.00", text(waiting, R.id.tv_orderPrice));
        waiting.findViewById(R.id.btn_orderoPerate).performClick();
        assertEquals(SellerOrderAffirm.class.getName(), next(orders).getComponent().getClassName());
        // The paid order comes second, and tapping its row only toasts.
        assertEquals("交易成功", text(all.getAdapter().getView(1, null, all), R.id.tv_orderState));
        all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
        assertEquals("不要急嘛", ShadowToast.getTextOfLatestToast());

        // Tab 1 lists only the unpaid order. Its button opens SellerOrderPay with the row's order
        // number and the amount as typed, "45".
        ListView toPay = tab(orders, 1);
        assertEquals(1, rows(toPay));
        View row = toPay.getAdapter().getView(0, null, toPay);
        row.findViewById(R.id.btn_orderoPerate).performClick();
        Intent pay = next(orders);
        assertEquals(SellerOrderPay.class.getName(), pay.getComponent().getClassName());
        assertEquals(text(row, R.id.tv_OrderNo), pay.getStringExtra("OrderNo"));
        assertEquals("45", pay.getStringExtra("OrderPrice"));

        // Tab 2 lists only the paid order, shown with a state label of its own.
        ListView done = tab(orders, 2);
        assertEquals(1, rows(done));
        assertEquals("待评价", text(done.getAdapter().getView(0, null, done), R.id.tv_orderState));
        orders.findViewById(R.id.btn_main_back).performClick();
        assertTrue(orders.isFinishing());
    }

    @Test
    public void payScreenShowsTheOrderAndChecksTheBalanceAndCode() {
        Member buyer = TestApp.store().member(TestApp.register());
        buyer.add("01", 40, "充值");
        TestApp.login(buyer.code);
        // The order extras are given directly, so this screen is opened without an order made
        // through the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerOrderPay.class)
                .putExtra("OrderNo", "X2017010100000000001").putExtra("SellerName", "康呗小店").putExtra("OrderPrice", "45");
        SellerOrderPay pay = TestApp.open(SellerOrderPay.class, intent);
        View root = pay.getWindow().getDecorView();
        assertEquals("康呗小店", text(root, R.id.tv_seller_name));
        assertEquals("45.00元", text(root, R.id.tv_seller_orderPrice));
        // The balance field shows 40 followed by its closing bracket.
        assertEquals("40)", text(root, R.id.tv_ep_balance));
        pay.findViewById(R.id.rl_sellerEp).performClick();
        // 40 is below the 45 price, so paying from the wallet is refused; the other two pay
        // options each answer with a toast.
        assertEquals("余额不足，请选择其他方式支付或者充值", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_sellerWX).performClick();
        assertEquals("您未安装微信、请安装微信后选择微信支付!", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.rl_sellerZFB).performClick();
        assertEquals("接口升级中。。。。。。", ShadowToast.getTextOfLatestToast());

        // Adding 360 gives 400. Logging in again and opening a new screen lets it read the larger
        // balance.
        buyer.add("01", 360, "充值");
        TestApp.login(buyer.code);
        SellerOrderPay rich = TestApp.open(SellerOrderPay.class, intent);
        rich.findViewById(R.id.rl_sellerEp).performClick();
        // With enough balance, the wallet option opens a dialog for a verification code. Paying
        // without one is refused, and the resend button sends one.
        Dialog code = ShadowDialog.getLatestDialog();
        code.findViewById(R.id.tv_ok_pay).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        code.findViewById(R.id.btn_againMobile).performClick();
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
        rich.findViewById(R.id.ll_goback).performClick();
        assertTrue(rich.isFinishing());
    }

    @Test
    public void paidScreenOffersAReview() {
        SOrderPaySuccess done = TestApp.open(SOrderPaySuccess.class);
        // The review button only toasts.
        done.findViewById(R.id.btn_goEvaluation).performClick();
        assertEquals("升级中。。。。。。。。。", ShadowToast.getTextOfLatestToast());
    }
}
