/*
 * Converts a typed temperature between Celsius and Fahrenheit and sends the result to the Results
 * screen, coloured against a normal range for each species. onCreate must run first so the three
 * view fields are bound before onClick reads them. onClick parses the input, converts both the
 * value and the selected species' range into the target unit, and picks a colour by comparing
 * them. It adds a normal-range comment only when a species other than position 0 is selected.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class TempCalc extends MainActivities {
	
	/** This class converts temperatures between Celsius and
	 * Fahrenheit, and is specifically geared towards veterinary use,
	 * meaning that it gives the normal range for the selected species
	 * and colours the result if it is outside this range.
	 */
	private EditText ctemp;
	private Spinner cdegrees, cspecies;
		
	/* Normal ranges in degrees Celsius, indexed by species */
	private final double lower[] = {0.0, 37.7, 37.7, 37.8, 37.8, 36.5, 37.3};
	private final double upper[] = {0.0, 39.3, 39.3, 40.0, 39.5, 38.0, 39.5};

	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.tempcalc);
		
		setActionBar(R.string.temp);
		
		ctemp = findViewById(R.id.editText_temp);
		cdegrees = findViewById(R.id.spinner_temp);
		cspecies = findViewById(R.id.spinner_speciestemp);
	}
	
	public void onClick(View v) {
		double inputtemp, NR1, NR2, tempnum;
		String MyOut, Comments, temperature, temptext, fromtext;
		int species, degrees;
		int colour;

		if (ctemp.getText().toString().length() == 0) {   
	         OnSetError(ctemp, getString(R.string.tempreq));
	         return;
	     }
		
	     inputtemp = localDoubleIn(ctemp.getText().toString());
		
		MyOut = null;
    	degrees = cdegrees.getSelectedItemPosition();
    	species = cspecies.getSelectedItemPosition();
    	NR1 = upper[species];
		NR2 = lower[species];
    	temptext = getString(R.string.degreec);
		// Position 0 reads the input as Celsius and shows Fahrenheit, so the limits are converted
		// too. For example, 38.5 becomes 101.3, and species 1's 37.7–39.3 becomes 99.86–102.74,
		// giving plusgreen. Position 1 reads Fahrenheit and compares the result directly with the
		// Celsius limits.
		if (degrees==0) {
			tempnum = (inputtemp*1.8)+32;
			temptext = getString(R.string.degreef);
			MyOut = getString(R.string.valueandunit, decimalRound(tempnum, 1), temptext);
			NR1 = (NR1 * 1.8) + 32;
			NR2 = (NR2 * 1.8) + 32;
		} else {
			if (degrees==1) {
				tempnum = (inputtemp-32) * 5 / 9;
				MyOut = getString(R.string.valueandunit, decimalRound(tempnum, 1), temptext);
			}
			else
				tempnum = 0;
		}

		/* Colour the result by the normal range */
		if (species != 0) {
			if (tempnum < NR2) {
				colour = R.color.blue;
			} else if (tempnum > NR1) {
				colour = R.color.darkred;
			} else {colour = R.color.plusgreen; }
		} else {colour = R.color.resultsblue; }
		
		temperature = getString(R.string.maintemp);
		Intent i = new Intent(this, Results.class);
		fromtext = getString(R.string.temp);
		i.putExtra("From", fromtext);
		i.putExtra("Header1", temperature);
		i.putExtra("Output1", MyOut);
		i.putExtra("Output1Color", getResources().getColor(colour));
		/* Comments */
		if (species != 0) {
			// temptext is set alongside NR1 and NR2 above, so the range is printed in the same
			// unit it was compared in.
			Comments = getResources().getString(R.string.normalrange, cspecies.getItemAtPosition(species), decimalRound(NR2,1), decimalRound(NR1,1), temptext);
			i.putExtra("Comments1", Comments);
		}
		startActivity(i);
		animationIn();
	}
}
