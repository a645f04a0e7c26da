/*
 * Walks the doctor certification flow one screen at a time: the details form, the certificate
 * photo step it opens, and the state page. Each step is opened from the intent the previous one
 * started, read with TestApp.next, so the extras carried between screens are checked on the way. A
 * submission lands in TestApp's member store, where the tests read the stored application and the
 * member's ApplyDocState. Refusals are checked through the latest toast text. The photo tests rely
 * on a picked image whose bytes are registered with the content resolver.
 */
package com.calnevan.kangbei.activity.aut;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doctor certification, as the ask tab opens it: the form, the certificate photo and the state page. */
@RunWith(RobolectricTestRunner.class)
public class AutTest {

    /**
     * An 18-character value that passes the form's id card check, unlike the five-character one
     * used in the refusal test.
     */
    private static final String ID_CARD = "11010119900307123X";

    /**
     * Fills the four text fields and leaves the department checkboxes to the caller.
     */
    private static AutInfoActivity form(String name, String idCard) {
        AutInfoActivity form = TestApp.open(AutInfoActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_IDCard)).setText(idCard);
        ((EditText) form.findViewById(R.id.et_Title)).setText("市第一人民医院");
        ((EditText) form.findViewById(R.id.et_content)).setText("高血压调理");
        return form;
    }

    /** The photo step as the form opens it, for the logged-in member. */
    private static AutInfoImgActivity photoStep(String member) {
        AutInfoActivity form = form("张明", ID_CARD);
        ((CheckBox) form.findViewById(R.id.cb_a)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cb_c)).setChecked(true);
        // The photo step is opened from the intent the form started, so it gets the same extras
        // the first test checks.
        form.findViewById(R.id.tv_next).performClick();
        return TestApp.open(AutInfoImgActivity.class, TestApp.next(form));
    }

    /** Picks a photo as the gallery hands one back. */
    private static void pickPhoto(AutInfoImgActivity step) {
        step.findViewById(R.id.iv_img).performClick();
        // The image tap must have started a gallery pick, which needs the storage permissions the
        // calling test grants.
        Intent pick = TestApp.next(step);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8 by 8 PNG is encoded so the activity can decode what it reads from the picked
        // URI, and those bytes are registered under that content URI in the shadow resolver.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The result is delivered against the pick intent itself, so it reaches the activity as
        // the gallery's answer, carrying the photo URI as data.
        shadowOf(step).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    @Test
    public void theFormGoesOnToThePhotoWithTheMembersPhone() {
        String member = TestApp.login();
        AutInfoActivity form = form("张明", ID_CARD);
        assertEquals("身份审核", ((android.widget.TextView) form.findViewById(R.id.tv_main_title)).getText().toString());
        ((CheckBox) form.findViewById(R.id.cb_a)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.cb_c)).setChecked(true);
        form.findViewById(R.id.tv_next).performClick();
        Intent next = TestApp.next(form);
        assertEquals(AutInfoImgActivity.class.getName(), TestApp.screen(next));
        assertEquals("张明", next.getStringExtra("Name"));
        assertEquals(ID_CARD, next.getStringExtra("idCard"));
        assertEquals("市第一人民医院", next.getStringExtra("Hospital"));
        assertEquals("高血压调理", next.getStringExtra("Advantage"));
        // Ticking cb_a and cb_c gives the department code 1, 3: the ticked boxes' numbers joined
        // with a comma and a space.
        assertEquals("1, 3", next.getStringExtra("DepartmentCode"));
        // Phone comes from the logged-in member, not from anything typed into the form.
        assertEquals(member, next.getStringExtra("Phone"));
    }

    @Test
    public void aWrongIdCardOrABlankFieldIsRefused() {
        TestApp.login();
        AutInfoActivity form = form("张明", "12345");
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        // A name made of a single space counts as blank, so whitespace-only input is refused like
        // an empty field.
        AutInfoActivity blank = form(" ", ID_CARD);
        blank.findViewById(R.id.tv_next).performClick();
        assertEquals("认证信息不能为空", ShadowToast.getTextOfLatestToast());
        // The form with the wrong id card must not have started the next screen.
        assertNull(TestApp.next(form));
        blank.findViewById(R.id.btn_main_back).performClick();
        assertTrue(blank.isFinishing());
    }

    @Test
    public void submittingWithAPhotoMakesAPendingApplication() {
        String member = TestApp.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AutInfoImgActivity step = photoStep(member);
        pickPhoto(step);
        ((CheckBox) step.findViewById(R.id.cb_box)).setChecked(true);
        step.findViewById(R.id.tv_Submit).performClick();
        // Submitting finishes asynchronously, so the test waits for the intent to the state page.
        Intent state = TestApp.waitFor(() -> TestApp.next(step));
        assertEquals(AutState.class.getName(), TestApp.screen(state));
        List<Map<String, Object>> applications = TestApp.store().member(member).list("docApplications");
        assertEquals(1, applications.size());
        assertEquals(member, applications.get(0).get("Phone"));
        assertEquals("1, 3", applications.get(0).get("DepartmentCode"));
        // The stored application carries a non-empty file field, filled from the photo pickPhoto
        // supplied.
        assertFalse(applications.get(0).get("file").toString().isEmpty());
        assertEquals("1", TestApp.store().member(member).info.get("ApplyDocState"));
        // A second submit still leads to the state page, but the store keeps a single application.
        step.findViewById(R.id.tv_Submit).performClick();
        assertEquals(AutState.class.getName(), TestApp.screen(TestApp.waitFor(() -> TestApp.next(step))));
        assertEquals(1, applications.size());
    }

    @Test
    public void grantingTheStoragePermissionOpensTheGallery() {
        TestApp.login();
        AutInfoImgActivity step = TestApp.open(AutInfoImgActivity.class);
        step.findViewById(R.id.iv_img).performClick();
        // Without the storage permissions, the tap asks for them instead of starting a gallery
        // pick.
        assertFalse(Intent.ACTION_PICK.equals(TestApp.next(step).getAction()));
        String[] asked = shadowOf(step).getLastRequestedPermission().requestedPermissions;
        // The names are copied into new String objects, so the activity's match succeeds only by
        // content and not by reference.
        String[] answered = {new String(asked[0]), new String(asked[1])};
        step.onRequestPermissionsResult(shadowOf(step).getLastRequestedPermission().requestCode, answered,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, TestApp.next(step).getAction());
    }

    @Test
    public void submittingNeedsTheAgreementAndAPhoto() {
        AutInfoImgActivity step = TestApp.open(AutInfoImgActivity.class);
        // The agreement is checked before the photo: with neither, the agreement toast shows, and
        // ticking the box moves the refusal on to the missing certificate.
        step.findViewById(R.id.tv_Submit).performClick();
        assertEquals("需要勾选认证协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) step.findViewById(R.id.cb_box)).setChecked(true);
        step.findViewById(R.id.tv_Submit).performClick();
        assertEquals("需要上传证书", ShadowToast.getTextOfLatestToast());
        step.findViewById(R.id.iv_1).performClick();
        // The small image iv_1 opens a dialog rather than the gallery.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        step.findViewById(R.id.tv_back).performClick();
        assertTrue(step.isFinishing());
    }

    @Test
    public void theStatePageShowsPendingOrFailedAndOffersToRefill() {
        AutState pending = TestApp.open(AutState.class,
                new Intent(RuntimeEnvironment.getApplication(), AutState.class).putExtra("AutState", "1"));
        // AutState 1 is the pending state, whose reset button starts nothing.
        assertTrue(TestApp.texts(pending).contains("待审核"));
        pending.findViewById(R.id.tv_Reset).performClick();
        assertNull(TestApp.next(pending));
        AutState failed = TestApp.open(AutState.class,
                new Intent(RuntimeEnvironment.getApplication(), AutState.class).putExtra("AutState", "3"));
        // The bar in the expected fragment joins two adjacent texts as TestApp.texts reports them,
        // and the full text is the failure message.
        assertTrue(TestApp.texts(failed), TestApp.texts(failed).contains("审核失败|未通过原因"));
        failed.findViewById(R.id.tv_Reset).performClick();
        assertEquals(AutInfoActivity.class.getName(), TestApp.screen(TestApp.next(failed)));
        failed.findViewById(R.id.btn_main_back).performClick();
        // Back from the state page starts MainActivity and finishes, rather than returning to the
        // photo step.
        assertEquals(MainActivity.class.getName(), TestApp.screen(TestApp.next(failed)));
        assertTrue(failed.isFinishing());
    }
}
