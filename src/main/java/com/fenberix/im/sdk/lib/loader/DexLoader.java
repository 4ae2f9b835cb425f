/*
 * Builds one cached DexClassLoader for a jar shipped in assets: the jar is first copied out, to a
 * custom directory or to the app's files directory as EnvUtil decides, and the loader is then
 * pointed at that copy together with a directory for optimized dex output.
 */
package com.fenberix.im.sdk.lib.loader;

import android.content.Context;
import android.os.Build;

import com.fenberix.im.sdk.lib.YvLoginInit;
import com.fenberix.im.sdk.lib.config.ServiceHolder;
import com.fenberix.im.sdk.lib.util.EnvUtil;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * 动态加载加载dex jar
 * 
 * 
 */
public class DexLoader {

	private static final String tag = DexLoader.class.getSimpleName();

	/**
	 * Once set, later calls return this loader and ignore their arguments.
	 */
	private static DexClassLoader dexLoader = null;

	/**
	 * 获取动态加载jar的加载器
	 * 
	 * 
	 * @param context
	 * @return
	 */
	public static DexClassLoader getDexLoader(Context context, String assetsFileName,
			String dir) {
		// If createDexLoader returned null because the jar was missing, this stays null and the
		// next call copies and tries again.
		if (dexLoader == null) {
			prepareAssets(context, assetsFileName,dir);

			  String basePath = null;
			// 实例化DexClassLoader
			if (EnvUtil.useCustomDir(context)) {
				// In custom-directory mode the jar is read from the path named by the current
				// service mode rather than from dir, so dir must name the same directory for the
				// copy to be found.
				basePath = ServiceHolder.getInstance().getName();
			} else {
				basePath = YvLoginInit.context.getFilesDir().getAbsolutePath();
			}

			// On API 14 and above optimized dex goes to the app's private "dex" directory; below
			// that it is written next to the jar.
			if (EnvUtil.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Android4.0+
				// 目录File
				File outputDir = context.getDir("dex", Context.MODE_PRIVATE);
				dexLoader = createDexLoader(basePath + File.separator + assetsFileName, outputDir.getAbsolutePath());
			} else {
				// Android4.0-
				dexLoader = createDexLoader(basePath + File.separator + assetsFileName, basePath);
			}
		}
		return dexLoader;
	}

	/**
	 * 准备Assets内资源
	 *
	 * @param context
	 * @param assetsFileName
	 * @param dir
	 */
	public static void prepareAssets(Context context, String assetsFileName, String dir) {
		// assets 拷贝到指定目录
		if (EnvUtil.useCustomDir(context)) {
			AssetsCopier.copyAssetToDir(context, assetsFileName, dir, false);
		} else {
			AssetsCopier.copyAssetToFiles(context, assetsFileName);
		}
	}

	/**
	 * 根据路径创建加载器
	 * 
	 * @param sourcePath
	 *            需要动态加载的jar包地址
	 * @param outPath
	 *            加载器的输出路径
	 * @return
	 */
	public synchronized static DexClassLoader createDexLoader(String sourcePath, String outPath) {
		//路径有效性验证
		File sFile = new File(sourcePath);
		if (sFile.exists()) {
			// The parent is the system loader's parent, so the loaded jar does not see the app's
			// own classes; no native library path is given.
			return new DexClassLoader(sFile.toString(), outPath, null,
					ClassLoader.getSystemClassLoader().getParent());
		}
		return null;
	}
}
