/*
 * Shows a web page in a full-screen WebView and downloads any link whose last three characters
 * match an accepted extension into a local directory, extracting it afterwards when that extension
 * is zip. onCreate reads the start page, destination directory and extension from intent extras.
 * MapWebBrowser then decides, link by link, whether to keep browsing or start DownloadFileAsync.
 * The task shows a progress dialog built by onCreateDialog, streams the file on a background
 * thread and reports any failure as a toast.
 */
package com.beltelin.map;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MapWebActivity extends Activity {

	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	ProgressDialog prDialog;

	private ProgressDialog mProgressDialog;

	/**
	 * Also used as the intent extra key under which the start page address arrives.
	 */
	public static final String URL_WEB_PATH = "http://download.mapsforge.org/maps/";

	public static final String SAVE_DIRECTORY = Environment.getExternalStorageDirectory()
			.toString() + "/gpstrip/maps/";

	/**
	 * File names are appended to this directly, so it must end with a path separator.
	 */
	private String stFileDir;

	private String stWebPath;

	/**
	 * Set before the task starts so the progress dialog can use it as its title.
	 */
	public String FileTitle = "";

	private String stFileExt;

	public static final String URL_FILE_EXTENSIONS = "accepted_file_extensions";

	protected File mDirectory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/* recebe o caminho para a pasta de destino */
		if (getIntent().hasExtra(SAVE_DIRECTORY))
			stFileDir = getIntent().getStringExtra(SAVE_DIRECTORY);

		if (getIntent().hasExtra(URL_WEB_PATH))
			stWebPath = getIntent().getStringExtra(URL_WEB_PATH);

		if (getIntent().hasExtra(URL_FILE_EXTENSIONS))
			stFileExt = getIntent().getStringExtra(URL_FILE_EXTENSIONS);

		WebView webView = new WebView(this);
		final MapWebBrowser webBrowser = new MapWebBrowser();
		webView.setWebViewClient(webBrowser);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(stWebPath);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		setContentView(webView);

	}

	/**
	 * Reached through showDialog; because onPostExecute removes the dialog, a fresh one carrying
	 * the current FileTitle is built for every download.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle(FileTitle);
			mProgressDialog.setMessage("Downloading file..");
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;

			try {

				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();

				// This is -1 when the server sends no length, and progress is then not published.
				int lengthOfFile = conexion.getContentLength();

				String[] items = aurl[0].split("/");
				String filename = stFileDir + items[items.length - 1];
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);
				OutputStream output = new FileOutputStream(filename);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) > 0) {
					total += count;
					// Example: 1 250 000 of 5 000 000 bytes gives 25; the long total keeps total *
					// 100 from overflowing int.
					if (lengthOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lengthOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();

				// check if zip have to be unzipped
				if (stFileExt.equals("zip")) {
					// Archives are extracted into the fixed maps folder under external storage,
					// not into stFileDir.
					String unzipLocation = Environment
							.getExternalStorageDirectory() +
							"/gpstrip/maps/";
					Decompress d = new Decompress(filename, unzipLocation);
					d.unzipMap();
				}
			} catch (Exception e) {
				// A non-null result tells onPostExecute to show it as a toast; null means success.
				return getString(R.string.stFileError) + " " + FileTitle + ": " + e.getMessage();
			}
			return null;
		}

		/**
		 * Update progress bar
		 */
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String erro) {
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			removeDialog(DIALOG_DOWNLOAD_PROGRESS);
			if (erro != null)
				Toast.makeText(MapWebActivity.this, erro, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * WebClient for handling requests to load pages and files...
	 */
	private class MapWebBrowser extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			String[] items = url.split("/"); // separa os itens pela /
			String filename = stFileDir + items[items.length - 1];

			// get the file extension
			String tmp = filename.substring(filename.length() - 3,
					filename.length());

			// tmp holds the link's last three characters, so a link ending in /region.zip matches
			// stFileExt zip and is saved as stFileDir plus region.zip; any other link is loaded in
			// this same view.
			if (tmp.equals(stFileExt)) {
				FileTitle = items[items.length - 1];
				File f = new File(stFileDir);
				if (!f.isDirectory())
					f.mkdirs();
				new DownloadFileAsync().execute(url);
			} else {
				view.loadUrl(url);
			}

			// Returning true stops the WebView's own navigation, since non-download links were
			// already loaded explicitly above.
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Dismisses any earlier spinner first so that only one is showing when several pages
			// start in a row.
			if (prDialog != null)
				prDialog.dismiss();
			prDialog = ProgressDialog.show(MapWebActivity.this, null,
					"loading, please wait...");
			prDialog.setCancelable(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			prDialog.dismiss();
		}

	}
}
