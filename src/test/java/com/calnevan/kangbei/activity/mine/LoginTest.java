/*
 * Exercises the login, registration and password screens through their real views, while the stub
 * store supplies members, SMS codes and passwords. The file also holds static helpers that the
 * other member tests import. The helpers are type, click, next, toast and pref; next checks which
 * screen the previous one started and opens it with that same intent. Tests that send a code wait
 * until the store holds it before typing it in.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, registration and the forgotten password, from the member tab of the main screen on; also
 * the small helpers the member-page tests share (typing, tapping, the screen opened next, the
 * latest toast, a kept preference).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The view is cast to EditText, so the id must name one or a ClassCastException is thrown.
     * setText replaces any text already there.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        // performClick runs the click listener at once on the calling thread. An id missing from
        // the screen throws NullPointerException.
        screen.findViewById(id).performClick();
    }

    /** The screen the activity started last, opened with the intent it sent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second next for
        // the same start gets null and fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class first makes a wrong screen fail with an assertion that names both
        // classes.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Opening with the very intent that was sent passes its extras on to the new screen.
        return TestApp.open(screen, intent);
    }

    public static String toast() {
        // Returns null if no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast();
    }

    public static String pref(String key) {
        // Tests treat null as nothing stored, for example after a failed login.
        return SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void aNewMemberRegistersLogsInAndSeesTheirOwnPage() {
        MainActivity main = TestApp.open(MainActivity.class);
        click(main, R.id.main_but4);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.bt_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        // Builds an 11-digit number from 136 and the store's next counter padded to eight digits;
        // counter 42 gives 13600000042.
        String phone = String.format("136%08d", TestApp.store().next());
        type(register, R.id.et_reg_phone, phone);
        click(register, R.id.bt_reg_code);
        // The code exists only once the store has recorded the request, so the test waits before
        // reading it.
        TestApp.waitFor(() -> TestApp.store().lastCode(phone));
        type(register, R.id.et_reg_code, TestApp.store().lastCode(phone));
        type(register, R.id.et_reg_password, "abc123");
        click(register, R.id.bt_reg_register);
        TestApp.waitFor(register::isFinishing);
        assertEquals("注册成功，请登录", toast());

        // Back on the login screen, which stayed open under registration, the new account logs in
        // with the password it chose.
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        TestApp.waitFor(login::isFinishing);
        TestApp.settle();
        // A successful login keeps the member code, the store's token, PruseCode, HeathLeve and
        // RongYunToken as preferences; the expected values come from the member's store record.
        assertEquals(phone, pref("MemberCode"));
        assertEquals(TestApp.store().member(phone).token, pref("token"));
        assertEquals(phone, pref("PruseCode"));
        assertEquals("非使者", pref("HeathLeve"));
        assertEquals(TestApp.store().member(phone).chatToken, pref("RongYunToken"));

        // Tapping the member tab again must show the phone as the user name once the page has
        // loaded.
        click(main, R.id.main_but4);
        TestApp.waitFor(() -> text(main, R.id.tv_main_username).equals(phone));
    }

    @Test
    public void aFailedLoginLeavesNobodyLoggedIn() {
        String phone = TestApp.register();
        LoginActivity login = TestApp.open(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.bt_login);
        TestApp.settle();
        // A wrong password stores neither member code nor token, and the screen stays open.
        assertNull(pref("MemberCode"));
        assertNull(pref("token"));
        assertTrue(!login.isFinishing());
    }

    @Test
    public void loginNeedsNameAndPassword() {
        LoginActivity login = TestApp.open(LoginActivity.class);
        // Only the user name is filled, so the empty-field check fires without a request and the
        // toast can be read at once.
        type(login, R.id.et_username, "13800000000");
        click(login, R.id.bt_login);
        assertEquals("用户名或密码不能为空哦", toast());
    }

    @Test
    public void registrationRefusesAWrongCode() {
        RegisterActivity register = TestApp.open(RegisterActivity.class);
        String phone = String.format("136%08d", TestApp.store().next());
        type(register, R.id.et_reg_phone, phone);
        click(register, R.id.bt_reg_code);
        TestApp.waitFor(() -> TestApp.store().lastCode(phone));
        // Picks a code certain to differ from the one sent: 000000, unless the sent code is 000000
        // itself, in which case 111111.
        type(register, R.id.et_reg_code, "000000".equals(TestApp.store().lastCode(phone)) ? "111111" : "000000");
        type(register, R.id.et_reg_password, "abc123");
        click(register, R.id.bt_reg_register);
        TestApp.waitFor(() -> "验证码错误".equals(toast()));
        // A refused registration must leave no member record for the phone.
        assertNull(TestApp.store().member(phone));
    }

    @Test
    public void aScannedInviteBecomesTheRecommender() {
        String inviter = TestApp.register();
        // The scanned text is a register link whose Rec parameter and comma-separated tail both
        // carry the inviter's phone. The screen is expected to copy the inviter into the
        // recommender field.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("识别码", "https://203.0.113.10:8083/Reg/Register.aspx?Rec=" + inviter + "&,,昵称,普通会员," + inviter + ",YML");
        RegisterActivity register = TestApp.open(RegisterActivity.class, scanned);
        assertEquals(inviter, text(register, R.id.et_reg_recommender));
        String phone = String.format("136%08d", TestApp.store().next());
        type(register, R.id.et_reg_phone, phone);
        click(register, R.id.bt_reg_code);
        TestApp.waitFor(() -> TestApp.store().lastCode(phone));
        type(register, R.id.et_reg_code, TestApp.store().lastCode(phone));
        type(register, R.id.et_reg_password, "abc123");
        click(register, R.id.bt_reg_register);
        TestApp.waitFor(register::isFinishing);
        // The recommender taken from the scan reaches the server and is stored on the new member.
        assertEquals(inviter, TestApp.store().member(phone).info.get("Recommender"));
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCode() {
        String phone = TestApp.register();
        LoginActivity login = TestApp.open(LoginActivity.class);
        click(login, R.id.tv_forget);
        ForgetActivity forget = next(login, ForgetActivity.class);
        type(forget, R.id.et_unpassword, phone);
        click(forget, R.id.yanzhencode);
        // The code is read only after the sent-code toast appears, when the store holds it.
        TestApp.waitFor(() -> "验证码已发出，请接收信息".equals(toast()));
        type(forget, R.id.et_fyanzhen, TestApp.store().lastCode(phone));
        type(forget, R.id.et_password, "newpass1");
        click(forget, R.id.tv_main_right);
        TestApp.waitFor(forget::isFinishing);
        assertEquals("修改密码成功", toast());
        // The reset is checked in the store rather than by logging in.
        assertEquals("newpass1", TestApp.store().member(phone).password);
    }

    @Test
    public void forgetChecksThePhoneNumber() {
        ForgetActivity forget = TestApp.open(ForgetActivity.class);
        // A five-digit number fails the phone check even though a code is filled in.
        type(forget, R.id.et_unpassword, "12345");
        type(forget, R.id.et_fyanzhen, "123456");
        click(forget, R.id.tv_main_right);
        assertEquals("手机号码不合法！", toast());
    }

    /** ForgetTwoActivity: nothing starts it; opened with the phone its job needs, after a code was sent. */
    @Test
    public void theSecondForgetScreenResetsThePasswordAndLoginTakesIt() {
        String phone = TestApp.register();
        // Requests a reset code straight from the server, as the first forget screen would, so a
        // code exists for the phone.
        TestApp.call("/MemberCenterSvr.svc/SendMoblieCodeForMember", "MemberCode", phone, "Token", "phone");
        ForgetTwoActivity forget = TestApp.open(ForgetTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetTwoActivity.class).putExtra("phone", phone));
        type(forget, R.id.et_passwordyanzheng, TestApp.store().lastCode(phone));
        type(forget, R.id.et_newpassword, "secret9");
        type(forget, R.id.et_twonewpassword, "secret9");
        click(forget, R.id.bt_tjpassword);
        TestApp.waitFor(forget::isFinishing);
        assertEquals("密码已重置，请用新密码登录", toast());
        // A login with the new password straight against the server is the final check.
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", phone, "LoginPassword", "secret9");
    }

    @Test
    public void theSecondForgetScreenWantsMatchingPasswords() {
        // Opened with no phone extra; the password mismatch is caught before the phone is needed.
        ForgetTwoActivity forget = TestApp.open(ForgetTwoActivity.class);
        type(forget, R.id.et_passwordyanzheng, "123456");
        type(forget, R.id.et_newpassword, "secret9");
        type(forget, R.id.et_twonewpassword, "secret8");
        click(forget, R.id.bt_tjpassword);
        assertEquals("两次输入的密码不一致哟", toast());
    }

    @Test
    public void accountAndSecurityShowsThePhone() {
        // The phone is put into the member's info after login, so the screen has to load it from
        // the server to show it.
        TestApp.store().member(TestApp.login()).info.put("phone", "13811112222");
        DefendActivity defend = TestApp.open(DefendActivity.class);
        TestApp.waitFor(() -> text(defend, R.id.tv_phone).equals("13811112222"));
    }

    /** Settings → account and security → passwords → change the login password, then the pay password. */
    @Test
    public void passwordsAreChangedFromTheSettings() {
        String phone = TestApp.login();
        SettingActivity setting = TestApp.open(SettingActivity.class);
        click(setting, R.id.tv_set_defend);
        DefendActivity defend = next(setting, DefendActivity.class);
        // The test waits for the logged-in phone to appear before going deeper.
        TestApp.waitFor(() -> text(defend, R.id.tv_login).equals(phone));
        click(defend, R.id.rl_password);
        PasswordActivity password = next(defend, PasswordActivity.class);

        click(password, R.id.rl_loginpassword);
        // The same UpdataPwActivity serves both passwords; the row tapped on the password screen
        // decides which, as the pay screen's title shows.
        UpdataPwActivity login = next(password, UpdataPwActivity.class);
        assertEquals(phone, text(login, R.id.tv_phone));
        click(login, R.id.bt_ryanzheng);
        TestApp.waitFor(() -> "验证码已发送".equals(toast()));
        type(login, R.id.et_code, TestApp.store().lastCode(phone));
        type(login, R.id.et_newpassword, "login22");
        type(login, R.id.et_twopassword, "login22");
        click(login, R.id.ll_right);
        TestApp.waitFor(login::isFinishing);
        assertEquals("login22", TestApp.store().member(phone).password);

        click(password, R.id.rl_paypassword);
        UpdataPwActivity pay = next(password, UpdataPwActivity.class);
        assertEquals("修改支付密码", text(pay, R.id.tv_main_title));
        click(pay, R.id.bt_ryanzheng);
        TestApp.waitFor(() -> TestApp.store().lastCode(phone));
        type(pay, R.id.et_code, TestApp.store().lastCode(phone));
        // A five-digit pay password is refused without a request because it must be six digits, so
        // 135790 is accepted next.
        type(pay, R.id.et_newpassword, "12345");
        type(pay, R.id.et_twopassword, "12345");
        click(pay, R.id.ll_right);
        assertEquals("请设置6位支付密码", toast());
        type(pay, R.id.et_newpassword, "135790");
        type(pay, R.id.et_twopassword, "135790");
        click(pay, R.id.ll_right);
        TestApp.waitFor(pay::isFinishing);
        assertEquals("135790", TestApp.store().member(phone).payPassword);
    }

    @Test
    public void aWrongSmsCodeChangesNoPassword() {
        String phone = TestApp.login();
        UpdataPwActivity login = TestApp.open(UpdataPwActivity.class);
        // 999999 is a made-up code that no request produced.
        type(login, R.id.et_code, "999999");
        type(login, R.id.et_newpassword, "login22");
        type(login, R.id.et_twopassword, "login22");
        click(login, R.id.ll_right);
        TestApp.waitFor(() -> "验证码错误".equals(toast()));
        Member m = TestApp.store().member(phone);
        // The password is still the default PASSWORD the member started with.
        assertEquals(TestApp.PASSWORD, m.password);
    }
}
