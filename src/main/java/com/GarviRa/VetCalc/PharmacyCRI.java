/*
 * Works out how much drug to add to a fluid bag for a constant-rate infusion, plus the delivery
 * rate and duration, and opens Results. onClick checks that all five fields are filled. It
 * converts the drug amount and the formulation strength by factors from unit arrays picked by
 * spinner position, and refuses a result that would fill the whole bag. The added volume, the rate
 * and the duration go to Results as Intent extras. For a giving-set position other than 0 it also
 * sends a three-string Drip2 array of drip rates.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class PharmacyCRI extends MainActivities {
    private EditText weight, amount, formulation, volume, rate;
    private Spinner amountspin, formulationspin, settype;

    //Sets up the CRI screen
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pharmacy_cri);
        setActionBar(getString(R.string.crihead));

        //Assign the user inputs from layout pharmacy_cri.xml titled as below
        weight = findViewById(R.id.editText_weight);
        amount = findViewById(R.id.editText_criamount);
        amountspin = findViewById(R.id.spinner_criamount);
        formulation = findViewById(R.id.editText_criformulation);
        formulationspin = findViewById(R.id.spinner_criformulation);
        volume = findViewById(R.id.editText_volumefluid);
        rate = findViewById(R.id.editText_crirate);
        settype = findViewById(R.id.spinner_giving);
    }

    public void onClick(View v) {
        if (weight.getText().toString().length() == 0) {
            OnSetError(weight, getResources().getString(R.string.promptWeight));
            return;
        } else if (amount.getText().toString().length() == 0) {
            OnSetError(amount, getResources().getString(R.string.promptAmount));
            return;
        } else if (formulation.getText().toString().length() == 0) {
            OnSetError(formulation, getResources().getString(R.string.promptFormulation));
            return;
        } else if (volume.getText().toString().length() == 0) {
            OnSetError(volume, getResources().getString(R.string.promptVolume));
            return;
        } else if (rate.getText().toString().length() == 0) {

            OnSetError(rate, getResources().getString(R.string.promptRate));
            return;
        }
        String spintype1, spintype2, outputvalue1, outputvalue2, outputvalue3;
        String comments3 = null;
        //Numeric inputs from edit text fields for calculation
        double fWeight = localDoubleIn(weight.getText().toString());
        double fAmount = localDoubleIn(amount.getText().toString());
        int fAmountSpin = amountspin.getSelectedItemPosition();
        double fFormulation = localDoubleIn(formulation.getText().toString());
        int fFormulationSpin = formulationspin.getSelectedItemPosition();
        double fVolume = localDoubleIn(volume.getText().toString());
        double dRate = localDoubleIn(rate.getText().toString());
        int spinpos = settype.getSelectedItemPosition();

        //Get the unit arrays used in the calculations
        String[] ArrayAmount = getResources().getStringArray(R.array.criamount_arrays_values);
        String[] ArrayFormulation = getResources().getStringArray(R.array.criformulation_arrays_values);
        String[] formulationchosen = getResources().getStringArray(R.array.criformulation_arrays);
        String[] ArraySet = getResources().getStringArray(R.array.giving_arrays_values);
        String[] ArrayAmountSpinner = getResources().getStringArray(R.array.criamount_arrays);


        // The per-weight rate scaled by body weight. The duration below divides the bag volume by
        // it to get hours, so it is treated as volume per hour.
        double dRate_hr = (dRate*fWeight);
        double fConstaVol = fAmount / uniDoubleIn(ArrayAmount[fAmountSpin]);
        double fFormulationVol = fFormulation / uniDoubleIn(ArrayFormulation[fFormulationSpin]);
        // dRate_hr already contains fWeight, so the weight cancels out. Example: amount 10 and
        // strength 50, both factors 1, bag 500, weight 20, rate 2. Then dRate_hr is 40, and
        // 10*500*20/(50*40) gives 50.
        double fInjectVol = fConstaVol * fVolume * fWeight /(fFormulationVol * dRate_hr);

        //A QC check to stop infusion volume exceeding user entered infusion volume.
        if (fInjectVol >= fVolume) {
            Toast.makeText(this, getResources().getString(R.string.crivolumeexceed), Toast.LENGTH_LONG).show();
            return;
        }
        // Variable spintype1 substitutes the chosen formulation unit into the output text.
        spintype1 = formulationchosen[fFormulationSpin];

        outputvalue1 = getString(R.string.criaddtext, getString(R.string.valueandunit, round(fInjectVol,1), getString(R.string.ml)), round(fFormulation,0), spintype1);

        //Appends the rate
        spintype2 = ArrayAmountSpinner[fAmountSpin];

        outputvalue2 = getString(R.string.criresultsrate, significantFigure(dRate_hr,3)) + getString(R.string.nl) + getResources().getString(R.string.criresultsgives, round(fAmount,0), spintype2);


        //Duration substitution%.
        double tot_h = (fVolume/dRate_hr);
        double h = Math.floor(tot_h);
        double tot_min = (tot_h-h)*60;
        // tot_min is already below 60. The output shows its whole minutes, and its fraction as
        // seconds.
        double min = tot_min%60;
        // Seconds come from the fractional minute: 30.5 minutes gives 0.5*60 = 30 seconds.
        double sec = (min-Math.floor(min))*60 %60;

        //variable outputvalue3 appends the duration text to outputvalue2
        outputvalue3 = outputvalue2 + getString(R.string.nl) + getResources().getString(R.string.criresultsduration, round(h, 1), round(Math.floor(min), 1), round(sec, 1));

        //String concatation (appending of the results), using the built variables
        Intent intent = new Intent(this, Results.class);
        intent.putExtra("From", getString(R.string.crihead));
        intent.putExtra("Header1", getString(R.string.amount));
        // Position 0 of the giving-set spinner skips the drip figures. Other positions supply an
        // integer factor that turns the hourly volume into drops per minute; 40 per hour with 20
        // gives 40*20/60, about 13.33.
        if (spinpos > 0) {
            double dDropMin = (dRate_hr*Integer.parseInt(ArraySet[spinpos])/60);
            double dDropMinRound = Math.round(dDropMin);
            String dDropMinRoundS = round(dDropMinRound,0);
            //Check if rounding introduces error greater than 10% discrepancy
            String comment3suffix = "";
            // Flags the rounded drop rate when it differs from the exact one by more than 10%.
            // 13.33 against 13 differs by about 2.6% and passes; 1.4 against 1 gives -0.4 and is
            // flagged. Below 0.5 the rounded value is 0, the ratio is infinite, and the note is
            // always added.
            if ((1-(dDropMin/dDropMinRound)) > 0.1 || (1-(dDropMin/dDropMinRound)) < -0.1) {
                comment3suffix = getString(R.string.asterix);
                comments3 = getResources().getString(R.string.dropround);
                intent.putExtra("Comments2", comments3);
            }
            String output4suffix = getString(R.string.dropmin, dDropMinRoundS, comment3suffix);
            //Figure out dropping rate
            double dDropSec = (60/dDropMin);
            String out5suf2;
            if (dDropSec < 1) {
                out5suf2 = round(dDropSec,1);
            } else {
                out5suf2 = round(dDropSec,0);
            }
            String output5suffix = getString(R.string.dripdropone, out5suf2);
            // 0.166666 is about one sixth, which gives drops per ten seconds: 13.33 becomes about
            // 2.2.
            String output6suffix = getString(R.string.dripdropten, round((0.166666*dDropMin),0));

            intent.putExtra("Drip2", new String[]{output4suffix, output5suffix, output6suffix});
        }

        intent.putExtra("Output1", outputvalue1);
        intent.putExtra("Header2", getString(R.string.rateout));
        intent.putExtra("Output2", outputvalue3);

        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());

    }

}
