/*
 * Resolves the app's launcher activity through the package manager, runs it through Robolectric's
 * lifecycle, then prints its title and each top-level preference's title and summary.
 */
package com.beltelin.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does and prints the screen it shows: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Returns null if the manifest declares no launcher activity, so the next line would
		// throw.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() drives create, start and resume; the cast fails unless the launcher is a
		// PreferenceActivity.
		PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(main, launch).setup().get();
		PreferenceScreen prefs = screen.getPreferenceScreen();
		System.out.println("== " + screen.getTitle() + " ==");
		// Only direct children are listed; preferences inside a category are not printed.
		for (int i = 0; i < prefs.getPreferenceCount(); i++) {
			Preference p = prefs.getPreference(i);
			System.out.println(p.getTitle() + ": " + p.getSummary());
		}
	}
}
