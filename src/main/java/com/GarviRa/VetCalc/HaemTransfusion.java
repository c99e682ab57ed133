/*
 * Calculates the transfusion volume needed to raise a PCV to a target using the donor's PCV, and
 * opens Results with it, a donor-size estimate and a reference. Every field must be filled, and
 * the desired value must exceed the current one or only a toast is shown.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class HaemTransfusion extends MainActivities
{
    private Spinner species;
    private EditText weight, current, desired, donor;
    /**
     * A factor read at the species spinner's position, used both for the recipient's blood volume
     * and, in reverse, for the donor size.
     */
    private final double[] aSp = {60, 85};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haematology_transfusion);
        setActionBar(getString(R.string.transfusionhead));

        species = findViewById(R.id.spinner_species);
        weight = findViewById(R.id.editText_weight);
        current = findViewById(R.id.editText_currentpcv);
        desired = findViewById(R.id.editText_desiredpcv);
        donor = findViewById(R.id.editText_donorpcv);
    }

    public void onClick (View view)
    {

        if (weight.getText().toString().length() == 0)
            OnSetError(weight, getString(R.string.weightreq));
        else
        if (current.getText().toString().length() == 0)
            OnSetError(current, getString(R.string.currentpcvreq));
        else
        if (desired.getText().toString().length() == 0)
            OnSetError(desired, getString(R.string.desiredpcvreq));
        else
        if (donor.getText().toString().length() == 0)
            OnSetError(donor, getString(R.string.donorpcvreq));
        else
        {
            double desiredin = localDoubleIn(desired.getText().toString());

            // Equal or lower desired values stop here, which keeps the volume positive for a
            // positive donor PCV.
            if (desiredin <= localDoubleIn(current.getText().toString()))
                showToast(getResources().getString(R.string.desiredlow));
            else
            {
                int spin = species.getSelectedItemPosition();
                double weightout = localDoubleIn(weight.getText().toString());
                double currentout = localDoubleIn(current.getText().toString());
                double desiredout = localDoubleIn(desired.getText().toString());
                double donorout = localDoubleIn(donor.getText().toString());
                // Volume is factor × weight × (desired − current) / donor PCV. Index 1, weight 20,
                // current 15, desired 25 and donor 40 give 1700 × 10 / 40 = 425.
                double v = aSp[spin] * weightout;
                double pcvtx = (desiredout - currentout) / donorout;
                double ttrvol = v * pcvtx; // transfusion volume in ml
                // The volume is divided by 0.15 and then by the same species factor: 425 / 0.15 ≈
                // 2833.3, and / 85 ≈ 33.3, shown with one decimal in Comments1.
                double donorsize = (ttrvol/0.15)/aSp[spin];

                Intent intent = new Intent(HaemTransfusion.this, Results.class);
                intent.putExtra("From", getResources().getString(R.string.transfusionhead));
                intent.putExtra("Header1", getResources().getString(R.string.transfusion) + " " + getResources().getString(R.string.volume));
                intent.putExtra("Output1", getString(R.string.valueandunit, round(ttrvol, 1), getString(R.string.ml)));
                intent.putExtra("Comments1", getString(R.string.donorsize, round(donorsize, 1)));
                intent.putExtra("RefHead1", getResources().getString(R.string.transrefhead));
                intent.putExtra("Ref1", getResources().getString(R.string.mackin));

                startActivity(intent, ActivityOptions
                        .makeSceneTransitionAnimation(HaemTransfusion.this)
                        .toBundle());

            }
        }
    }
}
