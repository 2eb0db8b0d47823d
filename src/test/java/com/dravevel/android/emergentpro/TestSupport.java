package com.dravevel.android.emergentpro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.dravevel.android.emergentpro.common.Common;
import com.dravevel.android.emergentpro.splash.SplashActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackEnd;
import server.MediaProvider;

/**
 * Starts the back-end stand-in on a copy of its data, and waits for what the app shows. A test
 * class that extends it gets the device's media provider stand-in registered, the back end started
 * and the splash's set-up done before each test.
 */
public class TestSupport {
	/** The data directory of the running stand-in. */
	public static Path dataDir;

	/**
	 * This is replaced on each addRows call, so stopBackEnd always stops the current server.
	 */
	protected BackEnd server;

	@Before
	public void startBackEndAsSplash() throws IOException {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		server = startBackEnd();
		setUpAsSplash();
	}

	@After
	public void stopBackEnd() {
		server.stop();
	}

	/** Starts the stand-in on port 18080; each row is added to devices.tsv ("mac\tphone\tstatus"). */
	public static BackEnd startBackEnd(String... deviceRows) throws IOException {
		return startWith("devices.tsv", deviceRows);
	}

	/** Starts the stand-in on port 18080 with the rows added to the table's file. */
	public static BackEnd startWith(String table, String... rows) throws IOException {
		// Each start gets a fresh copy, so appended rows never change stubs/server/data or carry
		// over between tests.
		dataDir = Files.createTempDirectory("backend");
		try (java.util.stream.Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Files.copy(f, dataDir.resolve(f.getFileName()));
			}
		}
		append(table, rows);
		return BackEnd.start(18080, dataDir);
	}

	/** Restarts the running stand-in with the rows added to the table's file. */
	protected void addRows(String table, String... rows) throws IOException {
		// The server is stopped first because the new one reuses port 18080. The data directory is
		// kept, so earlier rows stay.
		server.stop();
		append(table, rows);
		server = BackEnd.start(18080, dataDir);
	}

	private static void append(String table, String... rows) throws IOException {
		for (String row : rows) {
			// APPEND without CREATE requires the table file to exist already, so table must name
			// one of the copied files. Each row ends with a newline.
			Files.writeString(dataDir.resolve(table), row + "\n", StandardOpenOption.APPEND);
		}
	}

	/** Scrolls the list to its last row, as a user does to see more. */
	public static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the splash sets up before any other screen: the settings and the image loader. */
	public static void setUpAsSplash() {
		SplashActivity.propertiesmap = Common.readMainProperties(RuntimeEnvironment.getApplication());
		// ImageLoader is a process-wide singleton, so it is initialised only once.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
	}

	/** Runs the main looper until the condition holds, for at most 5 s. */
	public static void waitFor(Callable<Boolean> condition) {
		// The deadline uses the wall clock so background threads get real time, while idle() runs
		// the posted main-thread work between checks.
		long end = System.currentTimeMillis() + 5000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				// A null result counts as not met.
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// An exception thrown by the condition ends the wait at once instead of being retried.
			throw new AssertionError(e);
		}
		fail("condition not met in 5 s");
	}

	/** Waits for a toast with this text. */
	public static void waitForToast(final String text) {
		// Only the latest toast is compared, so a matching toast followed by another toast does
		// not satisfy the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
