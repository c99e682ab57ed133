/*
 * Works out a fresh-gas flow rate in litres per minute for the anaesthetic circuit chosen on a
 * spinner. It uses the patient's weight and, for every circuit except the one at position 1, the
 * respiration rate. The spinner listener hides the respiration field for position 1, and onClick
 * repeats that position check so a hidden, empty field never blocks the calculation. onClick
 * validates the input, computes the rate, gathers warnings through commentBuilder and passes the
 * value, comments and reference strings to Results as extras.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class AnaesthesiaFlowRates extends MainActivities
{
	private Spinner ccircuit;
	private EditText cresprate;
	private EditText cweight;
	private TextView cresptext;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anaesthesia_flowrates);
		setActionBar(getString(R.string.flowrates));
		
		cweight = findViewById(R.id.editText_weight);
		cresprate = findViewById(R.id.editText_resprate);
		ccircuit = findViewById(R.id.spinner_circuit);
		cresptext = findViewById(R.id.textView_resprate);
		
		ccircuit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			//Shows or hides the respiration rate on spinner select
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 1 is the only circuit whose formula below uses weight alone, so it is
				// the only one that hides the respiration field.
				if(ccircuit.getSelectedItemPosition() == 1)
				{
					//Respiration rate is not needed for this circuit, so it is hidden
					cresprate.setFocusable(false);
					cresptext.setVisibility(View.GONE);
					cresprate.setVisibility(View.GONE);
				}
				
				else
				{
					// Making the field focusable in touch mode again undoes the
					// setFocusable(false) in the other branch, so the user can type into it after
					// switching back from position 1.
					cresprate.setFocusableInTouchMode(true);
					cresptext.setVisibility(View.VISIBLE);
					cresprate.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				
			}
		});
	}
	
	//OnClick
	public void onClick(View view)
	{
		// Checks if weight a value entered
			if(cweight.getText().toString().length() == 0)
			{
				OnSetError(cweight, getString(R.string.weightreq));
			}
			
			// Checks if respiration rate a value entered
			else if(ccircuit.getSelectedItemPosition() != 1 && cresprate.getText().toString().length() == 0)
			{
				OnSetError(cresprate, getString(R.string.respratereq));
			}
			
			else
			{
				//Grabs weight value
				double cweightvalue = localDoubleIn(cweight.getText().toString());
				
				// This stays 0 for position 1, and the position 1 formula never reads it.
				double cresprvalue = 0;
				
				//Respiration rate only used when the circuit needs it
				if (ccircuit.getSelectedItemPosition() != 1)
				{
					cresprvalue = localDoubleIn(cresprate.getText().toString());
				}
				//Collected comments
				String comments = null;
				
				//Seymour Flow rates
				int circuitlocation = ccircuit.getSelectedItemPosition();
				
				// Both arrays are indexed by spinner position, so each needs an entry for every
				// circuit, including position 1, because the range check below still reads it.
				String [] circuitbreath = getResources().getStringArray(R.array.circuit_arrays_factors);
				
				String [] circuitnames = getResources().getStringArray(R.array.circuit_arrays_range);
				
				String dontcircuit = getString(R.string.dontcircuit);
				
				//Initalises results
				Intent intentcircuit = new Intent(AnaesthesiaFlowRates.this, Results.class);
				intentcircuit.putExtra("From", getString(R.string.flowrates));
				intentcircuit.putExtra("Header1", getString(R.string.flowrate));
				
				// Adds comment if certain values reached
				if (circuitlocation == 5 && cweightvalue >= 10 || circuitlocation == 2 && cweightvalue > 20 ||
					circuitlocation == 5 && cweightvalue < 1 || circuitlocation == 1 && cweightvalue < 8 ||
					circuitlocation == 0 && cweightvalue < 10 || circuitlocation == 4 && cweightvalue < 10 ||
					circuitlocation == 3 && cweightvalue < 8)
					
				{
					comments = commentBuilder(comments, dontcircuit);
				}
				
				double cflowrate;
								
				// Checks if circuit at position 1 chosen
				if (circuitlocation == 1)
				{
					// Example: 20 kg gives 20*10/1000 + 0.2 = 0.4 L/min, and the initial flow text
					// shows 0.4*10 = 4.0. That 0.4 also triggers the low-flow comment further
					// down.
					cflowrate = (cweightvalue * 10 / 1000) + 0.2;
					String circusetup = getString(R.string.initalflow, round (cflowrate * 10, 1));
					
                    //Adds initial flow setup
		    		comments = commentBuilder(comments, circusetup);
				}
				
				else
				{
					//Calculates CFRs
					cflowrate = (cweightvalue * 15 * cresprvalue * localDoubleIn(circuitbreath[circuitlocation])) / 1000;
				}
				
				String cfinalrate;

				// When the factor and range entries have the same text, a single rounded rate is
				// shown. Otherwise the range entry multiplies the rate to give the upper end, so a
				// range entry of 3 and a rate of 6 give an output running from 6 to 18.
				if (circuitbreath[circuitlocation].equalsIgnoreCase(circuitnames[circuitlocation]))
				{
					cfinalrate = round (cflowrate, 0);
				}
				else
				{
					cfinalrate = getString(R.string.rangeecho, round(cflowrate, 0), round(uniDoubleIn(circuitnames[circuitlocation]) * cflowrate, 0));
				}
				
				// Flow rate too small
				if (cflowrate <= 0.5)
				{
                    //Adds Improper Sizing
		    		comments = commentBuilder(comments, getString(R.string.underfive));
				}
				
				// Circuit to large
				if (circuitlocation == 6 && cweightvalue >= 10 || circuitlocation == 0 && cweightvalue > 15 ||
						circuitlocation == 4 && cweightvalue > 25 || circuitlocation == 3 && cweightvalue > 25)
				{
                    //Adds Improper Sizing
		    		comments = commentBuilder(comments, getString(R.string.uneco));
				}
				
				
				intentcircuit.putExtra("Output1", getString(R.string.valueandunit,cfinalrate, getString(R.string.litremin)));
				
				// Adds comments if any were collected
				if (comments != null)
				{
					intentcircuit.putExtra("Comments1", comments);
				}
				
				intentcircuit.putExtra("RefHead1", getString(R.string.cfrefhead));
				intentcircuit.putExtra("Ref1", getString(R.string.seymour));
				
				//Starts new intent
				startActivity(intentcircuit, ActivityOptions.makeSceneTransitionAnimation(AnaesthesiaFlowRates.this).toBundle());
			}
	}
		/**
		 * If comments already holds text, this appends addtocomment after two newline strings;
		 * otherwise it starts the text with addtocomment. Callers begin with null so that Results
		 * only receives Comments1 when at least one warning was added.
		 */
		public String commentBuilder(String comments, String addtocomment)
	{
		if (comments != null)
		{
			comments = comments + getString(R.string.nl) + getString(R.string.nl) + addtocomment;
		}
		
		else
		{
			comments = addtocomment;
		}
		
		return comments;
	}
}
