/*
 * Converts a typed temperature between Celsius and Fahrenheit. When a species other than position
 * 0 is chosen, it also adds that species' normal range as a comment on the Results screen, in the
 * same unit as the output.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class ConvertTemperature extends MainActivities
{
	private EditText ctemp;
	private Spinner cdegrees;
	private Spinner cspecies;

	/**
	 * These arrays run parallel to the species spinner positions and hold values in °C. Position 0
	 * holds zeros and is never shown, because the range comment is skipped for it. A species
	 * spinner with more than seven entries would index past the end of these arrays.
	 */
	private final double [] upper = {0, 39.3, 39.3, 40, 39.5, 38.0, 39.5};
	private final double [] lower = {0, 37.7, 37.7, 37.8, 37.8, 36.5, 37.3};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.convert_temp);
		setActionBar(getString(R.string.temp));
		
		ctemp = findViewById(R.id.editText_temp);
		cdegrees = findViewById(R.id.spinner_temp);
		cspecies = findViewById(R.id.spinner_speciestemp);
		
	}
	
	public void onClick(View v)
	{
		if (ctemp.getText().toString().length() == 0)
		{
			OnSetError(ctemp, getString(R.string.tempreq));
		}
		else
		{
			double temp = localDoubleIn(ctemp.getText().toString());

			int degrees = cdegrees.getSelectedItemPosition();
			int species = cspecies.getSelectedItemPosition();

			double normupper = upper[species];
			double normlower = lower[species];
			String degsymb = getString(R.string.degreec);

			String temps;
			
			if (degrees == 0)
			{
				degsymb = getString(R.string.degreef);
				// Example: an entry of 38.5 shows as 101.3 °F, and a species range of 37.7 to 39.3
				// °C becomes 99.9 to 102.7 °F.
				temps = getString(R.string.valueandunit, decimalRound((temp * 1.8) + 32, 1), degsymb);
				normupper = (normupper * 1.8) + 32;
				normlower = (normlower * 1.8) + 32;
			}

			else if (degrees == 1)
			{
				// For example, 100 °F gives 37.8 °C; the range stays in °C.
				temps = getString(R.string.valueandunit,decimalRound((temp - 32) * 5 / 9, 1), degsymb);
			}
			
			else
			{
				// Any third unit position leaves the output null, and that null is still passed as
				// Output1.
				temps = null;
			}

			Intent tempintent = new Intent(ConvertTemperature.this, Results.class);
			tempintent.putExtra("From", getString(R.string.temp));
			tempintent.putExtra("Header1", getString(R.string.maintemp));
			tempintent.putExtra("Output1", temps);

			if (species != 0)
			{
				temps = getResources().getString(R.string.normalrange, cspecies.getItemAtPosition(species),decimalRound(normlower,1),decimalRound(normupper,1), degsymb);
			
				tempintent.putExtra("Comments1", temps);
			}
			
			startActivity(tempintent, ActivityOptions.makeSceneTransitionAnimation(ConvertTemperature.this).toBundle());
		}
	}
}
