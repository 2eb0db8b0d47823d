// Replacement for the video-platform client library's com.androidapi.utils.ProxyThread.
package com.androidapi.utils;

/** Runs a task on a new thread. */
public class ProxyThread {
	public void start(Runnable task) {
		new Thread(task, "ProxyThread").start();
	}
}
