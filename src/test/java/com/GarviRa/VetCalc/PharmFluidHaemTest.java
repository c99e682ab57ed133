/*
 * Robolectric tests for the pharmacy, fluid and haematology calculators, each reached by calc
 * through its menu screen from a fresh main menu. A test fills fields with fill or a dedicated
 * helper, calculates, and compares the extras of the Intent meant for Results with resource
 * strings formatted with the expected numbers. fieldChecks walks each calculator's fields in order
 * with missing and refused. The giving and formula toggles persist in the "UserPref" preferences,
 * so once a test turns one on, every screen it opens later starts with it on.
 */
package com.GarviRa.VetCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Output texts here are compared as sent, without the HTML rendering that
 * ConversionEnergyPainFlowTest applies.
 */
@RunWith(RobolectricTestRunner.class)
public class PharmFluidHaemTest {

	// Drug dose: ml of a liquid with the total dose, and tablets rounded to quarters with the tablet amount.
	@Test
	public void drugDose() {
		DrugCalc d = calc(R.id.btn_PharmScreen, PharmScreen.class, R.id.btn_Drugs, DrugCalc.class);
		// 10 kg × 2 per kg = 20 mg in all, and 20 / 5 per ml = 4 ml with formulation unit 0.
		Intent r = dose(d, "10", "2", "5", 0);
		assertEquals("4 " + d.getResources().getStringArray(R.array.amountout_arrays)[0], r.getStringExtra("Output1"));
		assertEquals(d.getString(R.string.amountout, "20", "mg"), r.getStringExtra("Comments1"));

		// Formulation unit 10 gives tablets: 10 × 2.3 = 23 mg over 10 mg tablets is 2.3, rounded
		// to 2¼. The comment then gives the 22.5 mg those tablets hold, not 23.
		r = dose(d, "10", "2.3", "10", 10);
		String out = r.getStringExtra("Output1");
		assertTrue(out, out.startsWith("2" + d.getString(R.string.quarter) + " "));
		assertTrue(out, out.endsWith(" " + d.getResources().getStringArray(R.array.amountout_arrays)[2]));
		assertTrue(r.getStringExtra("Comments1").startsWith(d.getString(R.string.amountout, "22.5", "mg")));
	}

	// Body surface area: dog from the main menu, cat from the pharmacy screen.
	@Test
	public void bodySurfaceArea() {
		BSACalc b = Screens.open(Screens.start(), R.id.btn_Bsa, BSACalc.class);
		Screens.type(b, R.id.editText_weight, "10");
		// A 10 kg dog, the species spinner left at 0, gives 0.469 m². The cat case selects species
		// 1.
		assertEquals("0.469 m²", Screens.results(b).getStringExtra("Output1"));

		b = calc(R.id.btn_PharmScreen, PharmScreen.class, R.id.btn_Bsa, BSACalc.class);
		Screens.select(b, R.id.spinner_species, 1);
		Screens.type(b, R.id.editText_weight, "4");
		assertEquals("0.252 m²", Screens.results(b).getStringExtra("Output1"));
	}

	// Constant-rate infusion: stock to add, rate, dose and duration; with the giving toggle, the drip rate.
	@Test
	public void constantRateInfusion() {
		CRICalc c = calc(R.id.btn_PharmScreen, PharmScreen.class, R.id.btn_CRI, CRICalc.class);
		// Weight 10, amount 2, stock 50 mg/ml, 500 ml bag, rate 2. 10 × 2 = 20 ml/hr empties the
		// bag in 25 h. 20 mg/hr over 25 h is 500 mg, which is 10 ml of stock.
		fill(c, new int[] {R.id.editText_weight, R.id.editText_criamount, R.id.editText_criformulation,
				R.id.editText_volumefluid, R.id.editText_crirate}, "10", "2", "50", "500", "2");
		Intent r = Screens.results(c);
		assertEquals(c.getString(R.string.criaddtext, "10 ml", "50", "mg/ml"), r.getStringExtra("Output1"));
		String nl = c.getString(R.string.nl);
		assertEquals(c.getString(R.string.criresultsrate, "20") + nl + c.getString(R.string.criresultsgives, "2", "mg/kg/hr")
				+ nl + c.getString(R.string.criresultsduration, "25", "0", "0"), r.getStringExtra("Output2"));
		// No drip lines appear until the giving toggle is on.
		assertNull(r.getStringArrayExtra("Drip2"));

		Screens.click(c, R.id.toggleButton_giving);
		// The toggle writes use_giving straight away.
		assertTrue(c.getSharedPreferences("UserPref", 0).getBoolean("use_giving", false));
		Screens.select(c, R.id.spinner_giving, 2);
		r = Screens.results(c);
		// At giving 2, 20 ml/hr gives 7 drops/min, one every 9 s and 1.1 per 10 s. 1.1 per 10 s is
		// about 6.7 a minute, so rounding to 7 stays close and Comments2 stays empty.
		assertDrip(c, r.getStringArrayExtra("Drip2"), "7", "9", "1.1");
		assertNull(r.getStringExtra("Comments2"));
	}

	// Basic fluids: hourly rate, drip rate with the toggle on, and the toggle kept for later visits of all fluid screens.
	@Test
	public void basicFluids() {
		BasicFluidCalc b = calc(R.id.btn_FluidScreen, FluidScreen.class, R.id.btn_BasicFluid, BasicFluidCalc.class);
		Screens.type(b, R.id.editText_weight, "20");
		Screens.type(b, R.id.editText_rate, "2");
		Intent r = Screens.results(b);
		// 20 kg × 2 = 40 ml/hr, with no Drip1 while the toggle is off.
		assertEquals("40 ml/hr", r.getStringExtra("Output1"));
		assertNull(r.getStringArrayExtra("Drip1"));

		Screens.click(b, R.id.toggleButton_giving);
		Screens.select(b, R.id.spinner_giving, 2);
		r = Screens.results(b);
		// At giving 2, 40 ml/hr is 13 drops/min, one every 4.5 s, 2.2 per 10 s.
		assertDrip(b, r.getStringArrayExtra("Drip1"), "13", "4.5", "2.2");
		assertNull(r.getStringExtra("Comments1"));

		// Newly opened screens read use_giving, so the toggle is already on for basic fluids, CRI
		// and comprehensive fluids.
		b = calc(R.id.btn_FluidScreen, FluidScreen.class, R.id.btn_BasicFluid, BasicFluidCalc.class);
		assertTrue(((ToggleButton) b.findViewById(R.id.toggleButton_giving)).isChecked());
		assertEquals(View.VISIBLE, b.findViewById(R.id.spinner_giving).getVisibility());
		CRICalc c = calc(R.id.btn_PharmScreen, PharmScreen.class, R.id.btn_CRI, CRICalc.class);
		assertTrue(((ToggleButton) c.findViewById(R.id.toggleButton_giving)).isChecked());
		CompFluidCalc f = calc(R.id.btn_FluidScreen, FluidScreen.class, R.id.btn_CompFluid, CompFluidCalc.class);
		assertTrue(((ToggleButton) f.findViewById(R.id.toggleButton_giving)).isChecked());
	}

	// Comprehensive fluids: deficit plus maintenance, then maintenance alone; the formula toggle changes both and adds its reference.
	@Test
	public void comprehensiveFluids() {
		CompFluidCalc f = calc(R.id.btn_FluidScreen, FluidScreen.class, R.id.btn_CompFluid, CompFluidCalc.class);
		// 10 kg, 5 % dehydrated, no ongoing loss, replaced over 24 h. 41 ml/hr × 24 ≈ 984, which
		// fits 480 ml of maintenance at 20 ml/hr plus a deficit of about 500 ml.
		fill(f, new int[] {R.id.editText_weight, R.id.editText_dehydrate, R.id.editText_ongoingloss,
				R.id.editText_overtime}, "10", "5", "0", "24");
		// atime[0] is the time unit word that mlhrf places after the 24.
		String hours = f.getResources().getStringArray(R.array.atime)[0];
		Intent r = Screens.results(f);
		assertEquals(f.getString(R.string.mlhrf, "41", "24", hours), r.getStringExtra("Output1"));
		assertEquals("20 ml/hr", r.getStringExtra("Output2"));
		assertNull(r.getStringExtra("RefHead1"));

		// The maintenance toggle stores use_formula. Maintenance drops to 15.4 ml/hr, and the
		// total to 36, since (500 + 15.4 × 24) / 24 ≈ 36.2. maintreftitle and mensack are added as
		// the reference.
		Screens.click(f, R.id.toggleButton_maintenance);
		assertTrue(f.getSharedPreferences("UserPref", 0).getBoolean("use_formula", false));
		r = Screens.results(f);
		assertEquals(f.getString(R.string.mlhrf, "36", "24", hours), r.getStringExtra("Output1"));
		assertEquals("15.4 ml/hr", r.getStringExtra("Output2"));
		assertEquals(f.getString(R.string.maintreftitle), r.getStringExtra("RefHead1"));
		assertEquals(f.getString(R.string.mensack), r.getStringExtra("Ref1"));
	}

	// Potassium: KCl to add for the chosen band and bag, maximum rate and reference.
	@Test
	public void potassium() {
		PotFluidCalc p = calc(R.id.btn_FluidScreen, FluidScreen.class, R.id.btn_KFluid, PotFluidCalc.class);
		// Potassium level index 2 with the 500 bag at fluid size index 1 gives 20 to add and a
		// maximum rate of 12.
		Screens.select(p, R.id.spinner_potlevel, 2);
		Screens.select(p, R.id.spinner_fluidsize, 1);
		Intent r = Screens.results(p);
		assertEquals(p.getString(R.string.potaddto, "20", "500"), r.getStringExtra("Output1"));
		assertTrue(r.getStringExtra("Comments1").startsWith(p.getString(R.string.potmaxrate, "12")));
		assertEquals(p.getString(R.string.potrefhead), r.getStringExtra("RefHead1"));
		assertEquals(p.getString(R.string.boysen), r.getStringExtra("Ref1"));
	}

	// Phlebotomy: volume to remove for a dog and for a cat.
	@Test
	public void phlebotomy() {
		PhlebCalc p = calc(R.id.btn_Haem, HaemScreen.class, R.id.btn_Phleb, PhlebCalc.class);
		int[] fields = {R.id.editText_weight, R.id.editText_currentpcv, R.id.editText_desiredpcv};
		// A 10 kg dog from 60 to 45 % PCV: 212 ml fits 10 × 85 × (60 − 45) / 60 = 212.5.
		fill(p, fields, "10", "60", "45");
		assertEquals("212 ml", Screens.results(p).getStringExtra("Output1"));
		Screens.select(p, R.id.spinner_species, 1);
		// The cat case retypes all three fields. 4 kg from 40 to 30 gives 60 ml, which fits 4 × 60
		// × 10 / 40.
		fill(p, fields, "4", "40", "30");
		assertEquals("60 ml", Screens.results(p).getStringExtra("Output1"));
	}

	// Transfusion: volume to give and the smallest donor.
	@Test
	public void transfusion() {
		TransfusionCalc t = calc(R.id.btn_Haem, HaemScreen.class, R.id.btn_Transfusion, TransfusionCalc.class);
		fill(t, new int[] {R.id.editText_weight, R.id.editText_currentPCV, R.id.editText_desiredPCV,
				R.id.editText_donorPCV}, "20", "15", "25", "40");
		Intent r = Screens.results(t);
		// 20 kg from 15 to 25 % with 40 % donor blood: 20 × 85 × (25 − 15) / 40 = 425 ml.
		assertEquals("425 ml", r.getStringExtra("Output1"));
		assertEquals(t.getString(R.string.donorsize, "33.3"), r.getStringExtra("Comments1"));
	}

	// Field checks: each empty or wrong field shows its error or toast, and no Results opens.
	@Test
	public void fieldChecks() {
		// Each missing call calculates with the field as it is, then types a value. Every later
		// check therefore runs with the earlier fields filled, and the calls must follow the
		// calculator's order of checks.
		DrugCalc d = calc(R.id.btn_PharmScreen, PharmScreen.class, R.id.btn_Drugs, DrugCalc.class);
		missing(d, R.id.editText_weight, R.string.weightreq, "10");
		missing(d, R.id.editText_amount, R.string.amountreq, "2");
		// The empty strength gets formconcreq. The 0 typed then gets overzero on the next call,
		// and 5 finally passes.
		missing(d, R.id.editText_formulation, R.string.formconcreq, "0");
		missing(d, R.id.editText_formulation, R.string.overzero, "5");
		// Amount units 3 and 4 do not fit the formulation unit, so a toast refuses them.
		Screens.select(d, R.id.spinner_amount, 3);
		refused(d, R.string.unitmatch);
		Screens.select(d, R.id.spinner_amount, 4);
		refused(d, R.string.unitmatch);

		BSACalc b = calc(R.id.btn_PharmScreen, PharmScreen.class, R.id.btn_Bsa, BSACalc.class);
		missing(b, R.id.editText_weight, R.string.weightreq, "10");

		CRICalc c = calc(R.id.btn_PharmScreen, PharmScreen.class, R.id.btn_CRI, CRICalc.class);
		missing(c, R.id.editText_weight, R.string.promptWeight, "10");
		missing(c, R.id.editText_criamount, R.string.promptAmount, "100");
		missing(c, R.id.editText_criformulation, R.string.promptFormulation, "50");
		missing(c, R.id.editText_volumefluid, R.string.promptVolume, "500");
		missing(c, R.id.editText_crirate, R.string.promptRate, "2");
		// With every field filled, 10 kg × 100 = 1000 per hour over the bag's 25 h needs 25000 /
		// 50 = 500 ml of stock, the whole bag, and crivolumeexceed refuses it.
		refused(c, R.string.crivolumeexceed);

		BasicFluidCalc bf = calc(R.id.btn_FluidScreen, FluidScreen.class, R.id.btn_BasicFluid, BasicFluidCalc.class);
		missing(bf, R.id.editText_weight, R.string.weightreq, "20");
		missing(bf, R.id.editText_rate, R.string.ratereq, "2");

		CompFluidCalc f = calc(R.id.btn_FluidScreen, FluidScreen.class, R.id.btn_CompFluid, CompFluidCalc.class);
		missing(f, R.id.editText_weight, R.string.weightreq, "10");
		missing(f, R.id.editText_dehydrate, R.string.dehydratereq, "5");
		// A 0 ongoing loss is accepted, so the next call's check reaches the time field.
		missing(f, R.id.editText_ongoingloss, R.string.ongoinglossreq, "0");
		missing(f, R.id.editText_overtime, R.string.replaceoverreq, "0");
		missing(f, R.id.editText_overtime, R.string.overzero, "24");

		PhlebCalc p = calc(R.id.btn_Haem, HaemScreen.class, R.id.btn_Phleb, PhlebCalc.class);
		missing(p, R.id.editText_weight, R.string.weightreq, "10");
		missing(p, R.id.editText_currentpcv, R.string.currentpcvreq, "40");
		missing(p, R.id.editText_desiredpcv, R.string.desiredpcvreq, "40");
		// A desired PCV equal to the current 40 is refused with desiredhi.
		refused(p, R.string.desiredhi);

		TransfusionCalc t = calc(R.id.btn_Haem, HaemScreen.class, R.id.btn_Transfusion, TransfusionCalc.class);
		missing(t, R.id.editText_weight, R.string.weightreq, "20");
		missing(t, R.id.editText_currentPCV, R.string.currentpcvreq, "25");
		missing(t, R.id.editText_desiredPCV, R.string.desiredpcvreq, "25");
		missing(t, R.id.editText_donorPCV, R.string.donorpcvreq, "40");
		// For a transfusion, a desired PCV equal to the current 25 is refused with desiredlow.
		refused(t, R.string.desiredlow);
	}

	// Rules the results rest on: tablet quarters (three quarters from 0.625 up) with the rounding note, and the drip rounding note past 10 %.
	@Test
	public void roundingRules() {
		DrugCalc d = calc(R.id.btn_PharmScreen, PharmScreen.class, R.id.btn_Drugs, DrugCalc.class);
		String note = d.getString(R.string.druground);
		// 1 × 3 / 10 = 0.3 tablets rounds down to a quarter, about 17 % off. That dose is marked *
		// and the druground note follows.
		Intent r = dose(d, "1", "3", "10", 10);
		String out = r.getStringExtra("Output1");
		assertTrue(out, out.startsWith(d.getString(R.string.quarter) + " ") && out.endsWith(" " + d.getString(R.string.tablet) + "*"));
		assertTrue(r.getStringExtra("Comments1").endsWith(note));
		// 2.5 tablets is exact, so there is no note. 2.65 and 2.9 round to 2¾ and 3.
		r = dose(d, "10", "2.5", "10", 10);
		assertTrue(r.getStringExtra("Output1").startsWith("2" + d.getString(R.string.half) + " "));
		assertFalse(r.getStringExtra("Comments1").contains(note));
		assertTrue(dose(d, "10", "2.65", "10", 10).getStringExtra("Output1").startsWith("2" + d.getString(R.string.threequarters) + " "));
		assertTrue(dose(d, "10", "2.9", "10", 10).getStringExtra("Output1").startsWith("3 "));
		// 0.1 tablets is under a quarter, so toosmall3 replaces the dose.
		r = dose(d, "1", "1", "10", 10);
		assertEquals(d.getString(R.string.toosmall3), r.getStringExtra("Output1"));

		BasicFluidCalc b = calc(R.id.btn_FluidScreen, FluidScreen.class, R.id.btn_BasicFluid, BasicFluidCalc.class);
		Screens.click(b, R.id.toggleButton_giving);
		Screens.select(b, R.id.spinner_giving, 2);
		// 2 kg × 2 = 4 ml/hr, a tenth of the 40 ml/hr that gave about 13 drops/min. About 1.3
		// drops/min is shown as 1, marked *, with the dropround note.
		Screens.type(b, R.id.editText_weight, "2");
		Screens.type(b, R.id.editText_rate, "2");
		r = Screens.results(b);
		assertEquals(b.getString(R.string.dropmin, "1", "*"), r.getStringArrayExtra("Drip1")[0]);
		assertEquals(b.getString(R.string.dropround), r.getStringExtra("Comments1"));

		// The giving toggle switched on above is already on here.
		CRICalc c = calc(R.id.btn_PharmScreen, PharmScreen.class, R.id.btn_CRI, CRICalc.class);
		// 1 kg at rate 4 is again 4 ml/hr, giving the same rounded drip and note in Drip2 and
		// Comments2.
		Screens.select(c, R.id.spinner_giving, 2);
		fill(c, new int[] {R.id.editText_weight, R.id.editText_criamount, R.id.editText_criformulation,
				R.id.editText_volumefluid, R.id.editText_crirate}, "1", "1", "50", "500", "4");
		r = Screens.results(c);
		assertEquals(c.getString(R.string.dropmin, "1", "*"), r.getStringArrayExtra("Drip2")[0]);
		assertEquals(c.getString(R.string.dropround), r.getStringExtra("Comments2"));
	}

	/** Opens a calculator from a menu screen reached from the main menu. */
	private static <T extends Activity> T calc(int menu, Class<? extends Activity> screen, int button, Class<T> type) {
		return Screens.open(Screens.open(Screens.start(), menu, screen), button, type);
	}

	private static Intent dose(DrugCalc d, String weight, String amount, String strength, int unit) {
		fill(d, new int[] {R.id.editText_weight, R.id.editText_amount, R.id.editText_formulation}, weight, amount, strength);
		// The formulation unit is chosen after the fields: 0 in the ml cases, 10 in the tablet
		// cases.
		Screens.select(d, R.id.spinner_formulation, unit);
		return Screens.results(d);
	}

	private static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			Screens.type(a, ids[i], values[i]);
		}
	}

	private static void assertDrip(Activity a, String[] drip, String perMin, String every, String perTen) {
		// The per-minute text is expected with an empty second argument, the slot that a rounded
		// rate fills with *.
		assertEquals(a.getString(R.string.dropmin, perMin, ""), drip[0]);
		assertEquals(a.getString(R.string.dripdropone, every), drip[1]);
		assertEquals(a.getString(R.string.dripdropten, perTen), drip[2]);
	}

	/** Calculates with the field still holding its old value, expects its error, then types the value. */
	private static void missing(Activity a, int field, int msg, String value) {
		Screens.calculate(a);
		EditText e = a.findViewById(field);
		// String.valueOf turns a missing error into "null", so the failure shows both texts.
		assertEquals(a.getString(msg), String.valueOf(e.getError()));
		assertNull(shadowOf(a).getNextStartedActivity());
		e.setText(value);
	}

	private static void refused(Activity a, int msg) {
		// The toast record is reset first, so the toast read is the one this Calculate shows.
		ShadowToast.reset();
		Screens.calculate(a);
		assertEquals(a.getString(msg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
