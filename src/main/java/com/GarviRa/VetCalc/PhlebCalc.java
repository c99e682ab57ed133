/*
 * Calculates the blood volume to remove to lower a packed cell volume from its current value to a
 * desired one, and shows the result on the results screen. onCreate caches the four input views.
 * onClick validates them, computes the volume and starts Results.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class PhlebCalc extends MainActivities
{
  private Spinner cspecies;
  private EditText cweight;
  private EditText ccurrent;
  private EditText cdesired;
  private final double[] aSp = {85.0, 60.0}; // blood volume per kg, indexed by species spinner position

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.phlebcalc);
    setActionBar(R.string.phlebotomy);
    cspecies = findViewById(R.id.spinner_species);
    cweight = findViewById(R.id.editText_weight);
    ccurrent = findViewById(R.id.editText_currentpcv);
    cdesired = findViewById(R.id.editText_desiredpcv);
  }

  public void onClick(View view)
  {
    double phlebVolume; // the final calculated volume

    // Fields are checked in order and only the first empty one gets an error, so each click
    // reports one problem.
    if (cweight.getText().toString().length() == 0)
    {
      OnSetError(cweight, getString(R.string.weightreq));
    }
    else if (ccurrent.getText().toString().length() == 0)
    {
      OnSetError(ccurrent, getString(R.string.currentpcvreq));
    }
    else if (cdesired.getText().toString().length() == 0)
    {
      OnSetError(cdesired, getString(R.string.desiredpcvreq));
    }
    else if (localDoubleIn(cdesired.getText().toString()) >= localDoubleIn(ccurrent.getText().toString()))
    {
      // A desired value at or above the current one would give a zero or negative volume, so it is
      // rejected here.
      showToast(getResources().getString(R.string.desiredhi));
    }
    else
    {
      double weight = localDoubleIn(cweight.getText().toString());
      double currentPCV = localDoubleIn(ccurrent.getText().toString());
      double desiredPCV = localDoubleIn(cdesired.getText().toString());
      // This is the fraction of the current value to remove. For example, current 60 and desired
      // 45 give 15 / 60 = 0.25.
      double pcvFraction = ((currentPCV - desiredPCV) / currentPCV);
      // With species position 0 (85) and weight 10, this gives 85 × 10 × 0.25 = 212.5, shown to
      // one decimal with the ml unit.
      phlebVolume = aSp[cspecies.getSelectedItemPosition()] * weight * pcvFraction;
      Intent mIntent = new Intent(PhlebCalc.this, Results.class);
      mIntent.putExtra("From", getString(R.string.phlebotomy));
      mIntent.putExtra("Header1", getString(R.string.phlebout));
      mIntent.putExtra("Output1", getString(R.string.valueandunit, round(phlebVolume, 1), getString(R.string.ml)));
      mIntent.putExtra("RefHead1", getResources().getString(R.string.formula));
      mIntent.putExtra("Ref1", getResources().getString(R.string.kittleson));
      startActivity(mIntent);
      animationIn();
    }
  }
}
