/*
 * Converts a quantity between two units of one kind, weight or liquid, chosen by the Type extra
 * that ConversionScreen sends. onCreate picks the unit arrays, the spinner adapter and the title
 * and header resources. onClick reads those fields, converts through the matching factor array and
 * passes the result to Results.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

public class ConvertCalc extends MainActivities {
	/**
	 * 1 selects weight units and 2 selects liquid units; any other value leaves the spinners
	 * without an adapter and the result strings unset.
	 */
	private int ctype; //conversion type taken from the intent
	private EditText cquantity;
	private Spinner cinitial;
	private Spinner cend;

	//string resources for the results screen
	private int header;
	private int from;

	//run on create
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convertcalc);
        
        cquantity = findViewById(R.id.editText_convert);
        cinitial = findViewById(R.id.spinner_convertinitial);
        cend = findViewById(R.id.spinner_convertfinal);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter
				.createFromResource(this, R.array.weight_arrays,
						android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
        		.createFromResource(this, R.array.liquid_arrays,
        				android.R.layout.simple_spinner_item);
        
        Bundle extras = getIntent().getExtras();
        // Without extras the method stops here, so no adapter, default selection or title is set.
        if (extras == null) {
            return;
        }
        ctype = extras.getInt("Type");
        
        if (ctype == 1) {
			from = R.string.weightconvert;
			header = R.string.weight;
			 //set icon and title
	        setActionBar(R.string.weightconvert);
	        adapter1
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			cinitial.setAdapter(adapter1);
			cend.setAdapter(adapter1);
        }
        else if (ctype == 2) {
			from = R.string.liquidconvert;
			header = R.string.volume;
			adapter2
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			cinitial.setAdapter(adapter2);
			cend.setAdapter(adapter2);
        }
        //presets spinner
        cinitial.setSelection(2);
        cend.setSelection(1);
        //set icon and title
        setActionBar(from);
    }
    
     public void onClick (View v) {
    	if (cquantity.getText().toString().length() == 0) {
    		OnSetError(cquantity, getString(R.string.quantityreq));
    	} else	{
    	double quantity = localDoubleIn(cquantity.getText().toString());
    	int start = cinitial.getSelectedItemPosition();
    	int fin = cend.getSelectedItemPosition();
    	//initiate array values
    	double unit = 0;
    	String finname = null;
    	
    	String[] convert = getResources().getStringArray(R.array.weight_arrays_values);
    	String[] lconvert = getResources().getStringArray(R.array.liquid_arrays_values);
    	
    	switch (ctype) {
    	// Each factor counts how many of that unit make a common base. Dividing by the source
    	// factor reaches the base, and multiplying by the target factor leaves it; e.g. 500 with
    	// factors 1000 and 1 gives 0.5.
    	case 1: unit = (quantity / uniDoubleIn(convert[start])) * uniDoubleIn(convert[fin]);
    			finname = getResources().getStringArray(R.array.weight_arrays)[fin];	
    	break; 
    	
    	case 2: unit = (quantity / uniDoubleIn(lconvert[start])) * uniDoubleIn(lconvert[fin]);
    			finname = getResources().getStringArray(R.array.liquid_arrays)[fin];
    	break;
    	}
    	
    	String finalunit = round(unit, 1);

	    Intent classChange = new Intent (this, Results.class);
		//Adds variables for xml. Source, title and results. 
		classChange.putExtra("From", getString(from));
		classChange.putExtra("Header1", getString(header));
		classChange.putExtra("Output1", getString(R.string.valueandunit, finalunit, finname));
						
		//begins new activity
		startActivity(classChange);
		animationIn();
    	}
    }
}
