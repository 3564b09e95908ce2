/*
 * A profile tab that shows the shared customer's name, phone and head image and opens other
 * screens on tap. Tapping the head image opens a photo picker limited to one photo.
 * onActivityResult then passes the chosen path to upLoadHead, which posts the file. On success the
 * server's customer record replaces the shared one, is cached as JSON and its image is shown. The
 * view is inflated once and reused, and the latest instance is published in a static field so
 * other code can call setUnRead or loadData.
 */
package com.nortalin.miaojie.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.activity.LookActivity;
import com.nortalin.miaojie.activity.MyMsgActivity;
import com.nortalin.miaojie.activity.SettingActivity;
import com.nortalin.miaojie.activity.UserInfoNewActivity;
import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

public class MyFragment extends Fragment implements View.OnClickListener {

	View myView;
	FrameLayout fl_my;
	LinearLayout ll_look;
	LinearLayout ll_set;
	LinearLayout ll_msg;
	LinearLayout ll_my_login;
	/**
	 * Set in each onCreateView to the instance whose views were just bound.
	 */
	public static MyFragment myFragment;
	TextView tv_name;
	TextView tv_tel;
	ImageView iv_head;
	ImageView iv_unread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the view built earlier, removing it from its old parent first, because a view
		// with a parent cannot be added again.
		if (myView == null) {
			myView = inflater.inflate(R.layout.fragment_my, container, false);

		} else {
			ViewParent parent = myView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(myView);

			}
		}

		myFragment = this;

		initView(myView);
		initListener();

		loadData();
		return myView;
	}

	/**
	 * Needs onCreateView to have run first, since iv_unread is only assigned in initView. GONE
	 * rather than INVISIBLE also frees the badge's space.
	 */
	public void setUnRead(boolean isUnRead) {
		if (isUnRead) {
			iv_unread.setVisibility(View.VISIBLE);
		} else {
			iv_unread.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies name, phone and head image from the shared customer. With no customer the views keep
	 * whatever they showed, and a null head image leaves the current picture in place.
	 */
	public void loadData() {
		if (GloData.getCustomerDTO() != null) {
			tv_name.setText(GloData.getCustomerDTO().getName());
			tv_tel.setText(GloData.getCustomerDTO().getMobile());
			if (GloData.getCustomerDTO().getHeadImg() != null) {
				MyApplication.imageLoader.displayImage(GloData.getCustomerDTO().getHeadImg(), iv_head);
			}
		}
	}

	private void initListener() {
		ll_msg.setOnClickListener(this);
		ll_look.setOnClickListener(this);
		ll_set.setOnClickListener(this);
		fl_my.setOnClickListener(this);
		ll_my_login.setOnClickListener(this);
		iv_head.setOnClickListener(this);
	}

	private void initView(View view) {
		ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
		ll_look = (LinearLayout) view.findViewById(R.id.ll_look);
		ll_set = (LinearLayout) view.findViewById(R.id.ll_set);
		fl_my = (FrameLayout) view.findViewById(R.id.fl_my);
		ll_my_login = (LinearLayout) view.findViewById(R.id.ll_my_login);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_tel = (TextView) view.findViewById(R.id.tv_tel);
		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		iv_unread = (ImageView) view.findViewById(R.id.iv_unread);
	}

	/**
	 * fl_my and ll_my_login both open UserInfoNewActivity. Only the head image expects a result
	 * back.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.fl_my:
			intent = new Intent(getActivity(), UserInfoNewActivity.class);
			this.startActivity(intent);
			break;
		case R.id.ll_msg:
			intent = new Intent(getActivity(), MyMsgActivity.class);
			this.startActivity(intent);
			break;
		case R.id.ll_look:
			intent = new Intent(getActivity(), LookActivity.class);
			this.startActivity(intent);
			break;
		case R.id.ll_set:
			intent = new Intent(getActivity(), SettingActivity.class);
			this.startActivity(intent);
			break;
		case R.id.ll_my_login:
			intent = new Intent(getActivity(), UserInfoNewActivity.class);
			this.startActivity(intent);
			break;
		case R.id.iv_head:
			intent = new Intent(getActivity(), PhotoSelectorActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// The picker is asked for a single photo, so the result list's first entry is the one
			// chosen.
			intent.putExtra("limit", 1); // 选择的照片数量
			// Request code 0 is the case handled in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (data != null) {
				Bundle bundle = data.getExtras();
				List<String> list = (List<String>) bundle
						.getSerializable("photos");
				upLoadHead(list.get(0));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Wraps the local path in a File and posts it as the "headImg" field, with the load___ string
	 * as the callback's progress text. On a 200 statusCode it toasts success, parses data into a
	 * CustomerDTO, makes it the shared customer, shows its head image and caches it as JSON. Any
	 * other code toasts the server's message.
	 */
	private void upLoadHead(String headUrl) {
		File file = new File(headUrl);
		HttpManager
				.post("https://api.service.example/api/customer/upload/headImg")
				.tag(this).params("headImg", file)
				.execute(new JsonCallback<String>(getActivity(), String.class,
						getString(R.string.load___)) {
					@Override
					public void onResponse(boolean isFromCache, String body,
							Request request, Response response) {
						try {
							JSONObject object = new JSONObject(body);
							int statusCode = object.getInt("statusCode");
							Gson gson = new Gson();
							if (statusCode == 200) {
								Toast.makeText(HttpManager.getContext(),
										R.string.load_head_succed,
										Toast.LENGTH_SHORT).show();
								CustomerDTO customerDTO = gson
										.fromJson(
												object.getString("data"),
												new TypeToken<CustomerDTO>() {
												}.getType());
								GloData.setCustomerDTO(customerDTO);
								// Shows the image from the URL in the server's reply, not the
								// local file that was picked.
								MyApplication.imageLoader.displayImage(customerDTO.getHeadImg(),iv_head);
								// 保存客户信息
								CacheUtils.putString(HttpManager.getContext(), "custormer",
										"custormer", gson.toJson(customerDTO));
							} else {
								String msg = object.getString("message");
								Toast.makeText(HttpManager.getContext(), msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed reply only prints a stack trace; the shared customer and
							// the shown image stay as they were.
							e.printStackTrace();
						}
					}

					@Override
					public void onCacheResponse(boolean isFromCache,
							String body, Request request, Response response) {
					}

				});
	}
}
