/*
 * Shows one loan product. onCreate reads the ProductID extra and finds the views, then loadData
 * sends ProductID, the app channel and the customer's token to the browse endpoint. A response
 * with State 1 reveals the scroll view, keeps the returned entityid and fills every field from the
 * parsed DetailBean; any other state shows the server's Message. Once a customer is logged in, the
 * apply button opens the product's URL in WebViewActivity along with the product and browse ids.
 */
package com.nortalin.miaojie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.bean.DetailBean;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.request.GetRequest;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.miaojie.widget.CircleImageView;
import com.nortalin.number.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity{
    CircleImageView iv_img;
    TextView tv_name;
    TextView tv_applyCount;
    TextView tv_monthRate;
    TextView tv_amount;
    TextView tv_deadline;
    TextView tv_conditionDesc;
    TextView tv_auditDesc;
    TextView tv_description;
    Button btn_subimt;
    ScrollView sv;
    DetailBean detailBean  ;
    /**
     * The entityid from the last successful load, passed on as Browseid.
     */
    String mEntityid;
    /**
     * Starts as "0", but onCreate overwrites it with the ProductID extra, which is null when the
     * intent lacks it.
     */
    String ProductID = "0";
    private void initListener() {
        btn_subimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to LoginActivity instead of the product page.
                if(GloData.getCustomerDTO()==null){
                    Intent intent = new Intent(DetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(DetailActivity.this, WebViewActivity.class);
                // Reads detailBean and mEntityid, which are set only after a response with State
                // 1.
                intent.putExtra("name", detailBean.Name);
                intent.putExtra("url", detailBean.URL);
                intent.putExtra("proid", ProductID);
                intent.putExtra("Browseid", mEntityid);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        sv = (ScrollView)findViewById(R.id.sv);
        iv_img = (CircleImageView)findViewById(R.id.iv_img);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_applyCount = (TextView)findViewById(R.id.tv_applyCount);
        tv_monthRate = (TextView)findViewById(R.id.tv_monthRate);
        tv_amount = (TextView)findViewById(R.id.tv_amount);
        tv_deadline = (TextView)findViewById(R.id.tv_deadline);
        tv_conditionDesc = (TextView)findViewById(R.id.tv_conditionDesc);
        tv_auditDesc = (TextView)findViewById(R.id.tv_auditDesc);
        tv_description = (TextView)findViewById(R.id.tv_description);
        btn_subimt = (Button)findViewById(R.id.btn_subimt);
    }

    private void loadData() {
        GetRequest getRequest = HttpManager.get("https://api.service.example/ProductBrowse/AddInfo").tag(this)
                .params("ProductID",ProductID)
                .params("ChannelID", MyApplication.channelId)
                .params("token", GloData.getCustomerDTO() == null ? null : GloData.getCustomerDTO().getResult());
        getRequest.execute(new JsonCallback<String>(this,String.class,getString(R.string.load_in)) {

            @Override
            public void onCacheResponse(boolean isFromCache, String data, Request request, Response response) {

            }

            @Override
            public void onResponse(boolean isFromCache, String data, Request request, Response response) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt throws if State is missing, which ends in the printed JSONException
                    // and leaves the view unchanged.
                    int state = jsonObject.getInt("State");
                    Gson gson = new Gson();
                    if(state==1){
                        sv.setVisibility(View.VISIBLE);
                        // Object is read as text and parsed again to reach entityid and data.
                        String obj = jsonObject.getString("Object");
                        JSONObject jsonObject1 = new JSONObject(obj);
                        mEntityid = jsonObject1.getString("entityid");
                        String record = jsonObject1.getString("data");
                        TypeToken<DetailBean> token = new TypeToken<DetailBean>(){};
                        // Gson maps the data record onto DetailBean's fields by name.
                        detailBean = gson.fromJson(record,token.getType());
                        updataView(detailBean);
                    }else{
                        ToastShow(jsonObject.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    final void updataView(DetailBean detailBean){
        // Stores the bean again so the button click sees the same one shown on screen.
        this.detailBean = detailBean;
        // The image is loaded through the application's shared imageLoader.
        MyApplication.imageLoader.displayImage(detailBean.Img , iv_img);
        tv_name.setText(detailBean.Name);
        // Each line is a label string resource followed by one bean value.
        tv_applyCount.setText(getString(R.string.pd_people_num)+detailBean.ReceivedQuantity);
        tv_monthRate.setText(getString(R.string.pd_interest)+detailBean.CoinQuantity);
        tv_amount.setText(getString(R.string.pd_money_scope)+detailBean.RemainingQuantity);
        tv_deadline.setText(getString(R.string.pd_date_scope)+detailBean.Deadline);

        tv_conditionDesc.setText(detailBean.ConditionDesc);
        tv_auditDesc.setText(detailBean.AuditDesc);
        tv_description.setText(detailBean.Sketch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getString(R.string.product_detail),null);
        // Read before loadData, which sends it.
        ProductID = getIntent().getStringExtra("ProductID");
        initView();
        loadData();

        initListener();

    }
}
