package com.calnevan.kangbei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnevan.kangbei.activity.MainActivity;
import com.calnevan.kangbei.activity.mine.LoginActivity;
import com.calnevan.kangbei.http.HttpClient;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' shared helper: the stand-in server (stubs/server) started once in this process on a
 * free port, with the app's server setting (system property kangbei.server) pointing at it; members
 * registered and logged in through it; screens opened as their callers open them; the main looper
 * run until the replies of the app's HTTP calls (made off the main thread) have arrived; and what a
 * screen shows and starts.
 */
public final class TestApp {

    public static final String PASSWORD = "123456";
    private static StubServer server;

    private TestApp() {
    }

    /** The stand-in server, started on first use; kangbei.server points at it from then on. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("kangbei.server", "127.0.0.1:" + server.port());
        }
        return server;
    }

    /** The server's state (members, seed rows, SMS codes sent). */
    public static Store store() {
        return server().store();
    }

    /** How many seed rows of the section hold value under key (the areas' seed lines change such counts). */
    public static int seeded(String section, String key, String value) {
        int n = 0;
        for (Map<String, Object> row : store().seed(section)) {
            n += value.equals(String.valueOf(row.get(key))) ? 1 : 0;
        }
        return n;
    }

    /** Registers a new member through the server, reading the SMS code as its owner would; returns the member code. */
    public static String register() {
        String phone = String.format("137%08d", store().next());
        call("/MemberCenterSvr.svc/SendMobileCodeForRegister", "Mobile", phone);
        call("/MemberCenterSvr.svc/RegisterS", "Mobile", phone, "Code", store().lastCode(phone),
                "LoginPassword", PASSWORD);
        return phone;
    }

    /** Registers a new member and logs them in through the login screen; returns the member code. */
    public static String login() {
        String memberCode = register();
        login(memberCode);
        return memberCode;
    }

    /** Logs the member in as they would: their code and password typed into LoginActivity, and its replies awaited. */
    public static void login(String memberCode) {
        LoginActivity screen = open(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.et_username)).setText(memberCode);
        ((EditText) screen.findViewById(R.id.et_password)).setText(PASSWORD);
        screen.findViewById(R.id.bt_login).performClick();
        waitFor(screen::isFinishing);
        settle();
        // its loading dialog is not one that a test looks for
        ShadowDialog.reset();
    }

    /**
     * Opens the logged-in member's own page (the main screen's mine tab) as a person does and waits
     * for their profile, which the page keeps (shop level, doctor id).
     */
    public static MainActivity mine() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_but4).performClick();
        waitFor(() -> !text(main, R.id.tv_main_username).isEmpty());
        settle();
        return main;
    }

    /**
     * Posts the keys and values as a JSON body to the server and returns the reply object, read as
     * the app's callers read it; fails unless its status is "1".
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> call(String path, Object... keysAndValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            body.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + server().port() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                for (int b; (b = in.read()) >= 0; ) {
                    bytes.write(b);
                }
            }
            String reply = new String(bytes.toByteArray(), StandardCharsets.UTF_8).replace("\\", "");
            Map<String, Object> map = new Gson().fromJson(reply.substring(1, reply.length() - 1), Map.class);
            if (!"1".equals(map.get("status"))) {
                throw new AssertionError(path + ": " + map.get("msg"));
            }
            return map;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen with no extras. */
    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, intent(screen));
    }

    /** Opens the screen with the intent its caller builds (created, started and resumed). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        server();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent that opens the screen, with no extras yet. */
    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The text of the text view under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's text view. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The texts of the shown text views under view, in order, each followed by "|". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** The texts of the screen's shown text views, as texts(View). */
    public static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The texts of the latest dialog while it shows, else "". */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The screen that the app started last (null if none), taken off the list. */
    public static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The screen class that the intent starts. */
    public static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Runs the main looper until until gives a value other than null or false (returned), so that
     * replies to the app's HTTP calls are handled on the way; fails after 10 seconds.
     */
    public static <T> T waitFor(Supplier<T> until) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = until.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep();
        }
    }

    /**
     * Runs the main looper until the app has no HTTP call in flight and no worker thread of its own
     * that may still make one, so that every reply has been handled (at most 15 seconds).
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls() == 0 && !working()) {
                // a reply posted just before its call ended may still wait in the looper
                shadowOf(Looper.getMainLooper()).idle();
                if (calls() == 0 && !working()) {
                    return;
                }
            }
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Whether a thread that the app started with new Thread (named Thread-n) still runs its code;
     * one that sleeps, as a countdown does between its ticks, makes no call.
     */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getName().matches("Thread-\\d+") && thread.getKey().getState() == Thread.State.RUNNABLE) {
                StackTraceElement[] frames = thread.getValue();
                for (StackTraceElement frame : frames) {
                    if (frame.getClassName().startsWith("com.calnevan.kangbei.")) {
                        return true;
                    }
                }
                if (frames.length == 0) {
                    return true; // started, not yet running
                }
            }
        }
        return false;
    }

    /** The app's HTTP calls (http.HttpClient) that are queued or running. */
    private static int calls() {
        try {
            Field client = HttpClient.class.getDeclaredField("client");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
