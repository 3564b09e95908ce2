/*
 * Receives push broadcasts and branches on the intent action. A custom message raises the global
 * unread count, refreshes the home screen's badge if that activity exists, and posts a local
 * notification built from the message JSON. A delivered notification only raises the count. A
 * tapped notification relaunches the app when its process is not in the foreground. Registration,
 * rich-push callbacks and connection changes are only logged. The unread count in GloData is
 * shared with HomeNewActivity, so each increment here is followed by a refresh of that activity
 * when it is set.
 */
package com.nortalin.miaojie.jpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.activity.WebViewActivity;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.MessageRecordListItemDTO;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Set by showNotification to the latest parsed message, just before the notification intent is
	 * built from it.
	 */
	MessageRecordListItemDTO lastMessage;

	/**
	 * Builds a log dump with one "\nkey:..., value:..." line per extra. The notification id and
	 * connection flag are read with their typed getters. EXTRA is expanded into one line per field
	 * of its JSON object, so {"a":1,"b":"x"} gives "[a - 1]" and "[b - x]". Any other key is read
	 * as a string.
	 */
	private static String formatExtras(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or absent EXTRA string adds nothing to the dump.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				// If the JSON does not parse, the error is logged, EXTRA is left out, and the loop
				// goes on to the remaining keys.
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Raises the global unread count, then parses the custom message body as JSON and posts a
	 * notification that opens WebViewActivity. A body that is missing or not a JSON object posts
	 * nothing.
	 */
	private void showNotification(Context context, Bundle bundle) {
		// The count rises before parsing, so a message whose body fails to parse still counts as
		// unread.
		GloData.setNum(GloData.getNum() + 1);
		if (HomeNewActivity.homeActivity != null) {
			HomeNewActivity.homeActivity.updataUnread();
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String msg = bundle.getString("cn.jpush.android.MESSAGE");
		bundle.getString("cn.jpush.android.EXTRA");
		Gson gson = new Gson();
		MessageRecordListItemDTO messageRecordListItemDTO;
		try {
			// Gson returns null for a null or empty body and throws JsonSyntaxException for
			// malformed text.
			messageRecordListItemDTO = gson.fromJson(msg, MessageRecordListItemDTO.class);
		} catch (JsonSyntaxException e) {
			return;
		}
		if (messageRecordListItemDTO == null) {
			return;
		}
		lastMessage = messageRecordListItemDTO;
		// The title and link travel as the "name" and "url" extras. NEW_TASK is required to start
		// an activity from a receiver's context.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("name", lastMessage.getTitle());
		intent.putExtra("url", lastMessage.getUrl());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras with this message's title and url.
		builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		builder.setContentText(messageRecordListItemDTO.getDescription()).setSmallIcon(R.drawable.tuijian_icon).setContentTitle(messageRecordListItemDTO.getTitle()).setTicker("您有一条新的消息");
		// Zero turns off the default sound, vibration and lights.
		builder.setDefaults(0);
		builder.setAutoCancel(true);
		Notification notification = builder.build();
		// The fixed id 1 makes each new message replace the previous notification instead of
		// stacking.
		manager.notify(1, notification);
	}

	/**
	 * Scans the running processes for the one named after this package. It returns true when that
	 * process's importance is anything other than IMPORTANCE_FOREGROUND. If no entry matches, the
	 * result stays false.
	 */
	public boolean isAppInBackground(Context context) {
		boolean result = false;
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningAppProcessInfo info : mActivityManager.getRunningAppProcesses()){
			if(info.processName.equals(context.getPackageName())){
				Log.i(context.getPackageName(),"此appimportace ="
						+info.importance
						+",context.getClass().getName()="+context.getClass().getName());
				if(info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					Log.i(context.getPackageName(),"处于后台"
							+ info.processName);
					result=true;
				}else{
					Log.i(context.getPackageName(),"处于前台"
							+ info.processName);
					result=false;
				}
				break;
			}
		}
		return result;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Name : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			// The unread count is raised inside showNotification here, and inline in the
			// delivered-notification branch below.
			showNotification(context, bundle);
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			GloData.setNum(GloData.getNum() + 1);
			if (HomeNewActivity.homeActivity != null) {
				HomeNewActivity.homeActivity.updataUnread();
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// If the app is not in the foreground, its launcher intent brings it back. If it is in
			// the foreground, tapping does nothing here.
			if (isAppInBackground(context)) {
				if (isAppInBackground(context)) {
					Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					context.startActivity(launch);
				} else {
					Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					context.startActivity(launch);
				}
			}
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Read with a default of false, so a missing extra is logged as disconnected.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
}
