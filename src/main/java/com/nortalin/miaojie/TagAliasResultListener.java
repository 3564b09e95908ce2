/*
 * Receives JPush tag/alias results: code 0 and codes other than 6002 are only logged. On 6002 it
 * posts message 1001 carrying the tag argument to the application's handler after 1000 * 60 =
 * 60,000 ms, and AppMessageHandler then retries with that value as the alias.
 */
package com.nortalin.miaojie;

import android.annotation.SuppressLint;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultListener implements TagAliasCallback {

	final MyApplication application;

	TagAliasResultListener(MyApplication application) {
		this.application = application;
	}

	@Override
		@SuppressLint("LongLogTag") public void gotResult(int code, String tag, Set<String> set) {
			switch (code) {
			case 0:
				Log.i("MyApplication", "Set tag and alias success");
				break;

			case 6002:
				Log.i("MyApplication", "Failed to set alias and tags due to timeout. Try again after 60s.");
				application.handler.sendMessageDelayed(application.handler.obtainMessage(1001, tag), 1000 * 60);
				break;

			default:
				Log.e("MyApplication", "Failed with errorCode = " + code);
			}
		}
}
