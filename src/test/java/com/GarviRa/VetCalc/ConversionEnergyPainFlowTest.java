/*
 * Robolectric tests that drive the conversion, energy, pain score and flow rate screens the way a
 * user would. Each test opens its screen from the main menu through Screens, fills fields and
 * spinners, presses Calculate and reads the extras of the Intent meant for Results. The private
 * helpers at the end chain those steps. output renders Output1 through Html.fromHtml, so each
 * expected string is the text Results would show, thousands separators included. Rejected input is
 * proved by an error on the field and by no activity having been started.
 */
package com.GarviRa.VetCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each test starts from its own Screens.start, so no screen carries over between tests, but calls
 * within one test reuse the same screen and its earlier selections.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversionEnergyPainFlowTest {

	// Job 1: weight and volume conversion with the kg → g and l → ml presets, and the empty quantity check.
	@Test
	public void convertsWeightAndVolume() {
		ConvertCalc w = conversion(R.id.btn_WeightConvert, ConvertCalc.class);
		// Calculate with the quantity still empty must be refused before anything is typed.
		Screens.calculate(w);
		assertRejected(w, R.id.editText_convert);
		Screens.type(w, R.id.editText_convert, "5");
		// 5 kg with the weight preset gives 5 × 1000, shown with a grouping comma after HTML
		// rendering.
		assertEquals("5,000 g", output(Screens.results(w)));

		// The same ConvertCalc class is opened by the liquid button, and the button alone sets the
		// l → ml preset, so 1 gives 1,000 ml.
		ConvertCalc v = conversion(R.id.btn_LiquidConvert, ConvertCalc.class);
		Screens.type(v, R.id.editText_convert, "1");
		assertEquals("1,000 ml", output(Screens.results(v)));
	}

	// Job 2: SI ↔ standard glucose both ways, three significant figures under 1, and the empty amount check.
	@Test
	public void convertsGlucoseBetweenSiAndStandard() {
		SItoSTDCalc s = conversion(R.id.btn_SItoSTD, SItoSTDCalc.class);
		// Group 1 is chosen first because its component list starts with Glucose, as
		// siSpinnersFillEachOther checks.
		Screens.select(s, R.id.Spinner_sitostdgroup, 1);
		Screens.calculate(s);
		assertRejected(s, R.id.editText_amount);
		Screens.type(s, R.id.editText_amount, "100");
		// 100 mg/dl of glucose gives 5.55 mmol/l, a factor of 0.0555.
		assertEquals("5.55 mmol/l", output(Screens.results(s)));
		Screens.type(s, R.id.editText_amount, "0.001");
		// 0.001 × 0.0555 = 0.0000555, kept to three significant figures instead of being rounded
		// away to zero.
		assertEquals("0.0000555 mmol/l", output(Screens.results(s)));
		// Unit 1 reverses the direction, so 5.55 mmol/l comes back as 100 mg/dl.
		Screens.select(s, R.id.spinner_sitostdunit, 1);
		Screens.type(s, R.id.editText_amount, "5.55");
		assertEquals("100 mg/dl", output(Screens.results(s)));
	}

	// Job 2: a group fills its components, a component its two units, a unit the hint and "convert to" label.
	@Test
	public void siSpinnersFillEachOther() {
		SItoSTDCalc s = conversion(R.id.btn_SItoSTD, SItoSTDCalc.class);
		Screens.select(s, R.id.Spinner_sitostdgroup, 1);
		Spinner component = s.findViewById(R.id.spinner_sitostdcompontent);
		// Selecting a group refills the component spinner, which holds 8 entries for group 1.
		assertEquals(8, component.getCount());
		assertEquals("Glucose", component.getItemAtPosition(0).toString());
		Screens.select(s, R.id.spinner_sitostdcompontent, 2);
		Spinner units = s.findViewById(R.id.spinner_sitostdunit);
		assertEquals(2, units.getCount());
		// Unit labels are compared after trim, so spacing around them in the lists does not
		// matter.
		assertEquals("mg/dl", units.getItemAtPosition(0).toString().trim());
		assertEquals("µmol/l", units.getItemAtPosition(1).toString().trim());
		EditText amount = s.findViewById(R.id.editText_amount);
		TextView to = s.findViewById(R.id.textView_sitostdconvertto);
		// With unit 0 the hint names the input unit and the "convert to" label names the other
		// one. Selecting unit 1 swaps the two.
		assertEquals("mg/dl", amount.getHint().toString().trim());
		assertEquals("µmol/l", to.getText().toString().trim());
		Screens.select(s, R.id.spinner_sitostdunit, 1);
		assertEquals("µmol/l", amount.getHint().toString().trim());
		assertEquals("mg/dl", to.getText().toString().trim());
		// Changing the group refills both lower spinners: group 3 starts at Phenobarbital, whose
		// first unit is µg/ml.
		Screens.select(s, R.id.Spinner_sitostdgroup, 3);
		assertEquals("Phenobarbital", component.getItemAtPosition(0).toString());
		assertEquals("µg/ml", units.getItemAtPosition(0).toString().trim());
	}

	// Job 3: 38.5 °C for a dog gives 101.3 °F inside its range, in plusgreen; the empty temperature check.
	@Test
	public void convertsDogTemperature() {
		TempCalc t = conversion(R.id.btn_TempCalc, TempCalc.class);
		Screens.calculate(t);
		assertRejected(t, R.id.editText_temp);
		// Unit 0 takes °C and species 1 is the dog: 38.5 × 1.8 + 32 = 101.3 °F.
		Intent r = temperature(t, "38.5", 0, 1);
		assertEquals("101.3 °F", output(r));
		assertEquals("Dog normal range: 99.9 to 102.7 °F", r.getStringExtra("Comments1"));
		assertEquals(t.getColor(R.color.plusgreen), r.getIntExtra("Output1Color", 0));
	}

	// Job 3: temperature colours above, below and without a range, and °F input.
	@Test
	public void colorsTemperatureByRange() {
		TempCalc t = conversion(R.id.btn_TempCalc, TempCalc.class);
		// 40 °C is 104 °F, above the dog's 102.7, so darkred. 37 °C is 98.6 °F, below 99.9, so
		// blue.
		assertEquals(t.getColor(R.color.darkred), temperature(t, "40", 0, 1).getIntExtra("Output1Color", 0));
		assertEquals(t.getColor(R.color.blue), temperature(t, "37", 0, 1).getIntExtra("Output1Color", 0));
		// Unit 1 takes °F and species 0 has no range: (100 − 32) / 1.8 = 37.78, shown as 37.8.
		// There is no range comment and the colour is the neutral resultsblue.
		Intent f = temperature(t, "100", 1, 0);
		assertEquals("37.8 °C", output(f));
		assertFalse(f.hasExtra("Comments1"));
		assertEquals(t.getColor(R.color.resultsblue), f.getIntExtra("Output1Color", 0));
	}

	// Job 4: a 16 kg dog on an adult option gives 8 × its factor; the empty weight check.
	@Test
	public void calculatesAdultDogEnergy() {
		EnergyCalc e = Screens.open(Screens.start(), R.id.btn_EnergyCalc, EnergyCalc.class);
		Screens.calculate(e);
		assertRejected(e, R.id.editText_weight);
		// Extra -1 leaves the extra spinner untouched. 880 kcal/day is 8 × 110, so option 1
		// carries a factor of 110.
		Intent r = energy(e, "16", 0, 1, -1);
		assertEquals("880 kcal/day", output(r));
		assertEquals(e.getString(R.string.energyreq), r.getStringExtra("Header1"));
	}

	// Job 4: dog gestation after the first period and the range options of dog 3, 4 and cat 4, 7.
	@Test
	public void calculatesEnergyGestationAndRanges() {
		EnergyCalc e = Screens.open(Screens.start(), R.id.btn_EnergyCalc, EnergyCalc.class);
		// Option 8 with extra 1, the period after the first 4 weeks, gives 1,472 = 8 × 184.
		assertEquals("1,472 kcal/day", output(energy(e, "16", 0, 8, 1)));
		// Range options give both ends: 1,040 to 1,206 is 8 × 130 to 8 × 150.75, and 1,200 to
		// 1,728 is 8 × 150 to 8 × 216.
		assertEquals("1,040 to 1,206 kcal/day", output(energy(e, "16", 0, 3, -1)));
		assertEquals("1,200 to 1,728 kcal/day", output(energy(e, "16", 0, 4, -1)));
		// Species 1 is the cat, here at 4 kg, for options 4 and 7.
		assertEquals("253 to 423 kcal/day", output(energy(e, "4", 1, 4, -1)));
		assertEquals("190 to 317 kcal/day", output(energy(e, "4", 1, 7, -1)));
	}

	// Job 4: gestation, growth and lactation options show the extra (and stage) spinner with its list.
	@Test
	public void energyOptionsShowTheirSpinners() {
		EnergyCalc e = Screens.open(Screens.start(), R.id.btn_EnergyCalc, EnergyCalc.class);
		// The arguments are species, option, the extra label, the first extra item and the extra
		// count, then the first stage item and the stage count. The stage item is null when the
		// stage spinner stays hidden.
		assertExtras(e, 0, 8, R.string.period, "First 4 weeks", 2, null, 0);
		assertExtras(e, 0, 9, R.string.puppyage, "Up to 4 weeks", 4, null, 0);
		// Dog lactation lists 8 litter sizes and 4 weeks. Cat lactation lists 5 litter sizes and 7
		// weeks.
		assertExtras(e, 0, 10, R.string.lactationdog, "1 pup", 8, "Week 1", 4);
		assertExtras(e, 1, 3, R.string.puppyage, "Up to 4 months", 4, null, 0);
		assertExtras(e, 1, 6, R.string.lactationcat, "1 kitten", 5, "Week 1", 7);
		// Option 0 hides both spinners again after the cat lactation option had shown them.
		Screens.select(e, R.id.spinner_energy, 0);
		assertEquals(View.GONE, e.findViewById(R.id.spinner_energyextra).getVisibility());
		assertEquals(View.GONE, e.findViewById(R.id.spinner_energystage).getVisibility());
	}

	// Job 4: with ExternalOrigin = 1 Calculate returns the selections and finishes instead of opening Results.
	@Test
	public void energyReturnsSelectionsToCaller() {
		// ExternalOrigin 1 rides on the starting Intent itself, so the activity is built directly
		// rather than through a menu button.
		Intent in = new Intent(Screens.start(), EnergyCalc.class).putExtra("ExternalOrigin", 1);
		EnergyCalc e = Robolectric.buildActivity(EnergyCalc.class, in).setup().get();
		Screens.type(e, R.id.editText_weight, "16");
		Screens.select(e, R.id.spinner_energy, 10);
		Screens.select(e, R.id.spinner_energyextra, 2);
		Screens.select(e, R.id.spinner_energystage, 3);
		Screens.calculate(e);
		ShadowActivity shadow = shadowOf(e);
		// Nothing is started: the selections go back to the caller as the result instead of
		// opening Results.
		assertNull(shadow.getNextStartedActivity());
		assertTrue(e.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent r = shadow.getResultIntent();
		// Species was never selected, so its default 0 comes back. The weight comes back as a
		// double and the three spinner positions as ints.
		assertEquals(0, r.getIntExtra("Species", -1));
		assertEquals(16.0, r.getDoubleExtra("Weight", 0), 0);
		assertEquals(10, r.getIntExtra("ER", -1));
		assertEquals(2, r.getIntExtra("Extra", -1));
		assertEquals(3, r.getIntExtra("Stage", -1));
	}

	// Job 5: answering every page in turn moves page by page and opens Results with the sum out of 24.
	@Test
	public void scoresPainOutOf24() {
		PainScoreCalc p = pain();
		// The pages are A1, A2, the mobility check, B1, C1, D1 and D2, numbered 0 to 6. The chosen
		// answers sum to 5 on the 24-point scale.
		Intent r = answer(p, R.id.radio_a1_2, R.id.radio_a2_2, R.id.radio_chk_2, R.id.radio_b1_2,
				R.id.radio_c1_2, R.id.radio_d1_1, R.id.radio_d2_2);
		assertEquals("5 / 24", output(r));
		// A low score sets no Output1Color; the colour goes on the comment instead.
		assertFalse(r.hasExtra("Output1Color"));
		assertEquals(p.getColor(R.color.resultsblue), r.getIntExtra("Comments1Color", 0));
		assertTrue(r.getStringExtra("Comments1").startsWith(p.getString(R.string.paincommentlow1)));
	}

	// Job 5: "mobility not assessed" skips B1 and scores out of 20; high scores on either scale are darkred.
	@Test
	public void scoresPainHighOn20And24() {
		PainScoreCalc p = pain();
		// radio_chk_1 marks mobility as not assessed, so the pager skips B1 and the list holds one
		// answer fewer.
		Intent r = answer(p, R.id.radio_a1_2, R.id.radio_a2_2, R.id.radio_chk_1,
				R.id.radio_c1_2, R.id.radio_d1_2, R.id.radio_d2_2);
		// Here 5 of 20 and 6 of 24 are both high, while 5 of 24 in scoresPainOutOf24 is low.
		assertEquals("5 / 20", output(r));
		assertHigh(p, r);
		p = pain();
		r = answer(p, R.id.radio_a1_2, R.id.radio_a2_2, R.id.radio_chk_2, R.id.radio_b1_2,
				R.id.radio_c1_2, R.id.radio_d1_2, R.id.radio_d2_2);
		assertEquals("6 / 24", output(r));
		assertHigh(p, r);
	}

	// Job 5: answering the last page with an earlier one unanswered moves to the first unanswered page.
	@Test
	public void painGoesBackToFirstUnansweredPage() {
		PainScoreCalc p = pain();
		// A1, A2 and the check page are answered, which leaves the pager on B1 at page 3.
		answer(p, R.id.radio_a1_1, R.id.radio_a2_1, R.id.radio_chk_2);
		ViewPager pager = p.findViewById(R.id.viewpager);
		// Jumping straight to D2 at page 6 leaves B1, C1 and D1 unanswered.
		pager.setCurrentItem(6);
		Screens.idle();
		Screens.click(p, R.id.radio_d2_1);
		// The D2 answer sends the pager back to page 3, the first unanswered page, and Results is
		// not opened.
		assertEquals(3, pager.getCurrentItem());
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	// Job 6: 10 kg at 20 breaths/min gives 3 × factor L/min, as a range where the range entry differs; checks.
	@Test
	public void calculatesFlowRates() {
		FlowRates f = Screens.open(Screens.start(), R.id.btn_FlowRate, FlowRates.class);
		// Weight is checked before the rate: the first Calculate flags the weight, and only after
		// 10 is typed does the rate get its error.
		Screens.calculate(f);
		assertRejected(f, R.id.editText_weight);
		Screens.type(f, R.id.editText_weight, "10");
		Screens.calculate(f);
		assertRejected(f, R.id.editText_resprate);
		// Circuit 0 at 10 kg and 20 breaths/min gives 3 L/min with no comment. Circuit 4 gives 6
		// to 9 L/min, two to three times that.
		Intent r = flow(f, "10", "20", 0);
		assertEquals("3 L/min", output(r));
		assertFalse(r.hasExtra("Comments1"));
		assertEquals("6 to 9 L/min", output(flow(f, "10", "20", 4)));
	}

	// Job 6: the low-flow circuit hides the rate, needs none, and gives 0.4 L/min starting at 4 for 20 kg.
	@Test
	public void calculatesLowFlowCircuit() {
		FlowRates f = Screens.open(Screens.start(), R.id.btn_FlowRate, FlowRates.class);
		// Selecting circuit 1 hides both rate views, and selecting circuit 0 shows them again.
		Screens.select(f, R.id.spinner_circuit, 1);
		assertEquals(View.GONE, f.findViewById(R.id.editText_resprate).getVisibility());
		assertEquals(View.GONE, f.findViewById(R.id.textView_resprate).getVisibility());
		// The rate is left empty because this circuit asks for none. 20 kg gives 0.4 L/min with an
		// initial flow of 4.
		Intent r = flow(f, "20", "", 1);
		assertEquals("0.4 L/min", output(r));
		// Comments are joined by a double <br/>, with the initial flow first.
		assertEquals(f.getString(R.string.initalflow, "4") + "<br/><br/>" + f.getString(R.string.underfive),
				r.getStringExtra("Comments1"));
		Screens.select(f, R.id.spinner_circuit, 0);
		assertEquals(View.VISIBLE, f.findViewById(R.id.editText_resprate).getVisibility());
	}

	// Job 6: weight warnings, low-flow and uneconomical comments are joined in the code's order.
	@Test
	public void joinsFlowRateComments() {
		FlowRates f = Screens.open(Screens.start(), R.id.btn_FlowRate, FlowRates.class);
		// dont is the circuit warning. It comes first for both the 5 kg low-flow case and the 1 kg
		// case.
		String nl = "<br/><br/>", dont = f.getString(R.string.dontcircuit);
		assertEquals(dont + nl + f.getString(R.string.initalflow, "2.5") + nl + f.getString(R.string.underfive),
				flow(f, "5", "", 1).getStringExtra("Comments1"));
		// Circuit 5 at 10 kg and 20/min gives 7.5 to 9 L/min with only the circuit warning.
		Intent t = flow(f, "10", "20", 5);
		assertEquals("7.5 to 9 L/min", output(t));
		assertEquals(dont, t.getStringExtra("Comments1"));
		// Circuit 6 at 3 breaths/min carries underfive and then uneco, with no circuit warning.
		assertEquals(f.getString(R.string.underfive) + nl + f.getString(R.string.uneco),
				flow(f, "10", "3", 6).getStringExtra("Comments1"));
		// At 1 kg on circuit 0 the circuit warning comes first, then underfive.
		assertEquals(dont + nl + f.getString(R.string.underfive), flow(f, "1", "20", 0).getStringExtra("Comments1"));
	}

	/**
	 * Conversion calculators are reached through ConversionScreen, which is opened from a fresh
	 * main menu.
	 */
	private static <T extends Activity> T conversion(int button, Class<T> type) {
		ConversionScreen c = Screens.open(Screens.start(), R.id.btn_Conversion, ConversionScreen.class);
		return Screens.open(c, button, type);
	}

	private static PainScoreCalc pain() {
		return Screens.open(Screens.start(), R.id.btn_Pain, PainScoreCalc.class);
	}

	private static void assertRejected(Activity screen, int field) {
		// A rejected Calculate leaves an error on the field and starts nothing.
		assertNotNull(((EditText) screen.findViewById(field)).getError());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** Output1 as Results shows it (parsed as HTML). */
	private static String output(Intent results) {
		// A null Intent means Results never opened; the message says so before getStringExtra on
		// null would throw.
		assertNotNull("Results not opened", results);
		return Html.fromHtml(results.getStringExtra("Output1")).toString();
	}

	private static Intent temperature(TempCalc t, String value, int unit, int species) {
		Screens.type(t, R.id.editText_temp, value);
		Screens.select(t, R.id.spinner_temp, unit);
		Screens.select(t, R.id.spinner_speciestemp, species);
		return Screens.results(t);
	}

	/**
	 * An extra below 0 leaves the extra spinner as it was, for options that show none.
	 */
	private static Intent energy(EnergyCalc e, String kg, int species, int option, int extra) {
		Screens.type(e, R.id.editText_weight, kg);
		Screens.select(e, R.id.spinner_species, species);
		Screens.select(e, R.id.spinner_energy, option);
		if (extra >= 0) {
			Screens.select(e, R.id.spinner_energyextra, extra);
		}
		return Screens.results(e);
	}

	private static void assertExtras(EnergyCalc e, int species, int option, int label, String first, int count,
			String firstStage, int stages) {
		Screens.select(e, R.id.spinner_species, species);
		Screens.select(e, R.id.spinner_energy, option);
		Spinner extra = e.findViewById(R.id.spinner_energyextra);
		Spinner stage = e.findViewById(R.id.spinner_energystage);
		assertEquals(View.VISIBLE, extra.getVisibility());
		assertEquals(e.getString(label), ((TextView) e.findViewById(R.id.textView_energyextra)).getText().toString());
		assertEquals(first, extra.getItemAtPosition(0).toString());
		assertEquals(count, extra.getCount());
		// A null firstStage means the stage spinner must be hidden, and its items are then not
		// checked.
		assertEquals(firstStage == null ? View.GONE : View.VISIBLE, stage.getVisibility());
		if (firstStage != null) {
			assertEquals(firstStage, stage.getItemAtPosition(0).toString());
			assertEquals(stages, stage.getCount());
		}
	}

	/** Answers each page in turn; every answer but the last must move the pager on. */
	private static Intent answer(PainScoreCalc p, int... radios) {
		ViewPager pager = p.findViewById(R.id.viewpager);
		for (int radio : radios) {
			int page = pager.getCurrentItem();
			Screens.click(p, radio);
			// A D2 answer ends the loop because the last page does not move the pager on; it
			// either opens Results or jumps back.
			if (radio == R.id.radio_d2_1 || radio == R.id.radio_d2_2) {
				break;
			}
			// radio_chk_1 skips B1 and moves two pages; every other answer moves one.
			assertEquals(radio == R.id.radio_chk_1 ? page + 2 : page + 1, pager.getCurrentItem());
		}
		// Returns null when nothing was started, as when answering D2 sends the pager back. peek
		// leaves the started Intent in place for Screens.next.
		return shadowOf(p).peekNextStartedActivity() == null ? null : Screens.next(p, Results.class);
	}

	private static void assertHigh(PainScoreCalc p, Intent r) {
		assertEquals(p.getColor(R.color.darkred), r.getIntExtra("Output1Color", 0));
		// High scores carry two comments joined by a double <br/>.
		assertEquals(p.getString(R.string.paincommenthi1) + "<br/><br/>" + p.getString(R.string.paincommenthi2),
				r.getStringExtra("Comments1"));
	}

	private static Intent flow(FlowRates f, String kg, String rate, int circuit) {
		// The circuit is selected and then both fields are retyped, even an empty rate, so no
		// value from the previous call remains.
		Screens.select(f, R.id.spinner_circuit, circuit);
		Screens.type(f, R.id.editText_weight, kg);
		Screens.type(f, R.id.editText_resprate, rate);
		return Screens.results(f);
	}
}
