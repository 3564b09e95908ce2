/*
 * Shows the TuiJian entries of a FastBean, passed in the launching intent under "fast", as a list
 * titled with the bean's Name. onCreate builds the views, binds a RecommendAdapter to the shared
 * datas list and attaches the click handler. Only then does it copy the bean's entries into datas,
 * so the adapter picks them up through notifyDataSetChanged. Tapping a row opens the login screen
 * when GloData holds no customer; otherwise it opens WebViewActivity with the row's name, URL and
 * ID.
 */
package com.nortalin.miaojie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortalin.miaojie.adapter.RecommendAdapter;
import com.nortalin.miaojie.bean.FastBean;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.TuiJian;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

public class FastDetailActivity extends BaseActivity {
    ListView lv_data;
    RecommendAdapter adapter;
    FastBean fastBean;
    /**
     * Backing list handed to the adapter in addAction; loadData fills this same instance, so it
     * must not be replaced once the adapter holds it.
     */
    List<TuiJian> datas = new ArrayList<>();
    private void initView() {
        lv_data = (ListView) findViewById(R.id.lv_data);
    }

    void loadData() {
        // A null or empty list only shows a toast, and the list stays empty.
        if (fastBean.list == null || fastBean.list.size() ==0) {
            ToastShow("暂无数据");
        }
        else {
            datas.addAll(fastBean.list);
            adapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (GloData.getCustomerDTO() == null) {
                    Intent intent = new Intent(FastDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The adapter's item at the tapped position is cast to TuiJian; a null item
                    // does nothing.
                    TuiJian tuiJian = (TuiJian) adapter.getItem(position);
                    if (tuiJian != null) {
                        Intent intent = new Intent(FastDetailActivity.this, WebViewActivity.class);
                        intent.putExtra("name", tuiJian.Name);
                        intent.putExtra("url", tuiJian.URL);
                        // Concatenating with an empty string stores the ID extra as a String
                        // rather than a number.
                        intent.putExtra("proid", "" + tuiJian.ID);
                        startActivity(intent);
                    }
                }
            }
        });//设置监听
    }

    private void addAction() {
        adapter = new RecommendAdapter(this);
        adapter.setDividerMode(1);
        adapter.setItems(datas);
        lv_data.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_detail);
        // The bean must be present, because its Name is read on the next lines and its list in
        // loadData.
        fastBean = (FastBean) getIntent().getSerializableExtra("fast");
        TitleBar titleBar =new TitleBar(this);
        titleBar.setTitle(fastBean.Name,null);
        initView();
        // addAction must run before loadData, which calls notifyDataSetChanged on the adapter
        // created here.
        addAction();
        initListener();
        loadData();
    }
}
