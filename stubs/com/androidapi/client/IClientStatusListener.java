// Replacement for the video-platform client library's com.androidapi.client.IClientStatusListener.
package com.androidapi.client;

/** Receives connection events and server messages; called on the client's reader thread. */
public interface IClientStatusListener {
	void StateChange(StatusTypez state, Object data);
}
