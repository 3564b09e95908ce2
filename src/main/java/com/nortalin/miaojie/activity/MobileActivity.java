/*
 * First step of a forgotten-password flow: the user types a phone number, asks the server to send
 * an SMS code, then enters that code to go on. A 60-second TimeCount locks the get-code button
 * after a successful send and shows the seconds left on it. A text watcher on the code field
 * enables the title bar's right-hand next button only while the field is non-empty. Next re-checks
 * the phone and passes it, with the code, to ForgetPwdActivity. The code is not checked against
 * the server on this screen.
 */
package com.nortalin.miaojie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.http.request.PostRequest;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第一步
 */
public class MobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views found in initView, except tv_right, which comes from the TitleBar created in onCreate.
     */
    private EditText et_mobile;
    EditText et_code;
    TextView tv_code, tv_right;
    //倒计时类
    TimeCount time;

    /**
     * Set to the current instance in onCreate so other screens can reach it. It is not cleared in
     * onDestroy.
     */
    public static MobileActivity mobileActivity;

    //获得验证码
    private void getCode(String phone) {

        // Request body: the phone number, plus type sent as the fixed string "3".
        HttpParams params = new HttpParams();
        params.put("mobile", phone);
        params.put("type", "3");

        // NO_CACHE, so every press goes to the server instead of replaying an old result.
        PostRequest poseRequest = HttpManager.post("https://api.service.example/api/customer/sendCaptcha");
        poseRequest.tag(MobileActivity.this).params(params).cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<String>(MobileActivity.this, String.class,null) {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, Response response) {

                try {
                    JSONObject object = new JSONObject(t);
                    // Only statusCode 200 counts as sent. Any other value shows the server's
                    // message and leaves the button usable.
                    int state = object.getInt("statusCode");
                    if (state == 200) {
                        ToastShow("短信已发送,请注意查收");

                        // The countdown starts only after the server confirms the send, so a
                        // failed request leaves the button clickable for a retry.
                        time.start();
                        // Switches to the counting background. TimeCount.onFinish puts back the
                        // normal one.
                        tv_code.setBackgroundResource(R.drawable.yzm2);
                        et_code.requestFocus();
                        et_code.setSelection(0);
                    } else {
                        ToastShow(object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged: no toast is shown and the
                    // timer does not start.
                    e.printStackTrace();
                }

            }

            @Override
            public void onCacheResponse(boolean isFromCache, String t, Request request, Response response) {

            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // Network errors are left to JsonCallback's default handling.
                super.onError(isFromCache, call, response, e);
            }

        });

    }


    private void initListener() {
        // tv_right must already be assigned here. onCreate does that before calling initView and
        // initListener.
        tv_right.setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }

    private void initView() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables next for any non-empty code, e.g. a single character, and greys it out
                // again when the field is cleared.
                if (s.length() > 0) {
                    tv_right.setTextColor(getResources().getColor(R.color.home_text_select));
                    tv_right.setEnabled(true);
                } else {
                    tv_right.setTextColor(getResources().getColor(R.color.line_color));
                    tv_right.setEnabled(false);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        mobileActivity = this;

        TitleBar titleBar = new TitleBar(this);

        titleBar.setTitle("忘记密码", "下一步");
        // Runs 60 000 ms with a tick every 1 000 ms. onTick shows the whole seconds left, rounded
        // down, e.g. 59 400 ms shows "59s".
        time = new TimeCount(60 * 1000, 1000);
        // Must be taken before initView, because the code field's watcher writes to tv_right.
        tv_right = titleBar.rightView;

        initView();

        initListener();

    }

    @Override
    public void onClick(View v) {

        String phone;
        switch (v.getId()) {
            //点击获取
            case R.id.tv_code:
                phone = et_mobile.getText().toString().trim();

                if (phone.isEmpty()) {
                    ToastShow("请输入手机号码!");
                } else if (!phone.substring(0, 1).equals("1") || phone.length() < 11) {
                    ToastShow("请输入正确的手机号!");
                } else {
                    getCode(phone);
                }


                break;

            //点击下一步
            case R.id.tv_right:
                // Same phone checks as get-code. The code only has to be non-empty before the next
                // screen opens.
                phone = et_mobile.getText().toString().trim();
                String code = et_code.getText().toString().trim();

                if (phone.isEmpty()) {
                    ToastShow("请输入手机号码!");
                } else if (!phone.substring(0, 1).equals("1") || phone.length() < 11) {
                    ToastShow("请输入正确的手机号!");
                } else {
                    if (code.isEmpty()) {
                        ToastShow("请输入验证码");
                    } else {
                        // ForgetPwdActivity receives the extras "mobile" and "code".
                        Intent i = new Intent(this, ForgetPwdActivity.class);
                        i.putExtra("mobile", phone);
                        i.putExtra("code", code);
                        startActivity(i);
                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks stop updating tv_code after the screen is gone.
        time.cancel();
    }

    //计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            // Restores the label, clickability and background that onTick and the successful send
            // changed.
            tv_code.setText("获取");
            tv_code.setClickable(true);
            tv_code.setBackgroundResource(R.drawable.yzm);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so the button stays locked for the whole countdown.
            tv_code.setClickable(false);
            tv_code.setText((millisUntilFinished / 1000) + "s");

        }
    }
}
