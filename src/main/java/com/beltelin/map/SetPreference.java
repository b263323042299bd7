/*
 * Runs a settings screen whose entries come from a preference XML, show the values stored in the
 * private preferences file "prefMapSave" as summaries, and write changes back to that file with
 * commit. A click either starts a picker or download activity, whose result returns through
 * onActivityResult keyed by request code (4 and 5 for maps, 7 for a theme, 8 for a track, 9 for a
 * car image), or opens a dialog built in code that writes its own key on OK. A chosen track file
 * is scanned line by line. GPX files are first rewritten so adjacent tags sit on separate lines
 * and are then searched for track names; KML files are searched for placemarks holding a
 * LineString. The picked track name and mode flags are then stored, while onResume and onPause
 * pair the listener that keeps list preference summaries in step.
 */
package com.beltelin.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nutiteq.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SetPreference extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	public int values1 = 0;
	public int values2 = 0;
	public int values3 = 0;
	public int values4 = 0;
	public int horaMaxima = 23;
	public int horaMinima = 0;
	public int minutoMaximo = 59;
	public int downrange = 0;
	private DecimalFormat f00 = new DecimalFormat("00");
	/**
	 * Row index last tapped in a track chooser; the mode buttons use it to index both the names
	 * array and descs, so it must stay below the list size.
	 */
	private int selectedTrack = 0;
	/**
	 * Asset file names listed under renderthemes when the theme dialog opens; the item click
	 * indexes into this array, and a failed listing leaves whatever it held before.
	 */
	String[] fileNames = null;
	/**
	 * Counter reading shown in the unit dialog; while it is 0 or less, OK stores the typed factor
	 * instead of computing a correction from it.
	 */
	public double numContador = 0.0;
	
	public float SizeCar;
	public float mapa3d;

	/**
	 * Every key passed to findPreference here must exist in R.xml.preferencias, because each
	 * result is used at once and a missing key makes setSummary throw.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.setTag("SetPrefe");
		Log.info("1");

		// Summaries below are read from this instance once, so they show the values as they stood
		// when the screen was created.
		SharedPreferences prefMap = getSharedPreferences("prefMapSave",
				MODE_PRIVATE);
		// Must run before any findPreference call, which would find nothing before the XML is
		// inflated.
		addPreferencesFromResource(R.xml.preferencias);
		
		Preference PrefWebMapsforge = findPreference("WebServerMapsforge");
		PrefWebMapsforge.setSummary("http://download.mapsforge.org");
		// Opens the download activity limited to "map" files, saving into gpstrip/maps under
		// external storage; request code 4 is accepted in onActivityResult but triggers no
		// follow-up.
		PrefWebMapsforge.setOnPreferenceClickListener(new OnPreferenceClickListener() {			 
            @Override
            public boolean onPreferenceClick(Preference preference) 
            {
            	File sdcard = Environment.getExternalStorageDirectory();
				Intent intent = new Intent(getBaseContext(), MapWebActivity.class);
				intent.putExtra(MapWebActivity.URL_FILE_EXTENSIONS, "map");
				intent.putExtra(MapWebActivity.URL_WEB_PATH, "http://download.mapsforge.org/maps/");
				intent.putExtra(MapWebActivity.SAVE_DIRECTORY, sdcard+"/gpstrip/maps/");
				startActivityForResult(intent, 4);
                return true; 
            } 
        }); 
		
		
		Preference PrefWebServerGpstripMap = findPreference("WebServerGpstripMap");
		PrefWebServerGpstripMap.setSummary("http://www.openandromaps.org");
		// Same download flow as above but for "zip" files from a different server path, into the
		// same save directory and with the same request code 4.
		PrefWebServerGpstripMap.setOnPreferenceClickListener(new OnPreferenceClickListener() {			 
		            @Override
		            public boolean onPreferenceClick(Preference preference) 
		            {
		            	File sdcard = Environment.getExternalStorageDirectory();
						Intent intent = new Intent(getBaseContext(), MapWebActivity.class);
						intent.putExtra(MapWebActivity.URL_FILE_EXTENSIONS, "zip");
						intent.putExtra(MapWebActivity.URL_WEB_PATH, "http://ftp5.gwdg.de/pub/misc/openstreetmap/openandromaps/maps/");
						intent.putExtra(MapWebActivity.SAVE_DIRECTORY, sdcard+"/gpstrip/maps/");
						startActivityForResult(intent, 4);
		                return true; 
		            } 
		        }); 

		Preference PrefLoadMap = findPreference("LoadMapFile");
		PrefLoadMap.setSummary(prefMap.getString("LoadMapFile", ""));
		PrefLoadMap
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						File sdcard = Environment.getExternalStorageDirectory();
						Intent intent = new Intent(getBaseContext(),
								FilePickerActivity.class);
						ArrayList<String> extensions = new ArrayList<String>();
						extensions.add(".map");
						extensions.add(".mbtiles");
						intent.putExtra("accepted_file_extensions", extensions);
						intent.putExtra("file_path", sdcard + "/gpstrip/maps/");
						startActivityForResult(intent, 5);
						return true;
					}
				});

		Preference PrefLoadTheme = findPreference("LoadMapTheme");
		PrefLoadTheme.setSummary(prefMap.getString("LoadMapTheme", ""));
		PrefLoadTheme
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						try {
							fileNames = getAssets().list("renderthemes");
						} catch (IOException e) {
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SetPreference.this);
						// Passing -1 leaves no row checked; a single tap commits the choice and
						// closes the dialog, with no separate OK button.
						builder.setSingleChoiceItems(fileNames, -1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int item) {
										SharedPreferences prefMap = getSharedPreferences(
												"prefMapSave", MODE_PRIVATE);
										SharedPreferences.Editor editor = prefMap
												.edit();
										// Stores the asset-relative path, so choosing an item
										// named x.xml saves "renderthemes/x.xml".
										String MAPNAMExml = "renderthemes/"
												+ fileNames[item];
										editor.putString("LoadMapTheme",
												MAPNAMExml);
										editor.commit();
										dialog.dismiss();
									}
								}).show();
						return true;
					}
				});

		Preference TrackFileKmlGpx = findPreference("TrackFileKmlGpx");
		TrackFileKmlGpx.setSummary(prefMap.getString("TrackFileKmlGpx", ""));
		TrackFileKmlGpx
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {

						SharedPreferences prefMap = getSharedPreferences(
								"prefMapSave", MODE_PRIVATE);
						showAlertTrack(getString(R.string.stTrackFileKmlGpx),
								prefMap.getString("TrackFileKmlGpx", ""));
						return true;
					}
				});

		Preference CheckBoxTotal = findPreference("showTotal");
		CheckBoxTotal
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					// The checkbox has already toggled when this listener runs, so isChecked
					// returns the new state, which is copied into prefMapSave under the same key.
					@Override
					public boolean onPreferenceClick(Preference preference) {
						CheckBoxPreference MapTotalMode = (CheckBoxPreference) findPreference("showTotal");
						
						SharedPreferences prefMap = getSharedPreferences(
								"prefMapSave", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefMap.edit();
						editor.putBoolean("showTotal",
								MapTotalMode.isChecked());
						editor.commit();
						return true;
					}
				});
		Preference CheckBoxParcial = findPreference("showParcial");
		CheckBoxParcial
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					// Same copy of the checkbox state into prefMapSave as for showTotal.
					@Override
					public boolean onPreferenceClick(Preference preference) {
						CheckBoxPreference MapParcialMode = (CheckBoxPreference) findPreference("showParcial");
						
						SharedPreferences prefMap = getSharedPreferences(
								"prefMapSave", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefMap.edit();
						editor.putBoolean("showParcial",
								MapParcialMode.isChecked());
						editor.commit();
						return true;
					}
				});
		Preference CheckBoxBmpAltitude = findPreference("showBmpGrafico");
		CheckBoxBmpAltitude
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					// Same copy for showBmpGrafico; selectTrackGPX also forces this key to true
					// when a track is chosen.
					@Override
					public boolean onPreferenceClick(Preference preference) {
						CheckBoxPreference MapAltitudeMode = (CheckBoxPreference) findPreference("showBmpGrafico");
						
						SharedPreferences prefMap = getSharedPreferences(
								"prefMapSave", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefMap.edit();
						editor.putBoolean("showBmpGrafico",
								MapAltitudeMode.isChecked());
						editor.commit();
						return true;
					}
				});

		Preference PrefCarSize = findPreference("CarSize");
		PrefCarSize.setSummary(prefMap.getString("CarSize", ""));
		PrefCarSize
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						showCarSizeDialog();
						return true;
					}
				});
		
		Preference PrefMap3d = findPreference("value3dMapa");
		// The tilt value is kept as a float with default 75, shown with one decimal, so an unset
		// value reads "75.0".
		PrefMap3d.setSummary(digital1(prefMap.getFloat("value3dMapa", 75)));
		PrefMap3d
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						show3dMapaDialog();
						return true;
					}
				});

		Preference PrefLoadCar = findPreference("LoadCar");
		// The summary comes from CarImagemFile, a key that differs from this preference's own key
		// LoadCar; case 9 of onActivityResult writes the same key.
		PrefLoadCar
				.setSummary(prefMap.getString("CarImagemFile", ""));
		PrefLoadCar
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {

						File sdcard = Environment.getExternalStorageDirectory();
						Intent intent = new Intent(getBaseContext(),
								FilePickerActivity.class);
						ArrayList<String> extensions = new ArrayList<String>();
						extensions.add(".png");
						intent.putExtra("accepted_file_extensions", extensions);
						intent.putExtra("file_path",
								sdcard + "/gpstrip/maps/cars/");
						startActivityForResult(intent, 9);
						return true;
					}
				});

		final Preference selectUnidade = findPreference("unidade");
		// A missing unit factor is shown and edited as "1.0".
		selectUnidade.setSummary(prefMap.getString("unidade", "1.0"));
		selectUnidade
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The dialog opens on the value stored now, not on the one read in onCreate.
						showAlertUnidade(getSharedPreferences("prefMapSave", MODE_PRIVATE)
								.getString("unidade", "1.0"));
						return true;
					}
				});

	}

	/**
	 * Only RESULT_OK results are handled, and each case needs a "file_path" extra; a cancelled
	 * picker or a result without that extra changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Download results need no follow-up on this screen.
			case 4:
				break;
			case 5:
				if (returnedIntent.hasExtra("file_path")) {
					String tmp = returnedIntent.getStringExtra("file_path");
					Preference PrefFileMap = findPreference("LoadMapFile");
					PrefFileMap.setSummary(tmp);
					SharedPreferences prefMap = getSharedPreferences(
							"prefMapSave", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefMap.edit();
					editor.putString("LoadMapFile", tmp);
					editor.commit();
				}
				break;
			// Stores a theme path returned by a picker under the same key the asset dialog writes.
			case 7:
				if (returnedIntent.hasExtra("file_path")) {
					String tmp = returnedIntent.getStringExtra("file_path");
					Preference PrefLoadTheme = findPreference("LoadMapTheme");
					PrefLoadTheme.setSummary(tmp);
					SharedPreferences prefMap = getSharedPreferences(
							"prefMapSave", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefMap.edit();
					editor.putString("LoadMapTheme", tmp);
					editor.commit();
				}
				break;
			// Besides storing the path, marks a track as active and hands the file to the parser
			// chosen by its last three characters, lowercased, so "/t/route.GPX" goes to
			// selectTrackGPX.
			case 8:
				if (returnedIntent.hasExtra("file_path")) {
					String tmp = returnedIntent.getStringExtra("file_path");
					Preference PrefTrackFile = findPreference("TrackFileKmlGpx");
					PrefTrackFile.setSummary(tmp);
					SharedPreferences prefMap = getSharedPreferences(
							"prefMapSave", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefMap.edit();
					editor.putString("TrackFileKmlGpx", tmp);
					editor.putBoolean("TrackRun", true);
					String stTemp = tmp.substring(tmp.length()-3, tmp.length()).toLowerCase(Locale.getDefault());
					// Other endings run neither parser, but the path and TrackRun are still
					// committed below.
					if(stTemp.equals("gpx"))selectTrackGPX(tmp);
					   else if (stTemp.equals("kml"))selectTrackKML(tmp);
					// This commit runs once the parser has shown its dialog, so the chooser's own
					// commit, made on a later button press, overrides TrackRun and adds TrackName.
					editor.commit();
				}
				break;
			case 9:
				if (returnedIntent.hasExtra("file_path")) {
					String tmp = returnedIntent.getStringExtra("file_path");
					Preference PrefLoadCar = findPreference("LoadCar");
					PrefLoadCar.setSummary(tmp);
					SharedPreferences prefMap = getSharedPreferences(
							"prefMapSave", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefMap.edit();
					editor.putString("CarImagemFile", tmp);
					editor.commit();
				}
				break;
			}
		}
	}

	/**
	 * Builds a slider dialog for the car size; the value is kept as an integer string, so CarSize
	 * must parse with Integer.parseInt.
	 */
	public void showCarSizeDialog() {
		int tmpCarSize = 10;
		SharedPreferences prefMap = getSharedPreferences("prefMapSave",
				MODE_PRIVATE);
		String stCarSize = prefMap.getString("CarSize", "");

		final Preference PrefCarsize = findPreference("CarSize");
		PrefCarsize.setSummary(stCarSize);

		// With a stored value the dialog starts from it; otherwise it starts from 10.
		if (stCarSize != "")
			tmpCarSize = Integer.parseInt(stCarSize);

		final TextView textView = new TextView(this);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(10, 10, 10, 10);

		textView.setText(String.valueOf(tmpCarSize));

		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonLayout.setPadding(0, 10, 0, 0);

		final Button buttonOk = new Button(this);
		buttonOk.setText(R.string.stOk);
		final Button buttonCancel = new Button(this);
		buttonCancel.setText(R.string.stCancel);

		SeekBar seekBar = new SeekBar(this);
		// Progress is set while the maximum is still the default, so the following setMax(20)
		// pulls any larger stored size down to 20 on the bar, while the label still shows the
		// stored number.
		seekBar.setProgress(tmpCarSize);
		seekBar.setMax(20);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// OK saves the label text, so the stored size is the last slider position, or the
				// stored value unchanged if the slider is never moved.
				textView.setText(String.valueOf(progress));
			}
		});

		buttonLayout.addView(buttonOk, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		buttonLayout.addView(buttonCancel, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		linearLayout.addView(textView);
		linearLayout.addView(seekBar, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.addView(buttonLayout);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("     Adjust size of Car     ");
		// The OK and Cancel buttons live inside the custom view instead of being dialog buttons,
		// so each has to close the dialog itself.
		builder.setView(linearLayout);

		final AlertDialog alert = builder.create();
		alert.show();

		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Preference PrefCarsize = findPreference("CarSize");
				String stCarSize = textView.getText().toString();
				PrefCarsize.setSummary(stCarSize);
				SharedPreferences prefMap = getSharedPreferences("prefMapSave",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = prefMap.edit();
				editor.putString("CarSize", stCarSize);
				editor.commit();
				alert.dismiss();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel discards the slider position; CarSize keeps its previous value.
				alert.cancel();
			}
		});

	}
	
	/**
	 * Builds the tilt dialog; the slider keeps its default maximum of 100, so the selectable
	 * values run from 30 (progress 0) to 90 (progress 100).
	 */
	public void show3dMapaDialog() {
		SharedPreferences prefMap = getSharedPreferences("prefMapSave",
				MODE_PRIVATE);
		float value3dMapa = prefMap.getFloat("value3dMapa", 75);

		final Preference PrefMap3d = findPreference("value3dMapa");
		PrefMap3d.setSummary(digital1(value3dMapa));
		
		final TextView textView = new TextView(this);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(10, 10, 10, 10);

		textView.setText(digital1(value3dMapa));

		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonLayout.setPadding(0, 10, 0, 0);

		final Button buttonOk = new Button(this);
		buttonOk.setText(R.string.stOk);
		final Button buttonCancel = new Button(this);
		buttonCancel.setText(R.string.stCancel);
		
		// Seek progress maps linearly to a value of 30 plus 0.6 per step
		SeekBar seekBar = new SeekBar(this);
		// Inverse of the slider mapping: the default 75 gives (75 - 30) / 0.6 = 75; values under
		// 30 give a negative progress, which the bar clamps to 0.
		seekBar.setProgress((int)((value3dMapa-30)/0.60));
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 1 gives 30.6 and progress 75 gives 75.0.
				float tmp3dMapa = ((float) (progress * 0.60)) + 30;
				textView.setText(digital1(tmp3dMapa));
			}
		});
	
		buttonLayout.addView(buttonOk, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		buttonLayout.addView(buttonCancel, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		linearLayout.addView(textView);
		linearLayout.addView(seekBar, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.addView(buttonLayout);
				
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("     Adjust Map Tilt     ");
		builder.setView(linearLayout);

		final AlertDialog alert = builder.create();
		alert.show();

		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Preference PrefMap3d = findPreference("value3dMapa");
				// Parses the label, which digital1 always writes with a dot, so the stored float
				// is rounded to one decimal.
				float value3dMapa = Float.valueOf(textView.getText().toString());
				PrefMap3d.setSummary(digital1(value3dMapa));
			
				SharedPreferences prefMap = getSharedPreferences("prefMapSave",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = prefMap.edit();
				editor.putFloat("value3dMapa", value3dMapa);
				editor.commit();
				alert.dismiss();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.cancel();
			}
		});

	}

	/**
	 * Offers three actions for the current track: Add/Change opens the picker, Remove clears the
	 * stored track, and Cancel does nothing.
	 */
	private void showAlertTrack(String title, String mensagem) {
		AlertDialog.Builder ADbuilder = new AlertDialog.Builder(this);
		ADbuilder.setTitle(title);
		ADbuilder.setMessage(mensagem);
		ADbuilder.setPositiveButton("Add/Change",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No starting path is passed, unlike the other pickers; both letter cases
						// of each extension are listed so files with upper-case endings are also
						// offered.
						Intent intent = new Intent(getBaseContext(),
								FilePickerActivity.class);
						ArrayList<String> extensions = new ArrayList<String>();
						extensions.add(".kml");
						extensions.add(".gpx");
						extensions.add(".KML");
						extensions.add(".GPX");
						intent.putExtra("accepted_file_extensions", extensions);
						// Request code 8 sends the chosen file through the parsing branch of
						// onActivityResult.
						startActivityForResult(intent, 8);
					}
				});
		ADbuilder.setNegativeButton(R.string.stCancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		ADbuilder.setNeutralButton("Remove",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears the path and sets TrackRun false, which is how the track display
						// is switched off.
						Preference PrefTrackFile = findPreference("TrackFileKmlGpx");
						PrefTrackFile.setSummary("");
						SharedPreferences prefMap = getSharedPreferences(
								"prefMapSave", MODE_PRIVATE);
						SharedPreferences.Editor editor = prefMap.edit();
						editor.putString("TrackFileKmlGpx", "");
						editor.putBoolean("TrackRun", false);
						editor.commit();

					}
				});
		AlertDialog trackDialog = ADbuilder.create();
		trackDialog.show();
	}

	/**
	 * Registers the listener here and drops it in onPause, so summary updates run only while the
	 * screen is in the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Show the selected entry of each list preference and listen for changes
		Map<String, ?> sharedPreferencesMap = getPreferenceScreen()
				.getSharedPreferences().getAll();
		for (Map.Entry<String, ?> entry : sharedPreferencesMap.entrySet()) {
			// Stored keys with no matching preference return null and fail the instanceof check,
			// so they are skipped.
			Preference pref = findPreference(entry.getKey());
			if (pref instanceof ListPreference) {
				ListPreference listPref = (ListPreference) pref;
				// getEntry gives the label of the selected value rather than the stored value
				// itself.
				pref.setSummary(listPref.getEntry());
			}
		}
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregister the change listener
		getPreferenceScreen()
				.getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only list preferences have their summary refreshed; changes to any other key are ignored
		// here.
		Preference pref = findPreference(key);

		if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference) pref;
			pref.setSummary(listPref.getEntry());
		}

	}

	/**
	 * DecimalFormat uses the default locale's decimal separator, so the comma is replaced: 75f
	 * becomes "75,0" in such locales and then "75.0", which Float.valueOf can parse back.
	 */
	private String digital1(float value) {
		DecimalFormat df2 = new DecimalFormat("0.0");
		return df2.format(value).replace(",", ".");
	}

	// Rewrites the file so that adjacent tags ("><") end up on separate lines,
	// keeping the original as "<name>_old.<ext>"
	public void separaLinhas(String stFileGpx) {
		// Runs only when external storage is writable; any read or write error is printed and the
		// original file is left as it was if the failure comes before the renames.
		try {

			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard.canWrite()) {
				int strIndex;
				// The temporary file has a fixed name, so each call overwrites the previous one.
				String tempFileSave = sdcard + "/gpstrip/tempTrack.tmp";
				String line;
				File fileRead = new File(stFileGpx);
				File fileWrit = new File(tempFileSave);

				BufferedReader br = new BufferedReader(
						new FileReader(fileRead), 8192);
				PrintWriter pw = new PrintWriter(new FileWriter(fileWrit));

				while ((line = br.readLine()) != null) {
					String tempSt = line;
					// Example: the line "<a><b>x</b>" finds "><" at index 2, prints "<a>", then
					// prints the rest "<b>x</b>", which has no further split point.
					strIndex = tempSt.indexOf("><");
					while (strIndex != -1) {

						pw.println(tempSt.substring(0, strIndex + 1));
						pw.flush();
						tempSt = tempSt.substring(strIndex + 1);
						strIndex = tempSt.indexOf("><");
					}
					pw.println(tempSt);
					pw.flush();
				}
				pw.close();
				br.close();

				File fileTmp;
				// The last four characters are treated as the extension, so "/t/route.gpx" is kept
				// as "/t/route_old.gpx".
				String newName = stFileGpx.substring(0,
						stFileGpx.length() - 4)
						+ "_old" + stFileGpx.substring(stFileGpx.length() - 4);
				fileTmp = new File(newName);

				if (!fileRead.renameTo(fileTmp)) {
					Toast.makeText(getApplicationContext(),
							R.string.stFileRename + " " + fileTmp,
							Toast.LENGTH_SHORT).show();
				}

				File fileTmp1 = new File(stFileGpx);
				// The rewritten copy takes the original name only once the original has been moved
				// aside.
				if (!fileWrit.renameTo(fileTmp1)) {
					Toast.makeText(getApplicationContext(),
							R.string.stFileRename + " " + fileTmp1,
							Toast.LENGTH_SHORT).show();
				}
				// The temporary file is still there only if the rename above failed, in which case
				// it is removed.
				if (fileWrit.exists() && !fileWrit.delete()) {
					Toast.makeText(getApplicationContext(),
							R.string.stFileDelete + " " + fileWrit,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Relies on separaLinhas running first, so each tag stands on its own line, and expects the
	 * line right after "<trk>" to be a "<name>" or "<desc>" line; every match adds a name and, at
	 * the same index, its tag kind.
	 */
	public void selectTrackGPX(String stFileGpx) {
		separaLinhas(stFileGpx);
		List<String> numTrk = new ArrayList<String>();
		final List<Boolean> descs = new ArrayList<Boolean>();
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard.canWrite()) {
				File fLoad = new File(stFileGpx);
				FileReader fRead = new FileReader(fLoad);
				BufferedReader leitor = new BufferedReader(fRead, 8192);
				// The first line is read and thrown away before the loop, so a "<trk>" on that
				// line is never seen.
				String linha = leitor.readLine();
				String name;

				while ((linha = leitor.readLine()) != null) {
					if (!linha.equals("")) {
						linha = linha.trim();
						if (linha.equals("<trk>")) {
							linha = leitor.readLine().trim();
							if (linha.startsWith("<name>")) {
								// Strips the six-character opening and seven-character closing
								// tag: "<name>Morning</name>" gives "Morning".
								name = linha.substring(6, linha.length() - 7);

								numTrk.add(name);
								// descs keeps each track's tag kind, which wraps its name when it
								// is picked in the buttons below.
								descs.add(false);
							}
							if (linha.substring(0, 6).equals("<desc>")) {
								name = linha.substring(6, linha.length() - 7);
								numTrk.add(name);
								descs.add(true);
							}
						}
					}
				}
				leitor.close();
			}
		} catch (IOException e) {
			// On a read error the toast is shown and any tracks found before the failure still
			// reach the chooser below.
			Toast.makeText(getApplicationContext(),
					stFileGpx + "  " + getString(R.string.stFileError), Toast.LENGTH_SHORT)
					.show();
		}

		// With no tracks only a notice is shown; the values committed by onActivityResult stay as
		// they were.
		if (numTrk.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(stFileGpx);
			builder.setMessage(R.string.stNoTrack).setCancelable(false)
					.setPositiveButton(R.string.stOk, new OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		} else {
			final CharSequence[] cs = numTrk
					.toArray(new CharSequence[numTrk.size()]);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(stFileGpx);
			builder.setCancelable(false);
			// Each chooser starts from the item it shows checked.
			selectedTrack = 0;
			builder.setSingleChoiceItems(cs, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							selectedTrack = item;
						}
					});
			// Stores the chosen name wrapped again in its original tag, for example
			// "<name>Morning</name>", and turns on the track and the altitude graph flags.
			builder.setPositiveButton(R.string.stTrack_ModeOn, new OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					SharedPreferences prefMap = getSharedPreferences(
							"prefMapSave", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefMap.edit();
					if(descs.get(selectedTrack)) editor.putString("TrackName", "<desc>"+cs[selectedTrack].toString()+"</desc>");
					else editor.putString("TrackName", "<name>"+cs[selectedTrack].toString()+"</name>");
					editor.putBoolean("TrackRun", true);
					editor.putBoolean("TRACK_DIRECTO", true);
					editor.putBoolean("showBmpGrafico", true);
					editor.commit();

				}
			});
			// Identical to the positive button except that TRACK_DIRECTO is stored as false.
			builder.setNegativeButton(R.string.stTrack_ModeOff, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					SharedPreferences prefMap = getSharedPreferences(
							"prefMapSave", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefMap.edit();
					if(descs.get(selectedTrack)) editor.putString("TrackName", "<desc>"+cs[selectedTrack].toString()+"</desc>");
					else editor.putString("TrackName", "<name>"+cs[selectedTrack].toString()+"</name>");
					editor.putBoolean("TrackRun", true);
					editor.putBoolean("TRACK_DIRECTO", false);
					editor.putBoolean("showBmpGrafico", true);
					editor.commit();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Unlike the GPX path, the file is not rewritten first, so Placemark, name and LineString tags
	 * are matched only when each stands alone on a trimmed line.
	 */
	public void selectTrackKML(String stFileKml) {
		boolean placemark = false;
		List<String> numTrk = new ArrayList<String>();
		String name = "";
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard.canWrite()) {
				File fLoad = new File(stFileKml);
				FileReader fRead = new FileReader(fLoad);
				BufferedReader leitor = new BufferedReader(fRead, 8192);
				String linha = leitor.readLine();

				while ((linha = leitor.readLine()) != null) {
					if (!linha.equals("")) {
						linha = linha.trim();
						if (linha.equals("<Placemark>")) {
							// The flag limits name capture to lines between "<Placemark>" and
							// "</Placemark>".
							placemark = true;
						}
						// The length check keeps substring(0, 6) from throwing on short lines; the
						// last name seen inside a placemark wins.
						if (linha.length() > 6 && (placemark)) {
							if (linha.substring(0, 6).equals("<name>"))
								name = linha.substring(6, linha.length() - 7);
						}
						if (linha.equals("<LineString>")) {
							// Each LineString adds the current name once, so a placemark with two
							// LineStrings appears twice in the chooser.
							numTrk.add(name);
						}
						if (linha.equals("</Placemark>")) {
							placemark = false;
						}
					}
				}
				leitor.close();
			}
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(),
					stFileKml + "  " + getString(R.string.stFileError), Toast.LENGTH_SHORT)
					.show();
		}

		if (numTrk.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(stFileKml);
			builder.setMessage(R.string.stNoTrack).setCancelable(false)
					.setPositiveButton(R.string.stOk, new OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		} else {
			final CharSequence[] cs = numTrk
					.toArray(new CharSequence[numTrk.size()]);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(stFileKml);
			builder.setCancelable(false);
			selectedTrack = 0;
			builder.setSingleChoiceItems(cs, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							selectedTrack = item;
						}
					});
			builder.setPositiveButton(R.string.stTrack_ModeOn, new OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					SharedPreferences prefMap = getSharedPreferences(
							"prefMapSave", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefMap.edit();
					// KML names are stored bare, without the tag wrapping used for GPX, and
					// showBmpGrafico is left untouched.
					editor.putString("TrackName", cs[selectedTrack].toString());
					editor.putBoolean("TrackRun", true);
					editor.putBoolean("TRACK_DIRECTO", true);
					editor.commit();

				}
			});
			builder.setNegativeButton(R.string.stTrack_ModeOff, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					SharedPreferences prefMap = getSharedPreferences(
							"prefMapSave", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefMap.edit();
					editor.putString("TrackName", cs[selectedTrack].toString());
					editor.putBoolean("TrackRun", true);
					editor.putBoolean("TRACK_DIRECTO", false);
					editor.commit();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Factor used by the OK handler of showAlertUnidade when it turns a corrected distance into a
	 * new factor.
	 */
	public double oldUnidade;

	/**
	 * Shows the unit dialog; it cannot be cancelled, so OK is the only way out and always writes
	 * "unidade".
	 */
	private void showAlertUnidade(String tmpunidade) {

		final Dialog dialogUnidade = new Dialog(this);
		dialogUnidade.setContentView(R.layout.layout_unidade);
		Button BtKm = (Button) dialogUnidade.findViewById(R.id.bt1);
		Button BtMilha = (Button) dialogUnidade.findViewById(R.id.bt2);
		TextView TvPara = (TextView) dialogUnidade.findViewById(R.id.TvPara);
		Button BtOk = (Button) dialogUnidade.findViewById(R.id.bt4);
		final EditText Et1 = (EditText) dialogUnidade.findViewById(R.id.numEdit);
		final EditText EtPara = (EditText) dialogUnidade
				.findViewById(R.id.numCorrect);
		dialogUnidade.setTitle(R.string.stSelectUnit);

		String tmpTv = GpstripUtil.digital2(numContador) + " " + getString(R.string.stPara);
		TvPara.setText(tmpTv);
		Et1.setInputType(InputType.TYPE_CLASS_PHONE);
		Et1.setText(tmpunidade);

		dialogUnidade.setCancelable(false);

		// The two preset buttons only fill the factor field; nothing is stored until OK.
		BtKm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Et1.setText("1.0");
			}
		});

		BtMilha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Et1.setText("0.621371192237");
			}
		});

		BtOk.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				SharedPreferences pref = getSharedPreferences("prefMapSave",
						MODE_PRIVATE);
				final Preference selectUnidade = findPreference("unidade");

				SharedPreferences.Editor myEdit = pref.edit();

				// Commas become dots so entries such as "0,98" parse as doubles.
				String tempCorrect = EtPara.getText().toString().replace(",", ".");
				String temp;
				// The correction equals typed * oldUnidade / numContador: with numContador 100,
				// oldUnidade 1.0 and 98 typed, the stored factor is "0.98".
				if (!tempCorrect.equals("") && numContador > 0) {
					double convert = Double.parseDouble(tempCorrect);
					temp = String.valueOf(convert
							/ (numContador * (1 / oldUnidade)));

				} else
					temp = Et1.getText().toString().replace(",", ".");

				myEdit.putString("unidade", temp);
				selectUnidade.setSummary(temp);
				myEdit.commit();
				dialogUnidade.dismiss();
			}
		});
		dialogUnidade.show();
	}

}
