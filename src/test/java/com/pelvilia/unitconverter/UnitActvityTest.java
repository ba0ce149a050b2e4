/*
 * Robolectric tests for UnitActvity that drive the screen as a user would: they open the category
 * panel through the home item, pick a category, choose units in two spinners, type a value and
 * read the result text views. Each test gets a fresh activity from start(). After each spinner
 * selection or list click, the helpers idle the main looper so posted listeners run before the
 * next step. The theme test finds the options menu by walking the view tree, fires an item,
 * expects the activity to finish and relaunches it from the intent it started.
 */
package com.pelvilia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitActvityTest {

	/**
	 * chooseTheme replaces this with the relaunched instance, but the three view fields below
	 * still point at views of the first activity.
	 */
	private UnitActvity activity;
	private ListView categories;
	private Spinner spFrom, spTo;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(UnitActvity.class).setup().get();
		categories = (ListView) activity.findViewById(R.id.categoriesList);
		spFrom = (Spinner) activity.findViewById(R.id.spFrom);
		spTo = (Spinner) activity.findViewById(R.id.spTo);
	}

	/**
	 * Opens the panel with the home item, checks that it shows, then clicks the first row whose
	 * text contains name, so name may be only part of the row text.
	 */
	private void chooseCategory(String name) {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(categories.isShown());
		shadowOf(categories).clickFirstItemContainingText(name);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Positions come from each spinner's own adapter. The looper idles after selection so the
	 * selection listeners run before the value is set, and the result is read right after setText
	 * with no idle.
	 */
	@SuppressWarnings("unchecked")
	private void convert(String from, String to, String value) {
		spFrom.setSelection(((ArrayAdapter<String>) spFrom.getAdapter()).getPosition(from));
		spTo.setSelection(((ArrayAdapter<String>) spTo.getAdapter()).getPosition(to));
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(R.id.etFrom)).setText(value);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * On launch the first of 17 categories, Temperature, is loaded, both spinners sit on Celsius,
	 * and the result shows 0.0.
	 */
	@Test
	public void startsOnTemperatureWithAResult() {
		assertEquals(17, categories.getCount());
		assertEquals("Temperature", categories.getItemAtPosition(0));
		assertFalse(categories.isShown());
		assertEquals("Temperature", activity.getSupportActionBar().getTitle());
		assertEquals("Celsius", spFrom.getSelectedItem());
		assertEquals("Celsius", spTo.getSelectedItem());
		assertEquals("0.0", text(R.id.resultTxt));
		assertEquals("Celsius", text(R.id.to_cat_display));
	}

	@Test
	public void choosingACategoryLoadsItsUnitsAndClosesThePanel() {
		chooseCategory("Length");
		assertEquals("Length", activity.getSupportActionBar().getTitle());
		assertEquals(16, spFrom.getCount());
		assertEquals("Angstrom", spFrom.getSelectedItem());
		assertEquals("Angstrom", spTo.getSelectedItem());
		assertEquals("Yard", spTo.getItemAtPosition(15));
		assertFalse(categories.isShown());
	}

	/**
	 * Worked example: 2 Kilometer times 1000 gives 2000.0 Meter, and -2 gives -2000.0. The input
	 * "." is not a number, so the result stays blank.
	 */
	@Test
	public void convertsTypedValues() {
		chooseCategory("Length");
		convert("Kilometer", "Meter", "2");
		assertEquals("2 Kilometer = 2000.0 Meter", text(R.id.from_value_txt) + " "
				+ text(R.id.from_cat_display) + " = " + text(R.id.resultTxt) + " "
				+ text(R.id.to_cat_display));
		convert("Kilometer", "Meter", "-2");
		assertEquals("-2000.0", text(R.id.resultTxt));
		convert("Kilometer", "Meter", ".");
		assertEquals("", text(R.id.resultTxt));
	}

	@Test
	public void homeButtonOpensAndClosesThePanel() {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(categories.isShown());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertFalse(categories.isShown());
	}

	/**
	 * Depth-first search that returns the menu of the first ActionMenuView found, or null if there
	 * is none. The loop condition checks for a ViewGroup on every pass, so leaf views skip the
	 * loop.
	 */
	private static Menu optionsMenu(View view) {
		if (view instanceof ActionMenuView)
			return ((ActionMenuView) view).getMenu();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Menu menu = optionsMenu(((ViewGroup) view).getChildAt(i));
			if (menu != null)
				return menu;
		}
		return null;
	}

	/**
	 * Checks the item's title before firing it. The activity must finish itself, and the intent it
	 * started is built into the new activity, which is stored and returned.
	 */
	private UnitActvity chooseTheme(int item, String title) {
		Menu menu = optionsMenu(activity.getWindow().getDecorView());
		assertEquals(title, menu.findItem(item).getTitle());
		menu.performIdentifierAction(item, 0);
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		activity = Robolectric.buildActivity(UnitActvity.class, restart).setup().get();
		return activity;
	}

	/**
	 * The getInt defaults are the opposite of the expected value, so a missing "theme" key cannot
	 * pass: dark stores 1 and light stores 0.
	 */
	@Test
	public void themeChoiceIsStoredAndRestartsInThatTheme() {
		UnitActvity dark = chooseTheme(R.id.dark_theme, "Dark theme");
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(dark).getInt("theme", 0));
		assertEquals(R.style.DarkTheme, dark.getThemeResId());
		assertEquals(0xFF101010, dark.getWindow().getStatusBarColor());
		assertEquals(0xFF000000, dark.getWindow().getNavigationBarColor());
		UnitActvity light = chooseTheme(R.id.light_theme, "Light theme");
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(light).getInt("theme", 1));
		assertEquals(R.style.LightTheme, light.getThemeResId());
		assertEquals(0xFF757575, light.getWindow().getStatusBarColor());
	}

	/**
	 * Digits are cut, not rounded: -2.71828 kept to 3 digits gives -2.71, where rounding would
	 * give -2.72.
	 */
	@Test
	public void formatSignificantTruncatesTheShortestDecimalForm() {
		assertEquals("373.15", UnitActvity.formatSignificant(373.15, 5));
		assertEquals("-2.71", UnitActvity.formatSignificant(-2.71828, 3));
	}

	/**
	 * Worked values: 60 × 1.609344 = 96.56064 shows as 96.560, and 1 radian = 57.2957… degrees
	 * shows as 57.295. Fuel results are reciprocals or scale changes: 2 gallons per mile gives 0.5
	 * miles per gallon and 200 gallons per 100 miles, and 10 km per liter gives 100 / 10 = 10.0
	 * liters per 100 km.
	 */
	@Test
	public void convertsWithTheMendedFactors() {
		convert("Celsius", "Fahrenheit", "100");
		assertEquals("212.0", text(R.id.resultTxt));
		convert("Fahrenheit", "Celsius", "32");
		assertEquals("0.0", text(R.id.resultTxt));
		chooseCategory("Speed");
		convert("Mile/Hour", "Kilometer/Hour", "60");
		assertEquals("96.560", text(R.id.resultTxt));
		chooseCategory("Angle");
		convert("Radian", "Degree", "1");
		assertEquals("57.295", text(R.id.resultTxt));
		chooseCategory("Length");
		convert("Mil thou", "Inch", "1000");
		assertEquals("1.0", text(R.id.resultTxt));
		chooseCategory("Fuel Consumption");
		convert("Gallon(US)/mile", "Mile/gallon(US)", "2");
		assertEquals("0.5", text(R.id.resultTxt));
		convert("Km/liter", "Liter/100km", "10");
		assertEquals("10.0", text(R.id.resultTxt));
		convert("Gallon(US)/mile", "Gallon(US)/100mile", "2");
		assertEquals("200.0", text(R.id.resultTxt));
	}
}
