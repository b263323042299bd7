/*
 * Robolectric tests of the SetPreference screen that read back what it stores in the prefMapSave
 * shared preferences. Helpers tap preference rows, press dialog buttons, drive the
 * FilePickerActivity the screen starts and feed its result back. They also write sample map, car
 * image and track files under emulated external storage. After each click the main looper is idled
 * so posted dialog and preference work is done before the assertions.
 */
package com.beltelin.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetPreferenceTest {
	private File maps;
	private SetPreference screen;
	private SharedPreferences prefMap;

	@Before
	public void setUp() {
		maps = new File(Environment.getExternalStorageDirectory(), "gpstrip/maps");
		// The cars folder exists in every test, so it shows as a row in the map picker.
		new File(maps, "cars").mkdirs();
		prefMap = RuntimeEnvironment.getApplication().getSharedPreferences("prefMapSave", Context.MODE_PRIVATE);
	}

	private void open() {
		screen = Robolectric.setupActivity(SetPreference.class);
	}

	// taps the preference's row, as a user does
	private void tap(String key) {
		PreferenceScreen root = screen.getPreferenceScreen();
		// Finds the adapter row that holds the preference and clicks that row of the list.
		for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
			if (root.getRootAdapter().getItem(i) == screen.findPreference(key))
				screen.getListView().performItemClick(null, i, 0);
		}
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	private static File write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	// runs the picker that the screen started, taps the rows named, and hands its result back
	private List<String> pick(String... names) {
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started).setup().get();
		List<String> shown = rows(picker);
		// Rows are read again before each tap because opening a folder replaces the list; the
		// names returned are those shown before any tap.
		for (String name : names) {
			ListView list = picker.getListView();
			list.performItemClick(null, rows(picker).indexOf(name), 0);
		}
		// Hands the picker's result code and intent back to the screen as if it had finished.
		shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
		return shown;
	}

	private static List<String> rows(FilePickerActivity picker) {
		List<String> names = new ArrayList<String>();
		ListView list = picker.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((File) list.getAdapter().getItem(i)).getName());
		return names;
	}

	@Test
	public void screenShowsStoredSummaries() {
		// Stored values become summaries; value3dMapa and unidade, not stored here, show 75.0 and
		// 1.0.
		prefMap.edit().putString("LoadMapFile", "/m/a.map").putString("LoadMapTheme", "renderthemes/x.xml")
				.putString("TrackFileKmlGpx", "/t.gpx").putString("CarSize", "12")
				.putString("CarImagemFile", "/c.png").commit();
		open();
		String[] keys = { "LoadMapFile", "LoadMapTheme", "TrackFileKmlGpx", "CarSize", "value3dMapa", "LoadCar", "unidade" };
		String[] summaries = { "/m/a.map", "renderthemes/x.xml", "/t.gpx", "12", "75.0", "/c.png", "1.0" };
		for (int i = 0; i < keys.length; i++)
			assertEquals(summaries[i], screen.findPreference(keys[i]).getSummary());
		assertEquals(12, screen.getPreferenceScreen().getPreferenceCount());
	}

	@Test
	public void themeChosenIsStored() {
		open();
		tap("LoadMapTheme");
		// The first theme offered is gpstrip.xml, stored with the renderthemes/ prefix.
		assertEquals("gpstrip.xml", shadowOf(alert()).getItems()[0]);
		shadowOf(alert()).clickOnItem(0);
		assertEquals("renderthemes/gpstrip.xml", prefMap.getString("LoadMapTheme", ""));
	}

	@Test
	public void checkboxesAreMirrored() {
		open();
		for (String key : new String[] { "showTotal", "showParcial", "showBmpGrafico" }) {
			// Each tap flips the check box and writes the new state to prefMap.
			tap(key);
			assertTrue(prefMap.getBoolean(key, false));
			tap(key);
			assertFalse(prefMap.getBoolean(key, true));
		}
	}

	private SeekBar seekDialog(String key, int progress) {
		tap(key);
		ViewGroup view = (ViewGroup) shadowOf(alert()).getView();
		// The dialog view holds the seek bar as its second child and a button group third, whose
		// first button confirms.
		SeekBar seek = (SeekBar) view.getChildAt(1);
		seek.setProgress(progress);
		((ViewGroup) view.getChildAt(2)).getChildAt(0).performClick();
		return seek;
	}

	@Test
	public void carSizeAndTiltDialogsStoreTheirSeekBars() {
		open();
		// CarSize allows up to 20 and stores the position as a string, which also becomes the
		// summary.
		assertEquals(20, seekDialog("CarSize", 14).getMax());
		assertEquals("14", prefMap.getString("CarSize", ""));
		assertEquals("14", screen.findPreference("CarSize").getSummary());
		// For value3dMapa, position 50 is stored as the float 60.0.
		seekDialog("value3dMapa", 50);
		assertEquals(60.0f, prefMap.getFloat("value3dMapa", 0), 0.001);
		assertEquals("60.0", screen.findPreference("value3dMapa").getSummary());
	}

	private Dialog unitDialog(int button, String factor, String correction) {
		tap("unidade");
		Dialog d = ShadowDialog.getLatestDialog();
		// Optionally presses a unit button and types a factor, always types the correction, then
		// presses bt4.
		if (button != 0)
			d.findViewById(button).performClick();
		if (factor != null)
			((EditText) d.findViewById(R.id.numEdit)).setText(factor);
		((EditText) d.findViewById(R.id.numCorrect)).setText(correction);
		d.findViewById(R.id.bt4).performClick();
		return d;
	}

	@Test
	public void unitDialogStoresKmMilesAndTypedFactor() {
		open();
		// bt2 stores the miles factor 0.621371192237 and bt1 stores 1.0.
		unitDialog(R.id.bt2, null, "");
		assertEquals("0.621371192237", prefMap.getString("unidade", ""));
		unitDialog(R.id.bt1, null, "");
		assertEquals("1.0", prefMap.getString("unidade", ""));
		screen.numContador = 10;
		// A typed factor with a decimal comma is stored with a point.
		unitDialog(0, "1,5", "");
		assertEquals("1.5", prefMap.getString("unidade", ""));
		assertEquals("1.5", screen.findPreference("unidade").getSummary());
		screen.oldUnidade = 1.0;
		// With oldUnidade 1.0, a correction of 9,5 gives a stored factor of 0.95.
		unitDialog(0, null, "9,5");
		assertEquals(0.95, Double.parseDouble(prefMap.getString("unidade", "")), 1e-9);
	}

	@Test
	public void unitDialogOpensOnTheStoredValue() {
		open();
		unitDialog(R.id.bt2, null, "");
		Dialog again = unitDialog(0, null, "");
		// Reopening shows the stored factor in numEdit, and confirming without edits keeps it.
		assertEquals("0.621371192237", ((TextView) again.findViewById(R.id.numEdit)).getText().toString());
		assertEquals("0.621371192237", prefMap.getString("unidade", ""));
	}

	@Test
	public void mapFileIsPickedFromMapsFolder() throws IOException {
		write(new File(maps, "b.mbtiles"), "b");
		write(new File(maps, "a.map"), "a");
		write(new File(maps, "notes.txt"), "n");
		open();
		tap("LoadMapFile");
		// Folders come first and names are sorted; notes.txt is left out, and the chosen file is
		// stored and shown as an absolute path.
		assertEquals(List.of("cars", "a.map", "b.mbtiles"), pick("a.map"));
		String path = new File(maps, "a.map").getAbsolutePath();
		assertEquals(path, prefMap.getString("LoadMapFile", ""));
		assertEquals(path, screen.findPreference("LoadMapFile").getSummary());
	}

	@Test
	public void pickerOpensFoldersAndGoesBack() throws IOException {
		write(new File(maps, "cars/red.png"), "r");
		Intent start = new Intent().putExtra("file_path", maps.getPath())
				.putStringArrayListExtra("accepted_file_extensions", new ArrayList<String>(List.of(".png")));
		FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, start).setup().get();
		// Row 0 is the cars folder; tapping it opens it, and with only .png accepted just red.png
		// shows.
		picker.getListView().performItemClick(null, 0, 0);
		assertEquals(List.of("red.png"), rows(picker));
		picker.onBackPressed();
		assertEquals(List.of("cars"), rows(picker));
		assertFalse(picker.isFinishing());
		// Back from the start folder ends the picker with RESULT_CANCELED instead of climbing
		// further.
		picker.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
		start.putExtra("file_path", maps + "/none");
		// A start folder that does not exist lists no rows.
		assertEquals(0, rows(Robolectric.buildActivity(FilePickerActivity.class, start).setup().get()).size());
	}

	@Test
	public void carImageIsPickedFromCarsFolder() throws IOException {
		write(new File(maps, "cars/red.png"), "r");
		write(new File(maps, "cars/blue.jpg"), "b");
		open();
		tap("LoadCar");
		// The car picker opens in the cars folder and lists red.png but not blue.jpg.
		assertEquals(List.of("red.png"), pick("red.png"));
		assertEquals(new File(maps, "cars/red.png").getAbsolutePath(), prefMap.getString("CarImagemFile", ""));
	}

	/**
	 * Two tracks named Day 1 and Day 2; only the first has a trkseg.
	 */
	private static final String GPX = "<?xml version=\"1.0\"?><gpx><trk><name>Day 1</name><trkseg></trkseg></trk>"
			+ "<trk><name>Day 2</name></trk></gpx>\n";
	/**
	 * A Point placemark named Spot and a LineString placemark named Route; the track chooser
	 * offers one item for this file.
	 */
	private static final String KML = "<?xml version=\"1.0\"?>\n<kml>\n<Placemark>\n<name>Spot</name>\n<Point/>\n"
			+ "</Placemark>\n<Placemark>\n<name>Route</name>\n<LineString>\n</LineString>\n</Placemark>\n</kml>\n";

	private void chooseTrack(String name) {
		tap("TrackFileKmlGpx");
		// The positive button starts the picker, which opens on a folder that holds gpstrip.
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		pick("gpstrip", name);
	}

	@Test
	public void trackIsChosenFromGpxAndKmlAndRemoved() throws IOException {
		File gpx = write(new File(maps.getParentFile(), "trip.gpx"), GPX);
		write(new File(maps.getParentFile(), "way.KML"), KML);
		write(new File(maps.getParentFile(), "empty.gpx"), "<?xml version=\"1.0\"?>\n<gpx>\n</gpx>\n");
		open();
		chooseTrack("trip.gpx");
		assertEquals(gpx.getAbsolutePath(), prefMap.getString("TrackFileKmlGpx", ""));
		// Picking Day 2 stores its whole name element, tags included, and turns on TrackRun and
		// TRACK_DIRECTO.
		shadowOf(alert()).clickOnItem(1);
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("<name>Day 2</name>", prefMap.getString("TrackName", ""));
		assertTrue(prefMap.getBoolean("TrackRun", false) && prefMap.getBoolean("TRACK_DIRECTO", false));
		chooseTrack("way.KML");
		// The upper-case .KML file is accepted and its chooser lists one item; the negative button
		// stores Route and clears TRACK_DIRECTO.
		assertEquals(1, shadowOf(alert()).getItems().length);
		press(alert(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Route", prefMap.getString("TrackName", ""));
		assertFalse(prefMap.getBoolean("TRACK_DIRECTO", true));
		chooseTrack("empty.gpx");
		// A GPX with no track gets a message instead of a list.
		assertEquals("This file has no track", shadowOf(alert()).getMessage());
		tap("TrackFileKmlGpx");
		// The neutral button clears the stored track file and TrackRun.
		press(alert(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("", prefMap.getString("TrackFileKmlGpx", "x"));
		assertFalse(prefMap.getBoolean("TrackRun", true));
	}

	@Test
	public void eachTrackChooserStartsFromItsCheckedItem() throws IOException {
		write(new File(maps.getParentFile(), "trip.gpx"), GPX);
		write(new File(maps.getParentFile(), "way.kml"), KML);
		open();
		chooseTrack("trip.gpx");
		// Day 2 is picked from the GPX, then Route from the KML; reopening the GPX chooser and
		// pressing negative stores Day 1, not the Day 2 picked before.
		shadowOf(alert()).clickOnItem(1);
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		chooseTrack("way.kml");
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Route", prefMap.getString("TrackName", ""));
		chooseTrack("trip.gpx");
		press(alert(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("<name>Day 1</name>", prefMap.getString("TrackName", ""));
	}
}
