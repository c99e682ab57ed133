/*
 * Sends each button to a calculator screen, passing Type 1 or 2 to ConvertCalc to choose weight or
 * liquid units.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ConversionScreen extends MainActivities {
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversionscreen);
        //set icon and title
        setActionBar(R.string.conversionscreen);
    }
    
    public void ButtonClick(View view){
		Intent intent;
		// Only the four listed IDs start a screen, and a view with any other ID does nothing. Each
		// start is followed by animationIn for the screen transition.
		switch (view.getId()) {
		case R.id.btn_WeightConvert:
			intent = new Intent(getApplicationContext(), ConvertCalc.class);
        	intent.putExtra("Type", 1);
        	startActivity(intent);
        	animationIn();
		break;
		
		case R.id.btn_LiquidConvert:
			intent = new Intent(getApplicationContext(), ConvertCalc.class);
        	intent.putExtra("Type", 2);
        	startActivity(intent);
        	animationIn();
		break;
		
		case R.id.btn_SItoSTD:
			intent = new Intent(getApplicationContext(), SItoSTDCalc.class);
        	startActivity(intent);
        	animationIn();
		break;
		
		case R.id.btn_TempCalc:
			intent = new Intent(getApplicationContext(), TempCalc.class);
        	startActivity(intent);
        	animationIn();
		break;
		}
    }
}
