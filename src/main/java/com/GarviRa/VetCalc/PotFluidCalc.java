/*
 * Works out how much concentrate to add to a chosen fluid bag size, plus the matching maximum
 * rate, and shows both on the results screen. kcl and max are parallel arrays indexed by the
 * strength spinner's position, so they must match that spinner's item count and order.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

public class PotFluidCalc extends MainActivities
{
  private final double[] kcl = {20.0, 30.0, 40.0, 60.0, 80.0};
  private final double[] max = {25.0, 18.0, 12.0, 8.0, 6.0};

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.potfluidcalc);
    setActionBar(R.string.potfluidhead);
  }

  public void onClick(View v)
  {
    Spinner strength = findViewById(R.id.spinner_potlevel);
    Spinner size = findViewById(R.id.spinner_fluidsize);
    // The bag size is parsed from the selected item's display text.
    double amount = uniDoubleIn(String.valueOf(size.getSelectedItem()));
    Intent mIntent = new Intent(PotFluidCalc.this, Results.class);
    mIntent.putExtra("From", getString(R.string.potfluidhead));
    mIntent.putExtra("Header1", getString(R.string.potout));
    // kcl holds an amount per 1000 of fluid, scaled here to the bag. For example, strength
    // position 2 and size 500 give 40 × 0.5 = 20.0.
    mIntent.putExtra("Output1", getString(R.string.potaddto, round(kcl[strength.getSelectedItemPosition()] * (amount / 1000), 1), round(amount, 0)));
    mIntent.putExtra("Comments1", getString(R.string.potmaxrate, round(max[strength.getSelectedItemPosition()], 1)) + getString(R.string.nl) + getString(R.string.potdontexceed));
    mIntent.putExtra("RefHead1", getResources().getString(R.string.potrefhead));
    mIntent.putExtra("Ref1", getResources().getString(R.string.boysen));
    startActivity(mIntent);
    animationIn();
  }
}
