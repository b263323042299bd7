/*
 * Serves maps from an in-process HTTP server and drives MapWebActivity the way the preference
 * screen starts it, checking what ends up in gpstrip/maps. browse opens the activity for a
 * download preference and points it at the server. tap follows a link and waits for the download
 * to end before the assertions read the saved files.
 */
package com.beltelin.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapWebActivityTest {
	/**
	 * Response bodies keyed by request path, filled by each test before it taps a link.
	 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private HttpServer server;
	private String base;
	private File maps;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back for base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = files.getOrDefault(exchange.getRequestURI().getPath(), new byte[0]);
			// An unknown path answers 404 with length -1, so no body is sent.
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/";
		maps = new File(Environment.getExternalStorageDirectory(), "gpstrip/maps");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	// starts the browser as the download preference does, pointed at the local server
	private WebView browse(String preference, String extension) {
		SetPreference screen = Robolectric.setupActivity(SetPreference.class);
		screen.findPreference(preference).getOnPreferenceClickListener().onPreferenceClick(null);
		// The intent the preference would start; its extras are checked, then its URL is replaced
		// by the local server.
		android.content.Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(extension, intent.getStringExtra(MapWebActivity.URL_FILE_EXTENSIONS));
		assertEquals(maps + "/", intent.getStringExtra(MapWebActivity.SAVE_DIRECTORY));
		intent.putExtra(MapWebActivity.URL_WEB_PATH, base);
		MapWebActivity web = Robolectric.buildActivity(MapWebActivity.class, intent).setup().get();
		// The WebView is the first child of the activity's content view.
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(base, shadowOf(view).getLastLoadedUrl());
		return view;
	}

	// taps a link and waits until the download's progress dialog closes
	private void tap(WebView view, String link) throws InterruptedException {
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + link);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls for up to 200 × 50 ms = 10 s, idling the main looper each round so work posted by
		// the download can run and close the dialog.
		for (int i = 0; i < 200 && progress != null && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
	}

	@Test
	public void mapsforgeMapIsDownloaded() throws Exception {
		byte[] map = new byte[5000];
		new java.util.Random(1).nextBytes(map);
		files.put("/maps/berlin.map", map);
		WebView view = browse("WebServerMapsforge", "map");
		tap(view, "berlin.map");
		assertArrayEquals(map, Files.readAllBytes(new File(maps, "berlin.map").toPath()));
		// A link ending in / is a folder: the WebView loads it, nothing is saved, and the maps
		// folder still holds only berlin.map.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "europe/");
		assertEquals(base + "europe/", shadowOf(view).getLastLoadedUrl());
		assertEquals(1, maps.list().length);

		// A 404 leaves a toast that starts with File error and the file name.
		tap(view, "missing.map");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File error missing.map"));
	}

	@Test
	public void openAndroMapsZipIsDownloadedAndUnzipped() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		// The zip holds a directory entry and a file inside it; the downloaded zip is kept and its
		// file is extracted beside it.
		out.putNextEntry(new ZipEntry("alps/"));
		out.putNextEntry(new ZipEntry("alps/Alps.map"));
		out.write("alps map".getBytes());
		out.close();
		files.put("/maps/Alps.zip", zip.toByteArray());
		tap(browse("WebServerGpstripMap", "zip"), "Alps.zip");
		assertArrayEquals(zip.toByteArray(), Files.readAllBytes(new File(maps, "Alps.zip").toPath()));
		assertEquals("alps map", new String(Files.readAllBytes(new File(maps, "alps/Alps.map").toPath())));
	}
}
