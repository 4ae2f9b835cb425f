/*
 * Prompts for an app update and, after confirmation, downloads the new package with
 * DownloadManager and opens the system installer. For NONE, showUpdateDialog goes straight to the
 * callback. REQUIRED shows only a confirm button, and OPTIONAL adds one that proceeds without
 * updating. startDownload overlays a full-screen button as a progress display, saves to external
 * storage, and installs when progress reaches 100.
 */
package com.renlara.fusion.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;

import com.lannorio.sdk.base.utils.MD5Encrypt;

import java.io.File;

/**
 * 更新对话框，用于提示版本新版本，并进行下载
 *
 *
 */
public class UpdateDialog {
	public enum UpdateType {
		/**
		 * 不需要更新
		 */
		NONE, 
		/**
		 * 强制更新
		 */
		REQUIRED, 
		/**
		 * 非强制更新
		 */
		OPTIONAL
	};
	public interface UpdateCallback {
		public void onProceed();
	}

	/**
	 * The manager for the current download; each startDownload replaces it.
	 */
	private static DownloadManager dl;
	/**
	 * Returns the external storage root path, or null when that storage is not mounted.
	 */
	private static String getStorageDir() {
		String dir = null;
		File file = null;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			file = Environment.getExternalStorageDirectory();
		}

		if (file != null)
		{
			dir = file.toString();
		}

		return dir;
		
	}
	public static void showUpdateDialog(final Activity activity, UpdateType type, 
		String version, final String url, final UpdateCallback callback) {

		if (type == UpdateType.NONE) {
			callback.onProceed();
			return;
		}

		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle("Update");
		dialog.setMessage("New version: " + version);
		// Not cancelable, so a required update leaves the user only the confirm button.
		dialog.setCancelable(false);
		
		if (type == UpdateType.OPTIONAL) {
			// The positive slot carries the label Cancel and lets the caller continue without
			// updating. Only optional updates get it.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", 
				new DialogInterface.OnClickListener() {
			  		public void onClick(DialogInterface dialog, int which) {
			  			dialog.dismiss();
			  			callback.onProceed();
			  		}
				});
		}
		
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Confirm", 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					startDownload(activity, url);
				}
			});

		dialog.show();
	}

	private static void startDownload(final Activity activity, final String url) {
		final Button button = new Button(activity);
		button.setTextSize(13);
		button.setBackgroundColor(0xBB000000);
		button.setText("Waiting...");
		button.setTextColor(Color.WHITE);

		// The button covers the whole window and also serves as the progress label.
		activity.addContentView(button, new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		dl = new DownloadManager(activity);
		
		final String saveDir = getStorageDir() + "/QianqiIntegrateSDK/download/";
		File dir = new File(saveDir); 
		if (!dir.exists())
		{ 
			dir.mkdirs(); 
		}

		// The same url always gives the same file name, so a later download finds its file and the
		// per-thread progress saved for it.
		final String fileName = MD5Encrypt.md5(url) + ".apk";
		
		dl.start(url, saveDir, fileName, new DownloadManager.ProgressListener() {
			@Override
			public void onProgress(int progress, double speed) {
				button.setText("Updating...\n" + progress + "%");
				// Installation starts from the progress callback once it reports 100.
				if (progress == 100) {
					installApk(activity, saveDir, fileName);
				}
			}
		});
	}

	private static void installApk(Activity activity, String fileDir, String fileName) {
		File file = new File(fileDir, fileName);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.parse("file://" + file.toString());
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
