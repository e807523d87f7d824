/*
 * Checks BaseCallback's dispatch against a local HttpServer whose handler answers with the status
 * and body named in the request's own query. Each test enqueues one Retrofit call with a
 * BaseCallback subclass that records, in order, which of onSuccess, onFailure and onComplete ran.
 * The expected lists show that onComplete is recorded before the outcome. They also show that an
 * exception thrown from onSuccess leads on to onFailure with the body's recode and message.
 */
package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** BaseCallback's rule: success only on HTTP 200 with recode "000000"; everything else reaches onFailure. */
@RunWith(RobolectricTestRunner.class)
public class BaseCallbackTest {
    interface Api {
        @GET("answer")
        Call<HttpResult<String>> answer(@Query("status") int status, @Query("body") String body);
    }

    HttpServer server;
    Api api;

    /** The app this test's sandbox starts talks to the stand-in server, as every test's does. */
    @BeforeClass
    public static void host() {
        // Started so that App finds its base URL property when the sandbox's application is
        // created; these tests talk only to their own server.
        Host.startServer();
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress() for the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String q = exchange.getRequestURI().getQuery();
            // Takes the digits after "status=", so a query such as "status=401&body=..." gives
            // 401.
            int status = Integer.parseInt(q.replaceAll(".*status=(\\d+).*", "$1"));
            // Everything after "body=" is URL-decoded and sent back. This only works because body
            // is the last @Query parameter, which Retrofit appends in declaration order.
            byte[] body = java.net.URLDecoder.decode(q.replaceAll(".*body=", ""), "UTF-8").getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count of the decoded string.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private List<String> call(int status, String body, boolean throwInSuccess) throws Exception {
        List<String> seen = new ArrayList<>();
        api.answer(status, body).enqueue(new BaseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                seen.add("success:" + data);
                if (throwInSuccess) throw new IllegalStateException("boom");
            }

            @Override
            public void onFailure(HttpResult<String> result, String recode, String message) {
                seen.add("failure:" + recode + ":" + message);
            }

            @Override
            public void onComplete() {
                seen.add("complete");
            }
        });
        // Stops as soon as anything is recorded, after at most 200 rounds of 20 ms (about 4 s).
        // The expected lists of two or three entries show that the whole callback sequence lands
        // in one looper pass.
        for (int i = 0; i < 200 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return seen;
    }

    @Test
    public void successNeedsStatus200AndRecode000000() throws Exception {
        assertEquals(List.of("complete", "success:hi"),
                call(200, "{\"success\":true,\"recode\":\"000000\",\"data\":\"hi\"}", false));
    }

    @Test
    public void otherRecodeReachesOnFailureWithServerMessage() throws Exception {
        assertEquals(List.of("complete", "failure:500024:cap"),
                call(200, "{\"success\":false,\"recode\":\"500024\",\"message\":\"cap\",\"data\":\"x\"}", false));
    }

    @Test
    public void non200StatusReachesOnFailureWithHttpCode() throws Exception {
        // With status 401, onFailure gets the HTTP code and reason phrase as recode and message,
        // even though the body carries "000000".
        assertEquals(List.of("complete", "failure:401:Unauthorized"),
                call(401, "{\"recode\":\"000000\"}", false));
    }

    @Test
    public void exceptionInOnSuccessTurnsIntoFailure() throws Exception {
        // onSuccess runs and throws; the failure that follows carries the body's recode and
        // message, not an HTTP code.
        assertEquals(List.of("complete", "success:hi", "failure:000000:ok"),
                call(200, "{\"recode\":\"000000\",\"message\":\"ok\",\"data\":\"hi\"}", true));
    }
}
