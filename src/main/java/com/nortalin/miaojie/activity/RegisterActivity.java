/*
 * Registration screen with phone, password and SMS code fields. The get-code button checks the
 * phone, starts a 60-second TimeCount and posts the phone number. If the server reports failure,
 * the timer is stopped and the button reset at once. Register checks all three fields in order,
 * posts account, password and code, and closes the screen when the server reports success. Holding
 * the eye icon shows the password in plain text until the finger is lifted.
 */
package com.nortalin.miaojie.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    EditText et_mobile, et_pwd;
    EditText et_code;
    TextView tv_code;
    Button btn_register;
    ImageView iv_password;
    boolean isSeePass = false;
    /**
     * Created in onCreate. Started from onClick before getCode is called, and possibly stopped
     * again in getCode's callback.
     */
    TimeCount time;

    //获取验证码
    private void getCode() {

        // Sends the phone text as typed, without trimming; register trims its values.
        PostRequest posRequest = HttpManager.post("https://api.service.example/Sms/SendCode");
        posRequest.params("mobile", et_mobile.getText().toString()).tag(RegisterActivity.this).execute(new JsonCallback<String>(RegisterActivity.this,String.class,null) {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, Response response) {

                Log.d(TAG, "onResponse: " + t);

                JSONObject responseObject = null;
                try {
                    responseObject = new JSONObject(t);

                    // Success here is read from "State" equal to 1, not from a statusCode field.
                    if(responseObject.getInt("State") == 1){
                        ToastShow("短信已发送,请注意查收");
                    }else{
                        // cancel alone does not call onFinish, so it is called by hand to restore
                        // the button at once for a retry.
                        time.cancel();
                        time.onFinish();
                        ToastShow(responseObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheResponse(boolean isFromCache, String t, Request request, Response response) {
                // Any response delivered through the cache callback is reported as a network
                // problem.
                ToastShow("网络异常");
            }
        });

    }

    private void initListener() {
        btn_register.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        iv_password.setOnClickListener(this);
    }

    private void initView() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_register = (Button) findViewById(R.id.btn_register);
        iv_password = (ImageView) findViewById(R.id.iv_password);

        iv_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor position is saved first, because switching the transformation method
                // moves the selection. It is put back below.
                int cursor = et_pwd.getSelectionStart();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:


                        et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iv_password.setImageResource(R.drawable.look_pwd);

                        break;
                    case MotionEvent.ACTION_UP:

                        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iv_password.setImageResource(R.drawable.look);

                        break;
                }
                et_pwd.setSelection(cursor);

                // Returns false so the touch is not consumed and the click listener set in
                // initListener still runs.
                return false;
            }
        });
    }

    private void register(String account, String pwd, String code) {


        HttpParams params = new HttpParams();
        params.put("account", account);
        params.put("password", pwd);
        params.put("code", code);

        PostRequest postRequest = HttpManager.post("https://api.service.example/user/Register");
        // No cache mode is set on this request, unlike the requests in the other activities.
        postRequest.tag(RegisterActivity.this).params(params).execute(new JsonCallback<String>(RegisterActivity.this, String.class,null) {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, Response response) {

                Log.d(TAG, "onResponse: " + t);

                try {
                    JSONObject object = new JSONObject(t);
                    int statusCode = object.getInt("statusCode");

                    // statusCode 1 means registered. The server message is shown either way, but
                    // only success closes the screen.
                    if(statusCode != 1){
                        ToastShow(object.getString("message"));
                    }else{
                        ToastShow(object.getString("message"));
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheResponse(boolean isFromCache, String t, Request request, Response response) {
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击注册
            case R.id.btn_register:

                //手机号码
                if(et_mobile.getText().toString().length() == 0){
                    // Checks run in order and stop at the first failure. Lengths are measured on
                    // untrimmed text. The phone needs at least 11 characters and the password at
                    // least 6. The leading "1" test is applied only when requesting a code.
                    ToastShow("请输入手机号码");
                }else if(et_mobile.getText().toString().length() < 11){
                    ToastShow("请输入正确的手机号");
                }else if(et_pwd.getText().toString().length() == 0){
                    ToastShow("请输入密码");
                }else if(et_pwd.getText().toString().length() < 6){
                    ToastShow("请输入长度6-18位的密码");
                }else if(et_code.getText().toString().length() == 0){
                    ToastShow("请输入验证码");
                }else{
                    //注册
                    register(et_mobile.getText().toString().trim(),et_pwd.getText().toString().trim(),et_code.getText().toString().trim());

                }
                break;

            //点击获取
            case R.id.tv_code:


                if(et_mobile.getText().toString().length() == 0){
                    ToastShow("请输入手机号码");
                }else if(!et_mobile.getText().toString().substring(0,1).equals("1") || et_mobile.getText().toString().length() < 11){
                    // Same phone rule as MobileActivity: it starts with "1" and has at least 11
                    // characters. The empty check above keeps substring safe.
                    ToastShow("请输入正确的手机号!");
                }else{
                    et_code.requestFocus();
                    et_code.setSelection(0);
                    // The timer starts before the request is sent, so the button locks at once.
                    // getCode undoes this if the server reports a failure.
                    time.start();
                    getCode();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        new TitleBar(this).setTitle("注册", null);

        // Counts down 60 seconds with a tick every second.
        time = new TimeCount(60 * 1000,1000);

        initView();

        initListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates tv_code after the screen is destroyed.
        time.cancel();
    }

    //计时
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            // Also called directly from getCode when sending the code fails.
            tv_code.setText("获取");
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setClickable(false);
            // Shows whole seconds, rounded down; e.g. 42 700 ms shows "42s".
            tv_code.setText((millisUntilFinished / 1000) + "s");

        }
    }
}
