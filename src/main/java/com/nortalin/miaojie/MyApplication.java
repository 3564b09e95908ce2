/*
 * Application subclass whose onCreate sets the analytics scenario, configures the shared HTTP
 * client, then the image loader and both sets of display options, and calls super.onCreate last.
 * Results go into static fields (imageLoader, longImageOptions), so other code reaches them
 * without a reference to the application. The handler and tag-alias callback are built during
 * construction with this application and refer back to it, which lets a failed alias call
 * reschedule itself.
 */
package com.nortalin.miaojie;

import android.app.Application;
import android.os.Handler;

import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.miaojie.http.HttpManager;
import com.nortalin.miaojie.http.model.HttpParams;
import com.nortalin.number.R;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends Application{
	
	public static String defaultTimeout = "1000";
	public static String channelId = "1";
	public static ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	public static DisplayImageOptions longImageOptions;
	final TagAliasCallback tagAliasCallback = new TagAliasResultListener(this);
	/**
	 * The callback above and this handler both keep this application. The callback's retry posts
	 * to this handler, and the handler passes that callback again. This loop ends only when a code
	 * other than 6002 comes back.
	 */
	final Handler handler = new AppMessageHandler(this);

	// Builds the default display options and initializes the image loader with them.
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = 
				new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.load_fail)
				.showImageOnFail(R.drawable.load_fail)
				.showImageOnLoading(R.drawable.load_ing)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.delayBeforeLoading(0)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(1000))
				.build();
		// The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 200 files.
		// displayOptions must be built first because it becomes the default for display calls that
		// pass no options.
		ImageLoaderConfiguration config = 
				new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(200)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(displayOptions)
				.build()
				;
		imageLoader.init(config);
		
	}
	
	public void initLongImageOptions() {
		longImageOptions = 
				new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.load_fail_long)
				.showImageOnFail(R.drawable.load_fail_long)
				.showImageOnLoading(R.drawable.load_ing_long)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.delayBeforeLoading(0)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(1000))
				.build();
		
	}
	
	
	/**
	 * A token parameter is added only when a customer object already exists at startup; otherwise
	 * the client gets an empty parameter set. Each timeout is 10 * 1000 = 10,000 ms.
	 */
	public void initNetworkClient() {
        final HttpParams params = new HttpParams();
        if (GloData.getCustomerDTO() != null) {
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
		
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		initNetworkClient();
		initImageLoader();
		initLongImageOptions();
		com.tencent.smtt.sdk.e.c(this);
		super.onCreate();
	}

	
}
