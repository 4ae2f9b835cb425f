/*
 * Copies a file packaged in the app's assets either into a given directory or into the app's
 * private files directory, streaming it in 1 KB chunks; DexLoader chooses between the two methods.
 */
package com.fenberix.im.sdk.lib.loader;

import android.content.Context;

import com.fenberix.im.sdk.lib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从assets目录下复制文件到指定目录
 */
public class AssetsCopier {

	private static String tag = "AssetsUtil";

	/**
	 * 复制assets目录下的文件到指定目录
	 * @description 请确保不要同名，请指定dir的绝对路径
	 * @param context 上下文
	 * @param assetFileName assets的文件名
	 * @param dir 目标文件夹
	 * @param cover 是否覆盖
	 * @return 总是返回true，复制失败时抛出RuntimeException
	 */
	public static boolean copyAssetToDir(Context context, String assetFileName, String dir, boolean cover) {
		File theFile = null;
		InputStream is = null;
		FileOutputStream os = null;
		File baseDir = new File(dir);
		if (!baseDir.exists()) {
			baseDir.mkdirs(); // 创建目录
		}
		try {
			theFile = new File(baseDir, assetFileName);
			// With cover false an existing target is left untouched and reported as success, so an
			// old copy is never refreshed; with cover true it is deleted and written again.
			if (theFile.exists()) { // 如果存在
				if (cover) { // 覆盖
					theFile.delete();
				} else { // 不覆盖
					return true;
				}
			}
			// 打开输入流
			is = context.getAssets().open(assetFileName);
			os = new FileOutputStream(theFile);
			if (is != null) {
				int l;
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream, and the loop also stops on a read of 0 bytes.
				while ((l = is.read(buffer)) > 0) {
					os.write(buffer, 0, l);
				}
			}
		} catch (Exception e) {
			LogUtil.log(tag, "e:" + e.toString());
			// Any failure, such as a missing asset, is logged and rethrown unchecked, so callers
			// get an exception rather than a false result.
			throw new RuntimeException("yayavoice_for_assets_2016052403.jar is not found ...");
		} finally {
			// Both streams are closed even after a failure; an error while closing is only logged.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close(); // 关闭
				}
			} catch (Exception e) {
				LogUtil.log(tag, "e:" + e.toString());
			}
		}
		return true;
	}

	/**
	 * 复制assets文件到/data/data/packagename/files
	 * @param context
	 * @param fileName
	 */
	public static boolean copyAssetToFiles(Context context, String fileName) {
		try (InputStream is = context.getAssets().open(fileName);
			FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			int l;
			byte[] buffer = new byte[1024];
			while ((l = is.read(buffer)) > 0) {
				os.write(buffer, 0, l);
			}
			return true;
		} catch (Exception e) {
			LogUtil.log(tag, "e:" + e.toString());
		}
		// Reached only after a logged failure; this method reports errors by returning false
		// instead of throwing.
		return false;
	}
}
