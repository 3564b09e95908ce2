/*
 * Lets the user answer six customer questions through spinners and submit them. Each spinner's
 * position is both its answer and the value stored: the starting position comes from the global
 * CustomerDTO in GloData, and every pick is written back into that DTO and into a matching long
 * field. The save button checks the DTO's six values in a fixed order and stops at the first one
 * still 0. When all six are set, saveData posts the six fields to the customer edit endpoint and,
 * on statusCode 200, replaces the global DTO with the one the server returns.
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
import android.widget.Spinner;
import android.widget.Toast;

import com.nortalin.miaojie.bean.CustomerDTO;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.http.request.PostRequest;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CapitalFragment extends Fragment implements View.OnClickListener {

    /**
     * Each array is one spinner's option list. The chosen position, not its text, is what gets
     * stored and sent, and position 0, the prompt 请选择, counts as no answer.
     */
    String[] xyk = {"请选择","是","否"};
    String[] fc = {"请选择","无房产","商品住宅","商铺","办公楼","厂房","在基地／自建房"};
    String[] cc = {"请选择","无车产","有车产","有车但已抵押"};
    String[] gs = {"请选择","普通企业","国企","世界500强","上市企业","其他"};
    String[] xy = {"请选择","无信用记录","信用记录良好","少量逾期"};
    private Spinner spinner_xyk;
    private Spinner spinner_fc;
    private Spinner spinner_cc;
    private Spinner spinner_gs;
    private Spinner spinner_dk;
    private Spinner spinner_xy;
    private Button btn_save;

    /**
     * Root view inflated on the first onCreateView call and returned again on later calls instead
     * of being inflated anew.
     */
    View myView;

    /**
     * Holds the last position picked in each spinner, written by the listeners in addAction and
     * sent by saveData. A value of 0 means no pick in this fragment instance, and onClick then
     * falls back to the global customer value.
     */
    long xxyk=0;
    long fcc=0;
    long ccc=0;
    long dkk=0;
    long xyy =0;
    long gss=0;
    /**
     * Wires each of the six spinners the same way: an adapter over its option array, a starting
     * position read from the global CustomerDTO, and a listener that copies the picked position
     * into its field and back into that DTO. initView must run first, because this method
     * dereferences the spinner fields it sets.
     */
    private void addAction(){
        ArrayAdapter spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, xyk);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_xyk.setAdapter(spinnerAdapter);
        // The stored DTO value is used directly as a position, so a value of 2 selects the third
        // entry of xyk. The listener is attached only after this call.
        spinner_xyk.setSelection((int) GloData.getCustomerDTO().isHaveCreditCard(),true);
        spinner_xyk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                xxyk = i;
                // Writing to the shared DTO right away means the DTO reflects picks that are not
                // saved yet, and onClick validates against the DTO rather than the fields.
                GloData.getCustomerDTO().setHaveCreditCard(xxyk);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayAdapter spinnerAdapterfc = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, fc);
        spinnerAdapterfc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_fc.setAdapter(spinnerAdapterfc);
        spinner_fc.setSelection((int) GloData.getCustomerDTO().getHousePropety(),true);
        spinner_fc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                fcc = i;
                GloData.getCustomerDTO().setHousePropety(fcc);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter spinnerAdaptercc = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, cc);
        spinnerAdaptercc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_cc.setAdapter(spinnerAdaptercc);
        spinner_cc.setSelection((int) GloData.getCustomerDTO().getCarPropety(),true);
        spinner_cc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ccc= i;
                GloData.getCustomerDTO().setCarPropety(ccc);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter spinnerAdaptergs = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, gs);
        spinnerAdaptergs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_gs.setAdapter(spinnerAdaptergs);
        spinner_gs.setSelection((int) GloData.getCustomerDTO().getCompanyType(),true);
        spinner_gs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                gss= i;
                GloData.getCustomerDTO().setCompanyType(gss);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The loan spinner reuses the xyk options, so its stored values share the 0/1/2 positions
        // of the credit-card answer.
        ArrayAdapter spinnerAdapterdk = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, xyk);
        spinnerAdapterdk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_dk.setAdapter(spinnerAdapterdk);
        spinner_dk.setSelection((int) GloData.getCustomerDTO().isHaveLoan(),true);
        spinner_dk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                dkk= i;
                GloData.getCustomerDTO().setHaveLoan(dkk);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter spinnerAdapterxy = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, xy);
        spinnerAdapterxy.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_xy.setAdapter(spinnerAdapterxy);
        spinner_xy.setSelection((int) GloData.getCustomerDTO().getCreditCase(),true);
        spinner_xy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                xyy= i;
                GloData.getCustomerDTO().setCreditCase(xyy);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Looks up the widgets in the given root and makes this fragment the save button's click
     * handler.
     */
    private void initView(View view) {
        spinner_xyk = view.findViewById(R.id.spinner_xyk);
        spinner_fc = view.findViewById(R.id.spinner_fc);
        spinner_cc = view.findViewById(R.id.spinner_cc);
        spinner_gs = view.findViewById(R.id.spinner_gs);
        spinner_dk = view.findViewById(R.id.spinner_dk);
        spinner_xy = view.findViewById(R.id.spinner_xy);
        btn_save = view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates without attaching, and the returned view is added by the
        // fragment machinery. On later calls the cached view is detached from its old parent
        // first, because adding a view that still has a parent throws IllegalStateException.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_capital, container, false);
        } else {
            ViewParent viewParent = myView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(myView);
            }
        }
        // Runs on every call, including when the view is reused, so adapters and listeners are
        // rebuilt and selections reset from the DTO each time.
        initView(myView);
        addAction();
        return myView;
    }

    /**
     * Sends the six positions as decimal strings, so fcc of 3 becomes "3", in a POST with caching
     * turned off.
     */
    private void saveData(){
        HttpParams params = new HttpParams();

        params.put("haveCreditCard", xxyk+"");
        params.put("housePropety", fcc+"");
        params.put("carPropety", ccc+"");
        params.put("companyType", gss+"");
        params.put("haveLoan", dkk+"");
        params.put("creditCase", xyy+"");
        PostRequest request =  HttpManager.post("https://api.service.example/api/customer/edit")
                .tag(this)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE);
        // JsonCallback is given String.class, so the body arrives as raw text and is parsed by
        // hand in onResponse.
        request.execute(new JsonCallback<String>(getActivity(),String.class,null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String body, Request request, Response response) {
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception exception) {
                // Leaves error handling entirely to JsonCallback.
                super.onError(isFromCache, call, response, exception);
            }

            @Override
            public void onResponse(boolean isFromCache, String body, Request request, Response response) {
                try {
                    // A body that is not JSON or has no statusCode throws JSONException, which is
                    // only printed, so the user sees no toast in that case.
                    JSONObject jsonobject = new JSONObject(body);
                    int code = jsonobject.getInt("statusCode");
                    Gson gson = new Gson();
                    if (code == 200) {
                        Type type = new TypeToken<CustomerDTO>() {
                        }.getType();
                        // The "data" member becomes the new global CustomerDTO, so later spinner
                        // setup reads the server's version. Its JSON is also stored through
                        // CacheUtils under "custormer".
                        CustomerDTO customerDTO = gson.fromJson(jsonobject.getString("data"), type);
                        GloData.setCustomerDTO(customerDTO);
                        CacheUtils.putString(HttpManager.getContext(), "custormer", "custormer", gson.toJson(customerDTO));
                        // Uses the application context from HttpManager, which throws
                        // IllegalStateException if HttpManager.init was never called.
                        Toast.makeText(HttpManager.getContext(),"保存成功",Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status shows the server's message text. A missing message key
                        // ends in the JSONException path instead.
                        Toast.makeText(HttpManager.getContext(), jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Handles only the save button. Each nested branch toasts the first missing answer and goes no
     * further, so saveData runs only when all six DTO values are nonzero.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save: {
                if (GloData.getCustomerDTO().isHaveCreditCard() == 0) {
                    Toast.makeText(getActivity(),"请选择是否有信用卡",Toast.LENGTH_SHORT).show();
                }else {
                    // A field still at 0 is filled from the DTO before sending. For example, a DTO
                    // house value of 2 with fcc at 0 sends "2" rather than "0".
                    if (xxyk == 0) xxyk = GloData.getCustomerDTO().isHaveCreditCard();
                    if (GloData.getCustomerDTO().getHousePropety() == 0) {
                        Toast.makeText(getActivity(),"请选择是否有房产",Toast.LENGTH_SHORT).show();
                    }else {
                        if (fcc == 0) { fcc = GloData.getCustomerDTO().getHousePropety();}
                        if (GloData.getCustomerDTO().getCarPropety() == 0) {
                            Toast.makeText(getActivity(),"请选择是否有车产",Toast.LENGTH_SHORT).show();
                        }else {
                            if (ccc == 0) { ccc = GloData.getCustomerDTO().getCarPropety();}
                            if (GloData.getCustomerDTO().getCompanyType() == 0) {
                                Toast.makeText(getActivity(),"请选择公司类型",Toast.LENGTH_SHORT).show();
                            }else {
                                if (gss == 0) { gss = GloData.getCustomerDTO().getCompanyType();}
                                if (GloData.getCustomerDTO().isHaveLoan() == 0) {
                                    Toast.makeText(getActivity(),"请选择是否有贷款记录",Toast.LENGTH_SHORT).show();
                                }else {
                                    if (dkk == 0) { dkk = GloData.getCustomerDTO().isHaveLoan();}
                                    if (GloData.getCustomerDTO().getCreditCase() == 0) {
                                        Toast.makeText(getActivity(),"请选择信用情况",Toast.LENGTH_SHORT).show();
                                    }else {
                                        if (xyy == 0) { xyy = GloData.getCustomerDTO().getCreditCase();}

                                        saveData();
                                    }

                                }

                            }
                        }

                    }

                }

            }
            break;
        }
    }
}
