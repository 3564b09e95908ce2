/*
 * Collects user feedback. A grid of tags from CreditCardOptions lets the user pick topics; each
 * tap toggles a tag and rewrites the text box as the selected names joined by "/" plus a colon.
 * Pressing submit refuses empty text. Otherwise it posts the text as textContent to the feedback
 * endpoint without caching. On statusCode 200 it shows a success toast and closes the screen; any
 * other code shows the server's message.
 */
package com.nortalin.miaojie.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.nortalin.miaojie.tag.CreditCardOptions;
import com.nortalin.miaojie.adapter.TagAdapter;
import com.nortalin.miaojie.bean.Tag;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.request.PostRequest;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.miaojie.widget.MyGridView;
import com.nortalin.number.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBackActivity extends BaseActivity implements View.OnClickListener{
    MyGridView gv_tag;
    EditText et_data;

    private Button btn_subimt;
    TagAdapter adapter;
    /**
     * Last joined tag-name prefix, rebuilt from scratch only when at least one tag is selected.
     */
    String tagNames = "";
    /**
     * Selected tags, cleared and refilled on every grid tap.
     */
    List<Tag> list = new ArrayList<>();
    private void addAction(){
        adapter  = new TagAdapter(this);
        adapter.setTags(CreditCardOptions.getTagList(this));
        gv_tag.setAdapter(adapter);
    }
    private void submitFeedback(String message){
        HttpParams params = new HttpParams();
        params.put("textContent",message);
        PostRequest postRequest = HttpManager.post("http://api.service.example/api/general/feedback/save").tag(this)
                .cacheMode(CacheMode.NO_CACHE).params(params);
        postRequest.execute(new JsonCallback<String>(this, String.class, null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String data, Request request, Response response) {

            }

            @Override
            public void onResponse(boolean isFromCache, String data, Request request, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A body that is not JSON, or that lacks statusCode or message, throws
                    // JSONException, which is only printed, so no toast appears.
                    if(jsonObject.getInt("statusCode")==200){
                        ToastShow(getString(R.string.fankuichenggong));
                        finish();
                    }else{
                        ToastShow(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                // Defers to JsonCallback's own error handling.
                super.onError(isFromCache, call, response, e);
            }
        });
    }
    private void initListener() {
        btn_subimt.setOnClickListener(this);
        gv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped tag's selection before rescanning all tags, so the scan sees
                // the new state.
                Tag tag = (Tag) adapter.getItem(position);
                list.clear();
                if(tag.isSelect()){
                    tag.setSelect(false);
                }else{
                    tag.setSelect(true);
                }
                // Collects selected tags in grid order, not in the order they were tapped.
                for(int i=0;i<adapter.getTags().size();i++){
                    Tag tagA = adapter.getTags().get(i);
                    if(tagA.isSelect()){
                        list.add(adapter.getTags().get(i));
                    }
                }
                // prefix the feedback text with the selected tag names
                if(list.size()>0){
                    for(int k = 0;k<list.size();k++){
                        String name = list.get(k).getName();
                        // Example: with tags A and C selected, the loop yields A and then A/C, and
                        // the box becomes A/C:.
                        if(k==0){
                            tagNames = name;
                        }else{
                            tagNames = tagNames+"/"+name;
                        }
                    }
                    // setText replaces the whole box, so text typed before the tap is overwritten.
                    et_data.setText(tagNames+":");
                }else{
                    et_data.setText("");
                }

                // Redraws the grid so the changed selection state shows.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        gv_tag = (MyGridView)findViewById(R.id.gv_tag);
        et_data = (EditText)findViewById(R.id.et_data);
        btn_subimt = (Button)findViewById(R.id.btn_subimt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_back);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getString(R.string.my_setting),null);
        initView();
        addAction();
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_subimt:
                String message = et_data.getText().toString();
                // Only an empty string is refused; whitespace-only text is still sent.
                if(message.isEmpty()){
                    ToastShow(getString(R.string.qingshurufankuiyijian));
                    return;
                }
                submitFeedback(message);
                break;
        }
    }
}
