/*
 * Works out a body surface area in square metres from an entered weight and a chosen species, and
 * opens the Results screen with it. onClick stops with an error on the field if the weight is
 * empty. Otherwise it raises the weight to the power 0.6667, multiplies by the species constant
 * from aSp, and passes the value, rounded with one place, as Output1.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class PharmacyBSA extends MainActivities {
    /**
     * Looked up by the species spinner's position, so a position of 2 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    private final double[] aSp = {0.1, 0.101};
    private Spinner species;
    private EditText cweight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmacy_bsa);
        setActionBar(getString(R.string.bsahead));
        species = findViewById(R.id.spinner_species);
        cweight = findViewById(R.id.editText_weight);
    }

    public void onClick(View v) {
        if (cweight.getText().toString().length() == 0) {
            OnSetError(cweight, getString(R.string.weightreq));
            return;
        }
        String outputvalue;

        int SpeciesChosen = species.getSelectedItemPosition();
        double fWeight = localDoubleIn(cweight.getText().toString());
        double fBsp = aSp[SpeciesChosen];
        // For a weight of 10 with the first constant, 10^0.6667 is about 4.64, and times 0.1 gives
        // about 0.46.
        double fBsa1 = Math.pow(fWeight, 0.6667) * fBsp;

        Intent intent = new Intent(this, Results.class);
        intent.putExtra("From", getString(R.string.bsahead));
        intent.putExtra("Header1", getString(R.string.bsahead));
        outputvalue = getString(R.string.valueandunit, round(fBsa1,1), getString(R.string.m2));
        intent.putExtra("Output1", outputvalue);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());

    }
}
