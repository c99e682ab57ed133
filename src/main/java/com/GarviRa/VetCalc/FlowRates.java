/*
 * Calculates an anaesthetic circuit fresh gas flow from body weight, respiratory rate and the
 * chosen circuit. The circuit spinner position indexes two matching string arrays: a flow factor
 * and a range factor. Weight limits for each circuit and a low-flow check add warning text through
 * commentBuilder. The flow value or range and any warnings are sent to Results.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class FlowRates extends MainActivities {

	private EditText cweight;
	private EditText cresprate;
	private TextView cresptext;
	private Spinner ccircuit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flowrates);
		setActionBar(R.string.flowrates);
		cweight = findViewById(R.id.editText_weight);
		cresprate = findViewById(R.id.editText_resprate);
		ccircuit = findViewById(R.id.spinner_circuit);
		cresptext = findViewById(R.id.textView_resprate);

		// hide the resp rate for the low flow circuit
		ccircuit
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {

						// Circuit position 1 has its own formula that does not use the respiratory
						// rate, so that field is hidden and made non-focusable.
						if (ccircuit.getSelectedItemPosition() == 1) {
							cresprate.setFocusable(false);
							cresptext.setVisibility(View.GONE);
							cresprate.setVisibility(View.GONE);

						} else {
							cresprate.setFocusableInTouchMode(true);
							cresptext.setVisibility(View.VISIBLE);
							cresprate.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	public void onClick(View view) {
		// check values have been entered
		if (cweight.getText().toString().length() == 0) {
			OnSetError(cweight, getString(R.string.weightreq));
		} else if (ccircuit.getSelectedItemPosition() != 1
				&& cresprate.getText().toString().length() == 0) {
			OnSetError(cresprate, getString(R.string.respratereq));
		} else {
			// variables
			String comments = null;
			double weight = localDoubleIn(cweight.getText().toString());
			double respr = 0; // stays 0 for the low flow circuit

			if (ccircuit.getSelectedItemPosition() != 1) {
				respr = localDoubleIn(cresprate.getText().toString());
			} 

			int circuit = ccircuit.getSelectedItemPosition();

			// circuit arrays
			String[] cfactors = getResources().getStringArray(
					R.array.circuit_arrays_factors);
			String[] crange = getResources().getStringArray(
					R.array.circuit_arrays_range);

			double flowrate;

			Intent i = new Intent(this, Results.class);
			i.putExtra("From", getString(R.string.flowrates));
			i.putExtra("Header1", getString(R.string.flowrate));

			// warn if out of circuit range
			if ((circuit == 5 && weight >= 10) || (circuit == 2 && weight > 20)
					|| (circuit == 5 && weight < 1)
					|| (circuit == 1 && weight < 8)
					|| (circuit == 0 && weight < 10)
					|| (circuit == 4 && weight < 10)
					|| (circuit == 3 && weight < 8)) {
				comments = commentBuilder(comments,
						getString(R.string.dontcircuit));
			}
			// Calculate for a low flow circuit
			if (circuit == 1) {
				// Circuit 1 gives 0.01 L per kg plus 0.2. For example, 20 kg gives 0.4, and the
				// initial-flow comment shows that value ×10, which is 4.
				flowrate = ((weight * 10) / 1000) + 0.2;
				comments = commentBuilder(
						comments,
						getString(R.string.initalflow,
								round((flowrate * 10), 1)));
			} else {
				// For example, 10 kg at 20 breaths with a factor of 2 gives 10×15×20×2/1000 = 6.
				flowrate = weight * 15 * respr
						* localDoubleIn(cfactors[circuit]) / 1000;
			}
			String flowraterange;
			// If the factor and range strings are equal, one value is shown. Otherwise the upper
			// value is flow × range factor. The range factor is parsed with uniDoubleIn, not
			// localDoubleIn.
			if (cfactors[circuit].equalsIgnoreCase(crange[circuit])) {
				flowraterange = round(flowrate, 0);
			} else {
				double flowratemax = flowrate
						* (uniDoubleIn(crange[circuit]));
				flowraterange = getString(R.string.rangeecho,
						round(flowrate, 0), round(flowratemax, 0));

			}

			// warn if flow rate is too low
			if (flowrate <= 0.5) {
				comments = commentBuilder(comments,
						getString(R.string.underfive));
			}
			// if flow rate too high
			if ((circuit == 6 && weight >= 10)
					|| (circuit == 0 && weight > 15)
					|| (circuit == 4 && weight > 25)
					|| (circuit == 3 && weight > 25)) {
				comments = commentBuilder(comments, getString(R.string.uneco));
			}
			// generate output;
			i.putExtra("Output1", getString(R.string.valueandunit,
					flowraterange, getString(R.string.litremin)));
			// Comments1 is sent only when at least one warning was added.
			if (comments != null) {
				i.putExtra("Comments1", comments);
			}

			// send all data to results
			i.putExtra("RefHead1", getString(R.string.cfrefhead));
			i.putExtra("Ref1", getString(R.string.seymour));

			// jump to results
			startActivity(i);
			animationIn();
		}
	}

	/**
	 * The first comment is used as it is. Each later one is added after two nl strings, so
	 * warnings are separated by a blank line.
	 */
	public String commentBuilder(String comments, String newcomment) {
		String comb;
		if (comments == null) {
			comb = newcomment;
		} else {
			comb = comments + getString(R.string.nl) + getString(R.string.nl)
					+ newcomment;
		}
		return comb;
	}

}
