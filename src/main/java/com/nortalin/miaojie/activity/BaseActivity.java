/*
 * Common base for the app's screens: each one is registered with the AppManager singleton on
 * creation, logged under the MIAO_JIE tag, and reported to MobclickAgent on pause and resume.
 * ToastShow forwards to ToastUtil and exitApp forwards to AppManager.
 */
package com.nortalin.miaojie.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.nortalin.miaojie.utils.AppManager;
import com.nortalin.miaojie.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

	public static final String TAG = "MIAO_JIE";
	
	public void ToastShow(String message) {
		ToastUtil.show2(this, message);
		
	}
	public void exitApp(){
		AppManager.getInstance().exit(this);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		Log.d(TAG, "onCreate: "+this.getClass().getName());
	}
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
