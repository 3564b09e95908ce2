/*
 * A form for the customer's job and income details: six spinners plus a typed monthly income, with
 * each spinner position stored straight onto the shared customer object held by GloData. addAction
 * seeds every spinner from that customer and writes each new choice back to it. A tap on save
 * checks the fields in a fixed order, with position 0 standing for "nothing chosen". If every
 * check passes, saveData posts the values. On success the server's reply replaces the shared
 * customer and is cached as JSON.
 */
package com.nortalin.miaojie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment implements View.OnClickListener {

	private Spinner spinner_job, spinner_sr, spinner_gs, spinner_gzsj,
			spinner_gjj, spinner_sb;
	private EditText et_sr;
	private Button btn_save;
	View myView;

	/**
	 * Each array backs one spinner and its index is the stored code, so index 0, the placeholder,
	 * is what the save check rejects. Reordering or inserting entries changes the codes sent to
	 * the server.
	 */
	String[] job = { "请选择", "上班族", "个体户", "企业主", "自由职业", "学生" };
	String[] sr = { "请选择", "银行代发", "转账工资", "现金发放" };
	String[] gs = { "请选择", "普通企业", "国企", "世界500强", "上市企业", "其他" };
	String[] gzsj = { "请选择", "未满3月", "3-5月", "6-12月", "1-3年", "4-7年", "7年以上" };
	/**
	 * Shared by the provident-fund and social-security spinners, so for both fields 1 means the
	 * second entry and 2 the third.
	 */
	String[] jn = { "请选择", "是", "否" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated once and kept. On later calls it is first removed from its old
		// parent, since adding a view that still has a parent throws IllegalStateException.
		if (myView == null) {
			myView = inflater
					.inflate(R.layout.fragment_info, container, false);
		} else {
			ViewParent parent = myView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(myView);
			}
		}
		// initView must run first because addAction reads the spinner and text fields it assigns.
		initView(myView);
		addAction();
		return myView;
	}

	/**
	 * Binds each spinner to its array and preselects the position equal to the value already on
	 * the shared customer. It then adds a listener that writes each new position back to that
	 * customer, and fills the income box from the same object. Example: a stored companyType of 2
	 * preselects the third entry of gs, and later picking the fourth entry stores 3.
	 */
	private void addAction() {
		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, job);
		// 绑定 Adapter到控件
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_job.setAdapter(adapter);
		// GloData.getCustomerDTO() must be non-null here. The stored long is cast to int to serve
		// as a position.
		spinner_job.setSelection(
				(int) GloData.getCustomerDTO().getProfession(), true);

		spinner_job.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps a local copy for the request and updates the shared customer, which the
				// save checks in onClick read.
				profession = position;
				GloData.getCustomerDTO().setProfession(profession);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, sr);
		// 绑定 Adapter到控件
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_sr.setAdapter(adapter1);
		spinner_sr.setSelection((int) GloData.getCustomerDTO().getIncomeType(),
				true);
		spinner_sr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				incomeType = position;
				GloData.getCustomerDTO().setIncomeType(incomeType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, gs);
		// 绑定 Adapter到控件
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_gs.setAdapter(adapter2);
		spinner_gs.setSelection((int) GloData.getCustomerDTO()
				.getCompanyType(), true);
		spinner_gs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				companyType = position;
				GloData.getCustomerDTO().setCompanyType(companyType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, gzsj);
		// 绑定 Adapter到控件
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_gzsj.setAdapter(adapter3);
		spinner_gzsj.setSelection(
				(int) GloData.getCustomerDTO().getWorkTime(), true);
		spinner_gzsj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				workTime = position;
				GloData.getCustomerDTO().setWorkTime(workTime);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, jn);
		// 绑定 Adapter到控件
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_gjj.setAdapter(adapter4);
		spinner_gjj.setSelection(
				(int) GloData.getCustomerDTO().isSixProvident(), true);
		spinner_gjj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sixProvident = position;
				GloData.getCustomerDTO().setSixProvident(sixProvident);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, jn);
		// 绑定 Adapter到控件
		adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_sb.setAdapter(adapter5);
		spinner_sb.setSelection((int) GloData.getCustomerDTO().isSixsocial(),
				true);
		spinner_sb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sixSocial = position;
				GloData.getCustomerDTO().setSixsocial(sixSocial);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Income is free text, so it is copied from the shared customer instead of going through
		// an adapter.
		et_sr.setText(GloData.getCustomerDTO().getIncome());
	}

	/**
	 * Values sent by saveData. They start at 0 and are filled by the spinner listeners or, in
	 * onClick, from the shared customer.
	 */
	long profession;
	long incomeType;
	String income;
	long companyType;
	long workTime;
	long sixProvident;
	long sixSocial;

	/**
	 * Looks up the form widgets in the given view and sends save-button taps to onClick.
	 */
	private void initView(View view) {
		spinner_job = (Spinner) view.findViewById(R.id.spinner_job);
		spinner_sr = (Spinner) view.findViewById(R.id.spinner_sr);
		spinner_gs = (Spinner) view.findViewById(R.id.spinner_gs);
		spinner_gzsj = (Spinner) view.findViewById(R.id.spinner_gzsj);
		spinner_gjj = (Spinner) view.findViewById(R.id.spinner_gjj);
		spinner_sb = (Spinner) view.findViewById(R.id.spinner_sb);
		et_sr = (EditText) view.findViewById(R.id.et_sr);
		btn_save = (Button) view.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
	}

	/**
	 * Checks the fields in a fixed order and stops at the first missing one with a toast, so one
	 * tap shows at most one prompt. Each check reads the shared customer, where 0 means the
	 * placeholder was left selected. saveData runs only when every check passes.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			String incomeText = et_sr.getText().toString().trim();
			// The trimmed text is stored before validation, so input of only spaces becomes an
			// empty string and fails the income check below.
			GloData.getCustomerDTO().setIncome(incomeText);
			if (GloData.getCustomerDTO().getProfession() == 0) {
				Toast.makeText(getActivity(), "请选择职业身份", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The check above has shown the shared value is non-zero, so this field leaves the
			// step non-zero even if its listener never fired. The same pattern follows for each
			// later field.
			if (profession == 0) {
				profession = GloData.getCustomerDTO().getProfession();
			}

			if (GloData.getCustomerDTO().getIncomeType() == 0) {
				Toast.makeText(getActivity(), "请选择收入形式",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (incomeType == 0) {
				incomeType = GloData.getCustomerDTO().getIncomeType();
			}
			if (GloData.getCustomerDTO().getIncome() == null
					|| GloData.getCustomerDTO().getIncome().isEmpty()) {
				Toast.makeText(getActivity(), "请填写月收入", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (incomeText == null) {
				incomeText = GloData.getCustomerDTO().getIncome();
			}

			if (GloData.getCustomerDTO().getCompanyType() == 0) {
				Toast.makeText(getActivity(), "请选择公司类型",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (companyType == 0) {
				companyType = GloData.getCustomerDTO().getCompanyType();
			}

			if (GloData.getCustomerDTO().getWorkTime() == 0) {
				Toast.makeText(getActivity(), "请选择当前公司工作时间",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (workTime == 0) {
				workTime = GloData.getCustomerDTO().getWorkTime();
			}

			if (GloData.getCustomerDTO().isSixProvident() == 0) {
				Toast.makeText(getActivity(), "请选择公积金情况",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (sixProvident == 0) {
				sixProvident = GloData.getCustomerDTO().isSixProvident();
			}

			if (GloData.getCustomerDTO().isSixsocial() == 0) {
				Toast.makeText(getActivity(), "请选择社保情况",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (sixSocial == 0) {
				sixSocial = GloData.getCustomerDTO().isSixsocial();
			}

			saveData(incomeText);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the six codes as decimal strings plus the income text. A statusCode of 200 replaces
	 * the shared customer with the server's record and caches it; any other code toasts the
	 * server's message.
	 */
	private void saveData(String income) {
		HttpParams params = new HttpParams();
		params.put("profession", profession + "");
		params.put("incomeType", incomeType + "");
		params.put("income", income);
		params.put("companyType", companyType + "");
		params.put("workTime", workTime + "");
		params.put("sixProvident", sixProvident + "");
		params.put("sixSocial", sixSocial + "");

		// NO_CACHE keeps any cached answer out of this request, which is why onCacheResponse is
		// empty. The null third argument to JsonCallback is where MyFragment passes a
		// loading-message string.
		HttpManager.post("https://api.service.example/api/customer/edit")
				.tag(this).params(params).cacheMode(CacheMode.NO_CACHE)
				.execute(new JsonCallback<String>(getActivity(), String.class,
						null) {
					@Override
					public void onResponse(boolean isFromCache, String body,
							Request request, Response response) {
						try {
							JSONObject object = new JSONObject(body);
							int statusCode = object.getInt("statusCode");
							Gson gson = new Gson();
							if (statusCode == 200) {
								// The data field is read as a string and parsed into a CustomerDTO
								// through a TypeToken.
								CustomerDTO customerDTO = gson
										.fromJson(
												object.getString("data"),
												new TypeToken<CustomerDTO>() {
												}.getType());
								// From here the spinners' source values come from the server's
								// copy. The same object is written as JSON under the key and name
								// "custormer".
								GloData.setCustomerDTO(customerDTO);
								// 保存客户信息
								CacheUtils.putString(HttpManager.getContext(), "custormer",
										"custormer", gson.toJson(customerDTO));
								Toast.makeText(HttpManager.getContext(),
										"保存成功" + "", Toast.LENGTH_SHORT).show();

							} else {
								String msg = object.getString("message");
								Toast.makeText(HttpManager.getContext(), msg + "",
										Toast.LENGTH_SHORT).show();

							}
						} catch (JSONException e) {
							// A body that is not JSON, or lacks statusCode, data or message, ends
							// here with a stack trace and no toast.
							e.printStackTrace();
						}
					}

					@Override
					public void onCacheResponse(boolean isFromCache,
							String body, Request request, Response response) {
					}

					@Override
					public void onError(boolean isFromCache, Call call,
							Response response, Exception e) {
						// Error display is left to JsonCallback's own handling.
						super.onError(isFromCache, call, response, e);
					}

				});
	}
}
