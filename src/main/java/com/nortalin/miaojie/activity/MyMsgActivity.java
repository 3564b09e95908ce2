/*
 * Shows a paged list of the user's message records, ten per page, in a pull-to-refresh list. On
 * opening, it resets the unread count and tells the home screen to refresh its badge. loadData
 * requests the current pageNo with a cache-first policy: a cached first page is shown at once,
 * then the network result replaces it. Pull-down refresh resets to page 1 with a new list and
 * adapter. Pull-up loading asks for the next page and appends it. Tapping a row opens its link in
 * WebViewActivity.
 */
package com.nortalin.miaojie.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalin.miaojie.adapter.ActionAdapter;
import com.nortalin.miaojie.bean.Action;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.request.GetRequest;
import com.nortalin.miaojie.widget.ListViewPlus;
import com.nortalin.miaojie.widget.RefreshListener;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgActivity extends BaseActivity implements RefreshListener{


    ListViewPlus lv_data;
    LinearLayout ll_nodata;
    TextView tv_loan;


    /**
     * One-based page number read by loadData's callbacks. onRefresh resets it and onLoadMore
     * advances it.
     */
    int pageNo = 1;

    ActionAdapter adapter;
    /**
     * Backing list for the adapter. onRefresh replaces the list, so addAction must then bind a new
     * adapter to it.
     */
    List<Action> datas = new ArrayList<>();

    Handler mHandler = new Handler();

    private void addAction() {
        // Creates an adapter over whatever list datas holds at this moment. Call it again each
        // time datas is reassigned.
        adapter = new ActionAdapter(this, datas);
        lv_data.setAdapter(adapter);
    }

    private void initListener() {
        lv_data.setRefreshListener(this);
        // Both pull directions are enabled; the list calls back onRefresh and onLoadMore below.
        lv_data.setPullLoadEnable(true);
        lv_data.setPullRefreshEnable(true);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //位置0是列表头部,数据从位置1开始
                if(position != 0){

                    // Row 0 is the list header, so a tapped position maps to datas at position
                    // minus one. For example, position 3 opens the third record, datas index 2.
                    Action bean = (Action) adapter.getItem(position-1);

                    if(bean != null){
                        Intent intent = new Intent(MyMsgActivity.this, WebViewActivity.class);
                        intent.putExtra("name",bean.title);
                        intent.putExtra("url",bean.url);
                        intent.putExtra("id",bean.id);
                        startActivity(intent);
                    }
                }
            }
        });

        tv_loan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoanActivity whenever tv_loan is tapped.
                Intent i = new Intent(MyMsgActivity.this,LoanActivity.class);
                startActivity(i);
            }
        });
    }

    private void initView() {

        lv_data = (ListViewPlus) findViewById(R.id.lv_data);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_loan = (TextView) findViewById(R.id.tv_loan);
    }

    private void loadData() {


        GetRequest request = HttpManager.get("http://api.service.example/api/messageRecord/list");
        // pageNo goes as a string with a fixed pageSize of 10. FIRST_CACHE_THEN_REQUEST lets
        // onCacheResponse run before this onResponse.
        request.tag(MyMsgActivity.this).params("pageNo", pageNo + "").params("pageSize", "10").cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).execute(new JsonCallback<String>(MyMsgActivity.this, String.class, null) {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, Response response) {

                // Both spinners stop whatever the outcome, including a null body or bad JSON.
                lv_data.stopLoadMore();

                lv_data.stopRefresh();


                if(t != null){

                    try {
                        JSONObject object = new JSONObject(t);

                        int statusCode = object.getInt("statusCode");

                        if(statusCode == 200){

                            // On page 1, this drops rows the cache callback already added, so
                            // network data replaces them instead of duplicating them.
                            if (pageNo == 1  && datas.size() > 0) {
                                datas.clear();
                            }

                            Gson gson = new Gson();
                            List<Action> list = gson.fromJson(object.getJSONArray("data").toString(),new TypeToken<List<Action>>(){}.getType());

                            // A non-empty page is appended and the list shown. An empty page 1
                            // shows the no-data view. An empty later page shows a "no more" toast.
                            if(list != null && list.size() != 0){
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                                lv_data.setVisibility(View.VISIBLE);
                                ll_nodata.setVisibility(View.GONE);
                            }else if (pageNo == 1) {
                                lv_data.setVisibility(View.GONE);
                                ll_nodata.setVisibility(View.VISIBLE);
                            }else{
                                ToastShow(getString(R.string.msg_not_more));
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onCacheResponse(boolean isFromCache, String t, Request request, Response response) {

                if(t != null){
                    try {
                        JSONObject object = new JSONObject(t);

                        int statusCode = object.getInt("statusCode");

                        if(statusCode == 200){

                            // Cached data is used only for page 1. Later pages always come from
                            // the network response.
                            if (pageNo == 1) {
                                Gson gson = new Gson();
                                datas.addAll((List<Action>) gson.fromJson(object.getJSONArray("data").toString(),new TypeToken<List<Action>>(){}.getType()));
                                adapter.notifyDataSetChanged();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }


        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_adapter);

        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getString(R.string.message_msg), null);

        // The unread count is reset only while the home screen instance exists; otherwise the
        // global count is left unchanged.
        if(HomeNewActivity.homeActivity != null){
            GloData.setNum(0);
            HomeNewActivity.homeActivity.updataUnread();
        }

        initView();

        addAction();

        initListener();

        loadData();


    }

    @Override
    public void onRefresh() {
        //下拉刷新
        pageNo = 1;
        // A fresh list replaces the old one, and addAction rebinds the adapter, so page 1 starts
        // from empty.
        datas = new ArrayList<>();
        addAction();
        loadData();

    }

    @Override
    public void onLoadMore() {
        // Advanced before loading, so loadData requests the next page. For example, after page 1
        // it asks for pageNo 2.
        pageNo++;
        loadData();
    }
}
