/*
 * Works out a blood transfusion volume from body weight, species blood volume, and the current,
 * desired and donor PCV, then sends it to the Results screen with a donor figure and a reference.
 * onClick stops at the first empty field and refuses any desired PCV that is not above the current
 * one. Because of that check, the PCV difference in the formula is always positive.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class TransfusionCalc extends MainActivities {
	private Spinner species;
	private EditText weight, current, desired, donor;
	
	/* Blood volume in ml/kg, indexed by species */
	private final double aSp[] = { 85.0, 60.0 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.transfusioncalc);
		
		setActionBar(R.string.transfusionhead);
		
		species = findViewById(R.id.spinner_species);
		weight = findViewById(R.id.editText_weight);
		current = findViewById(R.id.editText_currentPCV);
		desired = findViewById(R.id.editText_desiredPCV);
		donor = findViewById(R.id.editText_donorPCV);
	}

	public void onClick(View v) {
		double thisw, baPCV, desPCV, dPCV, TV, DonVol;
		String header, output, rht, rh;
		
		int thisSp;

		if (weight.getText().toString().length() == 0) {   
			OnSetError(weight, getString(R.string.weightreq)); 
			return;
		} else if (current.getText().toString().length() == 0) {   
			OnSetError(current, getString(R.string.currentpcvreq));
			return;
		} else if (desired.getText().toString().length() == 0) {   
			OnSetError(desired, getString(R.string.desiredpcvreq));
			return;
		} else if (donor.getText().toString().length() == 0) {   
			OnSetError(donor, getString(R.string.donorpcvreq));
			return;
		}
		if (localDoubleIn(desired.getText().toString()) 
				<= localDoubleIn(current.getText().toString())) {
			showToast(getResources().getString(R.string.desiredlow));
			return;
		}
		thisSp = species.getSelectedItemPosition();
		thisw = localDoubleIn(weight.getText().toString());
		baPCV = localDoubleIn(current.getText().toString());
		desPCV = localDoubleIn(desired.getText().toString());
		dPCV = localDoubleIn(donor.getText().toString());
		// Example: 10 kg at 85 ml/kg, current PCV 15, desired 25 and donor 45 gives 850 × 10/45 ≈
		// 188.9 ml. round shows this as 189, since values of 100 or more get no decimals. DonVol
		// is then 188.9 / 0.15 / 85 ≈ 14.8.
		TV = (thisw * aSp[thisSp]) *
				((desPCV - baPCV)/dPCV);
		DonVol = ((TV/0.15)/aSp[thisSp]);
		
		rh = getResources().getString(R.string.mackin);
		rht= getResources().getString(R.string.transrefhead);
		
		header = getResources().getString(R.string.transfusion) + " " +
				getResources().getString(R.string.volume);
		
		output = getString(R.string.valueandunit, round(TV, 1), getString(R.string.ml));
		Intent i = new Intent(this, Results.class);
		i.putExtra("From", getResources().getString(R.string.transfusionhead));
		i.putExtra("Header1", header);
		i.putExtra("Output1", output);
		i.putExtra("Comments1", getString(R.string.donorsize, round(DonVol, 1)));
		i.putExtra("RefHead1", rht);
		i.putExtra("Ref1", rh);
		startActivity(i);
		animationIn();
	}  
}
