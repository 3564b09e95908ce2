/*
 * Drives a home tab that shows an image banner, a horizontal row of category tags, a featured
 * block of one large image plus three small product slots, and a paged list of recommended
 * products. onCreateView inflates and wires the layout once and reuses it afterwards. onResume
 * then fires four separate GET requests. Their JSON callbacks parse a State/Object envelope with
 * Gson and push the results into the views and adapters. Clicks open other screens, sending users
 * with no customer record to login first, or hand a typed amount to the hosting activity. The
 * paging fields mSindex and mEindex are shared by loadData and its callback, so each "change"
 * click continues from where the last reply ended.
 */
package com.nortalin.miaojie.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalin.miaojie.MyApplication;
import com.nortalin.miaojie.activity.ActionActivity;
import com.nortalin.miaojie.activity.DetailActivity;
import com.nortalin.miaojie.activity.HomeActivity;
import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.activity.LoanActivity;
import com.nortalin.miaojie.activity.LoginActivity;
import com.nortalin.miaojie.activity.WebViewActivity;
import com.nortalin.miaojie.adapter.OnItemClickListener;
import com.nortalin.miaojie.adapter.SearchTagAdapter;
import com.nortalin.miaojie.adapter.TuiJianAdapter;
import com.nortalin.miaojie.bean.BannerList;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.bean.SearchTag;
import com.nortalin.miaojie.bean.TuiJian;
import com.nortalin.miaojie.cache.CacheMode;
import com.nortalin.miaojie.callback.JsonCallback;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.miaojie.http.request.GetRequest;
import com.nortalin.miaojie.utils.BannerImageLoader;
import com.nortalin.miaojie.utils.CacheUtils;
import com.nortalin.miaojie.utils.DividerItemDecoration;
import com.nortalin.miaojie.widget.ScrollBanner;
import com.nortalin.number.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.j;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inflated view is cached in myView, so all view fields below stay bound to that single layout
 * for the fragment's lifetime.
 */
public class HomeNewFragment extends Fragment implements View.OnClickListener {
    View myView;
    Banner banner;
    RecyclerView mRv;
    LinearLayout ll_change;
    LinearLayout ll_loan;
    LinearLayout ll_action;
    LinearLayout ll_more;
    LinearLayout ll_xyk;
    /**
     * Holds the same items, in the same order, that setBanner turned into images. The banner click
     * handler indexes this list by the clicked position.
     */
    List<BannerList> banners = new ArrayList<BannerList>();
    /**
     * Image URLs built from banners in list order; rebuilt on every setBanner call.
     */
    List<String> images = new ArrayList<String>();
    TuiJianAdapter mLoanAdapter;
    RecyclerView mRecyclerView;
    SearchTagAdapter mAdapter;
    TextView tv_jie;
    /**
     * Starts true so the first onResume loads every section. Click handlers set it back to true
     * before opening login, so returning to this tab loads everything again.
     */
    public boolean reloadOnResume = true;
    ScrollBanner scrollBanner;
    EditText et_money;
    /**
     * Current paging window for the recommended list, sent as Sindex and Eindex. Eindex is
     * rewritten by the response handler, and 0 there means "start over".
     */
    int mSindex, mEindex;
    /**
     * Page size for loadData: each request asks for Eindex - Sindex = 5 items.
     */
    private final int num = 5;
    LinearLayout ll_1, ll_2, ll_3;
    TextView tv_1, tv_2, tv_3;
    ImageView iv_1, iv_2, iv_3, iv_dae_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent. On later calls the cached view is first detached from
        // its old container (below) before being returned.
        if (myView == null) {
            myView = inflater.inflate(R.layout.fragment_home_new, container, false);
            // set up once: a reused view keeps its adapters, their data and its listeners
            initView(myView);
            addAction();
            initListener();
        } else {
            // Without removing it, the framework would fail when attaching a view that still has a
            // parent.
            ViewParent parent = myView.getParent();
            //移除了Fragment中的UI
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(myView);
            }
        }
        logTypeParameters();
        return myView;
    }

    /**
     * Logs the type parameters of the list's runtime class.
     */
    private void logTypeParameters() {
        List<String> list = new ArrayList<String>();
        list.add("hello");
        Log.d("HELLO", Arrays.toString(list.getClass().getTypeParameters()));
    }

    private void initView(View view) {

        banner = (Banner) view.findViewById(R.id.banner);
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        ll_change = (LinearLayout) view.findViewById(R.id.ll_change);

        ll_loan = (LinearLayout) view.findViewById(R.id.ll_loan);
        ll_action = (LinearLayout) view.findViewById(R.id.ll_action);
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        ll_xyk = (LinearLayout) view.findViewById(R.id.ll_xyk);

        ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) view.findViewById(R.id.ll_3);
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        iv_3 = (ImageView) view.findViewById(R.id.iv_3);

        et_money = (EditText) view.findViewById(R.id.et_money);
        tv_jie = (TextView) view.findViewById(R.id.tv_jie);
        iv_dae_img = (ImageView) view.findViewById(R.id.iv_dae_img);
        scrollBanner = (ScrollBanner) view.findViewById(R.id.scrollBanner);
        //设置Tag滚动
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        // Tags scroll sideways; the adapter starts empty and is filled by loadTags.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SearchTagAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // The list sits inside a scrolling page, so its own nested scrolling is turned off and the
        // outer page scrolls instead.
        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
    }

    private void addAction() {
        mLoanAdapter = new TuiJianAdapter(getActivity());
        // The cached int picks the list style: 2 gives a two-column grid with dividers, and any
        // other value (default 0) gives a single-column list. The same value is passed to the
        // adapter so its item views match the layout.
        int actionType = CacheUtils.getInt(getActivity(), "loan_atate", 0);
        mLoanAdapter.setViewType(actionType);
        if (actionType == 2) {
            mRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mRv.addItemDecoration(new DividerItemDecoration(getActivity()));
        } else {
            mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        mRv.setAdapter(mLoanAdapter);
        // Banner and featured image heights scale with screen width from a 720-pixel-wide design.
        // For a width of 1080 the banner gets 280*1080/720 = 420 px and the featured image
        // 240*1080/720 = 360 px. Multiplying before dividing keeps integer precision.
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        ViewGroup.LayoutParams params_dae = iv_dae_img.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        Log.v("width", width + "=======");
        layoutParams.height = 280 * width / 720;
        params_dae.height = 240 * width / 720;
        iv_dae_img.setLayoutParams(params_dae);
        banner.setLayoutParams(layoutParams);
    }

    /**
     * Asks for the fixed window 0 to 4 with no caching. Item 0 fills the large image, items 1 to 3
     * fill the three small slots, and any further items are ignored.
     */
    public void loadDae() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("Sindex", 0 + "");
        httpParams.put("Eindex", 4 + "");
        GetRequest getRequest = HttpManager.get("http://api.loanapp.example/ProductInfo/GetDaEInfo");
        getRequest.tag(this);
        getRequest.params(httpParams);
        getRequest.cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new JsonCallback<String>(getActivity(), String.class, null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String datas, Request request, Response response) {

            }

            @Override
            public void onResponse(boolean isFromCache, String datas, Request request, Response response) {
                // A null body or a State other than "1" leaves the block as it was. The small
                // slots are only made visible when an item reaches them.
                if (datas == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(datas);
                    String state = jsonObject.getString("State");
                    // State is read as a string and compared with "1" here, while the other
                    // loaders read it as an int.
                    if (state.equals("1")) {

                        JSONArray array = jsonObject.getJSONArray("Object");
                        Gson gson = new Gson();
                        List<TuiJian> tuiJians = gson.fromJson(array.toString(),
                                new TypeToken<List<TuiJian>>() {
                                }.getType());

                        // If only two items arrive, for example, the large image and ll_1 are
                        // filled while ll_2 and ll_3 keep their layout visibility.
                        int size = tuiJians.size();
                        for (int i = 0; i < size; i++) {
                            if (i == 0) {
                                String img = tuiJians.get(i).Img;
                                int productID = tuiJians.get(i).ID;
                                String url = tuiJians.get(i).URL;
                                MyApplication.imageLoader.displayImage(img, iv_dae_img);
                                // The large image opens the item's URL in a web view and has no
                                // login check, unlike the three small slots.
                                setOnClick(iv_dae_img, productID, url);

                            } else if (i == 1) {
                                ll_1.setVisibility(View.VISIBLE);
                                String img = tuiJians.get(i).Img;
                                MyApplication.imageLoader.displayImage(img, iv_1);
                                tv_1.setText(tuiJians.get(i).Name);
                                DaeSetOnClick(ll_1, tuiJians.get(i));
                            } else if (i == 2) {
                                ll_2.setVisibility(View.VISIBLE);
                                String img = tuiJians.get(i).Img;
                                MyApplication.imageLoader.displayImage(img, iv_2);
                                tv_2.setText(tuiJians.get(i).Name);
                                DaeSetOnClick(ll_2, tuiJians.get(i));
                            } else if (i == 3) {
                                ll_3.setVisibility(View.VISIBLE);
                                String img = tuiJians.get(i).Img;
                                MyApplication.imageLoader.displayImage(img, iv_3);
                                tv_3.setText(tuiJians.get(i).Name);
                                DaeSetOnClick(ll_3, tuiJians.get(i));
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the views keep whatever they showed
                    // before.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });

    }

    /**
     * Binds a small featured slot to one product. Users with no customer record go to login,
     * others to the product detail screen with the ID passed as a string.
     */
    final void DaeSetOnClick(LinearLayout view, final TuiJian datas) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the banner and list handlers, this path does not set reloadOnResume
                // before opening login.
                if (GloData.getCustomerDTO() == null) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), DetailActivity.class);
                    i.putExtra("ProductID", datas.ID + "");
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Opens a web view for the large featured image. The receiving screen gets an empty name, the
     * URL, and proid as an int.
     */
    final void setOnClick(ImageView view, final int dataId, final String url) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("name", "");
                intent.putExtra("url", url);
                // proid goes as an int here, while the banner click passes it as a string, so a
                // reader of the extra must match the type used by the sender.
                intent.putExtra("proid", dataId);
                startActivity(intent);
            }
        });
    }

    /**
     * Called from the banner response. It replaces banners before rebuilding images so the click
     * handler and the shown images refer to the same list.
     */
    final void setBanner(List<BannerList> data) {
        banners = data;
        // 配置轮播图
        banner.e(1);
        banner.a(new BannerImageLoader());
        // A fresh list is built so an earlier image list is not mixed with the new one.
        images = new ArrayList<String>();
        for (BannerList bannerList : data) {
            images.add(bannerList.Img);
        }
        banner.a(images);
        banner.a(j.a);
        banner.a(true);
        banner.c(3000);
        banner.d(6);
        banner.a();
    }

    /**
     * Must run after initView and addAction, because it uses the views they bind and the adapter
     * addAction creates. ll_more gets no listener here.
     */
    private void initListener() {
        ll_change.setOnClickListener(this);
        ll_loan.setOnClickListener(this);
        ll_action.setOnClickListener(this);
        ll_xyk.setOnClickListener(this);
        tv_jie.setOnClickListener(this);
        // The click handler treats position as one-based: position 1 reads banners entry 0, the
        // first image added in setBanner.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (GloData.getCustomerDTO() == null) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    reloadOnResume = true;
                    startActivity(i);
                } else {

                    // Reads the list set by the most recent setBanner call, not a copy taken when
                    // the listener was registered.
                    BannerList bannerList = banners.get(position - 1);
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("name", bannerList.Name);
                    intent.putExtra("url", bannerList.Url);
                    intent.putExtra("proid", bannerList.ProductID + "");
                    startActivity(intent);
                }
            }
        });


        // Item clicks need a customer record. Otherwise the user goes to login and the tab reloads
        // on return.
        mLoanAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onIntemClick(View view, int position) {
                if (GloData.getCustomerDTO() == null) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    reloadOnResume = true;
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), DetailActivity.class);
                    // The adapter item is cast to TuiJian, the type loadData passes to setData.
                    i.putExtra("ProductID", ((TuiJian) mLoanAdapter.getItem(position)).ID + "");
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Hands the amount to the activity that hosts this tab: the three-tab or the four-tab home.
     */
    private void setMoneyData(String money) {
        // Precondition: the host must be a HomeActivity or a HomeNewActivity. Any other host fails
        // on the cast in the else branch.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setMoneyData(money);
        } else {
            ((HomeNewActivity) getActivity()).setMoneyData(money);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the listeners registered in initListener; ids with no case do nothing.
        switch (v.getId()) {
            case R.id.tv_jie:
                // Only a non-blank amount is forwarded, and it is trimmed first. For "  500 " the
                // host receives "500" and the field is cleared. A blank or all-space entry shows a
                // prompt toast and keeps the text.
                String money = et_money.getText().toString();
                if (!money.trim().isEmpty()) {
                    et_money.setText("");
                    et_money.setSelected(false);
                    setMoneyData(money.trim());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.home_import_money), Toast.LENGTH_SHORT).show();
                }
                break;
            // Forwards an empty amount to the host and hides the keyboard, whatever is typed in
            // the field.
            case R.id.ll_xyk:
                setMoneyData("");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.ll_loan:
                Intent intentLoan = new Intent(getActivity(), LoanActivity.class);
                startActivity(intentLoan);
                break;
            case R.id.ll_action:
                Intent intentAction = new Intent(getActivity(), ActionActivity.class);
                startActivity(intentAction);
                break;
            // Requests the next page of recommendations, or page one again once the previous reply
            // came back short.
            case R.id.ll_change:
                loadData(false);
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so later resumes skip the requests until a click
        // handler sets it again.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadBanner();
            loadData(true);
            loadDae();
            loadTags();
        }
    }

    private void loadBanner() {

        GetRequest getRequest = HttpManager.get("http://api.loanapp.example/Banner/GetInfoByHome");
        getRequest.tag(this);
        // Cache-first mode. Only onResponse updates the banner, since onCacheResponse is empty.
        getRequest.cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        getRequest.execute(new JsonCallback<String>(getActivity(), String.class, null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String datas, Request request, Response response) {
            }

            @Override
            public void onResponse(boolean isFromCache, String datas, Request request, Response response) {
                // A null body, a State other than 1, or bad JSON leaves the current banner
                // unchanged.
                if (datas == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(datas);
                    int state = jsonObject.getInt("State");
                    if (state == 1) {
                        Gson gson = new Gson();
                        JSONArray array = jsonObject.getJSONArray("Object");
                        List<BannerList> bannerLists = gson.fromJson(array.toString(),
                                new TypeToken<List<BannerList>>() {
                                }.getType());
                        setBanner(bannerLists);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the category tags. An empty or null list leaves the adapter untouched, and otherwise
     * the first tag is marked selected before the list is handed over.
     */
    private void loadTags() {
        GetRequest getRequest = HttpManager.get("http://api.loanapp.example/ProductCategory/GetAllInfo");

        getRequest.tag(this);
        getRequest.execute(new JsonCallback<String>(getActivity(), String.class, null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String datas, Request request, Response response) {
            }

            @Override
            public void onResponse(boolean isFromCache, String datas, Request request, Response response) {
                if (datas == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(datas);
                    int state = jsonObject.getInt("State");
                    if (state == 1) {
                        Gson gson = new Gson();
                        List<SearchTag> searchTags = gson.fromJson(jsonObject.getJSONArray("Object").toString(),
                                new TypeToken<List<SearchTag>>() {
                                }.getType());
                        if (searchTags == null || searchTags.size() == 0) return;
                        // Marks a default selection so exactly one tag shows as selected when the
                        // row first appears.
                        searchTags.get(0).isSelect = true;
                        mAdapter.setTags(searchTags);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * isFirst true starts at 0 (window 0 to 5); false continues from the end saved by the previous
     * reply. Example: first reply has 5 items, so Eindex = 5 and the next call asks for 5 to 10.
     * If that reply has 3 items, Eindex becomes 8, then 0 because 3 < 5, so the call after that
     * asks for 0 to 5.
     */
    private void loadData(final boolean isFirst) {
        HttpParams httpParams = new HttpParams();
        if (isFirst) {
            mSindex = 0;
            mEindex = mSindex + num;
        } else {
            // Relies on mEindex having been set by an earlier reply. Before any reply it still
            // holds the window end set at request time.
            mSindex = mEindex;
            mEindex = mSindex + num;
        }
        httpParams.put("Sindex", mSindex + "");
        httpParams.put("Eindex", mEindex + "");
        GetRequest getRequest = HttpManager.get("http://api.loanapp.example/ProductInfo/GetRenMenInfo");
        getRequest.tag(this);
        getRequest.params(httpParams);
        getRequest.execute(new JsonCallback<String>(getActivity(), String.class, null) {
            @Override
            public void onCacheResponse(boolean isFromCache, String datas, Request request, Response response) {

            }

            @Override
            public void onResponse(boolean isFromCache, String datas, Request request, Response response) {
                if (datas == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(datas);
                    int state = jsonObject.getInt("State");
                    if (state == 1) {
                        JSONArray array = jsonObject.getJSONArray("Object");
                        Gson gson = new Gson();
                        List<TuiJian> tuiJians = gson.fromJson(array.toString(),
                                new TypeToken<List<TuiJian>>() {
                                }.getType());
                        // The stored end follows what the server actually returned, not what was
                        // asked for.
                        mEindex = mSindex + tuiJians.size();
                        // An empty page keeps the items already shown instead of clearing the
                        // list.
                        if (tuiJians.size() != 0) {
                            mLoanAdapter.setData(tuiJians);
                        }
                        // A short page means the end of the data was reached. Resetting Eindex to
                        // 0 makes the next "change" click wrap around to the first page.
                        if (tuiJians.size() < num) {
                            mEindex = 0;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
