/*
 * Handles Android Handler messages: what 1001 asks JPush to set the message's String object as the
 * alias, passing null for tags and the application's shared callback; any other what is only
 * logged.
 */
package com.nortalin.miaojie;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

class AppMessageHandler extends Handler {

	final MyApplication application;

	AppMessageHandler(MyApplication application) {
		this.application = application;
	}

	@Override
		@SuppressLint("LongLogTag")  public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1001:
				Log.d("MyApplication", "Set alias in handler.");
				JPushInterface.setAliasAndTags(application.getApplicationContext(), (String) msg.obj, null,application.tagAliasCallback);
				break;

			default:
				Log.i("MyApplication", "Unhandled msg - " + msg.what);
			}
		}
}
