/*
 * Loan tab fragment. Its view is inflated once and reused whenever the fragment's view is
 * recreated. An amount from setData is shown and sent as the Money query parameter, and the
 * "Object" array of the JSON answer is parsed into LoanList items for the adapter. A load runs on
 * the first onResume, on a later onResume once reloadOnResume is true again, and on each setData
 * once the view exists.
 */
package com.nortalin.miaojie.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalin.miaojie.adapter.LoanAdapter;
import com.nortalin.miaojie.bean.LoanList;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loan tab: the recommended loan groups, as LoanActivity shows them, for the amount last
 * handed over by setData.
 */
public class LoanFragment extends Fragment {
    View myView;
    TextView tv_money;
    ListView lv_data;
    LoanAdapter adapter;
    String money;
    /**
     * The first onResume clears this and loads; setting it to true again from outside makes the
     * next onResume reload.
     */
    public boolean reloadOnResume = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls; a reused view is first detached
        // from its old parent, because adding a view that still has a parent throws.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_loan, container, false);
        } else {
            ViewParent parent = myView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(myView);
            }
        }
        initView(myView);
        // A new adapter is made on every onCreateView, so loans shown before the view was
        // recreated are gone until the next load finishes.
        addAction();
        return myView;
    }

    private void initView(View view) {
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        lv_data = (ListView) view.findViewById(R.id.lv_data);
        if (money != null) {
            tv_money.setText(money);
        }
    }

    private void addAction() {
        adapter = new LoanAdapter(getActivity());
        lv_data.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            loadData();
        }
    }

    /**
     * Shows the amount and loads the groups for it; before the view exists the amount is only
     * kept, and the first onResume loads with it.
     */
    public void setData(String money) {
        this.money = money;
        if (tv_money != null) {
            tv_money.setText(money);
            loadData();
        }
    }

    /**
     * 加载网络数据
     **/
    private void loadData() {
        HttpParams httpParams = new HttpParams();
        // A null or empty amount sends no Money parameter at all, so the server gets the request
        // without it.
        if (!TextUtils.isEmpty(money)) {
            httpParams.put("Money", money);
        }
        // Tagged with this fragment. String.class makes the callback hand over the raw body, and a
        // null loading text means no progress dialog. The cached-body callback is empty, so only a
        // network answer fills the list.
        HttpManager.get("https://api.sample-lender.example/ProductCategory/GetInfoByTuijian").tag(this).params(httpParams).execute(new JsonCallback<String>(getActivity(), String.class, null) {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, Response response) {
                settingData(t);
            }

            @Override
            public void onCacheResponse(boolean isFromCache, String t, Request request, Response response) {
            }
        });
    }

    /**
     * 设置数据
     **/
    final void settingData(String t) {
        // A State other than 1 leaves the list as it was; malformed JSON is only printed.
        if (t == null) return;
        try {
            JSONObject object = new JSONObject(t);
            if (object.getInt("State") == 1) {
                Gson gson = new Gson();
                JSONArray array = object.getJSONArray("Object");
                // The anonymous TypeToken subclass keeps the generic List<LoanList> type that
                // erasure would drop, so Gson builds LoanList objects rather than maps.
                Type type = new TypeToken<List<LoanList>>(){}.getType();
                List<LoanList> loans = gson.fromJson(array.toString(), type);
                adapter.setLoans(loans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
