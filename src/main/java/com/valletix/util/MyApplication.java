/*
 * Keeps the application context in a static field for code that has no Context. It also sets up
 * the shared ImageLoader once at start, before any screen calls displayImage.
 */
package com.valletix.util;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valletix.activity.SheZhiActivity;

public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the ImageLoader init and before any activity runs, so getContext is non-null
		// once the app has started.
		context = getApplicationContext();
		// 图片缓存放在设置页统计和清除的目录里
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(SheZhiActivity.getEnabledCacheDir(context, "/shaiba"))).build());
	}

	public static Context getContext() {
		return context;
	}
}
