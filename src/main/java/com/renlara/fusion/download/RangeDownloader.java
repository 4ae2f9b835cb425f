/*
 * A thread that fetches one inclusive byte range [start, end] of a URL with an HTTP Range header
 * and writes it at the matching offset of a shared file through RandomAccessFile. Another thread
 * polls the volatile downloaded, done and cancelled fields. cancel stops the read loop, and any
 * exception marks the range cancelled.
 */
package com.renlara.fusion.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * 用于获取部分文件的下载器
 * 
 */
public class RangeDownloader extends Thread {
	private URL url;
	private File file;
	private int start;
	private int end;
	private volatile boolean done = false;
	private volatile int downloaded = 0;
	private int position;
	/**
	 * Bytes of this range already on disk from an earlier run. Both the request and the file seek
	 * begin at start + resumeOffset.
	 */
	private int resumeOffset;
	private volatile boolean cancelled = false;

	public RangeDownloader(URL url, File file, int start, int end, int resumeOffset) {
		this.url = url;
		this.file = file;
		this.start = start;
		this.position = start;
		this.end = end;
		this.resumeOffset = resumeOffset;
		this.downloaded = resumeOffset;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		this.cancelled = true;
	}

	public boolean isDone() {
		return done;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public void run() {
		final int BUFFER_SIZE = 1024;
		byte[] buffer = new byte[BUFFER_SIZE];
		RandomAccessFile file = null;
		BufferedInputStream input = null;
		try {
			position += this.resumeOffset;
			// A range that was fully written earlier reports done without opening a connection.
			if (position > end) {
				done = true;
				return;
			}
			URLConnection connection = url.openConnection();
			connection.setAllowUserInteraction(true);
			// 设置当前线程下载的起点，终点
			String range = "bytes=" + (start + this.resumeOffset) + "-" + end;
			
			connection.setRequestProperty("Range", range);
			file = new RandomAccessFile(this.file, "rw");
			file.seek(start + this.resumeOffset);
			input = new BufferedInputStream(connection.getInputStream());
			int bufferRead;
			while ((position <= end) && (!cancelled)) {
				bufferRead = input.read(buffer, 0, BUFFER_SIZE);
				if (bufferRead == -1) {
					break;
				}
				file.write(buffer, 0, bufferRead);
				position += bufferRead;
				
				// The last read can run past end, and only the bytes up to end are counted.
				// Example: end 99 and position 90 before a 20-byte read gives position 110, so the
				// count adds 20 - 11 + 1 = 10.
				if (position > end) {
					downloaded += bufferRead - (position - end) + 1;
				} else {
					downloaded += bufferRead;
				}
								
			}
			done = true;
			input.close();
			file.close();
		} catch (Exception e) {
            cancelled = true;
			try {
				if (input != null) input.close();
				if (file != null) file.close();
			} catch (Exception ignored) {
			}
		}
	}
}
