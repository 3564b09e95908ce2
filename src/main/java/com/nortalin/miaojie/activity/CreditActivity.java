/*
 * Shows credit card offers in a PinnedSectionListView. onCreate sets a title bar and finds the
 * list, then loadData requests the recommendation endpoint in cache-first-then-network mode. A
 * response with statusCode 200 is turned into one flat list of CardBean rows: recommended cards
 * first, then each loan category as a header row followed by its entries. A new CardAdapter is
 * then bound to that list, and the type field marks each row's kind for the adapter.
 */
package com.nortalin.miaojie.activity;

import android.os.Bundle;

import com.nortalin.miaojie.adapter.CardAdapter;
import com.nortalin.miaojie.bean.CardBean;
import com.nortalin.miaojie.bean.LoanList;
import com.nortalin.miaojie.bean.TuiJian;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.request.GetRequest;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditActivity extends BaseActivity{
    PinnedSectionListView lv_xyk;
    CardAdapter xyk_adapter;
    /**
     * Rows for the adapter; loadData appends to it and never clears it.
     */
    List<CardBean> cards = new ArrayList<>();

    private void addAction() {
    }

    private void initListener() {

    }

    private void initView() {
        lv_xyk = (PinnedSectionListView) findViewById(R.id.lv_xyk);
    }

    private void loadData() {
        GetRequest getRequest = HttpManager.get("http://api.service.example/api/general/creditCardRecommend").tag(this).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        getRequest.execute(new JsonCallback<String>(this,String.class,"加载中...") {
            @Override
            public void onCacheResponse(boolean isFromCache, String data, Request request, Response response) {
            }

            @Override
            public void onResponse(boolean isFromCache, String data, Request request, Response response) {
                // A null body is skipped. A body that fails JSON parsing, lacks a key, or has a
                // statusCode other than 200 leaves the list unbound.
                if(data!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if(jsonObject.getInt("statusCode")==200){
                            Gson gson = new Gson();
                            // Expected shape: data holds dataList (the recommended cards) and
                            // loanCategoryList (categories, each with a Name and a list).
                            JSONObject object = jsonObject.getJSONObject("data");
                            JSONArray array = object.getJSONArray("dataList");
                            TypeToken<List<TuiJian>> token = new TypeToken<List<TuiJian>>(){};
                            // Gson maps each JSON element onto TuiJian through a TypeToken, since
                            // List<TuiJian> alone loses its element type at runtime.
                            List<TuiJian> tuiJians = gson.fromJson(array.toString(),token.getType());
                            // recommended cards
                            for(TuiJian tuiJian:tuiJians){
                                CardBean cardBean = new CardBean();
                                cardBean.name = tuiJian.Name;
                                cardBean.applyCount = tuiJian.ApplicantCount;
                                cardBean.id = tuiJian.ID;
                                cardBean.img = tuiJian.Img;
                                cardBean.url = tuiJian.URL;
                                // Type 2 marks a recommended card row.
                                cardBean.type = 2;
                                cards.add(cardBean);
                            }
                            TypeToken<List<LoanList>> tokenL = new TypeToken<List<LoanList>>(){};
                            List<LoanList> loanLists = gson.fromJson(object.getJSONArray("loanCategoryList").toString(),tokenL.getType());
                            // a section header per category, followed by its items
                            for(LoanList loanList:loanLists){
                                CardBean cardBean1 = new CardBean();
                                cardBean1.name = loanList.Name;
                                // Type 0 marks a category header row, which carries only the name.
                                cardBean1.type = 0;
                                cards.add(cardBean1);
                                List<TuiJian> tuiJians1 = loanList.list;
                                for(TuiJian tuiJian1:tuiJians1){
                                    CardBean cardBean = new CardBean();
                                    cardBean.name = tuiJian1.Name;
                                    cardBean.applyCount = tuiJian1.ApplicantCount;
                                    cardBean.id = tuiJian1.ID;
                                    cardBean.img = tuiJian1.Img;
                                    cardBean.url = tuiJian1.URL;
                                    // Type 1 marks an entry inside a category. Example: one
                                    // recommendation and a category with two entries give rows of
                                    // types 2, 0, 1, 1.
                                    cardBean.type = 1;
                                    cards.add(cardBean);
                                }

                            }
                            // A new adapter is made and bound after each successful response, over
                            // the same cards list.
                            xyk_adapter = new CardAdapter(CreditActivity.this,cards);
                            lv_xyk.setAdapter(xyk_adapter);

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
        setContentView(R.layout.activity_credit);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("信用卡",null);
        initView();
        addAction();
        loadData();
        initListener();
    }
}
