// Replacement for the video-platform client library's com.androidapi.client.SimpleAndroidClient:
// a line-based TCP client for the video server stand-in (plain java.net and threads, no Android classes).
package com.androidapi.client;

import SuperSight.Phone.Common.LoginRespMsg;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Speaks the server's UTF-8 line protocol: sends {@code LOGIN <user> <password>}, reads
 * {@code LOGIN OK} / {@code LOGIN FAIL}. Every listener call
 * (Connected, GotMsg, DisConnected) happens on the connection's reader thread, in that order.
 */
public class SimpleAndroidClient {
	private static final int CONNECT_TIMEOUT_MS = 3000;
	private static final long CLOSE_WAIT_MS = 1000;

	private final List<IClientStatusListener> listeners = new CopyOnWriteArrayList<IClientStatusListener>();
	private Socket socket;
	private Writer writer;
	private Thread reader;

	/** The context is not needed by this replacement. */
	public SimpleAndroidClient(Context context) {
	}

	public void addStatusListener(IClientStatusListener listener) {
		if (listener != null)
			listeners.add(listener);
	}

	public void removeStatusListener(IClientStatusListener listener) {
		listeners.remove(listener);
	}

	/** Connects (closing any earlier connection first); false when the connection fails. */
	public boolean open(String ip, int port) {
		close();
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
			Thread t = new Thread(() -> readLoop(s, in), "SimpleAndroidClient-reader");
			t.setDaemon(true);
			synchronized (this) {
				socket = s;
				writer = out;
				reader = t;
			}
			t.start();
			return true;
		} catch (IOException | RuntimeException e) {
			closeQuietly(s);
			return false;
		}
	}

	/** Closes the connection if one is open; its reader then fires DisConnected. */
	public void close() {
		Socket s;
		Thread t;
		synchronized (this) {
			s = socket;
			t = reader;
			if (s != null)
				send("BYE");
			socket = null;
			writer = null;
			reader = null;
		}
		if (s == null)
			return;
		closeQuietly(s);
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(CLOSE_WAIT_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Sends the login line; true when it was sent. The flag is not used by this replacement. */
	public boolean login(String user, String pass, boolean flag) {
		return send("LOGIN " + user + " " + pass);
	}

	private synchronized boolean send(String line) {
		if (writer == null)
			return false;
		try {
			writer.write(line + "\n");
			writer.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void readLoop(Socket s, BufferedReader in) {
		fire(StatusTypez.Connected, null);
		try {
			String line;
			while ((line = in.readLine()) != null) {
				Object msg = parse(line.trim());
				if (msg != null)
					fire(StatusTypez.GotMsg, msg);
			}
		} catch (IOException e) {
			// socket closed or broken: the connection ends below
		}
		closeQuietly(s);
		synchronized (this) {
			if (socket == s) {
				socket = null;
				writer = null;
				reader = null;
			}
		}
		fire(StatusTypez.DisConnected, null);
	}

	private static Object parse(String line) {
		if (line.equals("LOGIN OK"))
			return new LoginRespMsg(true);
		if (line.equals("LOGIN FAIL"))
			return new LoginRespMsg(false);
		return null;
	}

	private void fire(StatusTypez state, Object data) {
		for (IClientStatusListener l : listeners) {
			try {
				l.StateChange(state, data);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private static void closeQuietly(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// nothing left to do
		}
	}
}
