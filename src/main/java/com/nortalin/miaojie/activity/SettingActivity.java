/*
 * Builds the settings screen as a column of rows. Each row opens a screen, shows a dialog,
 * launches the store page or copies text, and onClick dispatches all of them by view ID. Most rows
 * also get a touch listener that swaps their arrow icon to a pressed image on down and back on up
 * or cancel. Logout runs through ShowCanheDialog. On confirm it clears the stored customer in
 * GloData and the cache, opens LoginActivity, calls exitLogin on HomeNewActivity.homeActivity and
 * closes this screen.
 */
package com.nortalin.miaojie.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout ll_calback;// 意见反馈

	LinearLayout ll_about;// 关于我们

	LinearLayout ll_sw;// 商务合作

	LinearLayout ll_exit;// 退出登录

	LinearLayout ll_good;// 给个好评

	LinearLayout ll_kf;// 在线客服

	LinearLayout ll_gzh;// 关注公众号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		TitleBar bar = new TitleBar(this);
		bar.setTitle(getString(R.string.my_setting), null);
		initView();
		initListener();
	}

	private void initListener() {
		// The listener returns false so the event still reaches the click listener. Returning true
		// would stop this row from being clicked. A cancelled gesture restores the icon as a
		// release does.
		ll_calback.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each handler looks up its own icon inside the touched row by a row-specific ID,
				// so the row layout must contain that ImageView or the lookup returns null.
				ImageView iv_left = (ImageView) v.findViewById(R.id.iv_calback);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_left.setImageResource(R.drawable.go_select);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					iv_left.setImageResource(R.drawable.go);
					break;
				default:
					break;
				}
				return false;
			}
		});
		// All rows share this activity as their click listener; onClick tells them apart by view
		// ID.
		ll_calback.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_about.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView iv_left = (ImageView) v.findViewById(R.id.iv_about);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_left.setImageResource(R.drawable.go_select);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					iv_left.setImageResource(R.drawable.go);
					break;
				default:
					break;
				}
				return false;
			}
		});
		ll_sw.setOnClickListener(this);
		ll_sw.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView iv_left = (ImageView) v.findViewById(R.id.iv_sw);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_left.setImageResource(R.drawable.go_select);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					iv_left.setImageResource(R.drawable.go);
					break;
				default:
					break;
				}
				return false;
			}
		});
		ll_exit.setOnClickListener(this);
		ll_exit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView iv_left = (ImageView) v.findViewById(R.id.iv_exit);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_left.setImageResource(R.drawable.go_select);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					iv_left.setImageResource(R.drawable.go);
					break;
				default:
					break;
				}
				return false;
			}
		});

		ll_good.setOnClickListener(this);
		ll_good.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView iv_left = (ImageView) v.findViewById(R.id.iv_goods);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_left.setImageResource(R.drawable.go_select);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					iv_left.setImageResource(R.drawable.go);
					break;
				default:
					break;
				}
				return false;
			}
		});
		ll_kf.setOnClickListener(this);
		ll_kf.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView iv_left = (ImageView) v.findViewById(R.id.iv_kf);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_left.setImageResource(R.drawable.go_select);
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					iv_left.setImageResource(R.drawable.go);
					break;
				default:
					break;
				}
				return false;
			}
		});
		// ll_gzh gets only a click listener, so its icon is not swapped while pressed.
		ll_gzh.setOnClickListener(this);
	}

	private void initView() {
		// initView must run before initListener, which dereferences every one of these fields.
		ll_calback = (LinearLayout) findViewById(R.id.ll_calback);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_sw = (LinearLayout) findViewById(R.id.ll_sw);
		ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
		ll_good = (LinearLayout) findViewById(R.id.ll_good);
		ll_kf = (LinearLayout) findViewById(R.id.ll_kf);
		ll_gzh = (LinearLayout) findViewById(R.id.ll_gzh);
	}

	/**
	 * Shows the business-cooperation dialog built from dialog_hezuo; its confirm text only
	 * dismisses it.
	 */
	private void showDialog() {
		//实例化自定义的对话框
		View dialog_hezuo = getLayoutInflater().inflate(R.layout.dialog_hezuo, null);
		//找到对话框中的确定按钮
		TextView tv_sure = (TextView)dialog_hezuo.findViewById(R.id.tv_sure);
		//实例化一个对话框
		final Dialog dialog = new Dialog(this, R.style.RcDialog);
		//给对话框添加点击事件
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		WindowManager wm = this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		// The content is 60% of the display width; for example, a 1080 px wide screen gives
		// (int)(1080 * 0.6) = 648 px, while the height wraps the content.
		dialog.setContentView(dialog_hezuo, new ViewGroup.LayoutParams((int) (width * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	/**
	 * Builds a two-button confirmation dialog from layout_cache whose texts depend on type: 0 uses
	 * the qingkehuansun and qinglitishi strings, and any other value uses the tuichudenglu and
	 * tuichutishi ones. Cancel only dismisses; confirm performs the logout only for non-zero
	 * types, so confirming type 0 takes no action in this method.
	 */
	public void ShowCanheDialog(final int type) {
		final Dialog dialog = new Dialog(this, R.style.RcDialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		View view = getLayoutInflater().inflate(R.layout.layout_cache, null);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button sure = (Button) view.findViewById(R.id.sure);
		TextView tv_out = (TextView) view.findViewById(R.id.tv_out);
		TextView tv_data_out = (TextView) view.findViewById(R.id.tv_data_out);
		if (type == 0) {
			tv_out.setText(R.string.qingkehuansun);
			tv_data_out.setText(R.string.qinglitishi);
		} else {
			tv_out.setText(R.string.tuichudenglu);
			tv_data_out.setText(R.string.tuichutishi);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout clears the customer in GloData and overwrites the cached "custormer"
				// value with an empty string before starting LoginActivity.
				// HomeNewActivity.homeActivity must be non-null here, since exitLogin is called on
				// it directly, and finish closes this screen last.
				if (type != 0) {
					GloData.setCustomerDTO(null);
					CacheUtils.putString(SettingActivity.this, "custormer",
							"custormer", "");
					Intent intent = new Intent(SettingActivity.this,
							LoginActivity.class);
					startActivity(intent);
					HomeNewActivity.homeActivity.exitLogin();
					finish();
				}
				// Reached for both types, so the dialog closes after confirm even when no logout
				// ran.
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_calback:// 意见反馈
			Intent intent = new Intent(this, CallBackActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_about: // 关于我们
			Intent intent_about = new Intent(this, AboutActivity.class);
			startActivity(intent_about);
			break;
		case R.id.ll_sw:// 商务合作
			showDialog();
			break;
		case R.id.ll_exit:// 退出登录
			// Type 1 selects the logout texts and action in ShowCanheDialog.
			ShowCanheDialog(1);
			break;
		case R.id.ll_good:// 给个好评

			// Opens this app's own store page. If no app handles market URIs, a toast says so.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent_good = new Intent(Intent.ACTION_VIEW, uri);
			// FLAG_ACTIVITY_NEW_TASK starts the store in its own task rather than on top of this
			// activity's stack.
			intent_good.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent_good);
			} catch (ActivityNotFoundException e) {
				ToastShow("未找到应用市场");
			}

			break;
		case R.id.ll_gzh:// 关注公众号
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// The clipboard receives the trimmed app name, while the toast below shows it
			// untrimmed.
			cmb.setText(getResources().getString(R.string.app_name).trim());

			ToastShow("已复制【" + getResources().getString(R.string.app_name)
					+ "】到你的剪切板。\n请打开你的微信粘贴关注");

			break;
		default:
			break;
		}
	}

}
