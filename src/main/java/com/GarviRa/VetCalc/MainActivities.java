/*
 * Base activity for the calculator screens. It keeps the soft keyboard hidden, sets up the action
 * bar title with up navigation, and provides an input error helper. It also holds the energy
 * formula that EnergyCalc calls, which picks a species-specific value array by spinner position
 * and applies a weight-based power formula.
 */
package com.GarviRa.VetCalc;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

public class MainActivities extends Universal {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// keep the keyboard hidden on open
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void setActionBar(int titleId) {
		// Resolves the string resource and passes it to the String overload.
		setActionBar(getString(titleId));
	}

	public void setActionBar(String title) {
		ab.setTitle(title);
		// The up arrow is shown and the home icon is hidden, so the bar shows only the title and
		// the arrow.
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like Back. The event is still passed to super afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
	}	
	
  	@Override
	public void onPause() {
		// The hidden-keyboard mode is set again on every pause as well as in onCreate.
		super.onPause();
		// keep the keyboard hidden each time
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	// calculation if custom error msg for blank entry needed
	public void OnSetError(EditText edit, String customMsg) {
		edit.setError(customMsg);
		// Focus moves to the field so the user lands on the error message.
		edit.requestFocus();
	}

		/*
		 * Energy Calculator: species (0 = dog, 1 = cat), er = energy spinner
		 * position
		 */
		public Double EnergyCalc(int species, int specieschoice, Double weightk,
				int er, int extra, int stage) {

			// Both values start at 0.0, so a species other than 0 or 1 returns 0.
			Double energyreqcalc = 0.0;
			Double energyrer = 0.0;

			if (species == 0) {
				String[] dogenergyoptions = getResources().getStringArray(
						R.array.dogenergyvalues_arrays);
				// The base factor is found by energy position and parsed with Double.parseDouble,
				// so the value arrays must use a dot as the decimal mark.
				energyrer = Double.parseDouble(dogenergyoptions[er]);
			} else if (species == 1) {
				String[] catenergyoptions = getResources().getStringArray(
						R.array.catenergyvalues_arrays);
				energyrer = Double.parseDouble(catenergyoptions[er]);
			}

			// if dog gestation
			if (er == 8 && species == 0) {
				String[] dogenergygestation = getResources()
						.getStringArray(
								R.array.dogenergygestationvalues_arrays);
				if (extra == 0) {
					energyreqcalc = Math.pow(weightk, 0.75)
							* Double.parseDouble(dogenergygestation[extra]);
				} else {
					energyreqcalc = Math.pow(weightk, 0.75)
							* Double.parseDouble(dogenergygestation[extra])
							+ (weightk * 26);
				}
				// if puppy growth
			} else if (er == 9 && species == 0) {
				String[] puppyenergyvalues = getResources().getStringArray(
						R.array.puppyenergyvalues_arrays);
				// Puppy age 0 scales linearly with weight. Later ages use weight^0.75.
				if (extra == 0) {
					energyreqcalc = weightk
							* Double.parseDouble(puppyenergyvalues[extra]);
				} else {
					energyreqcalc = Math.pow(weightk, 0.75)
							* Double.parseDouble(puppyenergyvalues[extra]);
				}
				// if kitten growth
			} else if (er == 3 && species == 1) {
				String[] kittenenergyvalues = getResources().getStringArray(
						R.array.kittenenergyvalues_arrays);
				// Kitten growth: weight^0.67 × 80 × the age factor for the extra position.
				energyreqcalc = Math.pow(weightk, 0.67) * 80
						* Double.parseDouble(kittenenergyvalues[extra]);
				// if dog lactation
			} else if (er == 10 && species == 0) {
				String[] doglactation = getResources().getStringArray(
						R.array.dogenergyweekvalues_arrays);
				// Dog lactation: 132 × weight^0.75 plus weight × litter term × week factor. The
				// week factor multiplies only the litter term. Positions 0 to 3 give 24 per pup.
				// From position 4 the term is (extra+1)×12+96; for example, position 4 gives 156.
				if (extra < 4) {
					energyreqcalc = (Math.pow(weightk, 0.75) * 132)
							+ (weightk * ((extra + 1) * 24))
							* Double.parseDouble(doglactation[stage]);
				} else {
					energyreqcalc = (Math.pow(weightk, 0.75) * 132)
							+ (weightk * (((extra + 1) * 12) + 96))
							* Double.parseDouble(doglactation[stage]);
				}
				// if cat lactation
			} else if (er == 6 && species == 1) {
				String[] catlactation = getResources().getStringArray(
						R.array.catenergyweekvalues_arrays);
				Double catweightfactor;
				// Cat litter factor: positions 0 and 1 give 18, positions 2 and 3 give 60, and
				// positions from 4 up give 70.
				if (extra < 2) {
					catweightfactor = 18.0;
				} else if (extra > 3) {
					catweightfactor = 70.0;
				} else {
					catweightfactor = 60.0;
				}

				energyreqcalc = (Math.pow(weightk, 0.67) * 100)
						+ (weightk * catweightfactor)
						* Double.parseDouble(catlactation[stage]);

			} else if (species == 0) {
				// Other dog options use weight^0.75 × factor. For example, 10 kg × 132 gives about
				// 5.62×132 ≈ 742.
				energyreqcalc = Math.pow(weightk, 0.75) * energyrer;
			} else if (species == 1) {
				// Other cat options use the 0.67 exponent instead.
				energyreqcalc = Math.pow(weightk, 0.67) * energyrer;
			}
			return energyreqcalc;
		}

}
