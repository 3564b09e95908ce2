/*
 * Shows the signed-in user's product browsing history in a list and opens a tapped entry in
 * WebViewActivity. onCreate sets the title, creates the adapter with no items, requests records in
 * the range 0 to 30 using the stored customer token, and then attaches the listeners. When records
 * come back the list is shown; when State is 1 but the array is empty, a no-data panel is shown
 * instead. tv_loan always leads to LoanActivity.
 */
package com.nortalin.miaojie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalin.miaojie.adapter.LookListAdapter;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.LookBean;
import com.nortalin.miaojie.bean.TuiJian;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookActivity extends BaseActivity {

    ListView lv_data;
    LinearLayout ll_nodata;
    LookListAdapter adapter;
    TextView tv_loan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look);

        new TitleBar(this).setTitle(getString(R.string.liulanjilu), null);
        initView();
        addAction();
        loadData();
        initListner();
    }

    private void initListner() {
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Items are looked up by position in the adapter. A null item opens nothing.
                LookBean lookBean = (LookBean) adapter.getItem(i);
                if (lookBean != null ){
                    Intent intent = new Intent(LookActivity.this,WebViewActivity.class);
                    // Passes the entry's Name and URL, and sends its UserID under the extra name
                    // "proid".
                    intent.putExtra("name",lookBean.Name);
                    intent.putExtra("url",lookBean.URL);
                    intent.putExtra("proid",lookBean.UserID);
                    startActivity(intent);
                }

            }
        });

        tv_loan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LookActivity.this,LoanActivity.class);
                startActivity(intent);
            }
        });


    }

    private void addAction() {


    }

    private void initView() {
        lv_data = (ListView) findViewById(R.id.lv_data);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_loan = (TextView) findViewById(R.id.tv_loan);

        // Starts with no items; setItems fills the list after the response arrives.
        adapter = new LookListAdapter(this,null);
        lv_data.setAdapter(adapter);
    }
    private void loadData(){

        // Assumes GloData already holds a customer, as set by login or restored in MainActivity,
        // because the token comes from its getResult().
        HttpManager.get("https://api.service.example/User/GetProductBrowseInfo")
                .tag(this)
                .params("Sindex","0")
                .params("Eindex","30")
                .params("token",GloData.getCustomerDTO().getResult())

                .execute(new JsonCallback<String>(this, String.class, getString(R.string.load_in)) {
                    @Override
                    public void onCacheResponse(boolean fromCache, String s, Request request, Response response) {

                    }

                    @Override
                    public void onResponse(boolean fromCache, String s, Request request, Response response) {
                        // A null body, a State other than 1, or unparsable JSON leaves both views
                        // as the layout defines them.
                        if (s!= null){
                            try {
                                JSONObject json = new JSONObject(s);
                                int state = json.getInt("State");

                                if (state == 1){
                                    JSONArray array = json.getJSONArray("Object");
                                    Gson gson = new Gson();
                                    // Gson reads the "Object" array into LookBean entries through
                                    // a TypeToken, which keeps the generic list type.
                                    List<LookBean> lookBeans = gson.fromJson(array.toString(),new TypeToken<List<LookBean>>(){}.getType());
                                    // A list with at least one entry replaces the adapter's items
                                    // and hides the no-data panel. An empty list shows that panel
                                    // instead.
                                    if (lookBeans.size() > 0){
                                        adapter.setItems(lookBeans);
                                        lv_data.setVisibility(View.VISIBLE);
                                        ll_nodata.setVisibility(View.GONE);
                                    }
                                    else {
                                        lv_data.setVisibility(View.GONE);
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    }



                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });



    }
}
