/*
 * Lists recommended activities in a pull-to-refresh list. onCreate wires the views, binds an
 * ActionAdapter in mode 1 to the datas list, starts a GET to the dictionary endpoint, and then
 * registers this activity as the list's refresh listener, so both pull-down and pull-up end in
 * loadData. Each response only stops the list's refresh and load-more indicators. Tapping a row
 * opens its link in WebViewActivity once a customer is logged in.
 */
package com.nortalin.miaojie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalin.miaojie.adapter.ActionAdapter;
import com.nortalin.miaojie.bean.Action;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.request.GetRequest;
import com.nortalin.miaojie.widget.ListViewPlus;
import com.nortalin.miaojie.widget.RefreshListener;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class ActionActivity extends BaseActivity  implements RefreshListener {
    ListViewPlus lv_data;
    ActionAdapter adapter;
    /**
     * Reset to 1 by onRefresh and raised by one on each onLoadMore.
     */
    int pageNo = 1;
    List<Action> datas = new ArrayList<>();

    private void addAction(){
        adapter = new ActionAdapter(this,datas);
        adapter.setMode(1);
        lv_data.setAdapter(adapter);
    }
    private void initListener() {
        lv_data.setRefreshListener(this);
        lv_data.setPullLoadEnable(true);
        lv_data.setPullRefreshEnable(true);
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a logged-in customer, the tap only opens LoginActivity and the row is
                // not opened.
                if(GloData.getCustomerDTO() == null){
                    Intent intent = new Intent(ActionActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // position 0 is the list header
                if(position!=0){
                    // Tapping the first data row reports position 1, which maps to adapter item 0.
                    Action action = (Action) adapter.getItem(position-1);
                    if(action!=null){
                        // The tapped action's title, link and id are handed to WebViewActivity
                        // under the keys name, url and id.
                        Intent intent = new Intent(ActionActivity.this, WebViewActivity.class);
                        intent.putExtra("name", action.title);
                        intent.putExtra("url", action.url);
                        intent.putExtra("id", action.id);
                        startActivity(intent);
                    }
                }
            }
        });
    }
    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("活动推荐");
        ImageView iv_left = (ImageView)findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        lv_data = (ListViewPlus)findViewById(R.id.lv_data);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData(){
        GetRequest getRequest = HttpManager.get("http://api.portal.example/DictionaryInfo/GetByTags").tag(this);
        getRequest.execute(new JsonCallback<String>(this, String.class, null) {

            @Override
            public void onCacheResponse(boolean isFromCache, String data, Request request, Response response) {
                // Both callbacks stop the pull-down and pull-up indicators, so the list leaves its
                // loading state whichever path delivers a result.
                lv_data.stopRefresh();
                lv_data.stopLoadMore();
            }

            @Override
            public void onResponse(boolean isFromCache, String data, Request request, Response response) {
                lv_data.stopRefresh();
                lv_data.stopLoadMore();
                // The body is not read: each network response stops the indicators and shows the
                // no-activities toast.
                ToastShow("暂无活动");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        initView();
        addAction();
        loadData();
        initListener();

    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1 with a new empty list before reloading.
        pageNo = 1;
        datas = new ArrayList<>();
        loadData();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        loadData();
    }
}
