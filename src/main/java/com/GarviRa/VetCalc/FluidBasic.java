/*
 * Turns a weight and a fluid rate into an hourly volume. When a giving set other than position 0
 * is picked, it also gives drip timing: drops per minute, seconds per drop and drops per ten
 * seconds. All results go to Results as extras, with the drip lines sent as one string array.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class FluidBasic extends MainActivities
{
	
	private EditText rate;
	private EditText weight;
	private Spinner settype;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fluid_basic);
		setActionBar(getString(R.string.basicfluidhead));

		weight = findViewById(R.id.editText_weight);
		rate = findViewById(R.id.editText_rate);
		settype = findViewById(R.id.spinner_giving);
	}

	public void onClick(View v)
	{
		// Checks if weight a value entered
		if (weight.getText().toString().length() == 0)
		{
			OnSetError(weight, getString(R.string.weightreq));
		}
		
		// Checks if rate a value entered
		else if (rate.getText().toString().length() == 0)
		{
			OnSetError(rate, getString(R.string.ratereq));
		}

		else
		{
			//Calc and rounding to required val.
			double mlhrvalue = localDoubleIn(weight.getText().toString()) * localDoubleIn(rate.getText().toString());
			// The hourly value is weight times rate; for example, 10 and 2 give 20, shown with one
			// decimal.
			String mlhr = getString(R.string.valueandunit, round(mlhrvalue, 1), getString(R.string.mlhr));

			Intent intentresults = new Intent(FluidBasic.this, Results.class);
			
			intentresults.putExtra("From", getString(R.string.basicfluidhead));
			intentresults.putExtra("Header1", getString(R.string.rateout));
			intentresults.putExtra("Output1", mlhr);

			int fluidlocation = settype.getSelectedItemPosition();
			
			
			//Gets values from Arrays of Giving Set
			String [] givingset = getResources().getStringArray(R.array.giving_arrays_values);

			// Position 0 of the giving-set spinner has no drip output. A zero hourly rate is also
			// skipped, so the seconds-per-drop division below never divides by zero.
			if (fluidlocation > 0 && mlhrvalue != 0)
			{

				// The giving-set entry is parsed as an int. Example: 20 ml/h with an entry of 20
				// gives 20*20/60 ≈ 6.67 drops per minute, which is shown rounded to 7.
				double dripval = (mlhrvalue * Integer.parseInt(givingset[fluidlocation])) / 60;

				//Gets rounded value
				double dripvalround = Math.round(dripval);

				//Shows rounded values
				String dripround = round(dripvalround, 0);
				
				//Checks if rounded and enters comment
				String roundcomment = "";
				
				// This flags rounding that moves the value by more than 10%. Comparing 6.67 with 7
				// gives a difference of about 4.8%, so no asterisk is added. A value of 0.3 rounds
				// to 0, which makes the ratio infinite, so the comment is added.
				if ((1 - dripval / dripvalround) > 0.1 || (1 - dripval / dripvalround) < -0.1)
				{
					intentresults.putExtra("Comments1", getResources().getString(R.string.dropround));
					roundcomment = getString(R.string.asterix);
				}
				
				String drops = getString(R.string.dropmin, dripround, roundcomment);
				
				// How many seconds each drop falls for
				double dropseconds = 60 / dripval;
				String dropsecondsdrip;
				
				// Round for big nunbers
				if (dropseconds < 1)
				{
					// Intervals under one second keep one decimal. For comparison, 6.67 drops per
					// minute gives 60/6.67 ≈ 9 seconds per drop.
					dropsecondsdrip = round(dropseconds, 1);
				} 
				
				else
				{
					dropsecondsdrip = round(dropseconds, 0);
				}

				// Drops per ten seconds
				String micro = round((dripval * 0.166666), 0);
				
				//Prints out to screen.
				String [] microanddrip = {drops, getString(R.string.dripdropone, dropsecondsdrip), getString(R.string.dripdropten, micro)};

				// The array holds drops per minute, then seconds per drop, then drops per ten
				// seconds. The last is dripval times about 1/6, so 6.67 gives 1.
				intentresults.putExtra("Drip1", microanddrip);
			}
			
			startActivity(intentresults, ActivityOptions.makeSceneTransitionAnimation(FluidBasic.this).toBundle());
			
		}
	}
}
