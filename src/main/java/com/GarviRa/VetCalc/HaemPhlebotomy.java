/*
 * Calculates the blood volume to remove to bring a PCV down from its current to a desired value,
 * and opens Results with it and a formula reference. onCreate binds the inputs and onClick
 * validates them and does the arithmetic.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class HaemPhlebotomy extends MainActivities
{
    private Spinner cspecies;
    private EditText cweight, ccurrent, cdesired;
    /**
     * A factor read at the species spinner's position; multiplied by weight it gives the total
     * blood volume.
     */
    private final double[] aSp = {60, 85};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haematology_phleb);
        setActionBar(getString(R.string.phlebotomy));

        cspecies = findViewById(R.id.spinner_species);
        cweight = findViewById(R.id.editText_weight);
        ccurrent = findViewById(R.id.editText_currentpcv);
        cdesired = findViewById(R.id.editText_desiredpcv);
    }

    public void onClick (View v)
    {
        // Stops at the first empty field and marks it. It then requires the desired value to be
        // strictly below the current one; otherwise it shows a toast and opens nothing.
        if (cweight.getText().toString().length() == 0)
            OnSetError(cweight, getString(R.string.weightreq));
        else
        if (ccurrent.getText().toString().length() == 0)
            OnSetError(ccurrent, getString(R.string.currentpcvreq));
        else
        if (cdesired.getText().toString().length() == 0)
            OnSetError(cdesired, getString(R.string.desiredpcvreq));
        else
        {
            double desiredin = localDoubleIn(cdesired.getText().toString());

            if (desiredin >= localDoubleIn(ccurrent.getText().toString()))
                showToast(getResources().getString(R.string.desiredhi));
            else
            {
                double weightin = localDoubleIn(cweight.getText().toString());
                double currentin = localDoubleIn(ccurrent.getText().toString());

                int sp = cspecies.getSelectedItemPosition();

                // Removed volume is blood volume × (current − desired) / current. Index 0, weight
                // 10, current 60 and desired 45 give 600 × 0.25 = 150. For positive inputs the
                // earlier check keeps this fraction between 0 and 1.
                double currentvol = aSp[sp] * weightin;
                double pcvtx = (currentin - desiredin) / currentin;
                double volumeml =  currentvol * pcvtx;

                Intent intent = new Intent(HaemPhlebotomy.this, Results.class);

                intent.putExtra("From", getString(R.string.phlebotomy));
                intent.putExtra("Header1", getString(R.string.phlebout));
                intent.putExtra("Output1", getString(R.string.valueandunit, round(volumeml, 1), getString(R.string.ml)));
                intent.putExtra("RefHead1", getResources().getString(R.string.formula));
                intent.putExtra("Ref1", getResources().getString(R.string.kittleson));

                startActivity(intent, ActivityOptions
                        .makeSceneTransitionAnimation(HaemPhlebotomy.this)
                        .toBundle());

            }
        }
    }
}
