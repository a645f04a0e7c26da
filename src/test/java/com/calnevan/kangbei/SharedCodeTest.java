/*
 * Checks the app's HTTP client and its order database under Robolectric. Before each test, an
 * HTTPS server on a free local port logs every request as method, URI and body, and answers with
 * whatever the test has put in reply. The kangbei.server property points at that server during the
 * test and is restored afterwards. The tests call HttpClient with URLs on another host and expect
 * the local server to receive them, with the callbacks running on the test thread. A stopped
 * server must end in onFailure. The database test writes two orders and reads them back through a
 * second DBUtils.
 */
package com.calnevan.kangbei;

import android.content.ContentValues;
import android.database.Cursor;

import com.calnevan.kangbei.http.HttpClient;
import com.calnevan.kangbei.http.HttpResponseHandler;
import com.calnevan.kangbei.http.NetWorkConstant;
import com.calnevan.kangbei.utils.DBUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The shared rules under every screen: HttpClient's replies (from the server that the setting
 * names) and failures reach the handler on the main thread, and DBUtils keeps the orders sent to
 * payment.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedCodeTest {

    /**
     * Created anew for each test; a test may stop it early, and tearDown stops it again.
     */
    private HttpsServer server;
    /**
     * The body every request gets until the test changes it; it must be set before any call
     * reaches the server.
     */
    private String reply;
    /**
     * One line per request, appended by the server's thread and compared whole by the test.
     */
    private final StringBuilder received = new StringBuilder();
    /**
     * The property's value from before this test, or null if it was unset; tearDown puts it back.
     */
    private String saved;

    @Before
    public void setUp() throws IOException {
        // NetWorkConstant reads the setting once when it loads: load it before this test changes it.
        assertTrue(NetWorkConstant.BASE_URL.startsWith("https://"));
        saved = System.getProperty("kangbei.server");
        // Port 0 lets the system pick a free port, so parallel runs do not clash.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(StubServer.tls()));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The whole body is read so it can be logged; for a GET it is empty.
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
                // The handler runs on the server's thread, not the test thread, so appends are
                // locked.
                synchronized (received) {
                    // Example: the GET below is logged as "GET
                    // /MemberCenterSvr.svc/GetTaket?comid=7 " plus a newline, with the space kept
                    // before the empty body.
                    received.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI())
                            .append(' ').append(body.toString("UTF-8")).append('\n');
                }
                byte[] bytes = reply.getBytes("UTF-8");
                // The exact byte length is sent, so the reply has a fixed length rather than being
                // chunked.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // From here on, the app's requests go to this server's port whatever host their URL names.
        System.setProperty("kangbei.server", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing instead of setting to null matters, because setProperty rejects a null value.
        if (saved == null) {
            System.clearProperty("kangbei.server");
        } else {
            System.setProperty("kangbei.server", saved);
        }
    }

    @Test
    public void repliesReachOnSuccessOnTheMainThreadFromTheSettingsServer() {
        // A JSON string that itself holds escaped JSON. The handler must receive it unchanged,
        // quotes and backslashes included.
        reply = "\"{\\\"status\\\":\\\"1\\\",\\\"msg\\\":\\\"成功\\\"}\"";
        final AtomicReference<String> posted = new AtomicReference<>();
        final AtomicReference<String> got = new AtomicReference<>();
        // Kept so the callback can record whether it ran on this same thread; the expected text
        // ends in "true".
        final Thread main = Thread.currentThread();
        // The URL's host is not the local server, yet the request is expected in received, so the
        // setting decides where it goes.
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/LoginS", "{\"Mobile\":\"13800000000\"}",
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        posted.set(statusCode + " " + content + " " + (Thread.currentThread() == main));
                    }
                });
        // waitFor runs the main looper, which is what lets the posted callback run at all.
        TestApp.waitFor(posted::get);
        assertEquals("200 " + reply + " true", posted.get());
        // a URL that already ends in "?" (NetWorkConstant.GetTaketMessage) takes the map as its query
        HttpClient.get("https://203.0.113.1:8082/MemberCenterSvr.svc/GetTaket?", Collections.singletonMap("comid", "7"),
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        got.set(content);
                    }
                });
        TestApp.waitFor(got::get);
        assertEquals(reply, got.get());
        // The lines come in call order because each call's reply is awaited before the next call
        // starts.
        assertEquals("POST /MemberCenterSvr.svc/LoginS {\"Mobile\":\"13800000000\"}\n"
                + "GET /MemberCenterSvr.svc/GetTaket?comid=7 \n", received.toString());
    }

    @Test
    public void aFailureReachesOnFailure() {
        // With the server stopped before the call, the connection cannot succeed.
        server.stop(0);
        final AtomicReference<String> failed = new AtomicReference<>();
        HttpClient.postJson("https://203.0.113.10:8082/MemberCenterSvr.svc/LoginS", "{}", new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // Success is recorded too, so a wrong outcome fails the assertion below instead of
                // timing out.
                failed.set("success " + content);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The path is taken from the request handed to onFailure, which shows that it is
                // the request that was sent.
                failed.set(request.url().encodedPath());
            }
        });
        TestApp.waitFor(failed::get);
        assertEquals("/MemberCenterSvr.svc/LoginS", failed.get());
    }

    @Test
    public void dbUtilsStoresTheOrdersAndReadsThemBack() {
        DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());
        ContentValues values = new ContentValues();
        values.put("OrderNo", "KB001");
        values.put("mAmount", 12.5);
        // The same ContentValues is reused, and the puts below overwrite both keys. Each insert
        // therefore stores only the values present at that moment.
        db.insert(values);
        values.put("OrderNo", "KB002");
        values.put("mAmount", 3.0);
        db.insert(values);
        // read through a new DBUtils, as the next payment screen does
        Cursor cursor = new DBUtils(RuntimeEnvironment.getApplication()).queryField(new String[]{"OrderNo", "mAmount"});
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            // mAmount is read back as a string, so 12.5 gives "12.5" and 3.0 gives "3.0".
            rows.append(cursor.getString(cursor.getColumnIndex("OrderNo"))).append('=')
                    .append(cursor.getString(cursor.getColumnIndex("mAmount"))).append(';');
        }
        // Rows are expected in the order they were inserted.
        assertEquals("KB001=12.5;KB002=3.0;", rows.toString());
    }
}
