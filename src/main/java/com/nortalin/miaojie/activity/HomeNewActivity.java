/*
 * Hosts a bottom tab bar that switches three fragments (home, loan and a personal page) inside one
 * container. On creation it binds the views, requests a city dictionary and stores the parsed
 * provinces in GloData, then registers the tab clicks and adds all three fragments with only the
 * home one visible. Each tab switch runs the same sequence: begin a transaction, hide every
 * fragment, reset the tab visuals with hidnAll, highlight the chosen tab with showTab, then show
 * the target fragment (or add it if it is null) and commit. A static reference to the running
 * instance lets other classes call exitLogin, setMoneyData and updataUnread to switch tabs or
 * refresh the unread badge.
 */
package com.nortalin.miaojie.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.Province;
import com.nortalin.miaojie.callback.DialogCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.fragment.HomeNewFragment;
import com.nortalin.miaojie.fragment.LoanFragment;
import com.nortalin.miaojie.fragment.MyFragment;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewActivity extends BaseActivity implements View.OnClickListener {
    HomeNewFragment homeFragment;
    LoanFragment loanFragment;
    MyFragment myFragment;
    /**
     * Static handle assigned in onCreate so other classes can reach this activity's public
     * methods.
     */
    public static HomeNewActivity homeActivity;

    /**
     * Tab containers; the sy, dk and my suffixes pair with the home, loan and personal fragments
     * in onClick.
     */
    LinearLayout
            ll_sy,
            ll_js,
            ll_dk,
            ll_my;
    ImageView
            iv_sy,
            iv_js,
            iv_dk,
            iv_my;
    TextView
            tv_sy,
            tv_js,
            tv_dk,
            tv_my,
            tv_unread;
    FrameLayout ly_content;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at zero
     * makes the first press always show the hint.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        // Assigned before the fragments are created so the static handle is already set when they
        // run.
        homeActivity = this;
        // initView must run before initListener, which registers listeners on these views and
        // highlights one of them.
        initView();
        loadData();
        initListener();
    }

    /**
     * Accumulates provinces from the city-list response and is handed to GloData once parsing
     * finishes.
     */
    List<Province> list = new ArrayList<>();

    private void loadData() {
        HttpManager.get("https://api.sample-lender.example/api/dictionary/cityList").tag(this).execute(new DialogCallback<String>(this, String.class, null) {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, Response response) {
                try {
                    // Expects a JSON object whose "data" array holds one province object per
                    // element; a missing key or a non-JSON body throws JSONException, which is
                    // caught below, so GloData is not updated.
                    JSONArray array = new JSONObject(t).getJSONArray("data");
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        Type type = new TypeToken<Province>() {
                        }.getType();
                        // Each element is turned back into a JSON string and parsed by Gson into a
                        // Province.
                        Province province = gson.fromJson(array.getString(i), type);
                        list.add(province);
                    }
                    // Reached only if every element parsed, so GloData receives the complete list.
                    GloData.setList(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheResponse(boolean isFromCache, String t, Request request, Response response) {

            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // Error handling is left to DialogCallback.
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    private void initListener() {
        ll_sy.setOnClickListener(this);
        ll_dk.setOnClickListener(this);
        ll_js.setOnClickListener(this);
        ll_my.setOnClickListener(this);
        showTab(iv_sy, tv_sy);
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        homeFragment = new HomeNewFragment();
        loanFragment = new LoanFragment();
        myFragment = new MyFragment();
        // The loan and personal fragments are added and then hidden in the same transaction; the
        // home fragment is added and shown last, so it is the only visible one after the commit.
        tran.add(R.id.fragment_container, loanFragment);
        tran.add(R.id.fragment_container, myFragment);
        hideAllFragment(tran);
        tran.add(R.id.fragment_container, homeFragment).show(homeFragment);
        tran.commit();
    }

    private void initView() {

        ll_sy = (LinearLayout) findViewById(R.id.ll_sy);
        ll_dk = (LinearLayout) findViewById(R.id.ll_dk);
        ll_js = (LinearLayout) findViewById(R.id.ll_js);
        ll_my = (LinearLayout) findViewById(R.id.ll_my);

        iv_sy = (ImageView) findViewById(R.id.iv_sy);
        iv_dk = (ImageView) findViewById(R.id.iv_dk);
        iv_js = (ImageView) findViewById(R.id.iv_js);
        iv_my = (ImageView) findViewById(R.id.iv_my);

        tv_sy = (TextView) findViewById(R.id.tv_sy);
        tv_dk = (TextView) findViewById(R.id.tv_dk);
        tv_js = (TextView) findViewById(R.id.tv_js);
        tv_my = (TextView) findViewById(R.id.tv_my);

        ly_content = (FrameLayout) findViewById(R.id.fragment_container);

        tv_unread = (TextView) findViewById(R.id.tv_unread);

    }

    /**
     * The null checks let this run before any fragment exists; it only queues hide operations, and
     * the caller must commit the transaction.
     */
    public void hideAllFragment(FragmentTransaction tran) {
        if (homeFragment != null) {
            tran.hide(homeFragment);
        }
        if (loanFragment != null) {
            tran.hide(loanFragment);
        }
        if (myFragment != null) {
            tran.hide(myFragment);
        }
    }

    /***
     * 恢复所有tab的状态
     *
     * */
    public void hidnAll() {
        // The images are reset explicitly because showTab swaps the drawable and does not only
        // change the selected state.
        iv_sy.setSelected(false);
        iv_my.setSelected(false);
        iv_js.setSelected(false);
        iv_dk.setSelected(false);
        iv_sy.setImageResource(R.mipmap.sy);
        iv_my.setImageResource(R.mipmap.my);
        iv_js.setImageResource(R.mipmap.ks);
        iv_dk.setImageResource(R.mipmap.ss);
        tv_dk.setSelected(false);
        tv_sy.setSelected(false);
        tv_js.setSelected(false);
        tv_my.setSelected(false);
    }

    /**点击事件**/
    @Override
    public void onClick(View v) {
        // A transaction is started and told to hide everything on every click, but it is only
        // committed inside the matched cases, so an unmatched id or the not-logged-in branch
        // leaves the current fragment on screen.
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        hideAllFragment(tran);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_dk:
                hidnAll();
                showTab(iv_dk, tv_dk);
                // The instance added in initListener is reused; a new one is added only if the
                // field is null.
                if (loanFragment == null) {
                    loanFragment = new LoanFragment();
                    tran.add(R.id.fragment_container, loanFragment);
                } else {
                    tran.show(loanFragment);
                }
                tran.commit();
                break;
            case R.id.ll_sy:
                hidnAll();
                showTab(iv_sy, tv_sy);
                if (homeFragment == null) {
                    homeFragment = new HomeNewFragment();
                    tran.add(R.id.fragment_container, homeFragment);
                } else {
                    tran.show(homeFragment);
                }
                tran.commit();
                break;
            case R.id.ll_my:
                // With no customer DTO, the login screen opens and the loan and home fragments are
                // flagged to reload on resume; the method returns before committing, so the
                // selected tab does not change.
                if (GloData.getCustomerDTO() == null) {//未登录
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    if (loanFragment != null) {
                        loanFragment.reloadOnResume = true;
                        homeFragment.reloadOnResume = true;
                    }
                    return;
                }
                hidnAll();
                showTab(iv_my, tv_my);
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    tran.add(R.id.fragment_container, myFragment);
                } else {
                    tran.show(myFragment);
                }
                tran.commit();
                break;
        }
    }

    /**
     * Returns to the home tab. commitAllowingStateLoss lets this run even after the activity state
     * has been saved, for example while another activity is in front.
     */
    public void exitLogin() {
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        hideAllFragment(tran);
        hidnAll();
        showTab(iv_sy, tv_sy);
        if (homeFragment == null) {
            homeFragment = new HomeNewFragment();
            tran.add(R.id.fragment_container, homeFragment);
        } else {
            tran.show(homeFragment);
        }
        tran.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key by returning true stops the default finish, so leaving the app
        // needs the double press handled in exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Two presses within 2000 ms exit. For example, a first press at 10000 stores exitTime; a
        // second press at 11500 gives 1500, which is at most 2000, so exitApp runs. A second press
        // at 12500 instead shows the hint again and resets the timer.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.double_back), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    /**
     * Switches to the loan tab and then passes money to the loan fragment; an empty or null string
     * only switches the tab.
     */
    public void setMoneyData(String money) {
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        hideAllFragment(tran);
        hidnAll();
        showTab(iv_dk, tv_dk);
        if (loanFragment == null) {
            loanFragment = new LoanFragment();
            tran.add(R.id.fragment_container, loanFragment);
        } else {
            tran.show(loanFragment);
        }
        tran.commit();
        if (!TextUtils.isEmpty(money)) {
            loanFragment.setData(money);
        }
    }

    /**
     * Marks the text as selected and swaps the icon to its selected variant by view id; an id
     * outside the four cases leaves the icon unchanged.
     */
    public void showTab(ImageView imageView, TextView tv) {
        tv.setSelected(true);
        switch (imageView.getId()) {
            case R.id.iv_sy:
                imageView.setImageResource(R.mipmap.sy_select);
                break;
            case R.id.iv_js:
                imageView.setImageResource(R.mipmap.ks_select);
                break;
            case R.id.iv_dk:
                imageView.setImageResource(R.mipmap.ss_select);
                break;
            case R.id.iv_my:
                imageView.setImageResource(R.mipmap.my_select);
                break;
        }
    }

    /**
     * The badge shows GloData.getNum(). Zero hides the badge and clears the marker on MyFragment's
     * static instance, any other value shows both; the null checks skip the fragment when it has
     * no instance yet.
     */
    public void updataUnread() {
        tv_unread.setText(GloData.getNum() + "");
        if (GloData.getNum() == 0) {
            tv_unread.setVisibility(View.GONE);
            if (MyFragment.myFragment != null) {
                MyFragment.myFragment.setUnRead(false);
            }
        } else {
            tv_unread.setVisibility(View.VISIBLE);
            if (MyFragment.myFragment != null) {
                MyFragment.myFragment.setUnRead(true);
            }
        }
    }

}
