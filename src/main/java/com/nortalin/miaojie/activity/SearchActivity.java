/*
 * Shows the loan products of one category in a list and opens a product's detail page when a row
 * is tapped. onCreate reads the SearchTag passed under the "tag" extra, binds the views, attaches
 * an empty RecommendAdapter, wires the listeners and then calls loadData with the tag's ID. The
 * network callback fills that same adapter, so initView must run before addAction, and both must
 * run before any response arrives. A static field exposes the live instance to other code until it
 * is destroyed.
 */
package com.nortalin.miaojie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalin.miaojie.adapter.RecommendAdapter;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.SearchTag;
import com.nortalin.miaojie.bean.TuiJian;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.utils.ListViewUtils;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {


	/**
	 * Set once in onCreate from the intent; its ID selects the category to load.
	 */
	SearchTag searchTags;

	RecommendAdapter adapter;

	TextView tv_title;

	ListView lv_tuijian;

	ImageView iv_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_search);
		searchActivity = this;
		searchTags = (SearchTag) getIntent().getSerializableExtra("tag");
		initView();
		addAction();
		initListener();
		loadData(searchTags.ID);
	}

	private void initListener() {
		lv_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With no customer held in GloData the user is sent to LoginActivity instead of
				// the detail page.
				if (GloData.getCustomerDTO() == null) {
					Intent intent = new Intent(SearchActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchActivity.this,
							DetailActivity.class);
					TuiJian tj = (TuiJian) adapter.getItem(position);
					// The numeric ID is turned into a string, so DetailActivity receives a String
					// extra under "ProductID".
					intent.putExtra("ProductID", "" + tj.ID);
					startActivity(intent);
				}
			}
		});
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void addAction() {
		adapter = new RecommendAdapter(this);
		adapter.setDividerMode(1);
		lv_tuijian.setAdapter(adapter);
		// Sizes the list while the adapter is still empty; it is called again in onResponse after
		// the rows are set.
		ListViewUtils.setListViewHeight(lv_tuijian);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("贷款搜索");
		lv_tuijian = (ListView) findViewById(R.id.lv_tuijian);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
	}

	public void loadData(int CategoryId) {
		// The query sends CategoryID with fixed Sindex 0 and Eindex 99 parameters and tags the
		// request with this activity.
		HttpManager.get("http://api.loanapp.example/ProductInfo/GetInfoByCategoryID").tag(this)
				.params("CategoryID", "" + CategoryId).params("Sindex", "0").params("Eindex", "99")
				.execute(new JsonCallback<String>(this, String.class, "加载中...") {

			@Override
			public void onCacheResponse(boolean isFromCache, String t,
					Request request, Response response) {
				
			}

			@Override
			public void onResponse(boolean isFromCache, String t,
					Request request, Response response) {
				if (t != null) {
					try {
						JSONObject object = new JSONObject(t);
						int state = object.getInt("State");
						// Only State 1 fills the list; any other state, a null body or a
						// JSONException leaves the current rows unchanged.
						if (state == 1) {
							JSONArray array = object.getJSONArray("Object");
							Gson gson = new Gson();
							TypeToken<List<TuiJian>> token = new TypeToken<List<TuiJian>>() {
							};
							List<TuiJian> list = gson.fromJson(array.toString(),
									token.getType());
									adapter.setItems(list);
									ListViewUtils.setListViewHeight(lv_tuijian);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public static SearchActivity searchActivity;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only when it still points to this instance, so a newer SearchActivity that
		// already replaced it keeps its reference.
		if (searchActivity == this) {
			searchActivity = null;
		}
	}

}
