// Replacement for the video-platform client library's com.androidapi.utils.TimeoutException.
package com.androidapi.utils;

public class TimeoutException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public TimeoutException(String message) {
		super(message);
	}
}
