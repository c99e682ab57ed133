/*
 * Calculates a dog or cat daily energy requirement from weight and spinner choices, or hands those
 * choices back to the activity that opened it. The species spinner swaps the list in the energy
 * spinner. The energy choice decides whether the extra and stage spinners are shown and which
 * lists they hold. onClick reads every spinner position and either returns them with RESULT_OK or
 * passes them to the inherited EnergyCalc and opens Results. Spinner positions are used directly
 * as indexes into the value arrays that EnergyCalc reads, so each list here must keep the same
 * order as its matching value array.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class EnergyCalc extends MainActivities {

	private EditText weight;
	private Spinner species;
	private Spinner energy;
	private Spinner extra;
	private TextView extratext;
	private Spinner stage;
	private TextView stagetext;
	/**
	 * Set to 1 when the caller wants the spinner positions returned. Any other value, including 0
	 * when the activity is opened without extras, runs the local calculation instead.
	 */
	private int externalorigin;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.energycalc);
		setActionBar(R.string.energyhead);

		// Bundle.getInt returns 0 when the key is missing, so extras without "ExternalOrigin" also
		// give the local calculation path.
		final Bundle extras = getIntent().getExtras();
		if (extras == null) {
			externalorigin = 0;
		} else {
			externalorigin = extras.getInt("ExternalOrigin");
		}

		species = findViewById(R.id.spinner_species);
		weight = findViewById(R.id.editText_weight);
		energy = findViewById(R.id.spinner_energy);
		extra = findViewById(R.id.spinner_energyextra);
		extratext = findViewById(R.id.textView_energyextra);
		stage = findViewById(R.id.spinner_energystage);
		stagetext = findViewById(R.id.textView_energystage);

		// set up spinners
		final ArrayAdapter<CharSequence> dogadapter = ArrayAdapter
				.createFromResource(this, R.array.dogenergy_arrays,
						android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> catadapter = ArrayAdapter
				.createFromResource(this, R.array.catenergy_arrays,
						android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> puppyage = ArrayAdapter
				.createFromResource(this, R.array.puppyenergy_arrays,
						android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> kittenage = ArrayAdapter
				.createFromResource(this, R.array.kittenenergy_arrays,
						android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> doggestation = ArrayAdapter
				.createFromResource(this, R.array.dogenergygestation_arrays,
						android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> doglactation = ArrayAdapter
				.createFromResource(this, R.array.dogenergylactation_arrays,
						android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> dogstage = ArrayAdapter
				.createFromResource(this, R.array.dogenergyweek_arrays,
						android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> catlactation = ArrayAdapter
				.createFromResource(this, R.array.catenergylactation_arrays,
						android.R.layout.simple_spinner_item);
		final ArrayAdapter<CharSequence> catstage = ArrayAdapter
				.createFromResource(this, R.array.catenergyweek_arrays,
						android.R.layout.simple_spinner_item);
		// Position 0 is dog and 1 is cat. Any other position leaves the energy list as it was.
		species.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				if (position == 0) {
					dogadapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					energy.setAdapter(dogadapter);
				} else if (position == 1) {
					catadapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					energy.setAdapter(catadapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Energy positions mean different things for each species, so every branch also checks the
		// species. For dogs, 8 is gestation, 9 is growth and 10 is lactation; for cats, 3 is
		// growth and 6 is lactation.
		energy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// if dog pregnant, then show period
				if ((position == 8 && species.getSelectedItemPosition() == 0)) {
					if (species.getSelectedItemPosition() == 0) {
						doggestation
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						extra.setAdapter(doggestation);
					}
					extratext.setText(getResources().getString(R.string.period));
					extra.setVisibility(View.VISIBLE);
					extratext.setVisibility(View.VISIBLE);
					stage.setVisibility(View.GONE);
					stagetext.setVisibility(View.GONE);
					// if Growth, then show the age spinner
				} else if ((position == 9 && species.getSelectedItemPosition() == 0)
						|| (position == 3 && species.getSelectedItemPosition() == 1)) {
					if (species.getSelectedItemPosition() == 0) {
						// Both species use the puppyage label; only the age list differs.
						extratext.setText(getResources().getString(
								R.string.puppyage));
						puppyage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						extra.setAdapter(puppyage);
					} else if (species.getSelectedItemPosition() == 1) {
						extratext.setText(getResources().getString(
								R.string.puppyage));
						kittenage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						extra.setAdapter(kittenage);
					}
					extra.setVisibility(View.VISIBLE);
					extratext.setVisibility(View.VISIBLE);
					stage.setVisibility(View.GONE);
					stagetext.setVisibility(View.GONE);
					// if lactating, then show number of pups and weeks
				} else if ((position == 10 && species.getSelectedItemPosition() == 0)
						|| (position == 6 && species.getSelectedItemPosition() == 1)) {
					// Lactation is the only case that shows both spinners: extra holds the
					// litter-size list and stage holds the week list.
					if (species.getSelectedItemPosition() == 0) {
						extratext.setText(getResources().getString(
								R.string.lactationdog));
						doglactation
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						extra.setAdapter(doglactation);
						// week lactation drop down
						dogstage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						stage.setAdapter(dogstage);
					} else if (species.getSelectedItemPosition() == 1) {
						extratext.setText(getResources().getString(
								R.string.lactationcat));
						catlactation
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						extra.setAdapter(catlactation);
						catstage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						stage.setAdapter(catstage);
					}
					// set text
					stagetext.setText(getResources().getString(
							R.string.stagelactation));
					extra.setVisibility(View.VISIBLE);
					extratext.setVisibility(View.VISIBLE);
					stage.setVisibility(View.VISIBLE);
					stagetext.setVisibility(View.VISIBLE);
				} else {
					// For the other options, onClick still reads the hidden spinners' positions,
					// but EnergyCalc only uses extra and stage inside the special branches.
					extra.setVisibility(View.GONE);
					extratext.setVisibility(View.GONE);
					stage.setVisibility(View.GONE);
					stagetext.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void onClick(View view) {
		// An empty weight stops both the return path and the calculation path.
		if (weight.getText().toString().length() == 0) {
			OnSetError(weight, getString(R.string.weightreq));
		} else {
			if (externalorigin == 1) {
				// Raw positions are returned rather than a computed energy, so the caller has to
				// read them against the same list order.
				int specie = species.getSelectedItemPosition();
				double weightk = localDoubleIn(weight.getText().toString());
				int er = energy.getSelectedItemPosition();
				int extraV = extra.getSelectedItemPosition();
				int stageV = stage.getSelectedItemPosition();
				Intent resultIntent = new Intent();
				resultIntent.putExtra("Species", specie);
				resultIntent.putExtra("Weight", weightk);
				resultIntent.putExtra("ER", er);
				resultIntent.putExtra("Extra", extraV);
				resultIntent.putExtra("Stage", stageV);
				setResult(RESULT_OK, resultIntent);
				finish();
			} else {
				// energy calculation
				int specie = species.getSelectedItemPosition();
				double weightk = localDoubleIn(weight.getText().toString());
				int er = energy.getSelectedItemPosition();
				int extraV = extra.getSelectedItemPosition();
				int stageV = stage.getSelectedItemPosition();
				// The result is rounded to whole kcal before the upper-end multipliers below are
				// applied.
				double energyreq = Math.round(EnergyCalc(specie, 0, weightk,
						er, extraV, stageV));

				// upper end of the range for some energy options
				String upperend;
				// Some options give a range instead of one value: dog option 3 uses ×1.16, dog
				// option 4 uses ×1.44, and cat options 4 or 7 use ×1.67. For example, 500 kcal
				// with dog option 3 gives an upper end of 580, added after a dash. Every other
				// option uses the empty string.
				if (specie == 0 && er == 3) {
					upperend = getString(
							R.string.valueandunit,
							getString(R.string.dash),
							decimalRound((energyreq * 1.16), 0));
				} else if (specie == 0 && er == 4) {
					upperend = getString(
							R.string.valueandunit,
							getString(R.string.dash),
							decimalRound((energyreq * 1.44), 0));
				} else if ((er == 7 || er == 4) && specie == 1) {
					upperend = getString(
							R.string.valueandunit,
							getString(R.string.dash),
							decimalRound((energyreq * 1.67), 0));
				} else {
					upperend = getString(R.string.empty);
				}

				// The lower value and the optional dash-and-upper suffix are joined with the
				// valueandunit format, and the kcal unit is added when Output1 is built.
				String energyrounded = getString(R.string.valueandunit,
						decimalRound(energyreq, 0), upperend);

				// goto results page
				Intent i = new Intent(this, Results.class);
				// Results builds its page from these keyed extras: source title, heading, output
				// and reference.
				i.putExtra("From", getString(R.string.energyhead));
				i.putExtra("Header1", getString(R.string.energyreq));
				i.putExtra("Output1", getString(R.string.valueandunit,
						energyrounded, getResources().getString(R.string.kcal)));
				i.putExtra("RefHead1", getString(R.string.energyfedrefhead));
				i.putExtra("Ref1", getString(R.string.energyfedref));

				startActivity(i);
				animationIn();
			}
		}
	}
}
