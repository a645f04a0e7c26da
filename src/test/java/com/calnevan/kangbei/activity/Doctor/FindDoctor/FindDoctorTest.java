/*
 * Robolectric tests of doctor search and the doctor's page, run against the doctors the stub
 * server seeds. Each test logs a fresh member in first. The helpers chain screens: next() polls
 * for the intent an activity started, and the target screen is opened with that intent, so it
 * receives the previous screen's extras. department() goes from the department grid to a list.
 * doctorPage() goes from department 1's list to its first doctor, which the tests expect to be
 * D001.
 */
package com.calnevan.kangbei.activity.Doctor.FindDoctor;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.Doctor.DoctorPaymentActivity;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.model.XinYiBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding a doctor: search, departments, the doctor's page, comments, follow and the gift. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

    private String member;

    /**
     * A fresh member per test means this member's follows list starts empty.
     */
    @Before
    public void logIn() {
        member = TestApp.login();
    }

    private static Intent next(Activity from) {
        return TestApp.waitFor(() -> shadowOf(from).getNextStartedActivity());
    }

    private static void shows(Activity a, int id, String text) {
        // Page content loads asynchronously, so the view text is polled instead of read once.
        TestApp.waitFor(() -> text.equals(text(a, id)));
    }

    private static void search(Activity a, String key) {
        EditText field = (EditText) a.findViewById(R.id.searchField);
        field.setText(key);
        // Firing the done action on the field runs the search as the keyboard's button would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The doctor list as FindDoctorActivity opens it for a department. */
    private DoctorListActivity department(String code) {
        FindDoctorActivity find = TestApp.open(FindDoctorActivity.class);
        // Department entries are found by a view tag equal to the department code.
        find.getWindow().getDecorView().findViewWithTag(code).performClick();
        return TestApp.open(DoctorListActivity.class, next(find));
    }

    /** Doctor D001's page as the list opens it. */
    private DoctorDetailActivity doctorPage() {
        DoctorListActivity list = department("1");
        shadowOf(list.containerList).performItemClick(0);
        return TestApp.open(DoctorDetailActivity.class, next(list));
    }

    @Test
    public void searchOpensTheListOfDoctorsFound() {
        FindDoctorActivity find = TestApp.open(FindDoctorActivity.class);
        search(find, "儿童");
        DoctorListActivity list = TestApp.open(DoctorListActivity.class, next(find));
        // The search for 儿童 matches exactly one seeded doctor.
        assertEquals(1, list.adapter.getCount());
        assertEquals("赵静", list.adapter.getDoctorBeanArrayList().get(0).Name);
    }

    @Test
    public void searchWithNoDoctorSaysSo() {
        FindDoctorActivity find = TestApp.open(FindDoctorActivity.class);
        search(find, "不存在的医生");
        TestApp.waitFor(() -> "未找到咨询师".equals(ShadowToast.getTextOfLatestToast()));
        // When nothing is found, the search stays on the page, shows a toast and starts no list.
        assertEquals(null, shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void departmentListsItsDoctors() {
        DoctorListActivity list = department("1");
        assertEquals(2, list.adapter.getCount());
        assertEquals("心理咨询", text(list, R.id.option_1st));
    }

    @Test
    public void listChangesDepartmentAndSearches() {
        DoctorListActivity list = department("1");
        list.findViewById(R.id.option_1st).performClick();
        // Picking the popup's second row switches the list to another department, whose first
        // doctor is D003. The search that follows runs from the list page itself.
        shadowOf((ListView) list.popupWindow.getContentView().findViewById(R.id.container_list)).performItemClick(1);
        assertEquals("营养咨询", text(list, R.id.option_1st3));
        TestApp.waitFor(() -> "D003".equals(list.adapter.getDoctorBeanArrayList().get(0).DoctorID));
        search(list, "脾胃");
        TestApp.waitFor(() -> "李华".equals(list.adapter.getDoctorBeanArrayList().get(0).Name));
    }

    @Test
    public void doctorPageShowsTheDoctorAndComments() {
        DoctorDetailActivity page = doctorPage();
        shows(page, R.id.allNum, "(2)");
        assertEquals("王明", text(page, R.id.tv_main_title));
        assertEquals("98%", text(page, R.id.serviceRate));
        assertEquals("未关注", text(page, R.id.focusTxt));
        assertEquals("(1)", text(page, R.id.henManyiNum));
        // The comment adapter is set asynchronously, so it is checked for null before it is
        // counted.
        TestApp.waitFor(() -> page.containerList.getAdapter() != null && page.containerList.getAdapter().getCount() == 2);
    }

    @Test
    public void serviceChoiceSetsThePayButton() {
        DoctorDetailActivity page = doctorPage();
        Button pay = (Button) page.findViewById(R.id.payButton);
        page.findViewById(R.id.videoService).performClick();
        // The video service disables paying. The text service enables it and shows its price of 12
        // on the button.
        assertFalse(pay.isEnabled());
        page.findViewById(R.id.textService).performClick();
        assertTrue(pay.isEnabled());
        assertEquals("图文咨询(12元／次)", pay.getText().toString());
        pay.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(DoctorPaymentActivity.class.getName(), intent.getComponent().getClassName());
        // The page hands on the doctor bean under the extra doc, the key that the cashier in
        // DoctorPaymentTest reads.
        assertEquals("D001", ((DoctorRespBean) intent.getSerializableExtra("doc")).DoctorID);
    }

    @Test
    public void followAndUnfollow() {
        DoctorDetailActivity page = doctorPage();
        // Each tap on the control toggles following. The store's follows list gains D001 and then
        // loses it again.
        page.findViewById(R.id.focusButton).performClick();
        shows(page, R.id.focusTxt, "已关注");
        assertEquals("D001", TestApp.store().member(member).list("follows").get(0).get("DoctorID"));
        page.findViewById(R.id.focusButton).performClick();
        shows(page, R.id.focusTxt, "未关注");
        assertTrue(TestApp.store().member(member).list("follows").isEmpty());
    }

    @Test
    public void commentListFiltersByType() {
        DoctorDetailActivity page = doctorPage();
        page.findViewById(R.id.docCommentType).performClick();
        DocCommentListActivity comments = TestApp.open(DocCommentListActivity.class, next(page));
        shows(comments, R.id.manyiNum, "(1)");
        TestApp.waitFor(() -> comments.containerList.getAdapter() != null && comments.containerList.getAdapter().getCount() == 2);
        // The manyiBut filter leaves the single comment counted in manyiNum. allBut brings both
        // comments back.
        comments.findViewById(R.id.manyiBut).performClick();
        TestApp.waitFor(() -> comments.containerList.getAdapter().getCount() == 1);
        comments.findViewById(R.id.allBut).performClick();
        TestApp.waitFor(() -> comments.containerList.getAdapter().getCount() == 2);
    }

    @Test
    public void giftTakesTheAmountAndComment() {
        DoctorDetailActivity page = doctorPage();
        page.findViewById(R.id.sendHeart).performClick();
        SendHeartDoctorActivity gift = TestApp.open(SendHeartDoctorActivity.class, next(page));
        // Amount options are found by a view tag holding the amount.
        gift.getWindow().getDecorView().findViewWithTag("10").performClick();
        ((EditText) gift.findViewById(R.id.comment)).setText("谢谢王医生");
        // The handler is called directly with a null view, so it must not rely on its argument.
        gift.submitPayment(null);
        XinYiBean xinyi = (XinYiBean) shadowOf(gift).getNextStartedActivity().getSerializableExtra("xinyi");
        assertEquals("10", xinyi.sum);
        assertEquals("谢谢王医生", xinyi.Comment);
        // The bean carries the page's doctor. 13900000001 is the member code seeded for D001.
        assertEquals("13900000001", xinyi.doctorRespBean.MemberCode);
    }
}
