/*
 * Turns a patient weight, a per-weight dose amount with its unit, and a formulation strength with
 * its unit into a dose to give, then sends the text to the Results screen. onCreate binds the
 * input views, and onClick needs them. Input is checked in a fixed order and stops at the first
 * problem, with either an error on a field or a toast. The calculation divides each value by a
 * factor from a parallel string array chosen by spinner position. For tablet units it rounds to
 * quarter tablets and adds a note when rounding moves the dose by more than about ten percent.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

public class DrugCalc extends MainActivities {

    /**
     * All five views are null until onCreate runs.
     */
    private EditText cweight;
    private EditText camount;
    private Spinner camountspin;
    private EditText cformulation;
    private Spinner cformulationspin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drugcalc);
        setActionBar(R.string.drughead);

        cweight = findViewById(R.id.editText_weight);
        camount = findViewById(R.id.editText_amount);
        camountspin = findViewById(R.id.spinner_amount);
        cformulation = findViewById(R.id.editText_formulation);
        cformulationspin = findViewById(R.id.spinner_formulation);
    }

    /**
     * Reads the inputs, checks them, picks a unit label and dose wording by formulation position,
     * and starts Results with the text it built.
     */
    public void onClick(View v) {
        // Check for empty values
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
        } else {
            double weight = localDoubleIn(cweight.getText().toString());
            double amount = localDoubleIn(camount.getText().toString());
            int amountunits = camountspin.getSelectedItemPosition();
            double formulation = localDoubleIn(cformulation.getText().toString());

            // A zero strength would make formulationtemp2 zero and the dose infinite, so it is
            // rejected before any division.
            if (formulation == 0) {
                OnSetError(cformulation, getString(R.string.overzero));
                return;
            } else {

                int formulationunits = cformulationspin.getSelectedItemPosition();

                String[] amountout = getResources().getStringArray(R.array.amountout_arrays);
                String[] amountunitshere = getResources().getStringArray(R.array.criunits);
                String[] amounttemp = getResources().getStringArray(R.array.amount_arrays_values);
                String[] formulationtemp = getResources().getStringArray(R.array.formulation_arrays_values);
                String factorstring = null;
                // The unit label comes from amountout: positions up to 4 or exactly 8 use entry 0,
                // positions 5 to 7 use entry 1, and positions 9 and above use entry 2.
                if ((formulationunits <= 4) || (formulationunits == 8)) {
                    factorstring = amountout[0];
                } else if (formulationunits == 5 || formulationunits == 6 || formulationunits == 7) {
                    factorstring = amountout[1];
                } else if (formulationunits >= 9) {
                    factorstring = " " + amountout[2];
                }

                // Each value is divided by its unit factor, so the dose is amount over strength
                // times weight; with both factors equal, weight 10, amount 2 and strength 5 give 2
                // / 5 * 10 = 4.
                double amounttemp2 = amount / localDoubleIn(amounttemp[amountunits]);
                double formulationtemp2 = formulation / localDoubleIn(formulationtemp[formulationunits]);
                double shouldbe = (amounttemp2 / formulationtemp2 * weight);
                // The total amount wanted is the per-weight amount times weight, for example 10 *
                // 2 = 20, and it is shown in the comments.
                double output = weight * amount;

                String dosetext;
                String comments;
                // Doses below 0.01 are not shown as a number; only the total amount wanted is
                // reported.
                if (shouldbe < 0.01) {
                    dosetext = getResources().getString(R.string.toosmall3);
                    comments = getResources().getString(R.string.desired, round(output, 1), amountunitshere[amountunits]);
                } else {

                    if (formulationunits >= 9) {
                        // Round the dose to whole and partial tablets
                        double shouldbei = Math.floor(shouldbe);
                        double shouldbed = shouldbe - shouldbei;
                        double wholetablets = shouldbei;
                        String fraction = null;
                        int tablet = 1;
                        if (shouldbed <= 0.125) {
                            fraction = getResources().getString(R.string.empty);
                        } else if (shouldbed > 0.125 && shouldbed <= 0.375) {
                            fraction = getResources().getString(R.string.quarter);
                            shouldbei = shouldbei + 0.25;
                        } else if (shouldbed > 0.375 && shouldbed <= 0.625) {
                            fraction = getResources().getString(R.string.half);
                            shouldbei = shouldbei + 0.5;
                        } else if (shouldbed > 0.625 && shouldbed <= 0.875) {
                            fraction = getResources().getString(R.string.threequarters);
                            shouldbei = shouldbei + 0.75;
                        } else if (shouldbed > 0.875) {
                            shouldbei = shouldbei + 1;
                            wholetablets = shouldbei;
                            fraction = getResources().getString(R.string.empty);
                        }

                        // At one whole tablet or fewer, the label is replaced by the tablet
                        // string.
                        if (wholetablets <= tablet) {
                            factorstring = getResources().getString(R.string.tablet);
                        }
                        // The rounded tablet count times the strength gives the amount actually
                        // given, in the unit chosen at positions 9 to 11.
                        double tabletamount = shouldbei * formulation;

                        String tabletunit;

                        if (formulationunits == 9) {
                            tabletunit = getResources().getString(R.string.ug);
                        } else if (formulationunits == 10) {
                            tabletunit = getResources().getString(R.string.mg);
                        } else if (formulationunits == 11) {
                            tabletunit = getResources().getString(R.string.g);
                        } else {
                            tabletunit = null;
                        }

                        // This ratio shows how far rounding moved the dose: 2.5 / 2.4 ≈ 1.04 stays
                        // within range, but 1 / 0.9 ≈ 1.11 adds the druground note and an
                        // asterisk.
                        double shouldleast = (shouldbei / shouldbe);

                        comments = getResources().getString(R.string.amountout, round(tabletamount, 1), tabletunit)
                                + getResources().getString(R.string.nl)
                                + getResources().getString(R.string.desired, round(output, 1), amountunitshere[amountunits]);
                        if ((shouldleast <= 0.9) || (shouldleast > 1.1)) {
                            comments = comments + getResources().getString(R.string.nl) + getResources().getString(R.string.nl) + getResources().getString(R.string.druground);
                            factorstring = factorstring + getResources().getString(R.string.asterix);
                        }
                        factorstring = " " + factorstring;
                        // Zero whole tablets with no fraction, such as a dose of 0.1, is reported
                        // as too small and its comments are cleared.
                        if (wholetablets == 0) {
                            if (fraction.equalsIgnoreCase(getResources().getString(R.string.empty))) {
                                dosetext = getResources().getString(R.string.toosmall3);
                                comments = getResources().getString(R.string.empty);
                            } else {
                                dosetext = fraction + " " + factorstring;
                            }
                        } else {
                            dosetext = round(wholetablets, 0) + fraction + factorstring;
                        }

                    } else {
                        // Non-tablet units show the dose rounded to one decimal and report the
                        // total amount wanted in the comments.
                        factorstring = " " + factorstring;
                        dosetext = round(shouldbe, 1) + factorstring;
                        if (shouldbe < 0.01) {
                            dosetext = getResources().getString(R.string.toosmall) + getResources().getString(R.string.nl) + getResources().getString(R.string.nl) + dosetext;
                            comments = getResources().getString(R.string.desired, round(output, 1), amountunitshere[amountunits]);
                        } else {
                            comments = getResources().getString(R.string.amountout, round(output, 1), amountunitshere[amountunits]);
                        }
                    }
                }

                // Send information
                Intent drugresults = new Intent(this, Results.class);
                // Results receives the screen title, the header, the dose text and the comments
                // under these four keys.
                drugresults.putExtra("From", getString(R.string.drughead));
                drugresults.putExtra("Header1", getString(R.string.amounthint));
                drugresults.putExtra("Output1", dosetext);
                drugresults.putExtra("Comments1", comments);
                startActivity(drugresults);
                animationIn();
            }
        }
    }
}
