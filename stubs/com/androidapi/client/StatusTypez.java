// Replacement for the video-platform client library's com.androidapi.client.StatusTypez (connection events).
package com.androidapi.client;

public enum StatusTypez {
	Connected, Timeout, DisConnected, ReConnectSuccess, ReConnectFailed, GotMsg
}
