/*
 * Works out an hourly fluid rate from body weight and a per-kilogram rate, then opens the Results
 * screen with it. When the giving toggle is on, it also turns that rate into drops per minute
 * using the factor of the selected giving set. The toggle's state is stored under "use_giving" in
 * the UserPref preferences. onCreate restores that state, and the click listener keeps the
 * spinner's visibility and the stored value in step.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

public class BasicFluidCalc extends MainActivities {
	private EditText weight;
	private EditText rate;
	private ToggleButton giving;
	private static final String PREF_FILE_NAME="UserPref";
	private Spinner settype;
	private SharedPreferences settings;

	@Override
    public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        setContentView(R.layout.basicfluidcalc);
  		setActionBar(R.string.basicfluidhead);
        
  		weight = findViewById(R.id.editText_weight);
        rate = findViewById(R.id.editText_rate);
        settype = findViewById(R.id.spinner_giving);
		giving = findViewById(R.id.toggleButton_giving);
               
        settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        
        // A missing key reads as false, so the set spinner stays hidden until the toggle is first
        // switched on.
        if (settings.getBoolean("use_giving", false)) {
			giving.setChecked(true);
		} else {
			settype.setVisibility(View.GONE);
		}
        
        //Toggles layout visibility depending on if user wants to give fluids
		giving.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (giving.isChecked()) {
					settype.setVisibility(View.VISIBLE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("use_giving", true);
					editor.apply();
				} else {
					settype.setVisibility(View.GONE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("use_giving", false);
					editor.apply();
				}
			}
		}); 
    }
	
	//run function upon clicking button
    public void onClick (View v){  
    	//user input errors
    	if (weight.getText().toString().length() == 0) {
    		OnSetError(weight, getString(R.string.weightreq));
    	} else if (rate.getText().toString().length() ==0) {
    		OnSetError(rate, getString(R.string.ratereq));
    	} else	{
    		
    		double cweight = localDoubleIn(weight.getText().toString());
    		double crate = localDoubleIn(rate.getText().toString());
    		
    		// Rate in mL/hr is weight times rate, e.g. 10 kg at 2 gives 20.
    		Double ratehour = cweight * crate;
        	
        	//Output string for rate in hour
        	String rateout = getString(R.string.valueandunit, round(ratehour, 1), getString(R.string.mlhr));
    		
    		Intent classChange = new Intent (this, Results.class);
			//Adds variables for xml. Source, title and results. Type is a string.
			classChange.putExtra("From", getString(R.string.basicfluidhead));
			classChange.putExtra("Header1", getString(R.string.rateout));
			classChange.putExtra("Output1", rateout);
			
			//executes the following if user wants to give the fluids
			if (giving.isChecked()) {
	    		//gets possible spinner values
	    		String[] numbers = getResources().getStringArray(R.array.giving_arrays_values);
	    		int pos = settype.getSelectedItemPosition();
	    		// The values array is indexed by the spinner position, so it must keep the same
	    		// order and length as the spinner's entries; a non-numeric entry throws
	    		// NumberFormatException.
	    		int divide = Integer.parseInt(numbers[pos]);  			
	    		
	    		//Calculates drop rate
	    		double dropmin = ratehour * divide / 60;
	    		double dropminfinal = Math.round(dropmin);
	    		String outdropminfinal = round(dropminfinal, 0);
	    		
	    		//determine whether to show comment
	    		double check = 1 - (dropmin / dropminfinal);
	    		String dropminres;
	    		if (check > 0.1 || check < -0.1){
	        		classChange.putExtra("Comments1", getResources().getString(R.string.dropround));
	        		dropminres = getString(R.string.asterix);
	        	} else {
	        		dropminres = "";
	        	}

	    		//string
	    		String outputdrop = getString(R.string.dropmin, outdropminfinal, dropminres); //gives no. drops/min
	    		    		
	    		//Calculates drops/sec and Duration with 10drop/ml flow rate
	    		double dropsec = 60 / dropmin;

	    		//converts to strings and displays
	    		String outputdropsec;
	    		// Times under one second per drop keep one decimal so they do not round to 0; e.g.
	    		// 6.67 drops/min gives 60/6.67 ≈ 9 s.
	    		if (dropsec < 1){
	    			outputdropsec= getResources().getString(R.string.dripdropone, round(dropsec, 1));
	    		} else {
	    			outputdropsec = getResources().getString(R.string.dripdropone, round(dropsec, 0));
	    		}
	    		// Drip1 holds three lines: drops per minute, seconds per drop, and 0.166666 ×
	    		// drops per minute (e.g. 6.67 gives 1).
	    		classChange.putExtra("Drip1", new String[] {outputdrop, outputdropsec, getString(R.string.dripdropten, round(0.166666 * dropmin, 0))});
			}
			
			//begins new activity
	    	startActivity(classChange);
	    	animationIn();
    	}
    }   	 
}
