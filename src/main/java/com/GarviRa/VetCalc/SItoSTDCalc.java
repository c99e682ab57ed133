/*
 * Converts a laboratory value between standard and SI units using three linked spinners and a
 * button. Choosing a group fills the component spinner from one of four string arrays. Choosing a
 * component fills the unit spinner with that component's standard and SI labels, and choosing a
 * unit shows the target unit and hints the input unit. onClick reads the spinner positions, looks
 * up the component's factor and starts Results with the converted amount as Output1.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class SItoSTDCalc extends MainActivities {

	private TextView to;
	private EditText amount;
	private Spinner group, component, units;
	/**
	 * Component and group indices recorded by the listeners; the unit listener reads both to pick
	 * its labels.
	 */
	private int position, groupposition;
	/**
	 * Parallel arrays indexed by component position within each group, holding SI labels and
	 * standard labels in the group order haem, bio, endo, drugs.
	 */
	private String[] haemsi, biosi, endosi, drugsi,
			haemstd, biostd, endostd, drugstd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sitostdcalc);
		setActionBar(R.string.sitostdhead);

		group = findViewById(R.id.Spinner_sitostdgroup);
		amount = findViewById(R.id.editText_amount);
		to = findViewById(R.id.textView_sitostdconvertto);
		component = findViewById(R.id.spinner_sitostdcompontent);
		units = findViewById(R.id.spinner_sitostdunit);
		groupposition = 0;

		// Both adapters are created once and refilled on each selection rather than replaced.
		final ArrayAdapter<CharSequence> componentAdapter = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item, android.R.id.text1);
		componentAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final ArrayAdapter<CharSequence> unitAdapter = new ArrayAdapter<>(
				this, android.R.layout.simple_spinner_item, android.R.id.text1);
		unitAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final String[] arrays_haem = getResources().getStringArray(
				R.array.sitostd_haem);
		final String[] arrays_bio = getResources().getStringArray(
				R.array.sitostd_bio);
		final String[] arrays_endo = getResources().getStringArray(
				R.array.sitostd_endo);
		final String[] arrays_drugs = getResources().getStringArray(
				R.array.sitostd_drugs);

		group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int arg2, long id) {
				// Group positions 0 to 3 select the matching component array; any other position
				// leaves the list empty.
				groupposition = arg2;
				componentAdapter.clear();
				if (arg2 == 0) {
					for (String haem : arrays_haem)
						componentAdapter.add(haem);
				} else if (arg2 == 1) {
					for (String bio : arrays_bio)
						componentAdapter.add(bio);
				} else if (arg2 == 2) {
					for (String endo : arrays_endo)
						componentAdapter.add(endo);
				} else if (arg2 == 3) {
					for (String drugs : arrays_drugs)
						componentAdapter.add(drugs);
				}
				componentAdapter.notifyDataSetChanged();
				// Attached again after refilling so the spinner shows the new group's list.
				component.setAdapter(componentAdapter);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Loaded in onCreate so the arrays exist before any selection callback reads them.
		haemsi = getResources().getStringArray(R.array.sitostd_haem_si);
		biosi = getResources().getStringArray(R.array.sitostd_bio_si);
		endosi = getResources().getStringArray(R.array.sitostd_endo_si);
		drugsi = getResources().getStringArray(R.array.sitostd_drugs_si);
		haemstd = getResources().getStringArray(R.array.sitostd_haem_std);
		biostd = getResources().getStringArray(R.array.sitostd_bio_std);
		endostd = getResources().getStringArray(R.array.sitostd_endo_std);
		drugstd = getResources().getStringArray(R.array.sitostd_drugs_std);

		component.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int arg2, long id) {
				position = arg2;
				unitAdapter.clear();
				// The unit list always has two entries: index 0 is the standard unit and index 1
				// the SI unit, which onClick relies on for its direction.
				if (groupposition == 0) {
					unitAdapter.add(Html.fromHtml(haemstd[position]));
					unitAdapter.add(Html.fromHtml(haemsi[position]));
				} else if (groupposition == 1) {
					unitAdapter.add(Html.fromHtml(biostd[position]));
					unitAdapter.add(Html.fromHtml(biosi[position]));
				} else if (groupposition == 2) {
					unitAdapter.add(Html.fromHtml(endostd[position]));
					unitAdapter.add(Html.fromHtml(endosi[position]));
				} else if (groupposition == 3) {
					unitAdapter.add(Html.fromHtml(drugstd[position]));
					unitAdapter.add(Html.fromHtml(drugsi[position]));
				}
				unitAdapter.notifyDataSetChanged();
				units.setAdapter(unitAdapter);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		units.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int arg2, long id) {
				// Placeholder hint, replaced below by the HTML-rendered input unit.
				amount.setHint(units.getSelectedItem() + "");
				String tofirst = null, tosecond = null;
				if (groupposition == 0) {
					tofirst = haemsi[position];
					tosecond = haemstd[position];
				} else if (groupposition == 1) {
					tofirst = biosi[position];
					tosecond = biostd[position];
				} else if (groupposition == 2) {
					tofirst = endosi[position];
					tosecond = endostd[position];
				} else if (groupposition == 3) {
					tofirst = drugsi[position];
					tosecond = drugstd[position];
				}
				// With the standard unit selected (0), the target shows the SI label and the hint
				// names the standard input; position 1 swaps the two.
				if (units.getSelectedItemPosition() == 0) {
					to.setText(Html.fromHtml(tofirst));
					amount.setHint(Html.fromHtml(tosecond));
				} else {
					to.setText(Html.fromHtml(tosecond));
					amount.setHint(Html.fromHtml(tofirst));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}// onCreate()

	public void onClick(View view) {
		// Empty input sets an error on the field and starts nothing.
		if (amount.getText().toString().length() == 0) {
			OnSetError(amount, getResources().getString(R.string.sitostdamountreq));
		} else {
			// The typed amount is parsed with localDoubleIn, while the table factors below use
			// uniDoubleIn.
			double amountvar = localDoubleIn(amount.getText().toString()), result = 0, conv = 0;
			String entry = null;
			int component = this.component.getSelectedItemPosition(), units = this.units
					.getSelectedItemPosition(), group = this.group
					.getSelectedItemPosition();

			// One factor per component, in the same order as each group's component labels.
			final String[] arrays_haem = getResources().getStringArray(
					R.array.sitostd_haem_conv);
			final String[] arrays_bio = getResources().getStringArray(
					R.array.sitostd_bio_conv);
			final String[] arrays_endo = getResources().getStringArray(
					R.array.sitostd_endo_conv);
			final String[] arrays_drugs = getResources().getStringArray(
					R.array.sitostd_drugs_conv);

			// Converting from standard (0) multiplies by the factor and labels the result with the
			// SI unit; converting from SI (1) divides and labels it with the standard unit. With a
			// factor of 10, an input of 2.5 becomes 25 in the first case and 0.25 in the second.
			if (units == 0) {
				if (group == 0) {
					conv = uniDoubleIn(arrays_haem[component]);
					entry = haemsi[component];
				} else if (group == 1) {
					conv = uniDoubleIn(arrays_bio[component]);
					entry = biosi[component];
				} else if (group == 2) {
					conv = uniDoubleIn(arrays_endo[component]);
					entry = endosi[component];
				} else if (group == 3) {
					conv = uniDoubleIn(arrays_drugs[component]);
					entry = drugsi[component];
				}
				result = amountvar * conv;
			}
			if (units == 1) {
				if (group == 0) {
					conv = uniDoubleIn(arrays_haem[component]);
					entry = haemstd[component];
				} else if (group == 1) {
					conv = uniDoubleIn(arrays_bio[component]);
					entry = biostd[component];
				} else if (group == 2) {
					conv = uniDoubleIn(arrays_endo[component]);
					entry = endostd[component];
				} else if (group == 3) {
					conv = uniDoubleIn(arrays_drugs[component]);
					entry = drugstd[component];
				}
				result = amountvar / conv;
			}
			String amountout;
			// Results of 1 or more go to round with one decimal place; smaller ones go to
			// significantFigure with three figures, so 0.25 is passed as significantFigure(0.25,
			// 3).
			if (result >= 1) {
				amountout = round(result, 1);
			} else {
				amountout = significantFigure(result,
						3);

			}
			// Results shows Output1 in block mode; the unit label is appended straight after the
			// number, with no separator added here.
			Intent results = new Intent(this, Results.class);
			results.putExtra("From",
					getString(R.string.sitostdhead));
			results.putExtra("Header1",
					getString(R.string.amount));
			results.putExtra("Output1", amountout + entry);
			startActivity(results);
			animationIn();
		}
	}

}
