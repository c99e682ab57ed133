/*
 * Menu screen for the haematology calculators: each button id opens the phlebotomy or transfusion
 * calculator with the entry animation.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class HaemScreen extends MainActivities {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haemscreen);
		setActionBar(R.string.haem);
	}
	public void ButtonClick(View button) {
		// Ids without a case do nothing.
		switch (button.getId()) {
		case R.id.btn_Phleb:
			startActivity(new Intent(getApplicationContext(), PhlebCalc.class));
			animationIn();
			break;

		case R.id.btn_Transfusion:
			startActivity(new Intent(getApplicationContext(),
					TransfusionCalc.class));
			animationIn();
			break;

		}
	}
}
