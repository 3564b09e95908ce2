/*
 * Drives the login, registration and password-reset screens under Robolectric against the locally
 * started backend. Each test checks toasts, started activities, the GloData customer and the
 * backend's own records. A flow types into fields with type and clicks with tap, which waits for a
 * new toast, and it reads SMS codes back from the backend with smsCode. Local input checks are
 * tested before any network call and backend refusals after one. registered and passwordLogin set
 * up accounts and sessions, and AppTest clears the static app state around each test, so every
 * test starts logged out.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalin.miaojie.activity.ForgetPwdActivity;
import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.activity.LoginActivity;
import com.nortalin.miaojie.activity.MobileActivity;
import com.nortalin.miaojie.activity.RegisterActivity;
import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.number.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;

public class AccountTest extends AppTest {
    /**
     * Toast expected whenever a code request succeeds, on each of the three screens that can send
     * one.
     */
    static final String SENT = "短信已发送,请注意查收";

    @Test
    public void smsLogin() throws Exception {
        // Code login: request a code, read the code the backend holds for this mobile, then log in
        // and wait, since the answer arrives on a network thread and success is only seen as the
        // activity finishing.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String mobile = newMobile();
        type(a, R.id.et_mobile, mobile);
        assertEquals(SENT, tap(a, R.id.tv_code));
        type(a, R.id.et_code, smsCode(mobile));
        a.findViewById(R.id.btn_login).performClick();
        waitFor(a::isFinishing);
        CustomerDTO c = GloData.getCustomerDTO();
        assertEquals(mobile, c.getMobile());
        // The token must also be cached under file and key "custormer"; with the "{}" default, a
        // missing entry fails through a JSONException on getString.
        assertEquals(c.getResult(), new JSONObject(CacheUtils.getString(a, "custormer", "custormer", "{}")).getString("result"));
        assertEquals(HomeNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Asks the backend directly with the token, so the check proves the server ties the token
        // to this mobile and not just the local copy.
        String info = get("http://api.service.example/User/GetUserInfo?token=" + c.getResult());
        assertEquals(mobile, new JSONObject(info).getJSONObject("Object").getString("Mobile"));
    }

    @Test
    public void register() throws Exception {
        // After registering, the same password must work through the password form.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String mobile = newMobile();
        type(a, R.id.et_mobile, mobile);
        assertEquals(SENT, tap(a, R.id.tv_code));
        type(a, R.id.et_pwd, "secret1");
        type(a, R.id.et_code, smsCode(mobile));
        assertEquals("注册成功", tap(a, R.id.btn_register));
        assertTrue(a.isFinishing());
        // Both the code request and the registration must have gone out over https, as the app's
        // client logged them.
        assertHttps("/Sms/SendCode");
        assertHttps("/user/Register");
        passwordLogin(mobile, "secret1");
        assertEquals(mobile, GloData.getCustomerDTO().getMobile());
    }

    @Test
    public void forgottenPassword() throws Exception {
        // The account is created straight at the backend, so only the reset flow runs through the
        // UI.
        String mobile = registered("secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tv_login switches to the password form, as in loginChecks, before the forget-password
        // link is clicked.
        login.findViewById(R.id.tv_login).performClick();
        login.findViewById(R.id.forget_pwd).performClick();
        // The intent LoginActivity started is fed into a new MobileActivity, so its extras reach
        // that screen.
        MobileActivity m = Robolectric.buildActivity(MobileActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(m, R.id.et_mobile, mobile);
        assertEquals(SENT, tap(m, R.id.tv_code));
        type(m, R.id.et_code, smsCode(mobile));
        m.findViewById(R.id.tv_right).performClick();
        // Moving on must have sent the captcha call over https.
        assertHttps("/api/customer/sendCaptcha");
        // The reset screen is built from the intent MobileActivity started, carrying whatever that
        // screen passed on.
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        type(f, R.id.et_password, "newpass1");
        EditText password = f.findViewById(R.id.et_password);
        // Holding the eye icon must show the password in plain text, and releasing it must hide it
        // again; press dispatches real touch events rather than performClick.
        press(f, R.id.iv_password, MotionEvent.ACTION_DOWN);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        press(f, R.id.iv_password, MotionEvent.ACTION_UP);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        f.findViewById(R.id.btn_save).performClick();
        // Saving must log the customer in and finish the reset screen together with the mobile and
        // login screens behind it.
        waitFor(f::isFinishing);
        assertEquals(mobile, GloData.getCustomerDTO().getMobile());
        assertTrue(m.isFinishing() && login.isFinishing());
        // Clearing the session makes the next login prove the new password instead of relying on a
        // kept customer.
        GloData.setCustomerDTO(null);
        passwordLogin(mobile, "newpass1");
        assertEquals(mobile, GloData.getCustomerDTO().getMobile());
    }

    @Test
    public void loginChecks() {
        // Each tap here expects a validation toast: an empty mobile, one starting with 2 and a
        // seven-digit one are refused, and a five-character password falls below the 6-18 range.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("请输入手机号码!", tap(a, R.id.tv_code));
        assertEquals("请输入手机号码!", tap(a, R.id.btn_login));
        type(a, R.id.et_mobile, "23800000000");
        assertEquals("请输入正确的手机号!", tap(a, R.id.tv_code));
        type(a, R.id.et_mobile, "1380000");
        assertEquals("请输入正确的手机号!", tap(a, R.id.tv_code));
        // With the seven-digit number still typed, the login button reports the missing code, not
        // the number's format.
        assertEquals("请输入验证码", tap(a, R.id.btn_login));
        a.findViewById(R.id.tv_login).performClick();
        type(a, R.id.et_login_mobile, "1380000");
        assertEquals("请输入正确的手机号!", tap(a, R.id.btn_login));
        type(a, R.id.et_login_mobile, newMobile());
        assertEquals("请输入密码", tap(a, R.id.btn_login));
        type(a, R.id.et_login_code, "12345");
        assertEquals("请输入长度6-18位的密码", tap(a, R.id.btn_login));
        // No refused check may leave a customer set.
        assertEquals(null, GloData.getCustomerDTO());
    }

    @Test
    public void registerAndResetChecks() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Register's button messages lack the "!" that its code button keeps (compare 235 with
        // 233), so the exact strings matter.
        assertEquals("请输入手机号码", tap(r, R.id.btn_register));
        assertEquals("请输入手机号码", tap(r, R.id.tv_code));
        type(r, R.id.et_mobile, "23800000000");
        assertEquals("请输入正确的手机号!", tap(r, R.id.tv_code));
        type(r, R.id.et_mobile, "1380000");
        assertEquals("请输入正确的手机号", tap(r, R.id.btn_register));
        type(r, R.id.et_mobile, newMobile());
        assertEquals("请输入密码", tap(r, R.id.btn_register));
        type(r, R.id.et_pwd, "12345");
        assertEquals("请输入长度6-18位的密码", tap(r, R.id.btn_register));
        type(r, R.id.et_pwd, "123456");
        assertEquals("请输入验证码", tap(r, R.id.btn_register));

        MobileActivity m = Robolectric.buildActivity(MobileActivity.class).setup().get();
        assertEquals("请输入手机号码!", tap(m, R.id.tv_code));
        assertEquals("请输入手机号码!", tap(m, R.id.tv_right));
        type(m, R.id.et_mobile, "1380000");
        assertEquals("请输入正确的手机号!", tap(m, R.id.tv_code));
        type(m, R.id.et_mobile, "23800000000");
        assertEquals("请输入正确的手机号!", tap(m, R.id.tv_right));
        type(m, R.id.et_mobile, newMobile());
        assertEquals("请输入验证码", tap(m, R.id.tv_right));
        // No refused check may open the reset screen.
        assertEquals(null, shadowOf(m).getNextStartedActivity());

        // Built without extras, the reset screen is tested only for its password checks.
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        assertEquals("请输入密码", tap(f, R.id.btn_save));
        type(f, R.id.et_password, "12345");
        assertEquals("请输入长度6-18位的密码", tap(f, R.id.btn_save));
    }

    @Test
    public void backendErrors() throws Exception {
        // Unlike loginChecks, every input here passes the local checks, so each toast comes from
        // the backend's answer.
        String mobile = registered("secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_mobile, mobile);
        type(a, R.id.et_code, "000000");
        assertEquals("验证码错误", tap(a, R.id.btn_login));
        a.findViewById(R.id.tv_login).performClick();
        type(a, R.id.et_login_mobile, mobile);
        type(a, R.id.et_login_code, "wrongpw");
        assertEquals("密码错误", tap(a, R.id.btn_login));
        assertEquals(null, GloData.getCustomerDTO());

        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.et_mobile, mobile);
        type(r, R.id.et_pwd, "secret2");
        // An already registered mobile must be refused even with a well-formed code.
        type(r, R.id.et_code, "123456");
        assertEquals("该手机号已注册", tap(r, R.id.btn_register));

        MobileActivity m = Robolectric.buildActivity(MobileActivity.class).setup().get();
        type(m, R.id.et_mobile, newMobile());
        assertEquals("该手机号尚未注册", tap(m, R.id.tv_code));
        // Starts the reset screen directly with mobile and code extras for a mobile the backend
        // has never seen.
        Intent reset = new Intent().putExtra("mobile", newMobile()).putExtra("code", "123456");
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class, reset).setup().get();
        type(f, R.id.et_password, "secret2");
        assertEquals("该手机号尚未注册", tap(f, R.id.btn_save));
        assertEquals(null, GloData.getCustomerDTO());
    }

    /** A new mobile registered with the password straight at the backend. */
    static String registered(String password) throws Exception {
        String mobile = newMobile();
        // A separate OkHttpClient, so these calls share nothing with the app's own client.
        OkHttpClient client = new OkHttpClient();
        // The code is requested first, so the backend holds one for smsCode to read back for the
        // Register form.
        call(client, post("http://api.service.example/Sms/SendCode", "mobile", mobile));
        call(client, post("http://api.service.example/user/Register",
                "account", mobile, "password", password, "code", smsCode(mobile)));
        return mobile;
    }

    /**
     * Logs in through the password form of a new LoginActivity and returns once it finishes; a
     * login that never succeeds fails through waitFor's timeout.
     */
    static LoginActivity passwordLogin(String mobile, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_login).performClick();
        type(a, R.id.et_login_mobile, mobile);
        type(a, R.id.et_login_code, password);
        a.findViewById(R.id.btn_login).performClick();
        waitFor(a::isFinishing);
        return a;
    }

    /**
     * Sets the text directly; an id that is not a TextView fails with ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A touch on the middle of the view, dispatched through the window as a finger's would be. */
    static void press(Activity a, int id, int action) {
        // Aims at the view's centre in window coordinates: a 48×48 view at (100, 40) gets the
        // event at (124, 64).
        View view = a.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    /** Taps the view and answers the text of the toast it brings, at once or from the backend. */
    static String tap(Activity a, int id) {
        // Toasts are counted before the click, so a toast already shown with the same text cannot
        // satisfy the wait; a click that shows no toast fails after waitFor's limit.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return toast();
    }
}
