/*
 * Runs the main screen: four tab fragments share one container and are switched by four TextViews,
 * and a city list is downloaded into GloData at start. Each switch begins a transaction, hides
 * every existing fragment through hideAllFragment, clears all tab selections through selected,
 * then shows or adds the chosen fragment and commits. The home tab uses the home_style status bar
 * colour, and the other tabs use colorPrimary. A static homeActivity reference, set in onCreate,
 * lets other code call exitLogin, setMoneyData or updataUnread to switch tabs or update the unread
 * badge. Back must be pressed twice within two seconds to exit.
 */
package com.nortalin.miaojie.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarColorUtil;
import com.analytics.stats.StatsAgent;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.Province;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.fragment.FastFragment;
import com.nortalin.miaojie.fragment.HomeNewFragment;
import com.nortalin.miaojie.fragment.LoanFragment;
import com.nortalin.miaojie.fragment.MyFragment;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.request.GetRequest;
import com.nortalin.miaojie.utils.TintManager;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the most recently created instance, so other classes can reach this
     * activity.
     */
    public static HomeActivity homeActivity;
    public TextView tv_sy;
    public TextView tv_ks;
    public TextView tv_ss;
    public TextView tv_my;
    TextView tv_unread;
    TintManager tintManager;
    FrameLayout ly_content;
    HomeNewFragment homeFragment;
    LoanFragment loanFragment;
    FastFragment fastFragment;
    MyFragment myFragment;
    /**
     * Filled from loadData's response and then handed to GloData; each successful response appends
     * to this same list.
     */
    List<Province> list = new ArrayList<Province>();

    /**
     * Time of the last first Back press, in milliseconds; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    /**
     * Looks up the platform's status_bar_height dimension by name; it returns 0 when the
     * identifier is not found and otherwise the size in pixels.
     */
    public static int getStatusBarHeight(Context activity)
    {
        int result = 0;
        int resourceId = activity
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initListener() {
        tv_sy.setOnClickListener(this);
        tv_ks.setOnClickListener(this);
        tv_ss.setOnClickListener(this);
        tv_my.setOnClickListener(this);

        // All four fragments are created here, so the null checks in onClick, exitLogin and
        // setMoneyData add a fragment only when its field is null.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        tv_sy.setSelected(true);
        homeFragment = new HomeNewFragment();
        fastFragment = new FastFragment();
        loanFragment = new LoanFragment();
        myFragment = new MyFragment();
        fragmentTransaction.add(R.id.fragment_container, loanFragment);
        fragmentTransaction.add(R.id.fragment_container, fastFragment);
        fragmentTransaction.add(R.id.fragment_container, myFragment);
        // hideAllFragment also queues a hide for homeFragment, which is already assigned; the add
        // and show queued after it leave the home fragment visible on top of the three hidden
        // ones.
        hideAllFragment(fragmentTransaction);
        fragmentTransaction.add(R.id.fragment_container, homeFragment);
        fragmentTransaction.show(homeFragment);
        fragmentTransaction.commit();

        // Starts with the home status bar colour to match the home tab selected above.
        setWindow1();
    }

    private void initView() {
        tv_sy = (TextView) findViewById(R.id.tv_sy);
        tv_ks = (TextView) findViewById(R.id.tv_ks);
        tv_ss = (TextView) findViewById(R.id.tv_ss);
        tv_my = (TextView) findViewById(R.id.tv_my);
        ly_content = (FrameLayout) findViewById(R.id.fragment_container);
        tv_unread = (TextView) findViewById(R.id.tv_unread);
    }

    private void loadData() {
        GetRequest stringGetRequest = HttpManager.get("http://api.app.example/api/dictionary/cityList").tag(this);
        stringGetRequest.execute(new JsonCallback<String>(this, String.class, null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String body, Request request, Response response) {

            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
            }

            @Override
            public void onResponse(boolean isFromCache, String body, Request request, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    // Each array element is read back as a JSON string and parsed by Gson into a
                    // Province; a malformed body throws JSONException, which is printed and stops
                    // before GloData.setList is called.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Province province = gson.fromJson(jsonArray.getString(i), new TypeToken<Province>() {}.getType());
                        list.add(province);
                    }
                    GloData.setList(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * On KITKAT and later, pads the first child of the content root by the status bar height so
     * its content starts below the bar, then tints the bar with home_style.
     */
    public void initWindowView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);

            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            int statusHeight = getStatusBarHeight(HomeActivity.this);
            mContentView.getChildAt(0).setPadding(0, 0, 0, 0);
            mContentView.getChildAt(0).setPadding(0, statusHeight, 0, 0);

            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.home_style);

        }
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Every click first queues hides for all existing fragments; each tab branch then shows
        // one fragment and commits.
        hideAllFragment(fragmentTransaction);
        switch (v.getId()) {
            case R.id.tv_ks:
                setWindow2();
                selected();
                tv_ks.setSelected(true);

                if (loanFragment == null) {
                    loanFragment = new LoanFragment();
                    fragmentTransaction.add(R.id.fragment_container, loanFragment);
                } else {
                    fragmentTransaction.show(loanFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.tv_ss:
                setWindow2();
                selected();
                tv_ss.setSelected(true);

                if (fastFragment == null) {
                    fastFragment = new FastFragment();
                    fragmentTransaction.add(R.id.fragment_container, fastFragment);
                } else {
                    fragmentTransaction.show(fastFragment);
                }
                fragmentTransaction.commit();
                break;
            case R.id.tv_my:
                // With no customer, the login screen opens. This transaction is never committed,
                // so the current tab stays visible and selected, with its status bar colour.
                if (GloData.getCustomerDTO() == null) {
                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    setWindow2();
                    selected();
                    tv_my.setSelected(true);
                    if (myFragment == null) {
                        myFragment = new MyFragment();
                        fragmentTransaction.add(R.id.fragment_container, myFragment);
                    } else {
                        fragmentTransaction.show(myFragment);
                    }
                    fragmentTransaction.commit();
                }
                break;
            case R.id.tv_sy:
                setWindow1();
                selected();
                tv_sy.setSelected(true);
                if (homeFragment == null) {
                    homeFragment = new HomeNewFragment();
                    fragmentTransaction.add(R.id.fragment_container, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        homeActivity = this;
        tintManager = new TintManager(HomeActivity.this);

        initView();
        // The city list request starts before the fragments are set up, and its result arrives
        // later through the callback.
        loadData();
        initListener();

    }

    // 设置Home页面状态栏、图标颜色
    public void setWindow1() {
        // The colour change applies only on KITKAT and later; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarColorUtil.setColor(this, getResources().getColor(R.color.home_style));
        }
    }

    // 设置其它页面状态栏、图标颜色
    public void setWindow2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarColorUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
        }
    }


    /**
     * Switches to the tv_ss tab without changing the status bar colour; commitAllowingStateLoss
     * lets this run even after the activity's state has been saved, where commit would throw.
     */
    public void exitLogin() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        selected();
        tv_ss.setSelected(true);
        if (fastFragment == null) {
            fastFragment = new FastFragment();
            fragmentTransaction.add(R.id.fragment_container, fastFragment);
        } else {
            fragmentTransaction.show(fastFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Clears the selected state of all four tabs; each caller then selects exactly one.
     */
    public void selected() {
        tv_ks.setSelected(false);
        tv_my.setSelected(false);
        tv_ss.setSelected(false);
        tv_sy.setSelected(false);
    }

    /**
     * Queues a hide for each fragment field that is not null; nothing is committed here, because
     * the caller commits the same transaction.
     */
    public void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }

        if (fastFragment != null) {
            fragmentTransaction.hide(fastFragment);
        }
        if (loanFragment != null) {
            fragmentTransaction.hide(loanFragment);
        }
        if (myFragment != null) {
            fragmentTransaction.hide(myFragment);
        }
    }

    /**
     * Switches to the tv_ks tab without changing the status bar colour and passes data to
     * loanFragment; commit only schedules the transaction, so setData runs before the fragment is
     * actually shown.
     */
    public void setMoneyData(String data) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        selected();
        tv_ks.setSelected(true);
        if (loanFragment == null) {
            loanFragment = new LoanFragment();
            fragmentTransaction.add(R.id.fragment_container, loanFragment);
        } else {
            fragmentTransaction.show(loanFragment);
        }
        fragmentTransaction.commit();
        loanFragment.setData(data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to StatsAgent after the framework's own handling.
        StatsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the DOWN action of Back is consumed here; other keys and actions go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Example: a first press at t=10000 stores 10000. A second press at 11500 is 1500 later,
        // which is not over 2000, so the app exits. A second press at 12500 is 2500 later, so it
        // shows the hint again and resets the time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
           Toast toast= Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            exitTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    public void updataUnread(){
        // The badge shows GloData's count. A count of 0 hides the badge and clears the profile
        // fragment's unread mark, and any other count shows it and sets the mark. The fragment is
        // updated only when its static instance exists.
        tv_unread.setText(""+ GloData.getNum());
        if (GloData.getNum() == 0){
            tv_unread.setVisibility(View.GONE);
            if (MyFragment.myFragment!=null){
                MyFragment.myFragment.setUnRead(false);
            }
        }else{
            tv_unread.setVisibility(View.VISIBLE);
            if (MyFragment.myFragment!=null){
                MyFragment.myFragment.setUnRead(true);
            }
        }
    }
}
