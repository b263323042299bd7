/*
 * Lets the user browse folders and pick one file, returning its absolute path as the "file_path"
 * result extra. onCreate reads the start folder and the accepted suffixes from the intent, and
 * mostraPasta fills the list for a folder. A tap on a folder opens it, and a tap on a file ends
 * the activity with RESULT_OK. Back climbs toward the start folder and cancels once it is there,
 * comparing mDirectory, the folder on screen, with mStart.
 */
package com.beltelin.map;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lista as pastas e os ficheiros aceites de uma pasta. Tocar numa pasta abre-a; tocar num ficheiro
 * devolve o seu caminho em "file_path".
 */
public class FilePickerActivity extends ListActivity {
	public static final String EXTRA_FILE_PATH = "file_path";
	public static final String EXTRA_ACCEPTED_FILE_EXTENSIONS = "accepted_file_extensions";

	protected File mStart;
	protected File mDirectory;
	/**
	 * Suffixes a file name must end with to be listed; it stays empty unless the intent supplies
	 * some, and then only folders show.
	 */
	protected ArrayList<String> mExtensions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra(EXTRA_FILE_PATH))
			mStart = new File(getIntent().getStringExtra(EXTRA_FILE_PATH));
		else
			mStart = Environment.getExternalStorageDirectory();
		if (getIntent().hasExtra(EXTRA_ACCEPTED_FILE_EXTENSIONS))
			mExtensions = getIntent().getStringArrayListExtra(EXTRA_ACCEPTED_FILE_EXTENSIONS);
		mostraPasta(mStart);
	}

	// pastas primeiro, depois os ficheiros aceites, cada grupo por nome
	protected void mostraPasta(File pasta) {
		mDirectory = pasta;
		ArrayList<File> ficheiros = new ArrayList<File>();
		// listFiles gives null for a missing or unreadable folder, which then shows as an empty
		// list.
		File[] lista = pasta.listFiles();
		if (lista != null) {
			for (File f : lista) {
				if (f.isDirectory() || aceite(f.getName()))
					ficheiros.add(f);
			}
		}
		Collections.sort(ficheiros, new Comparator<File>() {
			public int compare(File a, File b) {
				// Folders sort before files; within a group String.compareTo is case-sensitive, so
				// "B.map" comes before "a.map".
				if (a.isDirectory() != b.isDirectory())
					return a.isDirectory() ? -1 : 1;
				return a.getName().compareTo(b.getName());
			}
		});
		setListAdapter(new FileListAdapter(ficheiros));
	}

	/**
	 * Suffixes match with endsWith and exact case: ".png" accepts "red.png" but not "red.PNG".
	 */
	private boolean aceite(String nome) {
		for (String ext : mExtensions) {
			if (nome.endsWith(ext))
				return true;
		}
		return false;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = (File) l.getItemAtPosition(position);
		if (f.isDirectory()) {
			mostraPasta(f);
		} else {
			Intent data = new Intent();
			data.putExtra(EXTRA_FILE_PATH, f.getAbsolutePath());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// From a sub-folder Back reopens its parent, and from mStart itself it finishes with
		// RESULT_CANCELED; after opening cars under maps, one Back returns to maps and a second
		// cancels.
		if (!mDirectory.equals(mStart)) {
			mostraPasta(mDirectory.getParentFile());
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private class FileListAdapter extends ArrayAdapter<File> {
		FileListAdapter(ArrayList<File> ficheiros) {
			super(FilePickerActivity.this, R.layout.file_picker_list_item, ficheiros);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row the list passes in and inflates a new one only when there is none.
			View row = convertView;
			if (row == null)
				row = getLayoutInflater().inflate(R.layout.file_picker_list_item, parent, false);
			File f = getItem(position);
			((ImageView) row.findViewById(R.id.file_picker_image)).setImageResource(
					f.isDirectory() ? R.drawable.file_picker_folder : R.drawable.file_picker_file);
			((TextView) row.findViewById(R.id.file_picker_text)).setText(f.getName());
			return row;
		}
	}
}
