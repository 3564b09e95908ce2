/*
 * Runs the last step of a password reset. The mobile number and code arrive as intent extras, and
 * the user types a new password. A POST then sends all three to the reset endpoint with caching
 * off. On a statusCode of 200, the returned customer becomes the current one in GloData and is
 * stored as JSON through CacheUtils, the profile fragment reloads if it exists, and this screen
 * closes along with MobileActivity and LoginActivity through their static instances. Any other
 * status shows the server's message. Holding the eye icon shows the password in plain text, and
 * releasing it masks the text again.
 */
package com.nortalin.miaojie.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.fragment.MyFragment;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.request.PostRequest;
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

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    EditText et_password;
    ImageView iv_password;
    private Button btn_save;
    private String mobile;
    private String code;

    private void initListener() {
        btn_save.setOnClickListener(this);
        iv_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor position is saved because swapping the transformation method moves
                // the selection; it is restored after the switch.
                int cursor = et_password.getSelectionStart();
                // DOWN reveals the text and UP masks it, so the password is visible only while the
                // icon is pressed; other actions such as MOVE keep the current state.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        iv_password.setImageResource(R.drawable.look);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        iv_password.setImageResource(R.drawable.look_pwd);
                        break;
                    default:
                        break;
                }
                et_password.setSelection(cursor);
                // Returning true consumes the gesture, so the later UP event still reaches this
                // listener and masks the text.
                return true;
            }
        });
    }

    private void initView() {
        et_password = (EditText) findViewById(R.id.et_password);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        TitleBar titleBar =new TitleBar(this);
        titleBar.setTitle("忘记密码",null);
        // Both values are read as Serializable extras, cast to String and sent unchanged in the
        // reset request.
        mobile = (String) getIntent().getSerializableExtra("mobile");
        code = (String) getIntent().getSerializableExtra("code");
        initView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Input is trimmed first, so a password of only spaces counts as empty.
                String password = et_password.getText().toString().trim();
                if (password.isEmpty()){
                    ToastShow("请输入密码");
                }
                else if(password.length()<6){
                    ToastShow("请输入长度6-18位的密码");
                }
                else {
                    reset(password);
                }
                break;
        }
    }

    private void reset(String password) {
        HttpParams params= new HttpParams();
        params.put("mobile",mobile);
        params.put("code",code);
        params.put("password",password);
        // The request is tagged with this activity and uses CacheMode.NO_CACHE, so it does not
        // read from or write to the request cache.
        PostRequest stringPostRequest = HttpManager.post("https://api.app.example/api/customer/resetPassword").tag(this).cacheMode(CacheMode.NO_CACHE).params(params);
        stringPostRequest.execute(new JsonCallback<String>(this,String.class,null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String body, Request request, Response response) {

            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // Errors are handed to the base JsonCallback with nothing added here.
                super.onError(isFromCache, call, response, e);
            }

            @Override
            public void onResponse(boolean isFromCache, String body, Request request, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // The body must be a JSON object with an integer statusCode; a missing key or
                    // a non-JSON body throws JSONException, which is only printed, so the screen
                    // stays as it is.
                    int responseCode= jsonObject.getInt("statusCode");
                    if (responseCode==200) {
                        Gson gson = new Gson();
                        // The data field is read as a string and parsed by Gson into a
                        // CustomerDTO.
                        CustomerDTO customerDTO = gson.fromJson(jsonObject.getString("data"),new TypeToken<CustomerDTO>() {}.getType());
                        GloData.setCustomerDTO(customerDTO);
                        if (MyFragment.myFragment !=null) {
                            MyFragment.myFragment.loadData();
                        }
                        // The customer is saved as JSON under the name and key "custormer",
                        // spelled as here, so code that reads this cache must use the same
                        // spelling.
                        CacheUtils.putString(ForgetPwdActivity.this,"custormer","custormer",gson.toJson(customerDTO));
                        // MobileActivity and LoginActivity are finished through their static
                        // fields before this one, which takes the user past the whole login and
                        // reset flow.
                        MobileActivity.mobileActivity.finish();
                        LoginActivity.loginActivity.finish();
                        finish();
                    } else {
                        String   message = jsonObject.getString("message");
                        ToastShow(message);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
