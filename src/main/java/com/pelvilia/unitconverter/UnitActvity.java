/*
 * Runs a unit converter screen: a slide-out list of categories, two unit spinners, a number field
 * and a result line, with a banner ad and a light or dark theme kept in shared preferences.
 * Picking a category refills unitType through changeMapping and hands its sorted keys to both
 * spinners. Any spinner change or keystroke then calls renderResultText, which runs updateView and
 * refreshes the labels. updateView reads the selected units and typed value, converts through the
 * category's base unit with BigDecimal, and prints the result through formatSignificant. The theme
 * is read before super.onCreate, and a theme change restarts the activity.
 */
package com.pelvilia.unitconverter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.TreeMap;

public class UnitActvity extends SherlockActivity {

	private Spinner spFrom, spTo;
	private ListView categoriesList;
	private EditText etFrom;
	private TextView from_cat_display, to_cat_display, from_value_txt,
			resultTxt;
	private Intent intent;
	private Intent startIntent;
	/**
	 * theme is the stored choice, 1 for dark and any other value for light; status_color and
	 * nav_color are set by setMyTheme and applied to the window after the layout is inflated.
	 */
	private int theme, nav_color;
	private SharedPreferences pref;
	/**
	 * from holds the typed text after updateView normalizes it; fromUnit and toUnit hold the
	 * spinner selections that renderResultText shows in the two labels.
	 */
	private String from, toUnit, fromUnit;
	private ActionBar actionBar;
	/**
	 * One editor taken from pref in onCreate and reused by every theme change.
	 */
	private SharedPreferences.Editor edit;
	private float slidingSpeed = 2.0f;
	private AdView adView;
	private AdRequest adRequest;
	/**
	 * The field initializer runs with the activity instance, so context is this activity for the
	 * preferences and adapters.
	 */
	private Context context = this;
	private int status_color;
	private  SlideHolder mSlideHolder;
	/**
	 * Maps unit name to a "factor,offset" string for the current category only; changeMapping
	 * refills it and updateView reads it. As a TreeMap its keys come out in String order, so
	 * lowercase names such as "psi" sort after every capitalized name.
	 */
	private TreeMap<String, String> unitType = new TreeMap<String, String>();
	private ArrayAdapter<String> adapter;
	/**
	 * Category names in resource order, so list position n selects arrayList.get(n).
	 */
	private ArrayList<String> arrayList;

	/**
	 * Keeps sigDigs significant digits, truncating toward zero rather than rounding. For example
	 * 1234.5678 with 5 digits gives "1234.5", and -2.71828 with 3 digits gives "-2.71". It builds
	 * from the shortest decimal form of d, as Double.toString gives it, so 0.1 stays 0.1.
	 * toPlainString never uses exponent notation, so very large or very small values print every
	 * digit.
	 */
	public static String formatSignificant(double d, int sigDigs) {
		BigDecimal bg = new BigDecimal(Double.toString(d), new MathContext(sigDigs,
				RoundingMode.DOWN));
		return bg.toPlainString();
	}

	@SuppressLint("NewApi")
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		edit = pref.edit();
		theme = pref.getInt("theme", 0);
		setMyTheme(theme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit);
		getWindow().setStatusBarColor(status_color);
		getWindow().setNavigationBarColor(nav_color);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
		categoriesList = (ListView) findViewById(R.id.categoriesList);
		spFrom = (Spinner) findViewById(R.id.spFrom);
		spTo = (Spinner) findViewById(R.id.spTo);
		etFrom = (EditText) findViewById(R.id.etFrom);
		from_cat_display = (TextView) findViewById(R.id.from_cat_display);
		to_cat_display = (TextView) findViewById(R.id.to_cat_display);
		from_value_txt = (TextView) findViewById(R.id.from_value_txt);
		resultTxt = (TextView) findViewById(R.id.resultTxt);

		// arrayList has to be filled before the adapter wraps it and before index 0 is read below.
		addItemToArrayList();
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, arrayList);
		categoriesList.setAdapter(adapter);
		// Shows the first category at start. gettingFromTo declares two checked reflection
		// exceptions, so each call site has to catch them; here they are only printed.
		try {
			gettingFromTo(arrayList.get(0));
		} catch (IllegalAccessException | NoSuchFieldException e) {
			e.printStackTrace();
		}

		categoriesList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							gettingFromTo(arrayList.get(position));
						} catch (IllegalAccessException | NoSuchFieldException e) {
							e.printStackTrace();
						}
						// After switching category, toggles mSlideHolder, the same call the home
						// button makes.
						mSlideHolder.toggle();
					}
				});

		// One listener serves both spinners, so changing either unit recomputes the result.
		AdapterView.OnItemSelectedListener unitSelected = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				renderResultText();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		spFrom.setOnItemSelectedListener(unitSelected);
		spTo.setOnItemSelectedListener(unitSelected);

		etFrom.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, including deletions that leave the field empty, which
				// updateView reads as 0.
				renderResultText();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		loadAds();
	}

	/**
	 * Finds the banner view in the inflated layout and requests an ad with a default AdRequest;
	 * onDestroy releases this same adView.
	 */
	private void loadAds() {
		adView = (AdView) findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Builds a fresh list from the categories string array on each call, keeping resource order.
	 */
	private void addItemToArrayList() {
		arrayList = new ArrayList<String>();
		for (String category : getResources().getStringArray(R.array.categories)) {
			arrayList.add(category);
		}
	}

	/**
	 * Inflates R.menu.main into the action bar menu and returns true so the menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The home button only toggles the slide holder. The two theme items store 0 or 1 and then
	 * leave the switch to commit and restart; any other id goes to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			mSlideHolder.toggle();
			return true;
		case R.id.light_theme:
			edit.putInt("theme", 0);
			break;
		case R.id.dark_theme:
			edit.putInt("theme", 1);
			break;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
		// commit writes the theme before the restart, so the new onCreate reads the new value.
		// Finishing and starting the same intent rebuilds the activity, because setMyTheme only
		// runs in onCreate before inflation.
		edit.commit();
		intent = getIntent();
		finish();
		startActivity(intent);
		return true;
	}

	/**
	 * Value 1 picks the dark style and colors; any other value, including the default 0, picks
	 * light. The colors are ARGB ints with full alpha.
	 */
	private void setMyTheme(int i) {
		if (i == 1) {
			setTheme(R.style.DarkTheme);
			status_color = 0xFF101010;
			nav_color = 0xFF000000;
		} else {
			setTheme(R.style.LightTheme);
			status_color = 0xFF757575;
			nav_color = 0xFF616161;
		}
	}

	/**
	 * Refills unitType for the category and builds one adapter from its sorted keys, shared by
	 * both spinners, so they list the same units in the same order. The action bar title shows the
	 * category name as given.
	 */
	public void gettingFromTo(String category) throws IllegalAccessException,
			NoSuchFieldException {
		changeMapping(category);
		ArrayAdapter<String> units = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, new ArrayList<String>(
						unitType.keySet()));
		units.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spFrom.setAdapter(units);
		spTo.setAdapter(units);
		actionBar.setTitle(category);
	}

	/**
	 * Runs updateView and clears the result when the text can't be parsed or a division hits zero.
	 * For example, 0 Km/liter to Liter/100km divides 235.215 by a base of 0 and throws
	 * ArithmeticException. The labels update either way, because updateView sets fromUnit and
	 * toUnit before it parses; an empty field is shown as "0".
	 */
	public void renderResultText() {
		try {
			updateView();
		} catch (NumberFormatException | ArithmeticException e) {
			resultTxt.setText("");
		}
		String value = etFrom.getText().toString();
		from_value_txt.setText(value.equals("") ? "0" : value);
		from_cat_display.setText(fromUnit);
		to_cat_display.setText(toUnit);
	}

	@Override
	protected void onDestroy() {

		// Destroys the ad view, when one was found, before the superclass teardown.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	// Each unit maps to "factor,offset" relative to the category's base unit
	public void changeMapping(String category) {

		// Each branch clears unitType first, so only the chosen category's units remain; a name
		// that matches no branch leaves the map as it was. Categories are matched by exact,
		// case-sensitive equals.
		if (category.equals("Temperature")) {

			unitType.clear();
			// Temperature is the only category with nonzero offsets. The base is Kelvin: Celsius
			// adds 273.15. Fahrenheit scales by 5/9 and adds 255.3722222222208, so 32 F maps to
			// 273.15.
			unitType.put("Celsius", "1,273.15");
			unitType.put("Fahrenheit", "0.5555555555556,255.3722222222208");
			unitType.put("Kelvin", "1,0");
			// Rankine shares Kelvin's zero, so only the 5/9 scale applies: 491.67 Rankine maps to
			// about 273.15 Kelvin.
			unitType.put("Rankine", "0.5555555555556,0");
		}

		else if (category.equals("Length")) {

			// Base is Meter with factor 1, and each factor is meters per unit, so 1 Mile to
			// Kilometer gives 1609.344 / 1000 = 1.609344, shown as 1.6093.
			unitType.clear();
			unitType.put("Astronomical unit", "149598550000,0");
			unitType.put("Angstrom", "1e-10,0");
			unitType.put("Centimeter", "0.01,0");
			unitType.put("Decimeter", "0.1,0");
			unitType.put("Decameter", "10,0");
			unitType.put("Foot", "0.3048,0");
			unitType.put("Inch", "0.0254,0");
			unitType.put("Hectometer", "100,0");
			unitType.put("Kilometer", "1000,0");
			unitType.put("Light-year", "9460528405000000,0");
			unitType.put("Meter", "1,0");
			unitType.put("Mile", "1609.344,0");
			unitType.put("Mil thou", "0.0000254,0");
			unitType.put("Millimeter", "0.001,0");
			unitType.put("Nauticle Mile", "1852,0");
			unitType.put("Yard", "0.9144,0");

		}

		else if (category.equals("Mass")) {

			// Base is Kilogram, so 1 Pound to Gram gives 0.45359237 / 0.001 = 453.59237, shown as
			// 453.59.
			unitType.clear();
			unitType.put("Carat", "0.0002,0");
			unitType.put("Gram", "0.001,0");
			unitType.put("Centigram", "0.00001,0");
			unitType.put("Decigram", "0.0001,0");
			unitType.put("Dekagram", "0.01,0");
			unitType.put("Grain", "0.000065,0");
			unitType.put("Hectogram", "0.1,0");
			unitType.put("Kilogram", "1,0");
			unitType.put("Microgram", "1e-09,0");
			unitType.put("Milligram", "1e-06,0");
			unitType.put("Pound", "0.45359237,0");
			unitType.put("Ounce", "0.02835,0");
			unitType.put("Quater(UK)", "12.70058,0");
			unitType.put("Quater(US)", "11.3398,0");
			unitType.put("Slug", "14.5939029,0");
			unitType.put("Stone(UK)", "6.350293,0");
			unitType.put("Stone(US)", "5.669904625,0");
			unitType.put("Ton(LONG)", "1016.046909,0");
			unitType.put("Ton(SHORT)", "907.18474,0");

		}

		else if (category.equals("Speed")) {

			// Base is Meter/Second; each factor is meters per second for one of the unit, so 10
			// Kilometer/Second to Meter/Second gives 10000.
			unitType.clear();
			unitType.put("Foot/Second", "0.3048,0");
			unitType.put("Foot/Hour", "8.4666e-5,0");
			unitType.put("Foot/Minute", "0.00508,0");
			unitType.put("Inch/Second", "0.0254,0");
			unitType.put("Light Speed(Vacuum)", "2.99792458e+8,0");
			unitType.put("Kilometer/Hour", "0.277778,0");
			unitType.put("Kilometer/Minute", "16.66667,0");
			unitType.put("Kilometer/Second", "1000,0");
			unitType.put("Knot", "0.514444,0");
			unitType.put("Knot(admiralty)", "0.514773,0");
			unitType.put("Meter/Second", "1,0");
			unitType.put("Mile/Hour", "0.44704,0");
			unitType.put("Mile/Minute", "26.8224,0");
			unitType.put("Mile/Second", "1609.344,0");
			unitType.put("Yard/Hour", "0.000254,0");
			unitType.put("Yard/Minute", "0.01524,0");
			unitType.put("Yard/Second", "0.9144,0");

		}

		else if (category.equals("Volume")) {

			// Base is Liter, so Liter and Cubic Decimeter share factor 1 and convert one to one.
			unitType.clear();
			unitType.put("Gallon(US)", "3.785411784,0");
			unitType.put("Gallon(UK)", "4.54609,0");
			unitType.put("Liter", "1,0");
			unitType.put("Deciliter", "0.1,0");
			unitType.put("Centiliter", "0.01,0");
			unitType.put("Milliliter", "0.001,0");
			unitType.put("Fluid Ounce(UK)", "0.028413,0");
			unitType.put("Fluid Ounce(US)", "0.029574,0");
			unitType.put("Cubic Centimeter", "0.001,0");
			unitType.put("Cubic Decimeter", "1,0");
			unitType.put("Cubic Foot", "28.316846592,0");
			unitType.put("Cubic Inch", "0.016387064,0");
			unitType.put("Cubic Meter", "1000,0");
			unitType.put("Cubic Millimeter", "0.000001,0");
			unitType.put("Cubic Yard", "764.554857984,0");
			unitType.put("Pint(UK)", "0.568261,0");
			unitType.put("Pint(US)", "0.473176475,0");
			unitType.put("Quart(UK)", "1.136523,0");
			unitType.put("Quart(US)", "0.946352946,0");
			unitType.put("Tablespoon(US)", "0.014787,0");
			unitType.put("Teaspoon", "0.004929,0");
			unitType.put("Barrel(Beer)", "117.3478,0");
			unitType.put("Barrel(Oil)", "158.987295,0");
			// Putting a key that is already present replaces its value; this one repeats the
			// earlier 1000, so the map still holds one Cubic Meter entry.
			unitType.put("Cubic Meter", "1000,0");
			unitType.put("Peck", "8.809768,0");

		}

		else if (category.equals("Area")) {

			// Base is Square Meter; Are and Square Dekameter share factor 100 and convert one to
			// one.
			unitType.clear();
			unitType.put("Square Meter", "1,0");
			unitType.put("Square Kilometer", "1000000,0");
			unitType.put("Acre", "4046.8564224,0");
			unitType.put("Acre(US)", "4046.87261,0");
			unitType.put("Are", "100,0");
			unitType.put("Hectare", "10000,0");
			unitType.put("Square Decimeter", "0.01,0");
			unitType.put("Square Dekameter", "100,0");
			unitType.put("Square Yard", "0.83612736,0");
			unitType.put("Square Foot", "0.09290304,0");
			unitType.put("Square Inch", "0.00064516,0");
			unitType.put("Square Mile", "2589988.110336,0");

		}

		else if (category.equals("Time")) {
			// Base is Second. Decade, Century and Millennium are Year times powers of ten, so 1
			// Century to Year gives 100.
			unitType.clear();
			unitType.put("Millisecond", "0.001,0");
			unitType.put("Microsecond", "0.000001,0");
			unitType.put("Nanosecond", "0.000000001,0");
			unitType.put("Picosecond", "0.000000000001,0");
			unitType.put("Svedberg", "0.0000000000001,0");
			unitType.put("Second", "1,0");
			unitType.put("Minute", "60,0");
			unitType.put("Hour", "3600,0");
			unitType.put("Day", "86400,0");
			unitType.put("Week", "604800,0");
			unitType.put("Month", "2629743.8328,0");
			unitType.put("Year", "3.15569259936e7,0");
			unitType.put("Decade", "3.15569259936e8,0");
			unitType.put("Century", "3.15569259936e9,0");
			unitType.put("Millennium", "3.15569259936e10,0");
		}

		else if (category.equals("Energy")) {

			// Base is Joule; Calorie(Food) and Kilocalorie are separate entries, 4186 against
			// 4184.0.
			unitType.clear();
			unitType.put("Calorie(Food)", "4186,0");
			unitType.put("Calorie(IT)", "4.1868,0");
			unitType.put("Calorie(Mean)", "4.19002,0");
			unitType.put("Calorie(TH)", "4.184,0");
			unitType.put("Kilocalorie", "4184.0,0");
			unitType.put("Joule", "1,0");
			unitType.put("Kilojoule", "1000,0");
			unitType.put("Megajoule", "1e+6,0");
			unitType.put("Gigajoule", "1e+9,0");
			unitType.put("Kilowatt-Hour", "3600000,0");
			unitType.put("Watt-Hour", "3600,0");
			unitType.put("Inch Pound-Force", "0.112985,0");
			unitType.put("Horsepower-Hours", "2684520,0");
			unitType.put("Electronvolt", "1.60217733e-19,0");
			// Joule is put again with the same value, leaving one Joule entry.
			unitType.put("Joule", "1,0");
			unitType.put("Therms", "105505585.257348,0");
			unitType.put("Litre-Atmospher", "101.3253354,0");

		}

		else if (category.equals("Force")) {

			// Base is Newton; Kilopond equals Kilogram-Force and Pond equals Gram-Force, so each
			// pair converts one to one.
			unitType.clear();
			unitType.put("Dyne", "0.00001,0");
			unitType.put("Gram-Force", "0.00980665,0");
			unitType.put("Newton", "1,0");
			unitType.put("Kilogram-Force", "9.80665,0");
			unitType.put("Kilonewton", "1000,0");
			unitType.put("Kilopond", "9.80665,0");
			unitType.put("Kilopound-Force", "4448.2216152548,0");
			unitType.put("Ounce-Force", "0.27801385095342,0");
			unitType.put("Pond", "0.00980665,0");
			unitType.put("Pound-Force", "4.448222,0");
			unitType.put("Poundal", "0.138254954376,0");
			unitType.put("Tonne-Force(Metric)", "9806.65,0");
			unitType.put("Ton-Force(UK)", "9964.0164181707,0");
			unitType.put("Ton-Force(US)", "8896.443230521,0");

		}

		else if (category.equals("Power")) {

			// Base is Watt; Volt-Ampere shares factor 1, so Watt and Volt-Ampere convert one to
			// one.
			unitType.clear();
			unitType.put("Watt", "1,0");
			unitType.put("Kilowatt", "1000,0");
			unitType.put("Megawatt", "1e+06,0");
			unitType.put("Gigawatt", "1e+09,0");
			unitType.put("Horsepower", "745.69987158227022,0");
			unitType.put("Volt-Ampere", "1,0");
			unitType.put("BTU/Hour", "0.29301067,0");
			unitType.put("BTU/Minutes", "17.56863,0");
			unitType.put("BTU/Seconds", "1055.056,0");
			unitType.put("Calorie/Seconds", "4.183076,0");

		}

		else if (category.equals("Angle")) {

			// Base is Degree; Circle, Revolution and Turn all map to 360, so any of them converts
			// to another as 1.
			unitType.clear();
			unitType.put("Circle", "360,0");
			unitType.put("Degree", "1,0");
			unitType.put("Quadrant", "90,0");
			unitType.put("Radian", "57.295779513082,0");
			unitType.put("Minutes", "0.01666666666667,0");
			unitType.put("Seconds", "2.7777777778e-4,0");
			unitType.put("Revolution", "360,0");
			unitType.put("Right Angle", "90,0");
			unitType.put("Mil", "0.05625,0");
			unitType.put("Sextant", "60,0");
			unitType.put("Sign", "30,0");
			unitType.put("Turn", "360,0");

		}

		else if (category.equals("Digital Storage")) {

			// Base is Megabyte: 1 Gigabyte to Megabyte gives 1024 / 1 = 1024, and 1 Megabyte to
			// Megabit gives 1 / 0.125 = 8.
			unitType.clear();
			unitType.put("Bit", "1.1921e-7,0");
			unitType.put("Byte", "9.5367e-7,0");
			unitType.put("Kilobit", "0.00012207,0");
			unitType.put("KiloByte", "0.000976563,0");
			unitType.put("Megabit", "0.125,0");
			unitType.put("Megabyte", "1,0");
			unitType.put("Gigabit", "128,0");
			unitType.put("Gigabyte", "1024,0");
			unitType.put("Terabit", "131072,0");
			unitType.put("Terabyte", "1049000,0");
			unitType.put("Petabit", "134200000,0");
			unitType.put("Petabyte", "1074000000,0");

		}

		else if (category.equals("Fuel Consumption")) {

			unitType.clear();
			// The base is Mile/gallon(US). Distance per fuel units hold miles per US gallon per
			// unit; fuel per distance units (Gallon.../..., Liter/...) are reciprocal, holding the
			// factor of base = factor / value. All offsets are zero.
			unitType.put("Gallon(UK)/100mile", "83.2674,0");
			unitType.put("Gallon(UK)/mile", "0.8326,0");
			unitType.put("Gallon(US)/100mile", "100,0");
			unitType.put("Gallon(US)/mile", "1,0");
			unitType.put("Km/liter", "2.35215,0");
			unitType.put("Km/gallon(US)", "0.6213,0");
			unitType.put("Liter/100km", "235.215,0");
			unitType.put("Liter/meter", "0.00235,0");
			// Mile/gallon(US) and Gallon(US)/mile both hold 1, but only the second is reciprocal,
			// so 4 Mile/gallon(US) to Gallon(US)/mile gives 1 / 4 = 0.25.
			unitType.put("Mile/gallon(US)", "1,0");
			unitType.put("Mile/gallon(UK)", "0.8326,0");
			unitType.put("Meter/liter", "0.00235,0");
			unitType.put("Mile/liter", "3.7854,0");
			unitType.put("Nautical mile/liter", "4.3591,0");

		}

		else if (category.equals("Pressure")) {

			// Base is Pascal; psi and lbf/square inch share 6894.757. In TreeMap order the
			// lowercase keys lbf/... and psi list after Torr.
			unitType.clear();
			unitType.put("Atmosphere", "101325,0");
			unitType.put("Bar", "100000,0");
			unitType.put("Dyne/square cm", "0.1,0");
			unitType.put("Hectopascal", "100,0");
			unitType.put("Kilopascal", "1000,0");
			unitType.put("Kgf/square m", "9.80665,0");
			unitType.put("Kgf/square cm", "98066.5,0");
			unitType.put("lbf/square feet", "47.8802,0");
			unitType.put("lbf/square inch", "6894.757,0");
			unitType.put("Newton/square cm", "10000,0");
			unitType.put("Newton/square mm", "1000000,0");
			unitType.put("Pascal", "1,0");
			unitType.put("psi", "6894.757,0");
			unitType.put("Torr", "133.322,0");

		}

		else if (category.equals("Enthalpy")) {

			// Base is Joule/kg, so 1 Kilocal/kg to Cal/kg gives 4186.8 / 4.1868 = 1000, shown as
			// 1000.0.
			unitType.clear();
			unitType.put("Cal/kg", "4.1868,0");
			unitType.put("Joule/kg", "1,0");
			unitType.put("Kilocal/kg", "4186.8,0");
			unitType.put("Kilojoule/kg", "1000,0");
			unitType.put("Kilowatt-hour/kg", "3600000.0619,0");
			unitType.put("Kilowatt-hour/lb", "7936640.6308,0");

		}

		else if (category.equals("Electric Current")) {

			// Base is Ampere; biot and EMU of current share 10, and the lowercase biot lists last.
			unitType.clear();
			unitType.put("Ampere", "1,0");
			unitType.put("biot", "10,0");
			unitType.put("EMU of current", "10,0");
			unitType.put("Kiloampere", "1000,0");
			unitType.put("Miliampere", "0.001,0");
			unitType.put("Microampere", "0.000001,0");

		}

		else if (category.equals("Flow Rate")) {

			// Base is Kg/hour, so the per-minute and per-second factors are 60 and 3600: 1 Kg/sec
			// to Kg/min gives 3600 / 60 = 60.
			unitType.clear();
			unitType.put("Kg/hour", "1,0");
			unitType.put("Kg/min", "60,0");
			unitType.put("Kg/sec", "3600,0");
			unitType.put("pound/hour", "0.4535,0");
			unitType.put("pound/min", "27.2155,0");
			unitType.put("pound/sec", "1632.932,0");
			unitType.put("ton/hour(UK)", "1016.046,0");
			unitType.put("ton/hour(US)", "907.184,0");

		}
	}

	/**
	 * Needs a selected item in both spinners, with both names present in unitType. Parse and
	 * division errors propagate to renderResultText, which catches NumberFormatException and
	 * ArithmeticException.
	 */
	public void updateView() {

		fromUnit = spFrom.getSelectedItem().toString();
		toUnit = spTo.getSelectedItem().toString();

		from = etFrom.getText().toString();
		// An empty field counts as zero, which also keeps charAt(0) below in range.
		if (from.equals(""))
			from = "0.0";

		// look up factor and offset of the source and target units
		// Each mapping value must be exactly "factor,offset". An entry without the comma leaves
		// only index 0, so reading index 1 throws ArrayIndexOutOfBoundsException.
		String[] to_rate = unitType.get(toUnit).split(",");
		String[] from_rate = unitType.get(fromUnit).split(",");
		double number;

		// Only text whose first character is not a digit, such as "-5" or ".5", takes the
		// sign-handling branch.
		if (Character.isDigit(from.charAt(0))) {
			number = Double.valueOf(from);

		} else {

			boolean isNegative = false;
			// A minus at either end marks the number as negative, so "5-" and "-5" both become -5.
			if (from.startsWith("-") || from.endsWith("-")) {

				// replace strips every minus sign, not only the end ones, so "-" alone leaves an
				// empty string that parses as 0.0 and is negated to -0.0.
				from = from.replace("-", "");
				isNegative = true;

			}
			if (from.equals("")) {
				from = "0.0";
			}

			// This can still throw NumberFormatException on text that is not numeric, for example
			// ".", which renderResultText catches.
			number = Double.valueOf(from);
			if (isNegative) {
				number = number * -1;

			}

		}

		// BigDecimal.valueOf goes through Double.toString, so 0.1 and factors like 0.3048 keep
		// their short decimal form instead of the full binary expansion of the double.
		BigDecimal _from = BigDecimal.valueOf(number);

		BigDecimal f_factor = BigDecimal.valueOf(Double
				.parseDouble(from_rate[0]));

		BigDecimal f_offset = BigDecimal.valueOf(Double
				.parseDouble(from_rate[1]));
		BigDecimal t_offset = BigDecimal.valueOf(Double
				.parseDouble(to_rate[1]));

		BigDecimal t_factor = BigDecimal.valueOf(Double.parseDouble(to_rate[0]));

		// Converts through the category's base unit: base = value * fromFactor + fromOffset, then
		// result = (base - toOffset) / toFactor, rounded half-up to 8 decimal places. Example: 100
		// Celsius to Kelvin gives 100 * 1 + 273.15 = 373.15, minus 0, divided by 1 = 373.15000000.
		// From a reciprocal fuel per distance unit the two factors trade places, and between a
		// reciprocal and a linear unit the quotient is turned over.
		String reciprocal = "(Gallon|Liter).*/.*";
		// Only the fuel-per-distance keys match this pattern, since the other keys that begin with
		// Gallon or Liter contain no slash.
		boolean fromReciprocal = fromUnit.matches(reciprocal);
		// Example: 10 Liter/100km to Mile/gallon(US) swaps the factors to 1 and 235.215 and gives
		// base 10. Since only the source is reciprocal, the result is 235.215 / 10 = 23.5215,
		// shown as 23.521.
		if (fromReciprocal) {
			BigDecimal factor = f_factor;
			f_factor = t_factor;
			t_factor = factor;
		}
		BigDecimal base = _from.multiply(f_factor).add(f_offset).subtract(t_offset);
		// When both units or neither unit is reciprocal, the base is divided by the target factor;
		// otherwise the target factor is divided by the base, which throws ArithmeticException
		// when the base is zero.
		BigDecimal result = fromReciprocal == toUnit.matches(reciprocal) ? base
				.divide(t_factor, 8, RoundingMode.HALF_UP) : t_factor.divide(base, 8,
				RoundingMode.HALF_UP);

		// The 8-place quotient goes back to double and is cut to 5 significant digits. For
		// example, 100 Celsius to Fahrenheit leaves a base of 117.7777777777792, which over
		// 0.5555555555556 rounds to 212.00000000 and shows as 212.0.
		resultTxt.setText(formatSignificant(result.doubleValue(), 5));

	}
}
