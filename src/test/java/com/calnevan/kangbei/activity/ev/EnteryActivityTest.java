/*
 * Opens EnteryActivity with the logged-in member's token and code and shows its tier popup. It
 * checks that tapping a tier card shows that card's price and selection mark, and that cancel
 * dismisses the popup.
 */
package com.calnevan.kangbei.activity.ev;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.calnevan.kangbei.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The supplier-level popup of EnteryActivity, opened with the member's token and code. */
@RunWith(RobolectricTestRunner.class)
public class EnteryActivityTest {

    @Test
    public void aTappedTierCardIsChosenWithItsPrice() {
        String member = TestApp.login();
        EnteryActivity entery = TestApp.open(EnteryActivity.class, new Intent(RuntimeEnvironment.getApplication(), EnteryActivity.class)
                .putExtra("Token", TestApp.store().member(member).token).putExtra("MemberCode", member));
        entery.findViewById(R.id.bt).performClick();
        TestApp.settle();
        // The popup is read from the activity's private window field, the only handle the test has
        // on the shown PopupWindow.
        PopupWindow window = ReflectionHelpers.getField(entery, "window");
        View popup = window.getContentView();
        popup.findViewById(R.id.zhuanshi).performClick();
        // The zhuanshi card shows 15000 with the yuan suffix, and iv2b is the mark shown for the
        // chosen card.
        assertEquals("15000元", text(popup, R.id.jine));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv2b).getVisibility());
        popup.findViewById(R.id.cancle).performClick();
        assertFalse(window.isShowing());
    }
}
