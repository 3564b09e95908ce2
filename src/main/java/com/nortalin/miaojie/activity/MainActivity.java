/*
 * Startup screen that restores a saved customer into GloData and after one second opens
 * HomeNewActivity in its place.
 */
package com.nortalin.miaojie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.number.R;
import com.google.gson.Gson;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Reads the JSON that LoginActivity saves under the same names. The "" default means
        // nothing saved, which leaves GloData unchanged.
        String cus = CacheUtils.getString(this, "custormer", "custormer", "");
        if (cus != null) {
            if (!cus.equals("")) {
                GloData.setCustomerDTO(new Gson().fromJson(cus, CustomerDTO.class));
            }

        }

        Handler mHandler=new Handler();
        // After 1000 ms it opens HomeNewActivity with "key" set to true, then finishes so back
        // does not return here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(MainActivity.this,HomeNewActivity.class);
                intent.putExtra("key",true);
                startActivity(intent);
                finish();

            }
        }, 1000);

    }


    /**
     * Takes a View so it can act as a click handler. Unlike the timed hand-off, it neither passes
     * "key" nor finishes this screen.
     */
    public void start(View v) {
            Intent intent = new Intent(this, HomeNewActivity.class);
            startActivity(intent);

    }
}
