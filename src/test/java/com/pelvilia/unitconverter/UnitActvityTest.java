package com.pelvilia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

	private void chooseCategory(String name) {
		((SlideHolder) activity.findViewById(R.id.slideHolder)).toggle();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(categories.isShown());
		shadowOf(categories).clickFirstItemContainingText(name);
		shadowOf(Looper.getMainLooper()).idle();
	}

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

	@Test
	public void startsOnTemperatureWithAResult() {
		assertEquals(17, categories.getCount());
		assertEquals("Temperature", categories.getItemAtPosition(0));
		assertFalse(categories.isShown());
		assertEquals("Temperature", activity.getSupportActionBar().getTitle());
		assertEquals("Celsius", spFrom.getSelectedItem());
		assertEquals("Celsius", spTo.getSelectedItem());
		assertEquals("0", text(R.id.resultTxt));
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

	@Test
	public void convertsTypedValues() {
		chooseCategory("Length");
		convert("Kilometer", "Meter", "2");
		assertEquals("2000", text(R.id.resultTxt));
		assertEquals("2 Kilometer = 2000 Meter", text(R.id.from_value_txt) + " "
				+ text(R.id.from_cat_display) + " = 2000 " + text(R.id.to_cat_display));
		convert("Kilometer", "Meter", "-2");
		assertEquals("-2000", text(R.id.resultTxt));
		convert("Kilometer", "Meter", ".");
		assertEquals("", text(R.id.resultTxt));
	}
}
