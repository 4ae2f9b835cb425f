/*
 * Downloads one file over several threads at once and resumes from progress saved in
 * SharedPreferences. start opens a preference file named after the target file and wipes it when
 * the file is absent. It then launches a DownloadWorker, which splits the content length into
 * ranges and runs one RangeDownloader per range. About once a second the worker sums the range
 * counts, stores each under keys Thread0, Thread1 and so on, computes speed, and posts to handler,
 * which reports percent and speed to the ProgressListener. On failure it cancels every range and
 * calls start again, up to a bounded number of restarts.
 */
package com.renlara.fusion.download;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.renlara.fusion.util.Logger;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 下载管理器，负责管理下载任务
 *
 */
public class DownloadManager {

	private String url;
	// 保存文件路径
	private String saveDir;
	// 默认线程为5
	private static int threadCount = 5;
	// 已下载字节数
	private int downloaded = 0;
	// 文件总大小
	private int totalSize = 0;
	// 文件名
	private String fileName;
	/**
	 * Bytes counted at the previous sampling tick. It is seeded with the sum of saved per-thread
	 * counts, so the first speed sample leaves out bytes resumed from disk.
	 */
	private int lastDownloaded = 0;

	private boolean finished;

	// 失败后已重新下载的次数，最多5次
	private int restarts = 0;

	private SharedPreferences prefs;

	private SharedPreferences.Editor prefsEditor;

	private ProgressListener listener;

	private Activity activity;
	
	private double speed = 0;
	
	private int progress = 0;
	/**
	 * Handler() binds to the Looper of the thread that builds the manager, so the listener runs
	 * there and not on the worker thread; it only reads downloaded and totalSize as the worker
	 * last wrote them.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Example: downloaded 2,500,000 of totalSize 10,000,000 gives 25. Values outside
			// 0..100 keep the previous progress, and a negative speed, or progress at 100, is
			// reported as 0.
			int newProgress = Double.valueOf((downloaded * 1.0 / totalSize) * 100).intValue();
			progress = ((newProgress < 0) || (newProgress > 100)) ? progress : newProgress;
			speed = ((speed < 0) || (newProgress >= 100)) ? 0 : speed;
			listener.onProgress(progress, speed);
		}
	};

	public DownloadManager(Activity activity) {
		this.activity = activity;
	}

	public void clearPrefs() {
		prefsEditor.clear().commit();
	}

	public void saveThreadProgress(String prefKey, int progress) {
		prefsEditor.putInt(prefKey, progress);
		prefsEditor.commit();
	}

	public void start(String url, String saveDir, String fileName, ProgressListener listener) {
		this.url = url;
		this.fileName = fileName;
		this.listener = listener;
		this.saveDir = saveDir;
		// One preference file per target fileName, so saved counts belong to that file only.
		this.prefs = activity.getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();

		File file = new File(this.saveDir, this.fileName);

		// Saved counts are dropped when the file is gone, so the ranges restart from zero instead
		// of seeking past data that is not there.
		if (!file.exists()) {
			this.clearPrefs();
		}
		DownloadWorker dw = new DownloadWorker(this.url, threadCount, file);
		dw.start();
	}

	// 判断当前下载是否完成
	public boolean isFinished() {
		return finished;
	}

	public class DownloadWorker extends Thread {
		private String url;
		// 默认线程为5
		private int threadCount = 5;
		private File file;
		private int segmentSize;

		public DownloadWorker(String url, int threadCount, File file) {
			this.url = url;
			this.threadCount = threadCount;
			this.file = file;
		}

		@Override
		public void run() {
			RangeDownloader[] downloaders = new RangeDownloader[threadCount];
			try {
				URL url = new URL(this.url);
				URLConnection connection = url.openConnection();
				// 获取数据量大小
				totalSize = connection.getContentLength();
				if (totalSize == -1) {
					sleep(1000);
					throw new Exception("未能获取文件大小，下载失败!");
				}
				// Rounds up. For example, totalSize 10 with 3 threads gives segmentSize 4 and
				// ranges 0-3 and 4-7, and the last thread ends at totalSize - 1 = 9.
				this.segmentSize = totalSize % threadCount == 0 ? totalSize / threadCount
						: totalSize / threadCount + 1;
				// 创建 startPos 和 endPos
				for (int i = 0; i < threadCount; i++) {
					String threadKey = "Thread" + i;
					// Bytes this range wrote in an earlier run, passed as resumeOffset so the
					// range continues from there.
					int prefDownloaded = prefs.getInt(threadKey, 0);
					lastDownloaded = lastDownloaded + prefDownloaded;
					int endPos = i + 1 == threadCount ? totalSize - 1 : (i + 1)
							* segmentSize - 1;
					RangeDownloader downloader = new RangeDownloader(url, this.file,
							i * this.segmentSize, endPos, prefDownloaded);
					downloader.setName(threadKey);
					downloader.start();
					downloaders[i] = downloader;
				}
				long lastTime = System.currentTimeMillis();
				boolean allDone = false;
				// Polls about once a second until every range reports done.
				while (!allDone && !isFinished()) {
					// Rebuilt on each pass as the sum of the range counts.
					downloaded = 0;
					allDone = true;
					for (int i = 0; i < downloaders.length; i++) {
						saveThreadProgress("Thread" + i,
								downloaders[i].getDownloaded());
						downloaded += downloaders[i].getDownloaded();

						// A cancelled range aborts the whole pass. The catch block then restarts
						// the download, and the counts just saved let it resume.
						if (downloaders[i].isCancelled()) {
							// 如果线程异常，则抛出异常退出该方法，重新启动多线程下载
			                throw new Exception("线程异常，下载失败!");
						}

						if (!downloaders[i].isDone())
							allDone = false;
					}
					// Clamped to at least 1 second to avoid dividing by zero. Example: 204,800 new
					// bytes over 1 s gives 204800 / 1 / 1024.0 = 200.0 KB/s. It is formatted to
					// one decimal with US symbols so that Double.valueOf can parse it in any
					// default locale.
					long secondsPassed = (int) ((System.currentTimeMillis() - lastTime) / 1000);
					if (secondsPassed == 0) secondsPassed = 1;
					DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
					speed = Double.valueOf(df.format((downloaded - lastDownloaded)
							/ secondsPassed / 1024.0));
					lastDownloaded = downloaded;
					handler.sendEmptyMessage(0);
					lastTime = System.currentTimeMillis();
					sleep(1000);
				}
				// Setting finished makes the next branch run every time, cancelling the range
				// threads.
				finished = true;
				if (isFinished()) {
					for (int j = 0; j < downloaders.length; j++) {
						downloaders[j].cancel();
					}
				}
			} catch (Exception e) {
				Logger.logError(e.getMessage());
				for (int j = 0; j < downloaders.length; j++) {
					if (downloaders[j] != null) downloaders[j].cancel();
				}
				// restarts is tested before it is incremented, so start runs again at most five
				// times across failures.
				if (restarts++ < 5) {
					// Reuses the outer fields, so the new worker reopens the same preferences and
					// resumes from the counts saved on the last pass.
					DownloadManager.this.start(url, saveDir, fileName, listener);
				}
			}
		}
	}

	public interface ProgressListener {
		public void onProgress(int progress, double speed);
	}
}
