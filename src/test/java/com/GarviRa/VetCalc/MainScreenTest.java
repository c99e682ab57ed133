/*
 * Robolectric tests for the main menu and what it starts: the disclaimer, the two menu pages, the
 * upgrade, rate and info items, the double back press, each menu screen's buttons, and Results
 * with its References. Flags and counters live in the "UserPref" shared preferences. store and
 * prefs write and read that file directly, so a test can set user_agreed, menu_load or use_giving
 * before Screens.start builds the main screen. Dialogs are found by the "dialog" fragment tag and
 * answered through their AlertDialog buttons. Started activities are read back from the
 * Robolectric shadow as Intents.
 */
package com.GarviRa.VetCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, from VetCalcActivity as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The application context lets store and prefs work before any activity exists.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private void store(String key, Object value) {
		// Only Boolean and Integer values are expected; anything else fails the Integer cast.
		if (value instanceof Boolean) {
			// commit writes before returning, so the next Screens.start already reads the new
			// value.
			prefs().edit().putBoolean(key, (Boolean) value).commit();
		} else {
			prefs().edit().putInt(key, (Integer) value).commit();
		}
	}

	private android.content.SharedPreferences prefs() {
		return context.getSharedPreferences("UserPref", 0);
	}

	private static Fragment dialog(VetCalcActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/**
	 * Clicks one AlertDialog.BUTTON_ constant on the dialog held by the "dialog" fragment.
	 */
	private static void press(VetCalcActivity main, int button) {
		((AlertDialog) ((DialogFragment) dialog(main)).getDialog()).getButton(button).performClick();
		// Screens.idle follows the click, so its effects are in place before the next assertion.
		Screens.idle();
	}

	private static Menu optionsMenu(Activity screen) {
		// A fresh RoboMenu filled by onCreateOptionsMenu shows each item's visibility as it would
		// be built now. Because of that, a second call after rating sees the rate item hidden.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Lets the package manager answer market: links, as an installed store app would. */
	private void installStore() {
		// The component name is invented; only the intent filter added below lets market: links
		// resolve.
		ComponentName store = new ComponentName("store.app", "store.app.Details");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		// The filter matches ACTION_VIEW on market: URIs with the DEFAULT and BROWSABLE
		// categories, so a store link resolves to this component.
		filter.addDataScheme("market");
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, filter);
	}

	private static void assertStoreOpened(Activity main, String packageName) {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The store opens through a chooser that wraps a VIEW intent for the package's details
		// page.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=" + packageName, view.getDataString());
	}

	// Job 1: the disclaimer shows until it is agreed to, and not after.
	@Test
	public void disclaimerShowsUntilAgreed() {
		VetCalcActivity main = Screens.start();
		assertTrue(dialog(main) instanceof DialogDisclaimer);
		// The disclaimer is not cancelable, so only a button can dismiss it.
		assertFalse(((DialogFragment) dialog(main)).isCancelable());
		press(main, AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean("user_agreed", false));

		// A second start after agreeing finds no dialog.
		assertNull(dialog(Screens.start()));
	}

	// Job 2: the two menu pages with their dots, and every button's screen.
	@Test
	public void mainMenuButtonsOpenTheirScreens() {
		VetCalcActivity main = Screens.start();
		ViewPager pager = main.findViewById(R.id.viewpager);
		// Two menu pages, with one dot tab for each.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((TabLayout) main.findViewById(R.id.tabDots)).getTabCount());

		// buttons and screens are parallel arrays: index b of one must match index b of the other.
		int[] buttons = {R.id.btn_PharmScreen, R.id.btn_FluidScreen, R.id.btn_Haem, R.id.btn_Conversion,
				R.id.btn_EnergyCalc, R.id.btn_Bsa, R.id.btn_Pain, R.id.btn_FlowRate};
		Class<?>[] screens = {PharmScreen.class, FluidScreen.class, HaemScreen.class, ConversionScreen.class,
				EnergyCalc.class, BSACalc.class, PainScoreCalc.class, FlowRates.class};
		for (int b = 0; b < buttons.length; b++) {
			opens(main, buttons[b], screens[b].asSubclass(Activity.class));
		}
		// The first main screen still holds the disclaimer under the "dialog" tag. Agreement is
		// therefore stored and a new main screen started before the upgrade dialog is looked up.
		store("user_agreed", true);
		main = Screens.start();
		Screens.click(main, R.id.btn_Upgrade);
		assertTrue(dialog(main) instanceof DialogUpgrade);
	}

	// Job 3: the upgrade offer by the start count (19 no, 20 yes, 50 yes, first start no).
	@Test
	public void upgradeOfferFollowsTheStartCount() {
		store("user_agreed", true);
		// Each pair of entries is a stored start count and whether the upgrade offer must appear:
		// only 20 and 50 show it.
		int[] counts = {19, 20, 50, 0};
		boolean[] offered = {false, true, true, false};
		for (int c = 0; c < counts.length; c++) {
			store("menu_load", counts[c]);
			VetCalcActivity main = Screens.start();
			assertEquals("count " + counts[c], offered[c], dialog(main) instanceof DialogUpgrade);
			// Every start adds one to menu_load, whether or not the offer shows.
			assertEquals(counts[c] + 1, prefs().getInt("menu_load", 0));
		}
	}

	// Job 3: the upgrade button opens the store for the full version, or says it is not available.
	@Test
	public void upgradeOpensTheStoreOrSaysNotAvailable() {
		store("user_agreed", true);
		VetCalcActivity main = Screens.start();
		// With no store installed, no activity resolves market: links. The positive button then
		// shows the notavail toast and starts nothing.
		shadowOf(main).clickMenuItem(R.id.menu_upgrade);
		Screens.idle();
		press(main, AlertDialog.BUTTON_POSITIVE);
		assertEquals(main.getString(R.string.notavail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		installStore();
		// Once the store is installed, the positive handler is called directly and opens the
		// chooser for the full version's package.
		main.upgradePositiveClick();
		assertStoreOpened(main, main.getString(R.string.app_package_name_plus));
	}

	// Job 4: rating stores the choice, opens the store and hides the rate item from then on.
	@Test
	public void rateStoresTheChoiceAndHidesTheItem() {
		store("user_agreed", true);
		// The store is installed before the start so that the rate dialog's store link resolves.
		installStore();
		VetCalcActivity main = Screens.start();
		assertTrue(optionsMenu(main).findItem(R.id.menu_rate).isVisible());
		shadowOf(main).clickMenuItem(R.id.menu_rate);
		Screens.idle();
		assertTrue(dialog(main) instanceof DialogRate);
		press(main, AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean("user_rated", false));
		assertStoreOpened(main, main.getString(R.string.app_package_name));
		// Now that user_rated is true, a freshly built menu hides the rate item.
		assertFalse(optionsMenu(main).findItem(R.id.menu_rate).isVisible());
	}

	// Job 5: the info item opens About with its title and text.
	@Test
	public void infoOpensAbout() {
		VetCalcActivity main = Screens.start();
		shadowOf(main).clickMenuItem(R.id.menu_info);
		About about = Screens.follow(main, About.class);
		assertEquals(about.getString(R.string.about_title), about.getSupportActionBar().getTitle());
		assertEquals(about.getString(R.string.about_text),
				((TextView) about.findViewById(R.id.about_text)).getText().toString());
	}

	// Job 6: one back press warns and stays; a second within 4 s leaves.
	@Test
	public void backTwiceLeaves() {
		VetCalcActivity main = Screens.start();
		// The first press only shows the backpress toast. The second follows at once, well inside
		// the 4 s window, and finishes the screen.
		main.onBackPressed();
		assertEquals(main.getString(R.string.backpress), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	// Job 7: each menu screen opens each of its calculators, and the up arrow goes back.
	@Test
	public void menuScreensOpenTheirCalculators() {
		VetCalcActivity main = Screens.start();
		PharmScreen pharm = Screens.open(main, R.id.btn_PharmScreen, PharmScreen.class);
		opens(pharm, R.id.btn_Drugs, DrugCalc.class);
		opens(pharm, R.id.btn_Bsa, BSACalc.class);
		opens(pharm, R.id.btn_CRI, CRICalc.class);

		FluidScreen fluid = Screens.open(main, R.id.btn_FluidScreen, FluidScreen.class);
		opens(fluid, R.id.btn_BasicFluid, BasicFluidCalc.class);
		opens(fluid, R.id.btn_CompFluid, CompFluidCalc.class);
		opens(fluid, R.id.btn_KFluid, PotFluidCalc.class);

		HaemScreen haem = Screens.open(main, R.id.btn_Haem, HaemScreen.class);
		opens(haem, R.id.btn_Phleb, PhlebCalc.class);
		opens(haem, R.id.btn_Transfusion, TransfusionCalc.class);

		ConversionScreen conversion = Screens.open(main, R.id.btn_Conversion, ConversionScreen.class);
		// Both conversion buttons open ConvertCalc and differ only in the Type extra: 1 for
		// weight, 2 for liquid. getIntExtra's default of 0 fails if the extra is absent.
		assertEquals(1, opens(conversion, R.id.btn_WeightConvert, ConvertCalc.class).getIntExtra("Type", 0));
		assertEquals(2, opens(conversion, R.id.btn_LiquidConvert, ConvertCalc.class).getIntExtra("Type", 0));
		opens(conversion, R.id.btn_SItoSTD, SItoSTDCalc.class);
		opens(conversion, R.id.btn_TempCalc, TempCalc.class);

		// The up arrow arrives as android.R.id.home, and handling it finishes the screen.
		shadowOf(conversion).clickMenuItem(android.R.id.home);
		assertTrue(conversion.isFinishing());
	}

	// Job 8: a result shows its texts; its references item opens References with the same texts.
	@Test
	public void resultsShowTheCalculationAndItsReferences() {
		// Setting use_giving before the start makes the fluid result carry the three drip texts in
		// Drip1.
		store("use_giving", true);
		VetCalcActivity main = Screens.start();
		FluidScreen fluid = Screens.open(main, R.id.btn_FluidScreen, FluidScreen.class);
		BasicFluidCalc basic = Screens.open(fluid, R.id.btn_BasicFluid, BasicFluidCalc.class);
		// 20 kg at a rate of 2 gives the 40 ml/hr looked for below.
		Screens.type(basic, R.id.editText_weight, "20");
		Screens.type(basic, R.id.editText_rate, "2");
		Screens.calculate(basic);
		Results results = Screens.follow(basic, Results.class);
		Intent sent = results.getIntent();
		assertEquals(results.getString(R.string.results), results.getSupportActionBar().getTitle());
		View shown = results.getWindow().getDecorView();
		String[] drip = sent.getStringArrayExtra("Drip1");
		// Each text must appear somewhere in the Results window: the header, the rate and all
		// three drip lines.
		for (String text : new String[] {sent.getStringExtra("Header1"), "40 ml/hr",
				results.getString(R.string.driprate), drip[0], drip[1], drip[2]}) {
			assertShows(shown, text);
		}
		// The basic fluid result sends no reference, so the references item is hidden.
		assertFalse(optionsMenu(results).findItem(R.id.menu_ref).isVisible());

		PotFluidCalc potassium = Screens.open(fluid, R.id.btn_KFluid, PotFluidCalc.class);
		// Potassium is calculated with its spinners as they start. Its result carries a reference,
		// so the item shows.
		Screens.calculate(potassium);
		results = Screens.follow(potassium, Results.class);
		assertShows(results.getWindow().getDecorView(), results.getString(R.string.potdontexceed));
		assertTrue(optionsMenu(results).findItem(R.id.menu_ref).isVisible());
		shadowOf(results).clickMenuItem(R.id.menu_ref);
		References references = Screens.follow(results, References.class);
		View refs = references.getWindow().getDecorView();
		assertShows(refs, references.getString(R.string.potrefhead));
		// The reference string is HTML, so it is rendered before it is searched for.
		assertShows(refs, android.text.Html.fromHtml(references.getString(R.string.boysen)).toString());
	}

	private static Intent opens(Activity screen, int button, Class<? extends Activity> type) {
		Screens.click(screen, button);
		// Returns the started Intent so that callers can read its extras.
		return Screens.next(screen, type);
	}

	private static void assertShows(View root, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		// Text is rendered from HTML first because screens show the rendered form.
		// findViewsWithText matches views whose text contains it, ignoring case.
		root.findViewsWithText(found, android.text.Html.fromHtml(text).toString(), View.FIND_VIEWS_WITH_TEXT);
		// The searched text itself becomes the failure message.
		assertNotNull(text, found.isEmpty() ? null : found);
	}
}
