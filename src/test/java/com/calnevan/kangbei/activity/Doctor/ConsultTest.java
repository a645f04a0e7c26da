/*
 * Robolectric tests of consultations from both sides, run against a stub store that TestApp
 * shares. Helpers build the state. doctor() turns a registered member into an approved doctor.
 * consultation() creates a counsel order by calling the endpoint as a member's phone would.
 * order(), question() and toast() poll through waitFor until an asynchronous result shows. The
 * helpers touch the store only while holding its lock, so their reads and writes do not interleave
 * with other holders of that lock. Workbenches are kept in benches and destroyed after each test.
 */
package com.calnevan.kangbei.activity.Doctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.Doctor.InstantQues.InstantQuesActivity;
import com.calnevan.kangbei.activity.mine.ConsultSetingActivity;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.wilddog.client.SyncReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consultations: the quick question and its doctor, the doctor's workbench, consultation list and
 * profile, and the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    /**
     * Controllers of the workbenches opened in the current test. Each one is appended by
     * workbench() and walked by closeWorkbenches.
     */
    private final List<ActivityController<DoctorMessageActivity>> benches = new ArrayList<>();

    /** A new member made a doctor (an approved doctor row of their own); returns the member code. */
    public static String doctor() {
        // register yields a fresh member, so each call makes a distinct doctor whose DoctorID is
        // the letter T followed by the member code.
        String code = TestApp.register();
        Map<String, Object> row = new HashMap<>();
        row.put("DoctorID", "T" + code);
        row.put("MemberCode", code);
        row.put("Name", "测试医生");
        row.put("DoctorLevel", "主治医师");
        row.put("Achievements", "从医五年");
        row.put("Advantage", "失眠");
        row.put("Diploma", "医学硕士");
        row.put("DepartmentName", "心理");
        row.put("DepartmentCode", "9");
        row.put("TextPicService", 20.0);
        // The member flags and the doctor row are written under one lock, so no other holder of
        // the lock sees a member marked as doctor without the row.
        synchronized (TestApp.store()) {
            Member m = TestApp.store().member(code);
            m.info.put("IsDoctor", true);
            m.info.put("DoctorID", "T" + code);
            m.info.put("ApplyDocState", "2");
            TestApp.store().seed("doctors").add(row);
        }
        return code;
    }

    /** Logs the doctor in and opens their own page, which keeps their DoctorID. */
    public static void asDoctor(String code) {
        TestApp.login(code);
        TestApp.mine();
    }

    /** The member's token, as their own phone holds it. */
    static String token(String code) {
        synchronized (TestApp.store()) {
            // Asks the store to log the member in and returns the token it issues, without going
            // through any screen.
            return TestApp.store().login(TestApp.store().member(code));
        }
    }

    /** The first of the member's orders with the doctor, once there. */
    static Map<String, Object> order(String member, String doctor) {
        // The order may appear only after background work finishes. A null result means "not there
        // yet", so waitFor keeps polling.
        return TestApp.waitFor(() -> {
            synchronized (TestApp.store()) {
                for (Map<String, Object> o : TestApp.store().member(member).list("orders")) {
                    // Orders are matched on the seller field, which holds the doctor's DoctorID in
                    // the T-plus-member-code form that doctor() builds.
                    if (("T" + doctor).equals(o.get("D001_Saler"))) {
                        return o;
                    }
                }
                return null;
            }
        });
    }

    private static Map<String, Object> question(String member) {
        return TestApp.waitFor(() -> {
            synchronized (TestApp.store()) {
                // Looks the question up by MemberCode. A fresh member has asked only one question,
                // so this is the one just asked.
                return TestApp.store().find("questions", "MemberCode", member);
            }
        });
    }

    /** A quick-question consultation of a new member with the doctor, as the member's phone makes it. */
    private static String consultation(String doctor) {
        String member = TestApp.register();
        // Creates the order directly with the member's token, skipping the screens. The price 12
        // here is the total that the bill payment in DoctorPaymentTest expects.
        TestApp.call("/OrderCenterSvr.svc/CreateCounselOrder", "DoctorID", "T" + doctor, "MemberCode", member,
                "Token", token(member), "PriceSum", "12", "Question", "头疼");
        return member;
    }

    static void toast(String text) {
        // Waits until the latest toast has exactly this text, so a toast raised by background work
        // after the action is still caught.
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent next(Activity from) {
        return TestApp.waitFor(() -> shadowOf(from).getNextStartedActivity());
    }

    /** The doctor's workbench as MineFragment opens it; closed after the test, so its live listener ends. */
    private DoctorMessageActivity workbench(String doctor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorMessageActivity.class);
        intent.putExtra("membercode", doctor);
        // The token comes from shared preferences, so workbench() must follow a login of the
        // doctor. Every caller ensures this by calling asDoctor first.
        intent.putExtra("tokens", SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "token"));
        // setup drives the activity through create, start and resume. The controller is kept so
        // that the later teardown can reach it.
        benches.add(Robolectric.buildActivity(DoctorMessageActivity.class, intent).setup());
        TestApp.settle();
        return benches.get(benches.size() - 1).get();
    }

    @After
    public void closeWorkbenches() {
        // Pause, stop and destroy are called in the order the lifecycle requires. Skipping this
        // would leave a bench able to react to questions raised in later tests.
        for (ActivityController<DoctorMessageActivity> bench : benches) {
            bench.pause().stop().destroy();
        }
    }

    @Test
    public void quickQuestionFindsADoctorAndOpensTheConversation() {
        String doctor = doctor();
        String member = TestApp.login();
        InstantQuesActivity ask = TestApp.open(InstantQuesActivity.class);
        ((RadioGroup) ask.findViewById(R.id.genderType)).check(R.id.F);
        ((EditText) ask.findViewById(R.id.quesContent)).setText("最近总是失眠");
        ((EditText) ask.findViewById(R.id.ask_age)).setText("30");
        // The handler is called directly with a null view, so it must not rely on its argument.
        ask.submitForm(null);
        Map<String, Object> question = question(member);
        // Checking the F radio button is stored as Gender "2". The workbench test sends Gender "2"
        // and expects the label 女, which is consistent with this.
        assertEquals("2", question.get("Gender"));
        assertEquals("30", question.get("Age"));
        // The doctor takes the question through a direct endpoint call. The member's open question
        // page must then react on its own by starting the conversation.
        TestApp.call("/DoctorCenter.svc/DoctorOrders", "MemberCode", member, "QuesId", question.get("QuesId"),
                "DoctorID", "T" + doctor, "OrderPrice", "12", "OrderFormCode", "kstw", "PaymentTypeCode", "01");
        assertEquals(DoctorConversationActivity.class.getName(), next(ask).getComponent().getClassName());
        // The static bean now describes the chosen doctor. The conversation reads its peer from
        // this bean, as conversationCarriesMessagesBothWays shows.
        assertEquals(doctor, DoctorRespBean.getInstance().MemberCode);
        Map<String, Object> order = order(member, doctor);
        assertEquals("Conduct", order.get("D001_OrderStatusCode"));
        assertEquals("03", order.get("D001_OrderClassCode"));
        // Settling first ensures that a duplicate order created late by background work would be
        // counted by the next assertion.
        TestApp.settle();
        assertEquals(1, TestApp.store().member(member).list("orders").size());
    }

    @Test
    public void quickQuestionNeedsContentAndAge() {
        TestApp.login();
        InstantQuesActivity ask = TestApp.open(InstantQuesActivity.class);
        ask.submitForm(null);
        toast("请输入提问内容");
        ((EditText) ask.findViewById(R.id.quesContent)).setText("头疼");
        ask.submitForm(null);
        toast("请输入年龄");
    }

    @Test
    public void quickQuestionTakesUpToThreePhotos() throws Exception {
        TestApp.login();
        InstantQuesActivity ask = TestApp.open(InstantQuesActivity.class);
        // The three bytes only give the file some content. What matters is its path, which the
        // fake cursor returns.
        final File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Uri picked = Uri.parse("content://com.calnevan.kangbei.test/photo/7");
        // The fake cursor answers every column with the temp file's path, so the activity resolves
        // the picked URI to that file.
        shadowOf(ask.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return photo.getPath();
            }

            @Override
            public void close() {
            }
        });
        // Each round starts the album picker and feeds the picked URI back as a successful result.
        // Three rounds reach the limit.
        for (int i = 0; i < 3; i++) {
            ask.getImageFromAlbum(null);
            shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        }
        assertEquals(4, ((android.view.ViewGroup) ask.findViewById(R.id.photo_container)).getChildCount());
        // With three photos held, the handler must refuse before starting the picker, so no intent
        // is queued.
        ask.getImageFromAlbum(null);
        toast("抱歉，只能上传3个图片");
        assertNull(shadowOf(ask).getNextStartedActivity());
    }

    @Test
    public void workbenchShowsTheLatestConsultation() {
        String doctor = doctor();
        String member = consultation(doctor);
        asDoctor(doctor);
        ListView list = (ListView) workbench(doctor).findViewById(R.id.lv_doctor);
        // The adapter is set asynchronously. The null check keeps getCount from failing before the
        // first load.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The row's dotor view shows the consulting member's code.
        assertEquals(member, ((TextView) row.findViewById(R.id.dotor)).getText().toString());
    }

    @Test
    public void workbenchListsEveryConsultation() {
        String doctor = doctor();
        consultation(doctor);
        consultation(doctor);
        asDoctor(doctor);
        ListView list = (ListView) workbench(doctor).findViewById(R.id.lv_doctor);
        // Two consultations, from two fresh members, must give two rows.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void workbenchOffersANewQuestionAndTakesIt() {
        String doctor = doctor();
        asDoctor(doctor);
        DoctorMessageActivity bench = workbench(doctor);
        // The bench opens with no pending question and says so in a toast.
        toast("暂无新的提问");
        String member = TestApp.register();
        // The endpoint returns the new question's id in its data field. The id is used at the end
        // of the test to check who took the question.
        String id = (String) TestApp.call("/MemberCenterSvr.svc/InstantQues", "MemberCode", member, "Token", token(member),
                "Question", "孩子发烧", "Age", "5", "Gender", "2", "DepartmentCode", "1", "ImageCount", "0").get("data");
        // Writing to the instantQuestion node fires the bench's listener. The current time makes
        // the value differ from any earlier write.
        new SyncReference().child("instantQuestion").setValue("" + System.currentTimeMillis());
        Dialog offer = TestApp.waitFor(ShadowDialog::getLatestDialog);
        assertEquals("孩子发烧", ((TextView) offer.findViewById(R.id.tv_problem)).getText().toString());
        assertEquals("女", ((TextView) offer.findViewById(R.id.tv_sex)).getText().toString());
        // The offer masks the middle of the member code. For example, 13912345678 becomes "139
        // **** 5678", the first three characters and everything from index 7 onward.
        assertEquals(member.substring(0, 3) + " **** " + member.substring(7), ((TextView) offer.findViewById(R.id.tv_tell)).getText().toString());
        offer.findViewById(R.id.layout).performClick();
        assertEquals(DoctorConversationActivity.class.getName(), next(bench).getComponent().getClassName());
        toast("接单成功");
        assertEquals(member, DoctorRespBean.getInstance().MemberCode);
        // Taking the offer writes the taking doctor's ID onto the question.
        assertEquals("T" + doctor, TestApp.store().find("questions", "QuesId", id).get("DoctorID"));
    }

    @Test
    public void aNewQuestionBuzzesOnceWhenVibrateIsTicked() {
        String doctor = doctor();
        asDoctor(doctor);
        ((CheckBox) TestApp.open(ConsultSetingActivity.class).findViewById(R.id.cb_shock)).setChecked(true);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Clears any vibration left from earlier, so isVibrating reflects only this question.
        vibrator.cancel();
        workbench(doctor);
        String member = TestApp.register();
        TestApp.call("/MemberCenterSvr.svc/InstantQues", "MemberCode", member, "Token", token(member), "Question", "牙疼");
        new SyncReference().child("instantQuestion").setValue("" + System.currentTimeMillis());
        TestApp.waitFor(ShadowDialog::getLatestDialog);
        assertTrue(shadowOf(vibrator).isVibrating());
        // On Android, a repeat index of -1 means the pattern plays once and does not loop.
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        // taken, so that no later test is offered it
        TestApp.call("/DoctorCenter.svc/DoctorOrders", "MemberCode", member, "QuesId", question(member).get("QuesId"), "DoctorID", "T" + doctor);
    }

    @Test
    public void aQuestionIsTakenOnce() {
        String doctor = doctor(), other = doctor();
        asDoctor(doctor);
        DoctorMessageActivity bench = workbench(doctor);
        String member = TestApp.register();
        String id = (String) TestApp.call("/MemberCenterSvr.svc/InstantQues", "MemberCode", member, "Token", token(member),
                "Question", "胃痛", "Age", "40", "Gender", "1").get("data");
        // Here the offer is raised by tapping iv_Orders, not by the sync signal.
        bench.findViewById(R.id.iv_Orders).performClick();
        TestApp.waitFor(ShadowDialog::getLatestDialog);
        // A second doctor takes the question between the offer and the tap, so the first doctor's
        // tap must fail.
        TestApp.call("/DoctorCenter.svc/DoctorOrders", "MemberCode", member, "QuesId", id, "DoctorID", "T" + other);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout).performClick();
        toast("该提问已被其他咨询师接单");
        // The refused tap starts no conversation.
        assertNull(shadowOf(bench).getNextStartedActivity());
    }

    @Test
    public void aDoctorInAConsultationIsNotOfferedQuestions() {
        String doctor = doctor();
        consultation(doctor);
        asDoctor(doctor);
        workbench(doctor);
        String member = TestApp.register();
        TestApp.call("/MemberCenterSvr.svc/InstantQues", "MemberCode", member, "Token", token(member), "Question", "咳嗽");
        // The latest dialog is recorded before the signal, so that the assertion below can show no
        // new offer appeared for a doctor with a running consultation.
        Dialog before = ShadowDialog.getLatestDialog();
        new SyncReference().child("instantQuestion").setValue("" + System.currentTimeMillis());
        TestApp.settle();
        assertEquals(before, ShadowDialog.getLatestDialog());
        // The question is given to yet another new doctor, so no later test is offered it.
        TestApp.call("/DoctorCenter.svc/DoctorOrders", "MemberCode", member, "QuesId", question(member).get("QuesId"),
                "DoctorID", "T" + doctor());
    }

    @Test
    public void workbenchLeadsToTheDoctorsPages() {
        String doctor = doctor();
        consultation(doctor);
        asDoctor(doctor);
        DoctorMessageActivity bench = workbench(doctor);
        bench.findViewById(R.id.layout_header).performClick();
        assertEquals(ImageTextConsultActivity.class.getName(), next(bench).getComponent().getClassName());
        // Any row leads to the consultation list, with the doctor's member code passed as the
        // MemberCode extra.
        shadowOf((ListView) bench.findViewById(R.id.lv_doctor)).performItemClick(0);
        Intent orders = next(bench);
        assertEquals(ImageTextConsultActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(doctor, orders.getStringExtra("MemberCode"));
        bench.findViewById(R.id.iv_titlie).performClick();
        assertEquals(DocteriInfo.class.getName(), next(bench).getComponent().getClassName());
        bench.findViewById(R.id.iv_setting).performClick();
        assertEquals(ConsultSetingActivity.class.getName(), next(bench).getComponent().getClassName());
        bench.findViewById(R.id.layout_header2).performClick();
        // The second header only answers with a toast and opens nothing.
        toast("即将开放");
        bench.findViewById(R.id.ll_right).performClick();
        assertTrue(bench.isFinishing());
    }

    private static ImageTextConsultActivity consults() {
        return TestApp.open(ImageTextConsultActivity.class);
    }

    @Test
    public void consultationListOpensRunningConsultations() {
        String doctor = doctor();
        asDoctor(doctor);
        ImageTextConsultActivity empty = TestApp.open(ImageTextConsultActivity.class);
        // With no consultation yet, the list shows its empty view.
        TestApp.waitFor(() -> empty.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        String running = consultation(doctor), closed = consultation(doctor);
        // The doctor closes the second order, so the list holds one running and one closed
        // consultation.
        TestApp.call("/OrderCenterSvr.svc/ModifyOrderStatus", "OrderNo", order(closed, doctor).get("D001_OrderNo"),
                "OrderStatus", "Close", "MemberCode", doctor, "Token", token(doctor));
        // token(doctor) made a store login for this doctor, so the app is logged in again before
        // the list is opened.
        asDoctor(doctor);
        ListView list = (ListView) consults().findViewById(R.id.lv_imagtext);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        // The activity is taken from the list's context, so that the scroll handler is called on
        // the instance that owns the list.
        ImageTextConsultActivity consults = (ImageTextConsultActivity) list.getContext();
        assertEquals(1, list.getLastVisiblePosition());
        // Reporting an idle scroll while the last of two rows is visible must neither add rows nor
        // hide the list.
        consults.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestApp.settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // Row 0 is the closed consultation and opens nothing. Row 1 is the running one, and its
        // MemberCode is checked below.
        assertNull(shadowOf(consults).getNextStartedActivity());
        shadowOf(list).performItemClick(1);
        assertEquals(DoctorConversationActivity.class.getName(), next(consults).getComponent().getClassName());
        assertEquals(running, DoctorRespBean.getInstance().MemberCode);
    }

    @Test
    public void doctorClosesTheConsultationFromTheConversation() {
        String doctor = doctor();
        String member = consultation(doctor);
        asDoctor(doctor);
        ImageTextConsultActivity consults = consults();
        ListView list = (ListView) consults.findViewById(R.id.lv_imagtext);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        // The conversation is opened with the intent the list started, so it receives the list's
        // extras.
        DoctorConversationActivity chat = TestApp.open(DoctorConversationActivity.class, next(consults));
        assertEquals(member, text(chat, R.id.tv_main_title));
        chat.findViewById(R.id.tv_main_right).performClick();
        TestApp.waitFor(chat::isFinishing);
        toast("关闭成功");
        // Closing from the conversation moves the order to WaitPay, the state from which
        // DoctorPaymentTest pays a bill.
        assertEquals("WaitPay", order(member, doctor).get("D001_OrderStatusCode"));
    }

    @Test
    public void conversationCarriesMessagesBothWays() {
        String member = TestApp.login(), doctor = TestApp.register();
        // The conversation reads its peer from the static bean, so each side replaces the bean
        // before opening its screen.
        DoctorRespBean.doctorRespBean = new DoctorRespBean();
        DoctorRespBean.doctorRespBean.MemberCode = doctor;
        DoctorConversationActivity mine = TestApp.open(DoctorConversationActivity.class);
        ((EditText) mine.findViewById(R.id.conversation_input)).setText("医生您好");
        mine.findViewById(R.id.conversation_send).performClick();
        TestApp.settle();
        ListView myList = (ListView) mine.findViewById(R.id.conversation_list);
        assertEquals("我：医生您好", myList.getAdapter().getItem(0));
        TestApp.login(doctor);
        DoctorRespBean.doctorRespBean = new DoctorRespBean();
        DoctorRespBean.doctorRespBean.MemberCode = member;
        DoctorRespBean.doctorRespBean.Name = "张先生";
        DoctorConversationActivity theirs = TestApp.open(DoctorConversationActivity.class);
        ListView theirList = (ListView) theirs.findViewById(R.id.conversation_list);
        TestApp.settle();
        assertEquals("张先生：医生您好", theirList.getAdapter().getItem(0));
        ((EditText) theirs.findViewById(R.id.conversation_input)).setText("请讲");
        theirs.findViewById(R.id.conversation_send).performClick();
        TestApp.settle();
        // The doctor's bean on the member's side had no Name, so the member's screen labels the
        // doctor by member code.
        assertEquals(doctor + "：请讲", myList.getAdapter().getItem(1));
    }

    @Test
    public void doctorEditsTheirProfile() {
        String doctor = doctor();
        asDoctor(doctor);
        DocteriInfo info = TestApp.open(DocteriInfo.class);
        TestApp.waitFor(() -> "测试医生的诊所".equals(text(info, R.id.tv_main_title)));
        assertEquals("主治医师", text(info, R.id.tv_title));
        assertEquals("从医五年", text(info, R.id.et_et3));
        ((EditText) info.findViewById(R.id.et_et1)).setText("");
        info.findViewById(R.id.ll_right).performClick();
        toast("设置内容不能为空");
        ((EditText) info.findViewById(R.id.et_et1)).setText("焦虑与失眠");
        ((EditText) info.findViewById(R.id.et_et3)).setText("从医六年");
        info.findViewById(R.id.ll_right).performClick();
        TestApp.waitFor(info::isFinishing);
        toast("修改咨询师资料成功!");
        // The edited profile is found in the doctors seed by the doctor's member code.
        Map<String, Object> row = TestApp.store().find("doctors", "MemberCode", doctor);
        assertEquals("焦虑与失眠", row.get("Advantage"));
        assertEquals("从医六年", row.get("Achievements"));
    }
}
