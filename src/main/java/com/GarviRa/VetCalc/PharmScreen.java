/*
 * Menu screen: ButtonClick opens DrugCalc, BSACalc or CRICalc according to the pressed button's
 * id, and plays the entry animation after each launch.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PharmScreen extends MainActivities
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pharmscreen);
    setActionBar(R.string.pharm);
  }

  public void ButtonClick(View view)
  {
    Intent mIntent;
    // An id that matches no case starts nothing.
    switch (view.getId())
    {
      case R.id.btn_Drugs:
        mIntent = new Intent(getApplicationContext(), DrugCalc.class);
        startActivity(mIntent);
        animationIn();
        break;
      case R.id.btn_Bsa:
        mIntent = new Intent(getApplicationContext(), BSACalc.class);
        startActivity(mIntent);
        animationIn();
        break;
      case R.id.btn_CRI:
        mIntent = new Intent(getApplicationContext(), CRICalc.class);
        startActivity(mIntent);
        animationIn();
        break;
    }
  }
}
