package com.nortalin.miaojie;

import android.app.Application;
import android.os.Handler;

import cn.jpush.android.api.TagAliasCallback;

import com.b.a.a.a.b.c;
import com.b.a.b.a.e;
import com.b.a.b.c.b;
import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.h;
import com.b.a.b.j;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.number.R;

public class MyApplication extends Application{
	
	public static String defaultTimeout = "1000";
	public static g_2 imageLoader;
	d_2 displayOptions;
	public static d_2 longImageOptions;
	final TagAliasCallback tagAliasCallback = new TagAliasResultListener(this);
	final Handler handler = new AppMessageHandler(this);

	// Builds the default display options and initializes the image loader with them.
	private void initImageLoader() {
		imageLoader = g_2.a();
		displayOptions = 
				new f_2()
				.b(R.drawable.load_fail)
				.c(R.drawable.load_fail)
				.a(R.drawable.load_ing)
				.b(true)
				.c(true)
				.d(true)
				.a(e.IN_SAMPLE_INT)
				.d(0)
				.a(true)
				.a(new b(1000))
				.a();
		// The size argument below is 50 * 1024 * 1024 = 52428800.
		h config = 
				new j(getApplicationContext())
				.b(3)
				.a()
				.c(50 * 1024 * 1024)
				.d(200)
				.a(new c())
				.a(displayOptions)
				.b()
				;
		imageLoader.a(config);
		
	}
	
	/**
	 * Same chain as displayOptions except for the drawables; only displayOptions goes into the
	 * loader config, and longImageOptions stays null until this runs.
	 */
	public void initLongImageOptions() {
		longImageOptions = 
				new f_2()
				.b(R.drawable.load_fail_long)
				.c(R.drawable.load_fail_long)
				.a(R.drawable.load_ing_long)
				.b(true)
				.c(true)
				.d(true)
				.a(e.IN_SAMPLE_INT)
				.d(0)
				.a(true)
				.a(new b(1000))
				.a();
		
	}
	
	
	public void initNetworkClient() {
        final HttpParams params = new HttpParams();
        if (GloData.getCustomerDTO() != null) {
            // The token is read once, here; if no customer record exists yet, these params carry
            // no token.
            params.put("token", GloData.getCustomerDTO().getResult());
        }
        HttpManager.init(this);
        HttpManager.getInstance()
                .addInterceptor("OkHttpUtils")
                .setConnectTimeout(10 * 1000)
                .setReadTimeout(10 * 1000)
                .setWriteTimeout(10 * 1000)
                .addParams(params);
	}
	
	@Override
	public void onCreate() {
		
		com.c.a.b.a(this, com.c.a.c.E_UM_NORMAL);
		initNetworkClient();
		// Assigns the static imageLoader, which stays null until this call returns.
		initImageLoader();
		initLongImageOptions();
		com.tencent.smtt.sdk.e.c(this);
		super.onCreate();
	}

	
}
