/*
 * Works out how much potassium chloride to add to a chosen fluid package and opens Results with
 * that amount, the maximum rate for the chosen concentration and a reference. Both spinners are
 * read only when the button is tapped.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

public class FluidPotassium extends MainActivities
{
    /**
     * kcl and max are parallel tables read at the same spinner position, so the potassium spinner
     * must list at most five items in matching order.
     */
    private final double[] kcl = {20, 30, 40, 60, 80};
    private final double[] max = {25, 18, 12, 8, 6};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fluid_potassium);
        setActionBar(getString(R.string.potfluidhead));
    }

    public void onClick(View view)
    {
        Spinner kpotassium = findViewById(R.id.spinner_potlevel);
        Spinner pkglevel = findViewById(R.id.spinner_fluidsize);

        // The package size is parsed from the selected item's display text. The amount is
        // concentration × size / 1000, so 40 with 500 gives 20, shown with one decimal.
        double pkgsize = uniDoubleIn(String.valueOf(pkglevel.getSelectedItem()));
        double kcalml = kcl[kpotassium.getSelectedItemPosition()];
        double kcalcrystoidpkg = kcalml * (pkgsize / 1000);

        Intent intent = new Intent(FluidPotassium.this, Results.class);

        intent.putExtra("From", getString(R.string.potfluidhead));
        intent.putExtra("Header1", getString(R.string.potout));
        intent.putExtra("Output1", getString(R.string.potaddto, round(kcalcrystoidpkg, 1), round(pkgsize, 0)));
        intent.putExtra("Comments1", getString(R.string.potmaxrate, round(max[kpotassium.getSelectedItemPosition()], 1)) + getString(R.string.nl) + getString(R.string.potdontexceed));
        intent.putExtra("RefHead1", getResources().getString(R.string.potrefhead));
        intent.putExtra("Ref1", getResources().getString(R.string.boysen));

        startActivity(intent, ActivityOptions
                .makeSceneTransitionAnimation(FluidPotassium.this)
                .toBundle());

    }

}
