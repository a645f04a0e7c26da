/*
 * Drives the member-card screens under Robolectric against a store whose records the tests read
 * back. The helpers fill fields and tap buttons, and the assertions read the latest toast, the
 * next started activity or the store. The activation tests call requestCode before activate
 * because the code to type is read from the store with lastCode for that member, and it only
 * exists after the request.
 */
package com.calnevan.kangbei.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member card (普惠卡): seeing it, and activating a card from the seed with the SMS code that
 * the server sends to the member's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /** Enters the card number and taps 获取验证码. */
    private static void requestCode(ActivateActivity a, String card) {
        ((EditText) a.findViewById(R.id.et_vip_code)).setText(card);
        // Settling after the tap lets the request finish, so the toast and the store's last code
        // are ready when the caller reads them.
        a.findViewById(R.id.bt_yanzheng).performClick();
        TestApp.settle();
    }

    /** Fills the activation form and taps 激活完成. */
    private static void activate(ActivateActivity a, String card, String code) {
        ((EditText) a.findViewById(R.id.et_vip_code)).setText(card);
        ((EditText) a.findViewById(R.id.et_activate)).setText(code);
        ((EditText) a.findViewById(R.id.et_authorization_code)).setText("A1B2");
        // The authorization field is always A1B2, so the tests vary only the card number and the
        // SMS code.
        a.findViewById(R.id.bt_activate_wancheng).performClick();
        TestApp.settle();
    }

    @Test
    public void withoutCardTheVipPageOffersActivation() {
        TestApp.login();
        VipActivity a = TestApp.open(VipActivity.class);
        // ly_nocode becomes visible only after the page gets its reply, so the test waits for it
        // before tapping bt_activate.
        TestApp.waitFor(() -> a.findViewById(R.id.ly_nocode).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.bt_activate).performClick();
        assertEquals(ActivateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activatingWithTheSmsCodeGivesTheCard() {
        String member = TestApp.login();
        ActivateActivity a = TestApp.open(ActivateActivity.class);
        requestCode(a, "8800001");
        assertEquals("验证码已发出，请接收信息", ShadowToast.getTextOfLatestToast());
        String code = TestApp.store().lastCode(member);
        // The wrong code can never equal the real one: if the real code is 000000 the test sends
        // 111111, otherwise it sends 000000.
        activate(a, "8800001", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        activate(a, "8800001", code);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertEquals(VipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        VipActivity vip = TestApp.open(VipActivity.class);
        TestApp.waitFor(() -> vip.findViewById(R.id.lv_yes).getVisibility() == View.VISIBLE);
        assertEquals("8800001", ((TextView) vip.findViewById(R.id.vip_biaohao)).getText().toString());
        Map<String, Object> card = TestApp.store().find("cards", "CardNo", "8800001");
        // The page shows only the first ten characters of the stored EndDate.
        assertEquals(((String) card.get("EndDate")).substring(0, 10), ((TextView) vip.findViewById(R.id.tv_data)).getText().toString());
    }

    @Test
    public void aCardHeldByAnotherMemberCannotBeActivated() {
        String first = TestApp.login();
        ActivateActivity a = TestApp.open(ActivateActivity.class);
        requestCode(a, "8800002");
        activate(a, "8800002", TestApp.store().lastCode(first));
        // Logging in again gives a second member, and that member's code request for the card the
        // first member activated is refused.
        TestApp.login();
        requestCode(TestApp.open(ActivateActivity.class), "8800002");
        assertEquals("该卡已被激活", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activationChecksTheCardNumberFirst() {
        TestApp.login();
        ActivateActivity a = TestApp.open(ActivateActivity.class);
        // 88001 has five digits, and this message comes even though no code was ever requested, so
        // the card number is checked before the code.
        activate(a, "88001", "123456");
        assertEquals("卡号长度不对", ShadowToast.getTextOfLatestToast());
    }
}
