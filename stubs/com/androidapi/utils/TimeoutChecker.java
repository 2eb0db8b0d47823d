// Replacement for the video-platform client library's com.androidapi.utils.TimeoutChecker.
package com.androidapi.utils;

/**
 * Waits the given time, then throws the given exception on its own thread unless cancelled
 * first, so the thread's uncaught-exception handler receives it.
 */
public class TimeoutChecker extends Thread {
	private static final long STEP_MS = 50;

	private final long millis;
	private final TimeoutException ex;
	private volatile boolean canceled;

	public TimeoutChecker(long millis, TimeoutException ex) {
		super("TimeoutChecker");
		this.millis = millis;
		this.ex = ex;
		setDaemon(true);
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	@Override
	public void run() {
		long end = System.currentTimeMillis() + millis;
		long left;
		while (!canceled && (left = end - System.currentTimeMillis()) > 0) {
			try {
				Thread.sleep(Math.min(STEP_MS, left));
			} catch (InterruptedException e) {
				return;
			}
		}
		if (!canceled)
			throw ex;
	}
}
