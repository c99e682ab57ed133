/*
 * Menu screen for the fluid calculators: each button id opens its calculator activity and then
 * plays the entry animation.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class FluidScreen extends MainActivities {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fluidscreen);
		setActionBar(R.string.fluidscreenhead);

	}
	public void ButtonClick(View button) {
		// Ids without a case do nothing.
		switch (button.getId()) {
		case R.id.btn_BasicFluid:
			startActivity(new Intent(getApplicationContext(),
					BasicFluidCalc.class));
			animationIn();
			break;
		case R.id.btn_CompFluid:
			startActivity(new Intent(getApplicationContext(),
					CompFluidCalc.class));
			animationIn();
			break;
		case R.id.btn_KFluid:
			startActivity(new Intent(getApplicationContext(),
					PotFluidCalc.class));
			animationIn();
			break;
		}
	}
}
