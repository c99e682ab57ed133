package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class BSACalc extends MainActivities {
	//inputs
	private EditText cweight;
	private Spinner species;
    //constant arrays of coeff for dog/cat
	private final double[] aSp = {0.101, 0.1};
	
	//run on create
	@Override
    public void onCreate(Bundle savedInstanceState){      
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bsacalc);
      //set icon and title
        setActionBar(R.string.bsahead);
        
        
        species = findViewById(R.id.spinner_species);
        cweight = findViewById(R.id.editText_weight);
    }

	//function upon click
    public void onClick (View v){
    	if (cweight.getText().toString().length() == 0) {
    		OnSetError(cweight, getString(R.string.weightreq));
    	} else {
   
    		//Gets spinner position and converts weight
    		int pos = species.getSelectedItemPosition();
    		double weight = localDoubleIn(cweight.getText().toString());
    		double exponent = 0.6667; //the exponent is the same for both dogs and cats in this equation
    		// aSp is indexed by spinner position, so the species spinner must list exactly two
    		// entries in that order: 0 uses 0.101, 1 uses 0.1. Example: 10 kg at position 0 gives
    		// 10^0.6667 ≈ 4.64, times 0.101 ≈ 0.47 m2 before rounding.
    		double bsa = Math.pow(weight, exponent) * (aSp[pos]);
    		
    		//Makes class transistion to new activity
			Intent classChange = new Intent (this, Results.class);
			//Adds variables for xml. Source, title and results. Type is a string.
			classChange.putExtra("From", getString(R.string.bsahead));
			classChange.putExtra("Header1", getString(R.string.bsahead));
			classChange.putExtra("Output1", getString(R.string.valueandunit, round(bsa, 1), getString(R.string.m2)));
			//begins new activity
			startActivity(classChange);
			animationIn();
    	}
	}
}
