// Sets up universal-image-loader once with memory and disk caching.
package com.calmero.xinfenbao.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtils {
	/**
	 * Returns early after the first call, so only the first context and configuration take effect.
	 * Display calls with no options of their own use the memory and disk caching set here.
	 */
	public static void ImageLoaderInit(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}
}
