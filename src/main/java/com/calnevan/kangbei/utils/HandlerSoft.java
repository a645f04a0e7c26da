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
        // dropped. Because dispatchMessage is fully overridden, Runnables from post() and a
        // Handler.Callback never run here, only handleMessage.
        if(soft.get()!=null)
            handleMessage(msg);
    }

}
