/*
 * Lets a user sign in either with an account and password or with a phone number and an SMS code,
 * using two input panels that share one login button. onCreate sets up the title bar and a
 * one-minute countdown, initView opens on the SMS panel, and initListener sends every tap to
 * onClick. The field type decides which panel's fields onClick checks and which parameter names
 * login posts. getCode asks the server for an SMS while TimeCount locks the code button. A
 * successful login stores the returned customer in GloData and the cache, refreshes MyFragment if
 * one exists, and replaces this screen with HomeNewActivity.
 */
package com.nortalin.miaojie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.fragment.MyFragment;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText et_login_code;
//    手机验证码登录
    LinearLayout ll_nopwd;
    private EditText et_mobile;
    private EditText et_code;
    TextView tv_code;
    private Button btn_login;
    /**
     * Selects the login mode: 0 reads the password panel and 1 reads the SMS panel. It starts at 1
     * to match the panel that initView shows first.
     */
    int type = 1;
    /**
     * Set in onCreate to the newest instance, so finsh can reach it from outside.
     */
    public static LoginActivity loginActivity;
    TextView forget_pwd;

    LinearLayout ll_login;
    TextView tv_login;
    TextView tv_nopwd;
    ImageView iv_password;

    private EditText et_login_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginActivity = this;


        // The back control is hidden only when the caller passes true under "key". Without the
        // extra the default is false and the control stays visible.
        boolean hideBack = getIntent().getBooleanExtra("key",false);

        TitleBar titleBar = new TitleBar(this);
        if (hideBack){

            titleBar.setLeftVisible(false);
        }

        titleBar.setTitle("登录", "");


        // One minute in total, ticking once per second. The timer is built once here, reused by
        // every start, and cancelled in onDestroy.
        time = new TimeCount(60000, 1000);


        initView();
        initListener();


    }

    private void initListener() {
        tv_login.setOnClickListener(this);
        tv_nopwd.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_password.setOnClickListener(this);



        // Shows the password only while the eye icon is pressed. ACTION_DOWN switches to plain
        // text and the open-eye image, and ACTION_UP restores masking.
        iv_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor position is saved before the transformation method changes and
                // restored below, so the cursor does not jump.
                int curTxt = et_login_code.getSelectionStart();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    et_login_code.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iv_password.setImageResource(R.drawable.look_pwd);
                        break;
                    case MotionEvent.ACTION_UP:
                        et_login_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iv_password.setImageResource(R.drawable.look);
                        break;

                    default:
                        break;
                }
                et_login_code.setSelection(curTxt);
                // Returning false leaves the touch unconsumed, so the click listener set above
                // still fires. onClick has no case for iv_password, so that click does nothing
                // more.
                return false;
            }
        });

    }

    private TimeCount time;
    private void initView() {
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        ll_nopwd = (LinearLayout) findViewById(R.id.ll_nopwd);

        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_nopwd = (TextView) findViewById(R.id.tv_nopwd);

        forget_pwd = (TextView) findViewById(R.id.forget_pwd);
        iv_password = (ImageView) findViewById(R.id.iv_password);

        et_login_mobile = (EditText) findViewById(R.id.et_login_mobile);
        et_login_code = (EditText) findViewById(R.id.et_login_code);

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_login = (Button) findViewById(R.id.btn_login);


        // Matches the initial type of 1: the SMS panel is visible, and the forgot-password link is
        // hidden because it belongs to the password panel.
        tv_login.setSelected(false);
        tv_nopwd.setSelected(true);
        ll_login.setVisibility(View.GONE);
        ll_nopwd.setVisibility(View.VISIBLE);
        forget_pwd.setVisibility(View.GONE);

    }
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            // Each tab sets type before swapping panels, so btn_login later reads the fields that
            // are visible. Text typed in the hidden panel is kept.
            case R.id.tv_login:
                type = 0;
                tv_login.setSelected(true);
                tv_nopwd.setSelected(false);
                ll_login.setVisibility(View.VISIBLE);
                ll_nopwd.setVisibility(View.GONE);
                forget_pwd.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_nopwd:
                type = 1;
                tv_login.setSelected(false);
                tv_nopwd.setSelected(true);
                ll_login.setVisibility(View.GONE);
                ll_nopwd.setVisibility(View.VISIBLE);
                forget_pwd.setVisibility(View.GONE);
                break;



            case R.id.forget_pwd:
                Intent intent=new Intent(this,MobileActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_code:
                // An empty number only asks for input. Otherwise the first digit must be 1 and the
                // length at least 11, so "1" followed by ten digits passes, while a number
                // starting with 2 or only six digits long is rejected. Longer numbers are not
                // rejected.
                String mobile1 = et_mobile.getText().toString().trim();
                if (mobile1.isEmpty()) {

                    ToastShow("请输入手机号码!");
                    return;
                } else if (!mobile1.substring(0, 1).equals("1") || mobile1.length()<11) {

                    ToastShow("请输入正确的手机号!");
                    return;
                }

                    // The countdown starts before the request is sent, so the button is locked
                    // whatever the server answers. The grey background set here is undone in
                    // onFinish.
                    time.start();
                    tv_code.setBackgroundResource(R.color.grey);
                    et_code.requestFocus();
                    et_code.setSelection(0);
                    getCode(mobile1);

                break;



            case R.id.btn_login:

           // Password mode requires a username of at least 11 characters, with no leading-digit
           // check, and a password of at least 6 characters. Only that lower bound of the prompt's
           // 6-18 range is checked.
           if (type==0){

               String username = et_login_mobile.getText().toString().trim();
               String password = et_login_code.getText().toString().trim();

               if (username.isEmpty() || username.length()<11) {

                   ToastShow("请输入正确的手机号!");
                   return;
               }
               if (password.isEmpty()) {

                   ToastShow("请输入密码");
                   return;
               }
               if (password.length()<6){

                    ToastShow("请输入长度6-18位的密码");
                    return;
               }


               login(username,password);
           }
           else {
               // SMS mode checks only that both fields are non-empty. The number's format is
               // checked only when a code is requested.
               String mobile = et_mobile.getText().toString().trim();
               String code = et_code.getText().toString().trim();

               if (mobile.isEmpty()) {

                   ToastShow("请输入手机号码!");
                   return;
               }
               if (code.isEmpty()) {

                   ToastShow("请输入验证码");
                   return;
               }


               // The code goes in the password position; login maps both arguments to parameter
               // names according to type.
               login(mobile,code);
           }

                break;

        }

    }


    /**
     * Posts the number without caching. In the JSON reply, State 1 shows a confirmation and any
     * other state shows the server's Message. A parse failure is only printed, and in every case
     * the countdown keeps running.
     */
    private void getCode(String phone){
        HttpParams params = new HttpParams();
        params.put("mobile",phone);
        HttpManager.post("https://api.service.example/Sms/SendCode")
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<String>(this,String.class,null) {
                    @Override
                    public void onCacheResponse(boolean fromCache, String s, Request request, Response response) {

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);

                    }

                    @Override
                    public void onResponse(boolean fromCache, String s, Request request, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int state = object.getInt("State");
                            if (state==1){
                                ToastShow("短信已发送,请注意查收");



                            }
                            else {
                                ToastShow(object.getString("Message"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Both modes call the same endpoint. Type 0 sends account and password, and type 1 sends
     * mobile and code.
     */
    private void login(String mobile, String code){
        HttpParams params = new HttpParams();
        if(type == 0){
            params.put("account",mobile);
            params.put("password",code);
        }
        else {

            params.put("mobile", mobile);
            params.put("code", code);
        }
        HttpManager.post("https://api.service.example/User/LoginByMobile")
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<String>(this,String.class,null) {
                    @Override
                    public void onCacheResponse(boolean fromCache, String s, Request request, Response response) {

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);

                    }

                    @Override
                    public void onResponse(boolean fromCache, String s, Request request, Response response) {
                        // the response carries the session token, so its body is not logged
                        Log.d(TAG, "onResponse received");

                        try {
                            JSONObject object = new JSONObject(s);
                            int state = object.getInt("State");

                            Gson gson = new Gson();
                            if (state==1){

                                // On success, "Object" holds the customer as a JSON string, which
                                // Gson turns into a CustomerDTO and stores as the global session.
                                CustomerDTO customerDTO = gson.fromJson(object.getString("Object"),new TypeToken<CustomerDTO>(){}.getType());
                                GloData.setCustomerDTO(customerDTO);

                                // MyFragment.myFragment is a static reference, and it is refreshed
                                // only when one exists, so its user data reflects the new login.
                                if (MyFragment.myFragment != null) {
                                    MyFragment.myFragment.loadData();
                                }


                                // Saved as JSON under the names "custormer"/"custormer", the same
                                // pair MainActivity reads at startup to restore the session.
                                CacheUtils.putString(LoginActivity.this,"custormer","custormer",gson.toJson(customerDTO));



                                // Hides the keyboard before this window goes away.
                                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


                                // Finishing after starting HomeNewActivity removes the login
                                // screen from the back stack.
                                Intent intent = new Intent(LoginActivity.this,HomeNewActivity.class);
                                startActivity(intent);
                                finish();


                            }
                            else {
                                // Any State other than 1 shows the server's Message and stays on
                                // this screen.
                                ToastShow(object.getString("Message"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    private long exitTime = 0;
    /**
     * A second call within 2000 ms exits. Because exitTime starts at 0, the first call at time t
     * always shows the hint and records t. A call at t+1500 calls exitApp, while one at t+2500
     * shows the hint again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {

            exitApp();
        }
    }

    /**
     * Finishes the instance held in the static field, which may not be the one this is called on.
     */
    public void finsh(){
        loginActivity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick updates views after the screen is destroyed.
        time.cancel();
    }

    /**
     * An inner class, so its callbacks can update tv_code directly.
     */
    private class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call
         *            to {@link #start()} until the countdown is done and {@link #onFinish()}
         *            is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button's label, clickability and colour once the minute is up.
            tv_code.setText("获取");
            tv_code.setClickable(true);
            tv_code.setBackgroundResource(R.color.bt_color2);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_code.setClickable(false);

            // Integer division drops the fraction, so 45300 ms left shows "45s".
            tv_code.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
