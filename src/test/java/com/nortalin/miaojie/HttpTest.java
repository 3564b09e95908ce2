/*
 * Runs HttpManager requests against the backend through a JsonCallback that logs each callback
 * into a list as a label followed by a value. The run helper returns once a pair other than a
 * cache pair has arrived, so tests read got.get(0) as the label and got.get(1) as the value. The
 * tests cover cache-then-network mode, the session that the shared client keeps after login,
 * common params merged into every request, and the error path with its toast.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.http.request.BaseRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTest extends AppTest {
    /** Runs the request through a JsonCallback and returns what reached it, in order. */
    private static <T> List<Object> run(BaseRequest<?> request, Class<T> type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> got = new ArrayList<>();
        request.execute(new JsonCallback<T>(activity, type, null) {
            public void onResponse(boolean isFromCache, T t, Request r, Response response) {
                // A response delivered off the main thread is recorded as "off main", which makes
                // every "response false" check fail.
                got.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "response " + isFromCache : "off main");
                got.add(t);
            }

            public void onCacheResponse(boolean isFromCache, T t, Request r, Response response) {
                got.add("cache " + isFromCache);
                got.add(t);
            }

            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                got.add("error " + (response == null ? "none" : response.code()));
                got.add(e);
                super.onError(isFromCache, call, response, e);
            }
        });
        // The condition holds only once the pair before the last is not a cache label, that is,
        // once a response or error pair has arrived. For example, ["cache true", body] keeps
        // waiting, while ["cache true", body, "response false", body] ends it.
        waitFor(() -> got.size() > 1 && !got.get(got.size() - 2).toString().startsWith("cache"));
        return got;
    }

    private static String messages(int pageNo, CacheMode mode) {
        List<Object> got = run(HttpManager.get("http://api.service.example/api/messageRecord/list")
                .params("pageNo", pageNo + "").params("pageSize", "2").cacheMode(mode), String.class);
        // With a single pair the body alone is returned. With a cache pair then a response pair,
        // e.g. ["cache true", b, "response false", b2], it returns "cache true b|response false".
        return got.size() == 2 ? got.get(1).toString() : got.get(0) + " " + got.get(1) + "|" + got.get(2);
    }

    @Test
    public void cacheFirstThenRequest() {
        String first = messages(1, CacheMode.FIRST_CACHE_THEN_REQUEST);
        assertTrue(first, first.contains("\"id\":15"));
        // The second identical call must hit the cache stored by the first call and show the same
        // body before the network answer.
        assertEquals("cache true " + first + "|response false", messages(1, CacheMode.FIRST_CACHE_THEN_REQUEST));
        assertTrue(messages(2, CacheMode.FIRST_CACHE_THEN_REQUEST).contains("\"id\":13"));
        // A null mode yields only a response pair, so messages returns the raw body.
        assertTrue(messages(1, null).startsWith("{"));
    }

    @Test
    public void sessionCookie() throws Exception {
        // login leaves the session on HttpManager's client, so the edit below answers with this
        // customer's mobile.
        CustomerDTO c = login();
        List<Object> got = run(HttpManager.post("https://api.service.example/api/customer/edit")
                .params("name", "王小明"), JsonObject.class);
        JsonObject data = ((JsonObject) got.get(1)).getAsJsonObject("data");
        assertEquals(c.getMobile(), data.get("mobile").getAsString());
        assertEquals("王小明", data.get("name").getAsString());
        // A fresh OkHttpClient has no cookie jar by default, so the same edit is refused with a
        // 401.
        String alone = call(new OkHttpClient(), post("http://api.service.example/api/customer/edit", "name", "张三"));
        assertTrue(alone, alone.contains("\"statusCode\":401"));
    }

    @Test
    public void ownAndCommonParams() throws Exception {
        CustomerDTO c = login();
        HttpParams common = new HttpParams();
        common.put("token", c.getResult());
        // The token is merged into every later request of the shared singleton, which is why the
        // two calls below do not pass it.
        HttpManager.getInstance().addParams(common);
        try {
            List<Object> visit = run(HttpManager.get("http://api.loans.example/ProductBrowse/AddInfo")
                    .params("ProductID", "103").params("ChannelID", "1"), JsonObject.class);
            assertEquals("response false", visit.get(0));
            assertTrue(visit.get(1).toString(), visit.get(1).toString().contains("\"Name\":\"应急宝\""));
            List<Object> visits = run(HttpManager.get("https://api.app.example/User/GetProductBrowseInfo")
                    .params("Sindex", "0").params("Eindex", "5"), JsonObject.class);
            assertEquals("response false", visits.get(0));
            JsonArray rows = ((JsonObject) visits.get(1)).getAsJsonArray("Object");
            assertEquals("应急宝", rows.get(0).getAsJsonObject().get("Name").getAsString());
            assertEquals(1, rows.size());
        } finally {
            // Removed again so the shared HttpManager does not carry this token into other tests.
            HttpManager.getInstance().getParams().urlParamsMap.remove("token");
        }
    }

    @Test
    public void failedRequests() {
        List<Object> notFound = run(HttpManager.get("http://api.service.example/no/such/path"), String.class);
        assertEquals("error 404", notFound.get(0));
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
        // Cleared so the next toast check can only see a toast raised by the refused call.
        ShadowToast.reset();
        // Port 9 on loopback gives no HTTP response, so onError receives a null response and
        // records "error none".
        List<Object> refused = run(HttpManager.post("http://127.0.0.1:9/User/LoginByMobile"), String.class);
        assertEquals("error none", refused.get(0));
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
