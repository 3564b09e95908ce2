/*
 * Shows and edits the customer profile held in the shared CustomerDTO from GloData, and posts it
 * to the server on save. onCreateView inflates the layout once and keeps it. initView binds the
 * widgets, and addAction wires the listeners and fills the form from the DTO. The two spinners and
 * the city picker write their choices into the DTO as soon as they are made. On save, onClick
 * copies the typed text into the DTO and checks each required value; if all are present, saveData
 * posts them. On status 200 the shared DTO is replaced by the server's copy, which is also cached
 * as JSON.
 */
package com.nortalin.miaojie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.http.request.PostRequest;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.miaojie.utils.CityPickerDialog;
import com.nortalin.miaojie.utils.OnCitySureListener;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both the city label and the save button; onClick tells them apart
 * by view id.
 */
public class UserFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls so the same inflated layout is reused instead of being
     * inflated again.
     */
    View myView;
    Spinner spinner_city;
    Spinner spinner_sr;
    Spinner spinner_xyk;
    private EditText et_name, et_mobile, et_id_card;
    private Button btn_save;
    TextView tv_city;
    /**
     * The array index is the code stored in marriage, so index 0 is the "请选择" placeholder.
     */
    String[] marriages = new String[]{"请选择", "未婚", "已婚"};
    /**
     * As with marriages, the array index is the education code listed for edcation, with index 0
     * as the placeholder.
     */
    String[] educations = new String[]{"请选择", "高中", "大专", "本科", "硕士", "博士"};
    int marriage = 0;//婚姻 0请选择 1未婚 2已婚
    int edcation = 0;//教育程度 0请选择 1高中 2大专 3本科 4硕士 5博士
    /**
     * Stays 0 until the picker confirms a city; the save path then falls back to the DTO's city
     * id.
     */
    int cityid = 0;//城市编号
    /**
     * Parallel to oldCodeArray: province and city names, then their codes. The picker opens on
     * this pair, and addAction or the picker's callback replace it.
     */
    String[] oldCityArray = new String[]{"北京市", "北京市"};
    String[] oldCodeArray = new String[]{"1", "1"};

    private void addAction() {
        btn_save.setOnClickListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, marriages);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinner中
        spinner_city.setAdapter(adapter);
        // The stored marriage code is used as the position, so it must lie within 0 to 2, the
        // indices of marriages. The listener is attached only after this call.
        spinner_city.setSelection((int) GloData.getCustomerDTO().isMarriage(), true);
        //添加事件Spinner事件监听
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The spinner position is the marriage code itself, so the order of marriages must
                // follow the codes listed for marriage.
                marriage = position;
                GloData.getCustomerDTO().setMarriage(marriage);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The education spinner works like the marriage one: its position is the education code
        // and is written to the DTO on each selection.
        ArrayAdapter<String> xyk_adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, educations);
        //设置下拉列表的风格
        xyk_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinner中
        spinner_xyk.setAdapter(xyk_adapter);
        // The stored education code is used as the position, so it must lie within 0 to 5, the
        // indices of educations.
        spinner_xyk.setSelection((int) GloData.getCustomerDTO().getEdcation(), true);
        //添加事件Spinner事件监听
        spinner_xyk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                edcation = position;
                GloData.getCustomerDTO().setEdcation(edcation);

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        et_mobile.setText(GloData.getCustomerDTO().getMobile() + "");


        // getSelfCard and getName are dereferenced here, so the DTO must hold non-null values; an
        // empty value leaves the field as the layout sets it.
        if (GloData.getCustomerDTO().getSelfCard().length() > 0) {
            et_id_card.setText(GloData.getCustomerDTO().getSelfCard() + "");
        }
        if (GloData.getCustomerDTO().getName().length() > 0) {
            et_name.setText(GloData.getCustomerDTO().getName());
        }
        // Scans every province's child list for a city whose value string equals the stored id.
        // For example, cityId 1 matches a child with value "1". A match sets the label and the
        // picker's starting arrays. If several children match, the last one wins; if none match,
        // the defaults stay.
        if (GloData.getCustomerDTO().getCityId() != 0) {
            for (int i = 0; i < GloData.getList().size(); i++) {
                for (int j = 0; j < GloData.getList().get(i).child.size(); j++) {
                    if (GloData.getList().get(i).child.get(j).value.equals(GloData.getCustomerDTO().getCityId() + "")) {
                        Log.v("code1", GloData.getList().get(i).child.get(j).value + "==========");
                        tv_city.setText(GloData.getList().get(i).name + GloData.getList().get(i).child.get(j).name);
                        oldCityArray = new String[]{GloData.getList().get(i).name, GloData.getList().get(i).child.get(j).name};
                        oldCodeArray = new String[]{GloData.getList().get(i).value, GloData.getList().get(i).child.get(j).value};
                    }
                }
            }
        }
    }

    /**
     * Runs on every onCreateView, so the widget fields always point into myView; the city label's
     * listener is attached here, the save button's in addAction.
     */
    private void initView(View myView) {
        spinner_city = (Spinner) myView.findViewById(R.id.spinner_city);
        spinner_xyk = (Spinner) myView.findViewById(R.id.spinner_xyk);

        et_name = (EditText) myView.findViewById(R.id.et_name);
        et_mobile = (EditText) myView.findViewById(R.id.et_mobile);
        et_id_card = (EditText) myView.findViewById(R.id.et_id_card);
        btn_save = (Button) myView.findViewById(R.id.btn_save);
        tv_city = (TextView) myView.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
    }

    /*
     * 保存用户资料
     * */
    private void saveData(String Name, String Mobile, String Card, long Marriage, long Edcation) {
        // Every value is sent as a string form field; the long codes become strings by
        // concatenation with an empty string.
        HttpParams params = new HttpParams();
        params.put("name", Name);//	姓名
        params.put("mobile", Mobile);// 手机
        params.put("selfCard", Card); // 身份证
        // This sends the field cityid: the city picked last, or else the DTO's city id, which
        // onClick fills in while the field is 0.
        params.put("cityId", cityid + ""); // 城市编号
        params.put("marriage", Marriage + "");  // 婚姻状况
        params.put("edcation", Edcation + ""); // 学历程度
        PostRequest request = HttpManager.post("https://api.service.example/api/customer/edit")//
                .tag(this)
                .params(params)//
                .cacheMode(CacheMode.NO_CACHE);
        // The callback is typed to String, so the body arrives raw and is parsed by hand with
        // JSONObject below.
        request.execute(new JsonCallback<String>(getActivity(), String.class, null) {


            @Override
            public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                // Expects a top-level statusCode. On 200 the "data" object becomes a new
                // CustomerDTO, which replaces the shared one and is cached under the "custormer"
                // key. Any other status shows the server's message. A JSONException only prints
                // its stack trace, so no toast appears.
                try {
                    JSONObject object = new JSONObject(s);
                    int statusCode = object.getInt("statusCode");
                    Gson gson = new Gson();
                    if (statusCode == 200) {
                        CustomerDTO dto = gson.fromJson(object.getString("data"), new TypeToken<CustomerDTO>() {
                        }.getType());
                        GloData.setCustomerDTO(dto);
                        CacheUtils.putString(HttpManager.getContext(), "custormer", "custormer", gson.toJson(dto));
                        Toast.makeText(HttpManager.getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HttpManager.getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Responses from the cache are ignored; only onResponse acts on the result.
            @Override
            public void onCacheResponse(boolean isFromCache, String s, Request request, Response response) {

            }

            // Failures are left to JsonCallback's own handling; nothing in this fragment changes
            // on error.
            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused myView is detached from its old container
        // before it is returned again.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_user, container, false);
        } else {
            ViewParent parent = myView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(myView);
            }
        }
        // Both calls run on every view creation, so the form is refilled from the DTO each time
        // the view comes back.
        initView(myView);
        addAction();
        return myView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city: {

                CityPickerDialog dialog = new CityPickerDialog();
                // On confirm, codeArray[1] is the city code. It is parsed as a long for the DTO
                // and as an int for cityid, so a non-numeric code throws NumberFormatException.
                dialog.show(getActivity(), oldCityArray, oldCodeArray, new OnCitySureListener() {
                    @Override
                    public void sure(String[] valueArray, String[] codeArray) {
                        Log.v("code", Long.parseLong(codeArray[1]) + "==========");
                        GloData.getCustomerDTO().setCityId(Long.parseLong(codeArray[1]));
                        cityid = Integer.parseInt(codeArray[1]);
                        tv_city.setText(valueArray[0] + valueArray[1]);
                        // The chosen names and codes are kept so the picker reopens on them next time.
                        oldCityArray = new String[]{valueArray[0], valueArray[1]};
                        oldCodeArray = new String[]{codeArray[0], codeArray[1]};
                    }
                });
            }
            break;
            case R.id.btn_save: {
                // The typed text is written into the DTO before any check, so the checks below
                // read what is on screen. The name is stored untrimmed, while the mobile and ID
                // are trimmed.
                String name = et_name.getText().toString();
                GloData.getCustomerDTO().setName(name);
                String mobile = et_mobile.getText().toString().trim();
                GloData.getCustomerDTO().setMobile(mobile);
                String self = et_id_card.getText().toString().trim();
                GloData.getCustomerDTO().setSelfCard(self);
                // The checks run in a fixed order: name, mobile, ID, city, marriage, education.
                // The first missing value shows its toast and returns without saving.
                if (GloData.getCustomerDTO().getName() == null || GloData.getCustomerDTO().getName().isEmpty()) {
                    Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name == null) {
                    name = GloData.getCustomerDTO().getName();
                }

                if (GloData.getCustomerDTO().getMobile() == null || GloData.getCustomerDTO().getMobile().isEmpty()) {
                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (mobile == null) {
                        mobile = GloData.getCustomerDTO().getMobile();
                    }
                }

                if (GloData.getCustomerDTO().getSelfCard() == null || GloData.getCustomerDTO().getSelfCard().isEmpty()) {
                    Toast.makeText(getActivity(), "请输入身份证号码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (self == null) {
                        self = GloData.getCustomerDTO().getSelfCard();
                    }
                }

                if (GloData.getCustomerDTO().getCityId() == 0) {
                    Toast.makeText(getActivity(), "请选择城市", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The field is taken from the DTO only while it is still 0; once a city is
                    // picked, the picker's callback keeps it on that city.
                    if (cityid == 0) {
                        cityid = (int) GloData.getCustomerDTO().getCityId();
                    }
                }
                // The DTO value is set by the spinner listener, so it can be non-zero while the
                // marriage field is still 0. For example, a DTO marriage of 2 with the field at 0
                // sends 2.
                if (GloData.getCustomerDTO().isMarriage() == 0) {
                    Toast.makeText(getActivity(), "请选择婚姻状况", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (marriage == 0) {
                        marriage = (int) GloData.getCustomerDTO().isMarriage();
                    }
                }
                // Same rule as marriage: a zero DTO education code blocks the save, and a zero
                // field takes the DTO's code.
                if (GloData.getCustomerDTO().getEdcation() == 0) {
                    Toast.makeText(getActivity(), "请选择文化程度", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (edcation == 0) {
                        edcation = (int) GloData.getCustomerDTO().getEdcation();
                    }
                }
                // Reached only once all six checks pass; the arguments are the values that were
                // checked or filled in above.
                saveData(name, mobile, self, marriage, edcation);
            }
            break;
            default:
                break;
        }
    }
}
