package com.nortalin.miaojie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.fragment.MyFragment;
import com.nortalin.miaojie.http.HttpManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What the tests share: the backend stand-in, a clean app state, waiting for answers, and a
 * logged-in customer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The app keeps its state in statics, which outlive a test in Robolectric: clear them, before
     * (and after, so that the next test's MyApplication puts no token in the common params).
     */
    @Before
    @After
    public void cleanState() throws Exception {
        backend();
        GloData.setCustomerDTO(null);
        GloData.setList(null);
        GloData.setNum(0);
        HomeNewActivity.homeActivity = null;
        MyFragment.myFragment = null;
    }

    /** Starts the backend stand-in once per JVM, outside Robolectric's class loader, unless it already runs. */
    public static synchronized void backend() throws Exception {
        if (listening(80) && listening(443)) {
            return;
        }
        ClassLoader.getSystemClassLoader().loadClass("stub.backend.Backend").getMethod("start").invoke(null);
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Idles the main looper until the condition holds: answers arrive on OkHttp's threads. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** A mobile no other test has used. */
    public static String newMobile() {
        return "13" + (100000000 + ThreadLocalRandom.current().nextInt(899999999));
    }

    /** The last code the backend's SMS inbox holds for the mobile. */
    public static String smsCode(String mobile) throws IOException {
        return get("http://api.service.example/stub/sms?mobile=" + mobile);
    }

    /** A plain GET to the backend stand-in, without the app's cookies. */
    public static String get(String url) throws IOException {
        return call(new OkHttpClient(), new Request.Builder().url(url).build());
    }

    /** Fails unless the app's client sent the path, and sent it over https only, as its logging interceptor logged. */
    public static void assertHttps(String path) {
        List<String> sent = ShadowLog.getLogsForTag("OkHttpUtils").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("--> ") && msg.contains(".example" + path)).collect(Collectors.toList());
        assertFalse(path, sent.isEmpty());
        sent.forEach(msg -> assertTrue(msg, msg.contains(" https://")));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, also where ToastUtil shows it in its own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView(), android.R.id.message);
    }

    /** Logs a new customer in through the app's own client, so its session cookie is kept, and sets GloData. */
    public static CustomerDTO login() throws Exception {
        String mobile = newMobile();
        OkHttpClient client = HttpManager.getInstance().buildClient();
        call(client, post("http://api.service.example/Sms/SendCode", "mobile", mobile));
        String body = call(client, post("https://api.service.example/User/LoginByMobile",
                "mobile", mobile, "code", smsCode(mobile)));
        CustomerDTO customer = new Gson().fromJson(new JSONObject(body).getString("Object"), CustomerDTO.class);
        GloData.setCustomerDTO(customer);
        return customer;
    }

    static Request post(String url, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }

    static String call(OkHttpClient client, Request request) throws IOException {
        try (okhttp3.Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
