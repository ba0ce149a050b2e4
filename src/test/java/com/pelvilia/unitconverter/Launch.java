/*
 * Runs the app's launcher activity under Robolectric with native graphics, prints its title,
 * category list, selected units and shown conversion to standard output, then renders the window
 * into a PNG. The activity class comes from the package manager's launch intent and is loaded by
 * name, so the manifest decides which class runs.
 */
package com.pelvilia.unitconverter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the manifest's launcher activity, prints what its screen shows and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// If the package had no launcher activity this would be null, and the next statement would
		// throw a NullPointerException.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelvilia.unitconverter");
		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out and have sizes before the screenshot.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
				launcher).setup().get();
		ListView categories = (ListView) activity.findViewById(R.id.categoriesList);
		System.out.println("Title: " + activity.getActionBar().getTitle());
		// Reads positions 0 to 2 with no size check, so the list needs at least three categories.
		System.out.println("Categories: " + categories.getCount() + ", first "
				+ categories.getItemAtPosition(0) + ", " + categories.getItemAtPosition(1)
				+ ", " + categories.getItemAtPosition(2));
		System.out.println("From unit: " + ((Spinner) activity.findViewById(R.id.spFrom)).getSelectedItem());
		System.out.println("To unit: " + ((Spinner) activity.findViewById(R.id.spTo)).getSelectedItem());
		System.out.println("Shown: " + text(activity, R.id.from_value_txt) + " "
				+ text(activity, R.id.from_cat_display) + " = " + text(activity, R.id.resultTxt)
				+ " " + text(activity, R.id.to_cat_display));

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target directory must already exist
		// there.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
