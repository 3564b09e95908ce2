/*
 * Builds short, centered toasts from a custom layout and keeps one static reference. Each new
 * toast cancels the previous one, so at most one of them stays pending from here. show2 builds a
 * toast and shows it.
 */
package com.nortalin.miaojie.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalin.number.R;

public class ToastUtil {

	private static Toast toast; 
	
	public static void show2(Context context, CharSequence text) { 
		makeToast(context, text).show(); 
	}
	 
 
	public static Toast makeToast(Context context, CharSequence text) {

		if (toast != null) {
			toast.cancel();
		}

		toast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View view = inflater.inflate(R.layout.ui_toast, null); 
		toast.setView(view); 
		// The ui_toast layout must contain a TextView with id android.R.id.message, or tv is null
		// here.
		TextView tv = (TextView) view.findViewById(android.R.id.message);
		tv.setText(text); 
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT); 
		return toast;
	}
}
