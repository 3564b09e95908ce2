/*
 * Shows and edits the signed-in user's profile: name, mobile, ID card, job, income, city and
 * credit-card flag. onCreate starts three asynchronous GETs: one for the job list, one for the
 * income list and one for the profile. Each success callback calls addAction, so the form is
 * refilled whatever order the responses arrive in. Pickers write chosen ids into the fields
 * profession, incomeType and xxyk and into oldCityArray and oldCodeArray. saveData then posts
 * those fields together with the text fields and the token held in GloData.
 */
package com.nortalin.miaojie.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalin.miaojie.adapter.UserAdapter;
import com.nortalin.miaojie.bean.City;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.UserBean;
import com.nortalin.miaojie.bean.UserData;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.tag.CreditCardOptions;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.http.request.GetRequest;
import com.nortalin.miaojie.http.request.PostRequest;
import com.nortalin.miaojie.utils.CityPickerDialog;
import com.nortalin.miaojie.utils.OnCitySureListener;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoNewActivity extends BaseActivity implements View.OnClickListener{
    private Button                  btn_save;
    private EditText                et_id_card;
    private EditText                et_mobile;
    private EditText                et_name;
    private ImageView               iv_left;
    private ListView lv_data;
    private PopupWindow             mPopupWindow;
    private View                    mView;
    /**
     * Job dictionary from the server; stays null until that response succeeds, so set() and
     * saveData depend on its arrival.
     */
    List<UserData> mJobList;
    List<UserData> mMoneys;
    /**
     * Profile parsed from the server's "Object" node; addAction does nothing while it is null.
     */
    UserBean mUserBean;
    /**
     * Province and city names, in that order; the city picker opens at this pair and saveData
     * sends element 1.
     */
    String[] oldCityArray = {"北京市","北京市"};
    /**
     * Province and city codes, kept in step with oldCityArray.
     */
    String[] oldCodeArray = {"1", "1"};
    int cityid = 0;
    int profession = 0;
    /**
     * Income id sent on save; set from the profile or from the income picker.
     */
    int incomeType = 0;
    /**
     * Credit-card value sent on save: 0 or 1 from the profile, or the picked option's id.
     */
    int xxyk = 0;

    UserAdapter  userAdapter;

    /**
     * Copies mUserBean into the form and may run up to three times, once per successful load, so
     * it must stay idempotent. Job and income labels appear only once their lists have also
     * arrived; an earlier call simply leaves those labels alone.
     */
    final void addAction() {
        if (mUserBean != null) {
            if (!TextUtils.isEmpty(mUserBean.Mobile)) {
                et_mobile.setText(mUserBean.Mobile);
            }
            if (!TextUtils.isEmpty(mUserBean.IDCard)) {
                et_id_card.setText(mUserBean.IDCard);
            }
            if (!TextUtils.isEmpty(mUserBean.Name)) {
                et_name.setText(mUserBean.Name);
            }
            // Adding "" to the number always gives a non-empty string, so set() is called whenever
            // mUserBean exists; set() itself skips while mJobList is null.
            if (!TextUtils.isEmpty(mUserBean.Career + "")) {
                set(tv_job, mUserBean.Career, mJobList);
            }
            if (!TextUtils.isEmpty(mUserBean.Income + "")) {
                set(tv_income, mUserBean.Income, mMoneys);
                incomeType = mUserBean.Income;
            }
            // Searches each province's children for the city whose value matches the profile's
            // city id as text. For example, city 5 matches a child with value "5". Every match
            // overwrites both arrays, so the last match wins; with no match the defaults stay.
            for (int i = 0; GloData.getList() != null && i < GloData.getList().size(); i++) {
                for (City city : GloData.getList().get(i).child) {
                    if (city.value.equals(mUserBean.city + "")) {
                        oldCityArray = new String[] {GloData.getList().get(i).name, city.name};
                        oldCodeArray = new String[] {GloData.getList().get(i).value, city.value};
                        tv_city.setText(oldCityArray[0] + oldCityArray[1]);
                    }
                }
            }
            if (!TextUtils.isEmpty(mUserBean.IsCreditCard)) {
                // Only the exact string "0" means no card; any other non-empty value gives xxyk 1.
                if (mUserBean.IsCreditCard.equals("0")) {
                    xxyk = 0;
                    tv_xyk.setText("无");
                } else {
                    xxyk = 1;
                    tv_xyk.setText("有");
                }
            }
        }
    }

    /**
     * Looks up the views and routes clicks on the back arrow, pickers and save button to onClick.
     * The views must exist before any load response calls addAction.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.my_info);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_xyk = (TextView) findViewById(R.id.tv_xyk);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);


        tv_job.setOnClickListener(this);
        tv_income.setOnClickListener(this);
        tv_xyk.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    /**
     * 获取用户信息
     */
    private void loadData() {
        // The request is tagged with this activity and sends the session token from GloData.
        GetRequest request = HttpManager//
                .get("https://api.app-server.example/User/GetUserInfo")//
                .tag(UserInfoNewActivity.this)//
                .params("token", GloData.getCustomerDTO().getResult());//
        request.execute(new JsonCallback<String>(UserInfoNewActivity.this, String.class,"加载中...") {
            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request,
                                        Response response) {
            }

            @Override
            public void onResponse(boolean isFromNet, String s, Request request, Response response) {
                // Only State 1 is used; any other state, or a body that fails JSON parsing, leaves
                // the form untouched apart from the printed stack trace.
                if (s != null) {
                    try {
                        JSONObject o = new JSONObject(s);
                        int  value   = o.getInt("State");
                        if (value == 1) {
                            Gson   gson = new Gson();
                            String json=o.getJSONObject("Object").toString();
                            mUserBean=gson.fromJson(json,UserBean.class);
                            addAction();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 获取职业类型列表
     * */
    private void loadData1() {
        GetRequest request = HttpManager//
                .get("http://api.app-server.example/DictionaryInfo/GetByCareers")//
                .tag(UserInfoNewActivity.this);
        // Passing null where loadData gives a loading text; the dictionary loads are presumably
        // meant to run without their own progress message.
        request.execute(new JsonCallback<String>(UserInfoNewActivity.this, String.class,null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request,
                                        Response response) {
            }

            @Override
            public void onResponse(boolean isFromNet, String s, Request request, Response response) {
                if (s != null) {
                    try {
                        JSONObject o = new JSONObject(s);
                        int  value   = o.getInt("State");
                        if (value == 1) {
                            Gson gson = new Gson();
                            String json=o.getJSONArray("Object").toString();
                            // A TypeToken is needed because Gson cannot recover the element type
                            // of List<UserData> from a plain class literal.
                            TypeToken<List<UserData>> token = new TypeToken<List<UserData>>(){};
                            mJobList =gson.fromJson(json,token.getType());
                            // Refills the form so the job label can now be resolved from the
                            // profile's Career id.
                            addAction();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 获取收入类型列表
     * */
    private void loadData2() {
        GetRequest request = HttpManager//
                .get("http://api.app-server.example/DictionaryInfo/GetByIncomes")//
                .tag(UserInfoNewActivity.this);
        request.execute(new JsonCallback<String>(UserInfoNewActivity.this, String.class,null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request,
                                        Response response) {
            }

            @Override
            public void onResponse(boolean isFromNet, String s, Request request, Response response) {
                if (s != null) {
                    try {
                        JSONObject o = new JSONObject(s);
                        int  value   = o.getInt("State");
                        if (value == 1) {
                            Gson gson = new Gson();
                            String json=o.getJSONArray("Object").toString();
                            TypeToken<List<UserData>> token = new TypeToken<List<UserData>>(){};
                            mMoneys =gson.fromJson(json,token.getType());
                            // Refills the form so the income label can now be resolved from the
                            // profile's Income id.
                            addAction();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 保存用户信息
     * */
    private void saveData(String name,String mobile,String idcard ,String job){
        // Needs mJobList to be non-null, since the loop reads its size.
        HttpParams params   = new HttpParams();
        int career=0;
        // Turns the displayed job name back into its id by name comparison. A later entry with the
        // same name overrides an earlier one, and career stays 0 when nothing matches. For
        // example, text matching an entry with Id 3 sends Career "3".
        for(int i=0;i<mJobList.size();i++){
           if(mJobList.get(i).Name.equals(job)){
               career=mJobList.get(i).Id;
           }
        }
        params.put("Name",name);
        params.put("IDCard",idcard);
        params.put("Career",""+career);//职业
        params.put("Income",""+incomeType);//收入
        params.put("IsCreditCard",""+xxyk);//信用卡
        // Sends the city name (element 1 of the name pair), not its code.
        params.put("city",oldCityArray[1]);//城市
        params.put("token",GloData.getCustomerDTO().getResult());//token

        PostRequest request = HttpManager//
                .post("https://api.app-server.example/User/UdateUserInfo")//
                .tag(UserInfoNewActivity.this)//
                .params(params);
        request.execute(new JsonCallback<String>(UserInfoNewActivity.this, String.class,null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request,
                                        Response response) {
            }

            @Override
            public void onResponse(boolean isFromNet, String s, Request request, Response response) {
                // Unlike the loaders, this callback does not check s for null before parsing it.
                try {
                    JSONObject o = new JSONObject(s);
                    int  value   = o.getInt("State");
                    // State 1 shows the success toast and closes the screen; any other state shows
                    // the server's Message text and keeps the form open.
                    if (value == 1) {
                        Toast.makeText(UserInfoNewActivity.this,getString(R.string.my_save_succed),Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(UserInfoNewActivity.this,o.getString("Message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * Sets tv to the name of the first entry whose id equals id. If list is null or no entry
     * matches, the current text is left as it is.
     */
    private void set(TextView tv, int id, List<UserData> list) {
        if (list != null) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                if (id == list.get(i).getId()) {
                    tv.setText(list.get(i).getName());
                    return;
                }
            }
        }
    }

    /**
     * Nulling the field makes showPopuWindow build a fresh popup, with a new list and type, the
     * next time it is called.
     */
    public void closePop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The save checks run in order; break at the first empty field shows only that field's
        // toast and skips saveData.
        switch (v.getId()) {
            case R.id.btn_save:
                String name=et_name.getText().toString();
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(UserInfoNewActivity.this,getString(R.string.my_import_name),Toast.LENGTH_SHORT).show();
                    break;
                }
                String mobile=et_mobile.getText().toString().trim();
                if(TextUtils.isEmpty(mobile)){
                    Toast.makeText(UserInfoNewActivity.this,getString(R.string.my_import_phone),Toast.LENGTH_SHORT).show();
                    break;
                }
                String idcard=et_id_card.getText().toString().trim();
                if(TextUtils.isEmpty(idcard)){
                    Toast.makeText(UserInfoNewActivity.this,getString(R.string.my_import_num),Toast.LENGTH_SHORT).show();
                    break;
                }
                String job=tv_job.getText().toString().trim();
                // tv_job still shows the placeholder "请选择" when neither the profile nor the job
                // picker has set it, so saving needs a chosen job.
                if(job.equals("请选择")){
                    Toast.makeText(UserInfoNewActivity.this,getString(R.string.my_import_jop),Toast.LENGTH_SHORT).show();
                    break;
                }
                saveData(name,mobile,idcard,job);

                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_city:
                //选择城市
                CityPickerDialog cityPicker = new CityPickerDialog();
                cityPicker.show(this, oldCityArray, oldCodeArray, new OnCitySureListener() {
                    @Override
                    public void sure(String[] cityArray, String[] codeArray) {
                        if(cityArray != null && codeArray != null) {
                            // Stores the picked city code in the shared customer object as a long;
                            // Long.parseLong throws if the code is not numeric.
                            GloData.getCustomerDTO().setCityId(Long.parseLong(codeArray[1]));//设置选择的城市id
                            tv_city.setText(cityArray[0] + cityArray[1]);
                            // New arrays replace the old ones, so the next picker opens at this
                            // choice and saveData sends this city name.
                            oldCityArray = new String[] {cityArray[0], cityArray[1]};
                            oldCodeArray = new String[] {codeArray[0], codeArray[1]};
                        }
                    }
                });
                break;
            case R.id.tv_income:
                // Passes mMoneys even if the income list has not loaded yet, in which case it is
                // still null.
                showDialog(mMoneys,2);
                break;
            case R.id.tv_job:
                showDialog(mJobList,1);
                break;
            case R.id.tv_xyk:
                // Credit-card options come from CreditCardOptions, not from the server.
                showDialog(CreditCardOptions.getUserDataList(this),3);
                break;
        }
    }
    TextView                    tv_city;
    TextView                    tv_income;
    TextView                    tv_job;
    private TextView            tv_title;
    TextView                    tv_xyk;

    /**
     * The two dictionary loads start before the views are looked up. Their responses are handled
     * later in callbacks, which reach addAction and the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        loadData1();
        loadData2();
        initView();
        loadData();
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind a popup and 1.0 restores
     * it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     *
     * @param list 要填充的数据
     * @param type 数据类型 1.职业列表  2.收入列表  3.信用卡
     */
    public void showDialog(List<UserData> list, final int type) {
        final Dialog dialog=new Dialog(this,R.style.mask_dialog);
        dialog.setCanceledOnTouchOutside(true);
        mView = getLayoutInflater().inflate(R.layout.layout_popupwindow,null);
        lv_data = (ListView)mView.findViewById(R.id.lv_data);
        userAdapter = new UserAdapter(this);
        lv_data.setAdapter(userAdapter);
        userAdapter.setUsers(list);
        // Width is the full display width and height fills the parent, so the list spans the
        // screen.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(mView,params);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserData data= (UserData) userAdapter.getItem(position);
                // Dismisses the dialog before applying the choice; the captured type decides the
                // branch, and any other type only closes it.
                dialog.dismiss();
                switch (type){
                    case 1:
                        profession = data.getId();
                        tv_job.setText(data.getName());
                        break;
                    case 2:
                        incomeType = data.getId();
                        tv_income.setText(data.getName());
                        break;
                    case 3:
                        xxyk = data.getId();
                        tv_xyk.setText(data.getName());
                        break ;
                }
            }
        });
        // Sets alpha 0 for the options-panel feature drawable of the dialog's window.
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.popwin_anim_style); //添加动画
        dialog.show();
    }
    /***
     * 弹出PopupWindow  有默认的监听回调
     * @param view
     * @param list
     * @param type
     */
    public void showPopuWindow(View view, List<UserData> list, final int type) {
        // The list and tap handler are set only when a new popup is built. While mPopupWindow is
        // still set, later calls reshow it with the old list and type until closePop clears it.
        if (mPopupWindow == null) {
            userAdapter.setUsers(list);
            int mWidth = getResources().getDisplayMetrics().widthPixels;
            mPopupWindow = new PopupWindow(mView, mWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
            lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UserData data= (UserData) userAdapter.getItem(position);
                    switch (type){
                        case 1:
                            profession = data.getId();
                            tv_job.setText(data.getName());
                            break;
                        case 2:
                            incomeType = data.getId();
                            tv_income.setText(data.getName());
                            break;
                        case 3:
                            xxyk = data.getId();
                            tv_xyk.setText(data.getName());
                            break ;
                    }
                    // closePop dismisses and nulls the popup, and the dismiss listener then
                    // restores full window alpha.
                    closePop();
                }
            });
        }

        // Not focusable but touchable outside, so a tap outside the popup dismisses it without it
        // taking focus.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(true); //外部可以触摸
        mPopupWindow.setTouchable(true); //设置可以触摸

        ColorDrawable cd = new ColorDrawable(0xb0000000);
        mPopupWindow.setBackgroundDrawable(cd);
        // 设置背景透明度
        setBackgroundAlpha(0.5f);

        // A freshly inflated copy of the activity layout is passed only as the parent view for
        // showAtLocation.
        View rootView = LayoutInflater.from(UserInfoNewActivity.this)
                .inflate(R.layout.activity_user_info_new, null);
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 设置监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 关闭时设置背景透明度
                setBackgroundAlpha(1.0f);
            }
        });
    }

}
