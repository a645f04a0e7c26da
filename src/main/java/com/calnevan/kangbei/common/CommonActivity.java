package com.calnevan.kangbei.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calnevan.kangbei.activity.Doctor.DoctorConversationActivity;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.wilddog.client.SyncReference;

/**
 * Base of the doctor screens: the shared Wilddog reference, the move to the conversation and
 * starting screens.
 */
public class CommonActivity extends Activity {

    protected SyncReference ref;

    public void initView() {
    }

    public void initWildDog() {
        ref = new SyncReference();
    }

    /**
     * Opens the conversation with the given member. The RongYun IM that carried it is not in the
     * app: the conversation screen (DoctorConversationActivity, its messages in ConversationFragment)
     * opens for DoctorRespBean's member, which becomes this member when the caller set another.
     */
    public void connectRongYun(String memberCode) {
        if (!TextUtils.equals(memberCode, DoctorRespBean.getInstance().MemberCode)) {
            DoctorRespBean.doctorRespBean = new DoctorRespBean();
            DoctorRespBean.doctorRespBean.MemberCode = memberCode;
        }
        startActivity(new Intent(this, DoctorConversationActivity.class));
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void gotoActivityWithIntent(Intent intent, Class<?> cls, int flag) {
        intent.setClass(this, cls);
        intent.addFlags(flag);
        startActivity(intent);
    }
}
