package com.lannorio.sdk.base.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    public static void writeLog(String log) {
		try {
			File root = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			root.mkdirs();
			log = log.replace("<br>", "\r\n");
			File f = new File(root.getAbsolutePath(),
					TextUtils.isEmpty(SystemCache.sessionToken) ? "log.log"
							: SystemCache.sessionToken + ".log");
			FileOutputStream os = new FileOutputStream(f, true);
			os.write(log.getBytes());
			os.flush();
			os.close();
		} catch (Exception e) {
		}

	}

	public static void deleteLog() {
		File root = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File f = new File(root.getAbsolutePath(), "log.log");
		if (f.exists()) {
			f.delete();
		}
	}
}
