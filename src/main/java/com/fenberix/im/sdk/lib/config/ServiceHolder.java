/*
 * Keeps one process-wide service mode, chosen by switchMode and read through a lazily created
 * singleton; getName requires switchMode to have run first, since current starts out null.
 */
package com.fenberix.im.sdk.lib.config;

public class ServiceHolder {

	/**
	 * Static, so the chosen mode is shared by every caller and not tied to the single instance.
	 */
	private static ServiceMode current;

	private static ServiceHolder instance;

	public ServiceMode getCurrent() {
		return current;
	}

	private ServiceHolder() {
	}

	public synchronized static ServiceHolder getInstance() {
		if (instance == null) {
			instance = new ServiceHolder();
		}
		return instance;
	}

	/**
	 * 切换当前模式
	 * @param mode true选择EnabledServiceMode，false选择DisabledServiceMode
	 */
	public void switchMode(boolean mode) {
		if (mode) {
			current = new EnabledServiceMode();
		} else {
			current = new DisabledServiceMode();
		}
	}

	public String getName() {
		return current.getName();
	}
}
