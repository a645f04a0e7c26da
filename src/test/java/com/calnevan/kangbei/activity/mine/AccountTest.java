/*
 * Tests the profile screen of a logged-in member against the stub server's member record. open
 * logs in, seeds a known nickname and waits until the screen shows it, so each test starts from a
 * loaded profile with the member field set. The nickname and birthday changes go through an
 * AlertDialog, the sex and head picture through the bottom picker held in the screen's
 * customPopwindow field. Each change is checked both on screen and in the member's stored info.
 */
package com.calnevan.kangbei.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;
import com.calnevan.kangbei.View.CustomPopwindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Member;

import static com.calnevan.kangbei.TestApp.text;
import static com.calnevan.kangbei.activity.mine.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen (AccountActivity, from the member page's account row) and its four changes. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set by open, so it is null until a test calls open.
     */
    private Member member;

    private AccountActivity open() {
        // The nickname is set on the server's record before the screen opens, so seeing it on
        // screen proves the profile was loaded.
        member = TestApp.store().member(TestApp.login());
        member.info.put("NickName", "旧名");
        AccountActivity account = TestApp.open(AccountActivity.class);
        TestApp.waitFor(() -> text(account, R.id.tv_nickname).equals("旧名"));
        return account;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an item of the bottom picker the row opened. */
    private static void pick(Activity screen, int item) {
        // The picker is kept in a private field of the screen, so it is read by reflection.
        CustomPopwindow popup = ReflectionHelpers.getField(screen, "customPopwindow");
        popup.findViewById(item).performClick();
    }

    @Test
    public void showsTheProfile() {
        AccountActivity account = open();
        assertEquals(member.code, text(account, R.id.tv_aname));
        // With no sex stored on the server, the sex row shows an empty string.
        assertEquals("", text(account, R.id.tv_sex));
    }

    @Test
    public void changesTheNickname() {
        AccountActivity account = open();
        click(account, R.id.rl_nickname);
        // The dialog builds its own input, so the first EditText in its window is the one to fill.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("新名字");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> text(account, R.id.tv_nickname).equals("新名字"));
        assertEquals("新名字", member.info.get("NickName"));
    }

    /** The first view of the type in the tree. */
    static <T extends View> T find(View root, Class<T> type) {
        // A depth-first walk that checks each view before its children and returns the first
        // match, or null if the tree has none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void changesTheBirthday() {
        AccountActivity account = open();
        click(account, R.id.rl_data);
        // DatePicker months start at 0, so updateDate(1990, 4, 20) stands for May, shown as
        // "1990-05-20".
        find(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 20);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> text(account, R.id.tv_data).equals("1990-05-20"));
        assertEquals("1990-05-20", member.info.get("Birthday"));
    }

    @Test
    public void changesTheSex() {
        AccountActivity account = open();
        click(account, R.id.rl_sex);
        // The picker's second choice must read "女" before it is picked.
        assertEquals("女", label(ReflectionHelpers.getField(account, "customPopwindow"), R.id.tv_select02));
        pick(account, R.id.ll_select02);
        TestApp.waitFor(() -> text(account, R.id.tv_sex).equals("女"));
        assertEquals("女", member.info.get("GenderCode"));
        // A fresh screen must load the stored sex from the server, which shows the change was
        // kept.
        AccountActivity again = TestApp.open(AccountActivity.class);
        TestApp.waitFor(() -> text(again, R.id.tv_sex).equals("女"));
    }

    private static String label(CustomPopwindow popup, int id) {
        return ((android.widget.TextView) popup.findViewById(id)).getText().toString();
    }

    /** Gallery, then the system crop, then the upload: the server keeps the picture as the head picture. */
    @Test
    public void uploadsANewHeadPicture() throws Exception {
        AccountActivity account = open();
        File file = new File(account.getCacheDir(), "head.png");
        // A 120 by 80 bitmap filled with one colour is written as PNG into the cache, to stand as
        // the gallery's pick.
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(account, R.id.rl_icon);
        // In the picker opened by the icon row, the second choice asks the gallery for a picture.
        pick(account, R.id.ll_select02);
        Intent gallery = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answering the gallery with the file's URI makes the screen start the system crop.
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's reply carries no data.
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload finishes later; the server then records a path beginning with /img/avatar-.
        TestApp.waitFor(() -> String.valueOf(member.info.get("ImageURl")).startsWith("/img/avatar-"));
        assertNotNull(TestApp.store().file((String) member.info.get("ImageURl")));
        // The store holds non-empty bytes at that path, so the picture itself was uploaded.
        assertTrue(TestApp.store().file((String) member.info.get("ImageURl")).length > 0);
    }
}
