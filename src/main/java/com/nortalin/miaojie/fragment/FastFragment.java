/*
 * Fetches a list from a remote endpoint, shows it in a ListView, and opens a detail screen when a
 * row is tapped. onCreateView reuses one cached root view and then, on every call, binds the
 * views, attaches a new adapter, starts the request and sets the click listener, in that order.
 * The adapter field is shared: the response callback fills it and the click listener reads from
 * it.
 */
package com.nortalin.miaojie.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalin.miaojie.activity.FastDetailActivity;
import com.nortalin.miaojie.adapter.FastAdapter;
import com.nortalin.miaojie.bean.FastBean;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.request.GetRequest;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FastFragment extends Fragment {
    View myView;
    TextView tv_title;
    ListView lv_fast;
    FastAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only on the first call; later calls reuse the same instance.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_fast, container, false);
        } else {
            // A reused view may still be attached to its old container, and adding a view that
            // already has a parent throws IllegalStateException.
            ViewParent parent = myView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(myView);
            }
        }
        initView(myView);
        // This must run after initView, which sets lv_fast, and before loadData and initListener,
        // which both use adapter.
        addAction();
        loadData();
        initListener();
        return myView;
    }
    private void addAction() {
        adapter =  new FastAdapter(getActivity());
        lv_fast.setAdapter(adapter);
    }
    private void initListener() {
        lv_fast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FastBean bean = (FastBean) adapter.getItem(i);
                Intent intent  = new Intent(getActivity(), FastDetailActivity.class);
                // The whole bean travels as an extra under the key "fast", so FastBean must be
                // Serializable or Parcelable.
                intent.putExtra("fast",bean);
                startActivity(intent);
            }
        });
    }
    private void initView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.home_loans_speed));
        lv_fast = (ListView) view.findViewById(R.id.lv_fast);

    }
    private void loadData() {
        GetRequest getRequest = HttpManager.get("http://api.loans.example/ProductCategory/GetInfoByKuaiSu").tag(this);
        getRequest.execute(new JsonCallback<String>(getActivity(), String.class, null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request, Response response) {

            }

            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                // A null body leaves the list as it was.
                if(s != null){
                    try {
                        JSONObject object = new JSONObject(s);
                        // Only a response like {"State":1,"Object":[...]} fills the list; any
                        // other State is ignored, and a missing key throws JSONException, which is
                        // caught below.
                        int state = object.getInt("State");
                        if(state == 1){
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<FastBean>, which erasure would otherwise lose.
                            TypeToken<List<FastBean>> todoToken = new TypeToken<List<FastBean>>() {};
                            List<FastBean>  beans =  gson.fromJson(object.getJSONArray("Object").toString(), todoToken.getType());
                            adapter.setBeans(beans);
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged, and the list keeps its previous contents.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
