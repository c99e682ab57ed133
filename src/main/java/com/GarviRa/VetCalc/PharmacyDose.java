/*
 * Works out the dose volume or tablet count for a weight-based drug dose and opens Results with
 * it. onClick checks the fields, and checks that spinner positions 3 and 4 are chosen on both
 * spinners or on neither. It converts the per-weight amount and the formulation strength by
 * factors from the unit arrays, then divides one by the other and multiplies by the weight.
 * Formulation positions from 9 up are treated as tablets rounded to quarters; other positions give
 * a volume to one place. The text goes to Results as Output1 and Comments1.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class PharmacyDose extends MainActivities {

    private EditText cweight, camount, cformulation;
    private Spinner camountspin, cformulationspin;

    //Sets up the drug dose screen
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmacy_drug);
        setActionBar(getString(R.string.drughead));
        // Assign the user inputs from the layout pharmacy_drug.xml
        cweight = findViewById(R.id.editText_weight);
        camount = findViewById(R.id.editText_amount);
        camountspin = findViewById(R.id.spinner_amount);
        cformulation = findViewById(R.id.editText_formulation);
        cformulationspin = findViewById(R.id.spinner_formulation);
    }

    public void onClick(View v) {
        if (cweight.getText().toString().length() == 0) {
            OnSetError(cweight, getString(R.string.weightreq));
            return;
        } else if (camount.getText().toString().length() == 0) {
            OnSetError(camount, getString(R.string.amountreq));
            return;
        } else if (camountspin.getSelectedItemPosition() == 3 && cformulationspin.getSelectedItemPosition() != 3 || cformulationspin.getSelectedItemPosition() == 3 && camountspin.getSelectedItemPosition() != 3) {
            showToast(getString(R.string.unitmatch));
            return;
        } else if (camountspin.getSelectedItemPosition() == 4 && cformulationspin.getSelectedItemPosition() != 4 || cformulationspin.getSelectedItemPosition() == 4 && camountspin.getSelectedItemPosition() != 4) {
            showToast(getString(R.string.unitmatch));
            return;
        } else if (cformulation.getText().toString().length() == 0) {
            OnSetError(cformulation, getString(R.string.formconcreq));
            return;
        }

        String outputvalue1, comments;

        double fWeight = localDoubleIn(cweight.getText().toString());
        double fAmount = localDoubleIn(camount.getText().toString());
        int fAmountSpin = camountspin.getSelectedItemPosition();
        double fFormulation = localDoubleIn(cformulation.getText().toString());
        // The strength is used as a divisor below, so zero is refused at its field.
        if (fFormulation == 0) {
            OnSetError(cformulation, getString(R.string.overzero));
            return;
        }
        int fFormulationSpin = cformulationspin.getSelectedItemPosition();

        //Get the unit arrays used in the calculations
        String[] ArrayAmountSpinner = getResources().getStringArray(R.array.amountout_arrays);
        String[] ArrayAmountSpinArray = getResources().getStringArray(R.array.criunits);
        String amountspinstring;
        String roundnote = "";

        String[] ArrayAmount = getResources().getStringArray(R.array.amount_arrays_values);
        String[] ArrayFormulation = getResources().getStringArray(R.array.formulation_arrays_values);

        // Picks the result unit label. Formulation positions 5 to 7 use entry 1, positions 9 and
        // up use entry 2 with a leading space, and positions 0 to 4 and 8 use entry 0. The tablet
        // branch may replace it later.
        if (fFormulationSpin > 4 && fFormulationSpin != 8) {
            if (fFormulationSpin == 5 || fFormulationSpin == 6 || fFormulationSpin == 7) {
                amountspinstring = ArrayAmountSpinner[1];
            } else {
                amountspinstring = " " + ArrayAmountSpinner[2];
            }
        } else {
            amountspinstring = ArrayAmountSpinner[0];
        }

        //Calculates the amount to inject based  on the user inputs
        double fConstaVol = fAmount / localDoubleIn(ArrayAmount[fAmountSpin]);
        double fFormulationVol = fFormulation / localDoubleIn(ArrayFormulation[fFormulationSpin]);
        // Example: amount 2, strength 10, both factors 1, weight 15 gives 2/10*15 = 3.0.
        double fInjectVol = fConstaVol / fFormulationVol * fWeight;

        //Else/if statement determines the result text(based on if tablet, ml or micro grams) and appends the appropriate result depending on input
        double fAmountTotal = fWeight*fAmount;
        // This is tested before the tablet branch, so any result under 0.010 is reported as too
        // small whatever the formulation.
        if (fInjectVol < 0.010) {
            outputvalue1 = getResources().getString(R.string.toosmall3);
            comments = getResources().getString(R.string.desired, round(fAmountTotal, 1), ArrayAmountSpinArray[fAmountSpin]);
        } else if (fFormulationSpin >= 9) {
            //Math.floor rounds down: 1.99 becomes 1, -4.5 becomes -5, 3 stays 3.
            double wholetablets = Math.floor(fInjectVol);
            // Tablet counts are rounded to the nearest quarter. 2.3 gives 2 whole tablets and a
            // remainder of 0.3, which falls in the quarter bracket, so 2.25 tablets.
            double remainder = fInjectVol - wholetablets;
            double roundedtablets = wholetablets;
            String fraction = null;
            String tabletunit = null;
            //brackets for tablets in units 0.25, 0.25 is equivalent to 1/4
            if (remainder <= 0.125) {
                fraction = getResources().getString(R.string.empty);
            } else if (remainder > 0.125 && remainder <= 0.375) {
                fraction = getResources().getString(R.string.quarter); //quarter
                roundedtablets = wholetablets + 0.25;
            } else if (remainder > 0.375 && remainder <= 0.625) {
                fraction = getResources().getString(R.string.half); //half
                roundedtablets = wholetablets + 0.5;
            } else if (remainder > 0.625 && remainder <= 0.875) {
                fraction = getResources().getString(R.string.threequarters); //three quarters
                roundedtablets = wholetablets + 0.75;
            } else if (remainder > 0.875) {
                fraction = getResources().getString(R.string.empty);
                // A remainder above 0.875 rounds up to the next whole tablet, so 0.9 becomes 1
                // with no fraction.
                wholetablets += 1;
                roundedtablets = wholetablets;
            }
            // This runs after the round-up, so 0.9 tablets, shown as 1, also gets the tablet
            // label.
            if (wholetablets <= 1) {
                amountspinstring = getResources().getString(R.string.tablet); //tablet
            }

            double tabletamount = (fFormulation*roundedtablets);
            if (fFormulationSpin == 9) {
                tabletunit = getResources().getString(R.string.ug);
            } else if (fFormulationSpin == 10) {
                tabletunit = getResources().getString(R.string.mg);
            } else if (fFormulationSpin == 11) {
                tabletunit = getResources().getString(R.string.g);
            }

            // The ratio of tablets given to tablets needed. Outside the range from 0.9 (excluded)
            // to 1.1 (included), the result gets an asterisk and a rounding note. 2.25/2.3 is
            // about 0.98 and passes; 0.2 needed rounds to 0.25, a ratio of 1.25, and is marked.
            double dratio = (roundedtablets/fInjectVol);
            comments = getResources().getString(R.string.amountout, round(tabletamount, 1), tabletunit)
                    + getResources().getString(R.string.nl)
                    + getResources().getString(R.string.desired, round(fAmountTotal, 1), ArrayAmountSpinArray[fAmountSpin]);
            if ((dratio <= 0.9) || (dratio > 1.1)) {
                roundnote = getResources().getString(R.string.druground);
                amountspinstring += getResources().getString(R.string.asterix);
                comments = comments + getResources().getString(R.string.nl) + getResources().getString(R.string.nl) + roundnote;
            }
            String tabtxt = " " + amountspinstring;

            //Whole tablets followed by the fraction of a tablet
            if (wholetablets == 0) {
                if (fraction.equalsIgnoreCase(getResources().getString(R.string.empty))) {
                    //Less than a quarter of a tablet is too small to give
                    outputvalue1 = getResources().getString(R.string.toosmall3);
                     comments = getResources().getString(R.string.empty);
                } else {
                    outputvalue1 = fraction + " " + tabtxt;
                }
            } else {
                outputvalue1 = round(wholetablets, 0) + fraction + tabtxt;
            }

        } else {
            // For non-tablet formulations the result is the volume to one place, followed by the
            // label chosen above.
            outputvalue1 = round(fInjectVol, 1) + " " + amountspinstring;
            if (fInjectVol < 0.010) {
                outputvalue1 = getResources().getString(R.string.toosmall) + getResources().getString(R.string.nl) + getResources().getString(R.string.nl)
                        + outputvalue1;
                comments = getResources().getString(R.string.desired, round(fAmountTotal, 1), ArrayAmountSpinArray[fAmountSpin]);
            } else {
                comments = getResources().getString(R.string.amountout, round(fAmountTotal, 1), ArrayAmountSpinArray[fAmountSpin]);
            }
        }

        Intent intent = new Intent(this, Results.class);
        intent.putExtra("From", getString(R.string.drughead));
        intent.putExtra("Header1", getString(R.string.amounthint));
        intent.putExtra("Output1", outputvalue1);
        intent.putExtra("Comments1", comments);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());

    }

}
