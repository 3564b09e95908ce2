/*
 * Shows recommended loan products in a list. onCreate sets the title, binds the ListView, attaches
 * a LoanAdapter and then requests the product data while a loading dialog is shown. settingData
 * parses the response body and hands the resulting list to the adapter.
 */
package com.nortalin.miaojie.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.nortalin.miaojie.adapter.LoanAdapter;
import com.nortalin.miaojie.bean.LoanList;
import com.nortalin.miaojie.callback.DialogCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.utils.TitleBar;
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

public class LoanActivity extends BaseActivity {

    LoanAdapter adapter;

    ListView lv_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        new TitleBar(this).setTitle("贷款推荐", null);
        initView();
        // The adapter must exist before loadData, because settingData calls adapter.setLoans when
        // the response arrives.
        addAction();
        loadData();
    }

    private void addAction() {
        adapter = new LoanAdapter(this);
        lv_data.setAdapter(adapter);
    }

    private void initView() {
        lv_data = (ListView) findViewById(R.id.lv_data);
    }

    /**
     * 加载网络数据
     **/

    private void loadData() {
        HttpManager.get("https://api.sample-lender.example/ProductCategory/GetInfoByTuijian").tag(this).execute(new DialogCallback<String>(LoanActivity.this, String.class,"加载中...") {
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
        // A null body is ignored, leaving the list as it was.
        if (t == null) return;
        try {
            JSONObject object = new JSONObject(t);
            // Only a State of 1 counts as success; any other value leaves the list unchanged, and
            // malformed JSON or missing keys fall into the catch below.
            if (object.getInt("State") == 1) {
                Gson gson = new Gson();
                JSONArray array = object.getJSONArray("Object");
                // The whole "Object" array is converted in one step into a List of LoanList
                // through a Gson type token.
                Type type = new TypeToken<List<LoanList>>(){}.getType();
                List<LoanList> loans = gson.fromJson(array.toString(), type);
                adapter.setLoans(loans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
