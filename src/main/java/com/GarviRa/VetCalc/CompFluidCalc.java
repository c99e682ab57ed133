package com.GarviRa.VetCalc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

public class CompFluidCalc extends MainActivities {

	private EditText cweight;
	private EditText cdehydrate;
	private EditText congoing;
	private EditText covertime;
	//spinners
	private Spinner overtimespin;
	private ToggleButton giving;
	private ToggleButton formula;
	private static final String PREF_FILE_NAME="UserPref";
	private Spinner settype;
	private SharedPreferences settings;

	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compfluidcalc);
        //set icon and title
        setActionBar(R.string.compfluidhead);
        
        giving = findViewById(R.id.toggleButton_giving);
        formula = findViewById(R.id.toggleButton_maintenance);
        cweight = findViewById(R.id.editText_weight);
        settype = findViewById(R.id.spinner_giving);
        cdehydrate = findViewById(R.id.editText_dehydrate);
        congoing = findViewById(R.id.editText_ongoingloss);
        covertime = findViewById(R.id.editText_overtime);
        overtimespin = findViewById(R.id.spinner_overtime);
        
        settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        
        //load preferences for given fluid
        if (settings.getBoolean("use_giving", false)) {
			giving.setChecked(true);
		} else {
			settype.setVisibility(View.GONE);
		}
        
        /**
		* set the onClickListener for our ToggleButton
		* When the ToggleButton is clicked, it will 
		* grab the state of the button and show the given
		* fluid rate section.
		* 
		**/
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
        
        //load preferences for maintenance formula
    	if (settings.getBoolean("use_formula", false)) {
    		formula.setChecked(true);
    	}
    	
    	/**
    	* set the onClickListener for our ToggleButton
    	* When the ToggleButton is clicked, it will 
    	* grab the state of the button, save it and
    	* show a hint when the formula is enabled.
    	*  
    	**/
    	formula.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// The hint toast appears only when the formula is switched on. Both states are
    			// saved immediately.
    			if (formula.isChecked()) {
    				Toast.makeText(CompFluidCalc.this, R.string.dogcatfluid,
					Toast.LENGTH_SHORT).show();
    				SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("use_formula", true);
					editor.apply();
    			} else {
    				SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("use_formula", false);
					editor.apply();
    			}
    		}
    	}); 
        
	}
 
    
    //button function
    public void onClick (View v){
    	if (cweight.getText().toString().length() == 0) {
    		OnSetError(cweight, getString(R.string.weightreq));
    	} else if (cdehydrate.getText().toString().length() ==0) {
    		OnSetError(cdehydrate, getString(R.string.dehydratereq));
    	} else if (congoing.getText().toString().length() ==0) {
    		OnSetError(congoing, getString(R.string.ongoinglossreq));
    	} else if (covertime.getText().toString().length() ==0) {
    		OnSetError(covertime, getString(R.string.replaceoverreq));
    	} else	{
    	    		
    	//Compiles data into double
    	double cweights = localDoubleIn(cweight.getText().toString());
    	double cdehydrates = localDoubleIn(cdehydrate.getText().toString());
    	double congoings = localDoubleIn(congoing.getText().toString());
    	double covertimes = localDoubleIn(covertime.getText().toString());
    	
    	
    	//prevents error of '/0'
    	if (covertimes == 0) {
    		OnSetError(covertime, getString(R.string.overzero));
    	} else 	{
    		//conversions for maintenance and replacement
    		int selover = overtimespin.getSelectedItemPosition();
    		// This is read even when giving is off, but it is only used inside the giving branch.
    		int pos = settype.getSelectedItemPosition(); //selected drip set

        	//Adds formulas for maintenance
        	double maintenance;
        	
    		//If Determines which formula to use when multiplying by weight
        	if (formula.isChecked() && cweights >= 2) {
        		maintenance = ((30 * cweights) + 70) / 24;
        	} else {
        		maintenance = cweights * 2;
        	}
        	
        	//Adds formulas for dehydration replacements based on % dehydrated
    		double replaceover = (cweights) * (cdehydrates / 100) * 1000
    				/ ((covertimes) / (new double[] {1, 60})[selover]);
        	
        	//Adds formulas for total fluid rates
        	double thereafter = maintenance + congoings;
        	// The rate until the deficit is corrected is deficit replacement plus maintenance plus
        	// ongoing losses.
        	double replacethere = replaceover + thereafter;
			
			//Makes class transistion to new activity
			Intent classChange = new Intent (this, Results.class);
			//Adds variables for xml. Source, titles and results. 
			classChange.putExtra("From", getString(R.string.compfluidcalc));
			classChange.putExtra("Header1", getString(R.string.untildef));
			// The atime labels are indexed by the same spinner position as the {1, 60} factors.
			classChange.putExtra("Output1", getString(R.string.mlhrf, round(replacethere, 0), round(covertimes, 0), getResources().getStringArray(R.array.atime)[selover]));
			classChange.putExtra("Header2", getString(R.string.thereafter));
			classChange.putExtra("Output2", getString(R.string.valueandunit, round(thereafter, 1), getString(R.string.mlhr)));
						
			
			//String checker (use alternative method if bad input)
			double check;
			String dropminres;
			String dropminres2;						
			
			//uses dropmin array in resources to return the correct conversion factor
			String[] numbers = getResources().getStringArray(R.array.giving_arrays_values);
			
			//executes the following if user wants to give the fluids
			if (giving.isChecked()) {
				//defines conversion factors for calculation to return drops/min and used in duration
				double edrop = Integer.parseInt(numbers[pos]);
	    		//drop rate for until+def added
	    		double dropmin1 = replacethere * edrop / 60;
	    		//rounds to whole drops
	    		double dropminfinal1 = Math.round(dropmin1);
	    		String outdropminfinal1 = round(dropminfinal1, 0);
	    		
	    		//checks if rounding is >0.1 (10%) and issues comment if dripset is unsuitable 
	    		check = 1-(dropmin1/dropminfinal1);
	    		if (check > 0.1 || check < -0.1){
	        		classChange.putExtra("Comments1", getResources().getString(R.string.dropround));
	        		dropminres = getString(R.string.asterix);
	        	} else {
	        		dropminres = "";
	        	}

	    		//drop rate for thereafter rate added
	    		double dropmin2 = thereafter * edrop / 60;

	    		//rounds to whole drops
	    		double dropminfinal2 = Math.round(dropmin2);
	    		String outdropminfinal2 = round(dropminfinal2, 0);
	    		
	    		//checks if rounding is >0.1 (10%) and issues comment if dripset is unsuitable 
	    		double check2 = 1-(dropmin2/dropminfinal2);
	    		if (check2 > 0.1 || check2 < -0.1){
		        	classChange.putExtra("Comments2", getResources().getString(R.string.dropround));
		        	dropminres2 = getString(R.string.asterix);
		        } else {
		        	dropminres2 = "";
		        }
	    		// NOTE! I USE DROPS/MIN NOT DROPS/ML
	    		
	    		//Calculates drops/sec and Duration with 10drop/ml flow rate
	        	//sub-second drop times get one decimal place
	    		double dropsec1 = 60/(dropmin1);

	    		//converts to strings and displays output arrays according to drop time
	    		String dropout1;
	    		String dropsecout1;
	    		// Both branches build the same per-minute text; only the seconds precision
	    		// differs.
	    		if (dropsec1 < 1) {
	        		dropout1 = getString(R.string.dropmin, outdropminfinal1, dropminres);
	        		dropsecout1 = getResources().getString(R.string.dripdropone, round(dropsec1, 1));
	        	} else {
	        		dropout1 = getString(R.string.dropmin, outdropminfinal1, dropminres);
	        		dropsecout1 = getResources().getString(R.string.dripdropone, round(dropsec1, 0));
	        	}
	    		
	    		//output strings to final string array
	    		classChange.putExtra("Drip1", new String[] {dropout1, dropsecout1, getString(R.string.dripdropten, round(dropmin1 * 0.166666, 0))});
	        	

	    		double dropsec2 = 60/(dropmin2);
	        	String dropsecout2;
	        	if (dropsec2 < 1) {
	        		dropsecout2 = getResources().getString(R.string.dripdropone, round(dropsec2, 1));
	        	} else {
	        		dropsecout2 = getResources().getString(R.string.dripdropone, round(dropsec2, 0));
	        	}
	        	classChange.putExtra("Drip2", new String[] {getString(R.string.dropmin, outdropminfinal2, dropminres2), dropsecout2, getString(R.string.dripdropten, round(dropmin2 * 0.166666, 0))});
			}
			
			// The reference is added whenever the toggle is on, including under 2 kg, where the
			// per-kg rule was used.
			if (formula.isChecked()){
        		classChange.putExtra("RefHead1", getString(R.string.maintreftitle));
        		classChange.putExtra("Ref1", getString(R.string.mensack));
        	}
			
			

			//begins new activity
			startActivity(classChange);
			animationIn();
    		}
    	}
    }

}
