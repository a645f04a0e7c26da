package com.calnevan.kangbei.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Handler that keeps its owner only softly reachable, so pending messages do not hold it in
 * memory.
 */
public class HandlerSoft extends Handler
{
    public SoftReference<Object> soft;
    public HandlerSoft(Object object)
    {
        soft=new SoftReference<Object>(object);
    }

    @Override
    public void dispatchMessage(Message msg) {

        // Messages are handled only while the soft referent is still reachable; otherwise they are
        // dropped. Delivery goes through the base dispatch, so Runnables from post(), a
        // Handler.Callback and handleMessage all run as usual.
        if(soft.get()!=null)
            super.dispatchMessage(msg);
    }

}
