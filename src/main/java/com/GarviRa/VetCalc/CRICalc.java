package com.GarviRa.VetCalc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

public class CRICalc extends MainActivities {
	//user inputs (7)
	private EditText weight;
	private EditText amount;
	private Spinner amountspin;
	private EditText formulation;
	private Spinner formulationspin;
	private EditText volume;
	private EditText rate;
	//preferences
	private ToggleButton giving;
	private static final String PREF_FILE_NAME="UserPref";
	private Spinner settype;
	private SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cricalc);
		//set icon and title
		setActionBar(R.string.crihead);

		weight = findViewById(R.id.editText_weight);
		amount = findViewById(R.id.editText_criamount);
		amountspin = findViewById(R.id.spinner_criamount);
		formulation = findViewById(R.id.editText_criformulation);
		formulationspin = findViewById(R.id.spinner_criformulation);
		volume = findViewById(R.id.editText_volumefluid);
		rate = findViewById(R.id.editText_crirate);
		settype = findViewById(R.id.spinner_giving);
		giving = findViewById(R.id.toggleButton_giving);

		settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

		if (settings.getBoolean("use_giving", false)) {
			giving.setChecked(true);
		} else {
			settype.setVisibility(View.GONE);
		}

		//Toggles layout visibility depending on if user wants to give products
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

	public void onClick (View v){
		if (weight.getText().toString().length() == 0) {
    		OnSetError(weight, getResources().getString(R.string.promptWeight));
    	} else if (amount.getText().toString().length() ==0) {
    		OnSetError(amount, getResources().getString(R.string.promptAmount));
		} else if (formulation.getText().toString().length() ==0) {
    		OnSetError(formulation, getResources().getString(R.string.promptFormulation));
		} else if (volume.getText().toString().length() ==0) {
    		OnSetError(volume, getResources().getString(R.string.promptVolume));		
		} else if (rate.getText().toString().length() ==0) {
    		OnSetError(rate, getResources().getString(R.string.promptRate));	
    	} else {

    		double cweight = localDoubleIn(weight.getText().toString()); // kg
            double camount = localDoubleIn(amount.getText().toString()); // eg 4mg
            int amountpos = amountspin.getSelectedItemPosition(); //eg 0
            double cformulation = localDoubleIn(formulation.getText().toString()); // eg 50
            int formulationpos = formulationspin.getSelectedItemPosition(); //eg 1
            double cvolume = localDoubleIn(volume.getText().toString()); // eg 500 mL
            double crate = localDoubleIn(rate.getText().toString()); // eg 0.3
            
            // Position 0 is only a placeholder; pos is read only when the giving toggle is on.
            int pos = 0; //creates default value for user who wishes to not set giving drip rate

    		//Gets spinner position depending on whether the user wants to give the drugs
    		if (giving.isChecked()) {
    			pos = settype.getSelectedItemPosition();
    		}
    		
    		//gets conversion factors
    		String[] numbersamount = getResources().getStringArray(R.array.criamount_arrays_values);
    		String[] numbersformulation = getResources().getStringArray(R.array.criformulation_arrays_values);

    		//gets strings 
    		String[] stringformulation = getResources().getStringArray(R.array.criformulation_arrays);
    		// drops per mL of each giving set, parsed as ints below
    		String[] givingvalues = getResources().getStringArray(R.array.giving_arrays_values);
			String[] stringamount = getResources().getStringArray(R.array.criamount_arrays);
    		
    		//total drug + fluid needed in mls/hour
    		double mlrate = crate * cweight;
    		
    		//Formula to determine how much CRI is needed to make correct dose rate including dilution
    		double cri = ((camount / uniDoubleIn(numbersamount[amountpos])) * cvolume * cweight)
    				/ (((cformulation / uniDoubleIn(numbersformulation[formulationpos])) * mlrate)); //how much CRI undiluted is needed in ml
        	
        	//error handling - volume is not enough to dilute fluid
        	if (cri >= cvolume){ //the amount of CRI needed is larger than the volume specified
        		Toast.makeText(this, getResources().getString(R.string.crivolumeexceed),
            		    Toast.LENGTH_LONG).show();
        	} else {
 
        		//String conversions and units to cri
	    		String stringcri = getResources().getString(R.string.valueandunit, round(cri, 1), getString(R.string.ml));
	    			    		
	    		//full string and adds stock information
	    		String rateout = getResources().getString(R.string.criaddtext, stringcri, round(cformulation,0), stringformulation[formulationpos]);
	    		
	    		//Replaces significant figures in calculations
	    		String outputrate = getResources().getString(R.string.criresultsrate, significantFigure(mlrate, 3))
	    				+ getResources().getString(R.string.nl)
	    				+ getResources().getString(R.string.criresultsgives, round(camount, 0), stringamount[amountpos]);
	    		
	        	//Conversions in original units
	        	double hour = cvolume/mlrate;
	        	double temp, fhour, fmin, fsec;
	        	// The hours are split into whole hours, minutes and seconds. Example: 2.51 h gives
	        	// 2 h, 30.6 min shown as 30, then the 0.6 min fraction gives 36 s.
	        	fhour = Math.floor(hour);
	    		temp = hour - fhour;
	    		fmin = temp * 60 % 60;
	    		temp = fmin - Math.floor(fmin);
	    		fsec = temp * 60 % 60;
	        	
	        	//adds text to string and prints
	        	String duration = getResources().getString(R.string.criresultsduration, round(fhour,1), round(Math.floor(fmin),1), round(fsec,1));
	        	
	        	Intent classChange = new Intent (this, Results.class);
				//Adds variables for xml. Source, titles and results. Type is a string.
				classChange.putExtra("From", getString(R.string.crihead));
				classChange.putExtra("Header1", getString(R.string.amount));

				//executes the following if user wants to give the fluids
				if (giving.isChecked()) {
		    		//gets possible spinner values
		    		int crigive1 = Integer.parseInt(givingvalues[pos]);    			
		    		
		    		//Calculates drop rate
		    		double dropmin = mlrate * crigive1 / 60;
		    		double dropminfinal = Math.round(dropmin);
		    		String outdropminfinal = round(dropminfinal, 0);
		    		
		    		//determine whether to show comment
		    		double check = 1 - (dropmin / dropminfinal);
		    		String dropminres;
		    		if (check > 0.1 || check < -0.1){
		        		// These keys end in 2 to sit with the rate output placed under Header2,
		        		// not with the amount under Header1.
		        		classChange.putExtra("Comments2", getResources().getString(R.string.dropround));
		        		dropminres = getString(R.string.asterix);
		        	} else {
		        		dropminres = "";
		        	}

		    		//string
		    		String outputdrop = getString(R.string.dropmin, outdropminfinal, dropminres); 
		    		
		    		//Calculates drops/sec and Duration with 10drop/ml flow rate
		    		double dropsec = 60 / (dropmin);
		    		//converts to strings and displays
		    		String outputdropsec;
		    		if (dropsec < 1){
		    			outputdropsec= getResources().getString(R.string.dripdropone, round(dropsec, 1));
		    		} else {
		    			outputdropsec = getResources().getString(R.string.dripdropone, round(dropsec, 0));
		    		}
		    		// 0.166666 × drops/min is about drops per 10 seconds.
		    		classChange.putExtra("Drip2", new String[] {outputdrop, outputdropsec, getString(R.string.dripdropten, round(0.166666*dropmin, 0))});
		    	} 

	    		//calls up output strings appropriately
				classChange.putExtra("Output1", rateout);
				classChange.putExtra("Header2", getString(R.string.rateout));
				// Rate, dose and duration are joined into one Output2 block with newline strings
				// between them.
				classChange.putExtra("Output2", outputrate + getString(R.string.nl) + duration);
								
				//begins new activity
				startActivity(classChange);
				animationIn();
        	}
    
	
    	}
	}
}
