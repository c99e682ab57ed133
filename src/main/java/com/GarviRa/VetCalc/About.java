package com.GarviRa.VetCalc;

import android.os.Bundle;

/**
 * Information screen opened from the main menu's info item: what the app calculates, that every
 * result must be checked, and the version.
 */
public class About extends MainActivities {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setActionBar(R.string.about_title);
	}
}
