/*
 * Drives the address screens against the stub server. Each test logs a member in, opens the
 * address list and adds addresses through the real form with add. It then checks two things: the
 * member's stored rows, read through rows(), and row views built by the list's adapter through
 * row(). The member field must be set by fromMinePage, edit or a direct login before rows() is
 * read, or it throws NullPointerException. The tests rely on stored rows keeping the order they
 * were added in, with index 0 the first.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.order.KBAffirmOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.text;
import static com.calnevan.kangbei.activity.mine.LoginTest.click;
import static com.calnevan.kangbei.activity.mine.LoginTest.next;
import static com.calnevan.kangbei.activity.mine.LoginTest.pref;
import static com.calnevan.kangbei.activity.mine.LoginTest.toast;
import static com.calnevan.kangbei.activity.mine.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The delivery addresses: the list (from the member page or an order), adding, editing, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The stub-server member whose stored addresses the tests inspect. It is null until
     * fromMinePage, edit or theFormWantsEveryField sets it.
     */
    private Member member;

    /**
     * Reads the stored rows straight from the stub store, so assertions see what the server kept
     * rather than what the list shows. Each row is a map keyed by server field names such as
     * IsDefault, Province, Name and ID.
     */
    private List<Map<String, Object>> rows() {
        return member.list("addresses");
    }

    /** Adds an address through the app's own form, picking the first region the picker offers. */
    private void add(AddressActivty list, String name, boolean asDefault) {
        // The form is opened with the intent the list actually sent, so it gets the same extras a
        // real tap would give it.
        click(list, R.id.btn_addnew);
        SettingAddress form = next(list, SettingAddress.class);
        type(form, R.id.et_name, name);
        // the person typed into the form (Robolectric keeps the focused view apart from the views)
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.et_name));
        type(form, R.id.et_tell, "13912345678");
        type(form, R.id.et_address, "中山路1号");
        // Opening the region field shows the picker dialog. Its positive button accepts the
        // preselected choice, which the assertion below pins to the first province, city and
        // district.
        click(form, R.id.tv_region);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so the picker's choice is applied before the region
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("江苏省 南京市 玄武区", text(form, R.id.tv_region));
        // The form starts with tv_defule ticked, so asDefault false means one tap to untick it and
        // true means none. addsAddressesAndListsThem still expects the first address to end up
        // default even when it is unticked.
        if (!asDefault) {
            click(form, R.id.tv_defule);
        }
        // Saving is awaited through the form finishing, so the stored row exists before the caller
        // reads rows().
        click(form, R.id.btn_ok);
        TestApp.waitFor(form::isFinishing);
    }

    private AddressActivty list(Intent intent) {
        // The list's first load is allowed to settle before a test touches the list view or its
        // adapter.
        AddressActivty list = TestApp.open(AddressActivty.class, intent);
        TestApp.settle();
        return list;
    }

    private AddressActivty fromMinePage() {
        member = TestApp.store().member(TestApp.login());
        // Opens the list the way the member page does, with an empty WwwType extra and no fromWay.
        // Without fromWay a tap sets the default instead of returning to an order.
        return list(new Intent(RuntimeEnvironment.getApplication(), AddressActivty.class).putExtra("WwwType", ""));
    }

    /** The row view of the list, with its listeners, as the list shows it. */
    private static View row(AddressActivty list, int position) {
        ListView view = (ListView) list.findViewById(R.id.lv_address);
        // Passing a null convertView makes the adapter inflate and bind a fresh row. Its children
        // carry the same listeners the adapter attaches on screen.
        return view.getAdapter().getView(position, null, view);
    }

    @Test
    public void addsAddressesAndListsThem() {
        AddressActivty list = fromMinePage();
        add(list, "张三", false);
        add(list, "李四", false);
        assertEquals(2, rows().size());
        // The first address is the default even though both adds unticked it.
        assertEquals(true, rows().get(0).get("IsDefault"));
        assertEquals(false, rows().get(1).get("IsDefault"));
        assertEquals("江苏省", rows().get(1).get("Province"));
        // initData refetches the addresses, so the adapter holds both new rows before their views
        // are built.
        list.initData();
        TestApp.settle();
        View second = row(list, 1);
        assertEquals("李四", ((android.widget.TextView) second.findViewById(R.id.tv_name)).getText().toString());
        // The phone 13912345678 is shown masked as the first three digits, a space, four stars and
        // the last three digits.
        assertEquals("139 ****678", ((android.widget.TextView) second.findViewById(R.id.tv_tell)).getText().toString());
        assertEquals("江苏省南京市玄武区中山路1号", ((android.widget.TextView) second.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void aTickedNewAddressBecomesTheDefault() {
        AddressActivty list = fromMinePage();
        add(list, "张三", false);
        add(list, "李四", true);
        // Ticking the second address clears the flag on the first, so at most one stored row is
        // default.
        assertEquals(false, rows().get(0).get("IsDefault"));
        assertEquals(true, rows().get(1).get("IsDefault"));
    }

    @Test
    public void theFormWantsEveryField() {
        member = TestApp.store().member(TestApp.login());
        // The form is opened directly with only the name filled, so it must refuse before sending
        // anything.
        SettingAddress form = TestApp.open(SettingAddress.class);
        type(form, R.id.et_name, "张三");
        click(form, R.id.btn_ok);
        assertEquals("嗨，等一下,请输入完整信息", toast());
        // The submit button stays clickable after the refusal, so the member can complete the form
        // and try again.
        assertTrue(form.findViewById(R.id.btn_ok).isClickable());
    }

    @Test
    public void tappingAnAddressMakesItTheDefault() {
        AddressActivty list = fromMinePage();
        add(list, "张三", true);
        add(list, "李四", false);
        list.initData();
        TestApp.settle();
        ListView view = (ListView) list.findViewById(R.id.lv_address);
        // Firing the item listener for position 1 follows the same path as tapping the second row.
        view.performItemClick(row(list, 1), 1, 1);
        // The default is written to the server asynchronously, so the test waits for the stored
        // flag before checking that the first row lost it.
        TestApp.waitFor(() -> Boolean.TRUE.equals(rows().get(1).get("IsDefault")));
        assertEquals(false, rows().get(0).get("IsDefault"));
        TestApp.settle();
        assertEquals("李四", pref("addressName"));
        // The default address is also kept as a preference: province, city, district and street
        // joined by commas, for the order screen to read.
        assertEquals("江苏省,南京市,玄武区,中山路1号", pref("address3"));
        // Without fromWay the list stays open after a tap; the order-flow test below shows the
        // opposite.
        assertTrue(!list.isFinishing());
    }

    /** From the order screen: the picked address goes back to the order that is open. */
    @Test
    public void inTheOrderFlowThePickedAddressGoesBackToTheOrder() {
        AddressActivty list = fromMinePage();
        add(list, "张三", true);
        add(list, "李四", false);
        // A second list is opened with fromWay set to affirmOrder, the extra that makes a tap hand
        // the address back to the order.
        AddressActivty order = list(new Intent(RuntimeEnvironment.getApplication(), AddressActivty.class)
                .putExtra("fromWay", "affirmOrder"));
        ListView view = (ListView) order.findViewById(R.id.lv_address);
        view.performItemClick(row(order, 1), 1, 1);
        TestApp.waitFor(order::isFinishing);
        Intent back = shadowOf(order).getNextStartedActivity();
        assertEquals(KBAffirmOrder.class.getName(), back.getComponent().getClassName());
        // Only the two flag bits are compared, masked out of any others. Together they bring the
        // existing order screen back to the front instead of pushing a new copy.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                back.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        assertEquals("13912345678", pref("addressPhone"));
        assertEquals("李四", pref("addressName"));
    }

    @Test
    public void theDefaultButtonOfARowSavesItForTheOrder() {
        AddressActivty list = fromMinePage();
        add(list, "张三", true);
        add(list, "李四", false);
        list.initData();
        TestApp.settle();
        // ll_default is each row's own default button. It takes a path separate from the item
        // click but must store the same preferences.
        row(list, 1).findViewById(R.id.ll_default).performClick();
        TestApp.waitFor(() -> Boolean.TRUE.equals(rows().get(1).get("IsDefault")));
        assertEquals("13912345678", pref("addressPhone"));
        assertEquals("江苏省,南京市,玄武区,中山路1号", pref("address3"));
    }

    @Test
    public void deletesAnAddressAfterConfirming() {
        AddressActivty list = fromMinePage();
        add(list, "张三", true);
        add(list, "李四", false);
        list.initData();
        TestApp.settle();
        // Deletes row 0, which is the current default.
        row(list, 0).findViewById(R.id.ll_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除地址？", ((android.widget.TextView) dialog.findViewById(R.id.textView5)).getText().toString());
        // The address is removed only after the dialog's confirm action.
        dialog.findViewById(R.id.confirm_action).performClick();
        TestApp.waitFor(() -> rows().size() == 1);
        assertEquals("李四", rows().get(0).get("Name"));
        // Removing the default leaves the remaining address as the default.
        assertEquals(true, rows().get(0).get("IsDefault"));
    }

    /** UpAddressAcitivity: nothing starts it; opened with the extras it reads, for a new address. */
    private UpAddressAcitivity edit() {
        AddressActivty list = fromMinePage();
        add(list, "张三", true);
        // The address extra holds province, city, district and street separated by single spaces;
        // the form is expected to show only the street. The ID comes from the stored row, so the
        // update targets the address just added.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UpAddressAcitivity.class)
                .putExtra("id", String.valueOf(rows().get(0).get("ID"))).putExtra("name", "张三")
                .putExtra("phone", "13912345678").putExtra("address", "江苏省 南京市 玄武区 中山路1号");
        return TestApp.open(UpAddressAcitivity.class, edit);
    }

    @Test
    public void editsAnAddress() {
        UpAddressAcitivity form = edit();
        assertEquals("中山路1号", text(form, R.id.et_address));
        type(form, R.id.et_name, "张三丰");
        type(form, R.id.et_address, "北京东路9号");
        click(form, R.id.btn_ok);
        TestApp.waitFor(form::isFinishing);
        assertEquals("张三丰", rows().get(0).get("Name"));
        assertEquals("北京东路9号", rows().get(0).get("Address"));
        // The district is not retyped, so the value parsed from the address extra goes back
        // unchanged.
        assertEquals("玄武区", rows().get(0).get("Area"));
    }

    @Test
    public void anEditRefusedToAStaleLoginKeepsTheForm() {
        UpAddressAcitivity form = edit();
        // Logging the same member in again straight through the server replaces the session, so
        // the token the app holds is stale when the edit is sent.
        TestApp.call("/MemberCenterSvr.svc/LoginS", "MemberCode", member.code, "LoginPassword", TestApp.PASSWORD);
        type(form, R.id.et_address, "北京东路9号");
        click(form, R.id.btn_ok);
        TestApp.settle();
        // The refused edit leaves the form open and the stored street unchanged.
        assertTrue(!form.isFinishing());
        assertEquals("中山路1号", rows().get(0).get("Address"));
    }
}
