/*
 * Turns OkHttp responses and failures into callbacks on the thread that created the handler.
 * sendSuccessMessage reads the body as text and packs the code, headers and text into a Message.
 * sendFailureMessage packs the exception and request. sendMessage posts either one through the
 * Handler made at construction, or calls handleMessage at once when there is no Handler.
 * handleMessage unpacks each array into the onSuccess or onFailure chain that subclasses override.
 * After the success callback, a body containing the token-failure marker clears stored preferences
 * and opens LoginActivity.
 */
package com.calnevan.kangbei.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.common.AppContext;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.calnevan.kangbei.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class HttpResponseHandler {

    protected static final int SUCCESS_MESSAGE = 0;

    protected static final int FAILURE_MESSAGE = 1;

    private static final String TAG = HttpResponseHandler.class.getSimpleName();

    /**
     * Null when the constructing thread had no Looper; in that case every message is handled
     * synchronously on whichever thread sends it.
     */
    private Handler handler;


    public HttpResponseHandler() {
        super();


        if (Looper.myLooper() != null) {
            // The no-argument Handler binds to the current thread's Looper, which was checked just
            // above, so handleMessage runs on that thread.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    HttpResponseHandler.this.handleMessage(msg);
                }
            };
        }
    }

    public void onSuccess(String content) {

    }

    /**
     * The overloads narrow step by step down to onSuccess(String). A subclass may override any one
     * level, and the default chain ends in the empty one.
     */
    public void onSuccess(int statusCode, Headers headers, String content) {
        onSuccess(statusCode, content);
    }

    public void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }


    public void onFailure(Request request, IOException ex) {

    }

    protected void sendSuccessMessage(Response response) {
        try {
            // The whole body is read here, before posting, so the receiving thread gets plain
            // text. A read error becomes a failure for the response's request. The order code,
            // headers, body must match the indexes handleMessage reads.
            sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{new Integer(response.code()), response.headers(), response.body().string()}));
        } catch (IOException e) {
            e.printStackTrace();
            sendFailureMessage(response.request(), e);
        }
    }

    protected void sendFailureMessage(Request request, IOException ex) {
        // The exception goes at index 0 and the request at index 1, the order handleMessage reads
        // back.
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{ex,
                request}));
    }

    protected void handleSuccessMessage(int statusCode, Headers headers, String responseBody) {
        onSuccess(statusCode, headers, responseBody);
    }

    protected void handleFailureMessage(Request request, IOException ex) {
        onFailure(request, ex);
    }

    protected void handleMessage(Message msg) {

        switch (msg.what) {
            case SUCCESS_MESSAGE:
                Object[] response = (Object[]) msg.obj;
                handleSuccessMessage(((Integer) response[0]).intValue(),
                        (Headers) response[1], (String) response[2]);
                // Checked after the success callback, so the caller has already received the body
                // before the stored session is cleared.
                if (isTokenExpired((String) response[2])) {
                    Log.i(TAG, "token失效缓存清空");
                    ToastUtil.showToast("登录失效，请重新登录！");
                    SharedPreferencesUtil.clearAll(AppContext.mcontext);
                    SharedPreferencesUtil.putString(AppContext.mcontext, "token", null);
                    SharedPreferencesUtil.putString(AppContext.mcontext, "memberCode", null);
                    SharedPreferencesUtil.putString(AppContext.mcontext, "isdoctor", "false");
                    SharedPreferencesUtil.putString(AppContext.mcontext, "PruseCode", null);
                    Intent intent = new Intent(AppContext.mcontext, LoginActivity.class);
                    // Starting an activity from a context that is not an Activity requires
                    // NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.mcontext.startActivity(intent);
                }
                break;
            case FAILURE_MESSAGE:
                response = (Object[]) msg.obj;
                handleFailureMessage((Request) response[1],
                        (IOException) response[0]);

                break;
        }
    }

    protected void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        if (handler != null) {
            msg = handler.obtainMessage(responseMessage, response);
        } else {
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    private boolean isTokenExpired(String info) {
        Log.i(TAG, info);
        if (info.indexOf("token验证失败") != -1) {
            return true;
        }
        return false;
    }
}
