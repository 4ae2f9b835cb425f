/*
 * Appends log text to a file in the app's internal files directory, named after the current
 * session token or "log.log" when there is none. It also deletes every ".log" file there on
 * request. Both depend on BaseUtils.context being set.
 */
package com.lannorio.sdk.base.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    public static void writeLog(String log) {
		// Any exception, including one from an unset context, is swallowed, so none reaches the
		// caller.
		try {
			File root = BaseUtils.context.getFilesDir();
			root.mkdirs();
			// <br> tags become CRLF line breaks in the file.
			log = log.replace("<br>", "\r\n");
			File f = new File(root.getAbsolutePath(),
					TextUtils.isEmpty(SystemCache.sessionToken) ? "log.log"
							: SystemCache.sessionToken + ".log");
			FileOutputStream os = new FileOutputStream(f, true);
			try {
				os.write(log.getBytes());
				os.flush();
			} finally {
				os.close();
			}
		} catch (Exception e) {
		}

	}

	public static void deleteLog() {
		if (BaseUtils.context == null) {
			return;
		}
		File root = BaseUtils.context.getFilesDir();
		for (File f : root.listFiles()) {
			if (f.getName().endsWith(".log")) {
				f.delete();
			}
		}
	}
}
