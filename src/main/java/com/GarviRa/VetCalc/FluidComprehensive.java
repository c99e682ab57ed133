/*
 * Computes a fluid plan from weight, percent dehydration, ongoing loss and a replacement period.
 * It opens Results with three things: the total rate during the period, the rate afterwards and,
 * when a giving set is chosen, drip counts. onCreate binds the inputs and restores the
 * maintenance-formula toggle from the UserPref preferences. The toggle's listener writes every
 * change back, so the choice carries over to later visits. onClick validates the inputs in a fixed
 * order, derives the rates and packs preformatted strings into the Intent extras.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

public class FluidComprehensive extends MainActivities
{
    private EditText cweight, cdehydrate, congoing, covertime;
    /**
     * When checked, onClick's maintenance rate uses the weight-based formula instead of two times
     * the weight, and the use_formula preference mirrors its state.
     */
    private ToggleButton formula;
    private Spinner settype, overtimespin;

    private SharedPreferences settings;
    private static final String PREF_FILE_NAME = "UserPref";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fluid_comp);
        setActionBar(getString(R.string.compfluidhead));

        formula = findViewById(R.id.toggleButton_maintenance);
        cweight = findViewById(R.id.editText_weight);
        settype = findViewById(R.id.spinner_giving);
        cdehydrate = findViewById(R.id.editText_dehydrate);
        congoing = findViewById(R.id.editText_ongoingloss);
        covertime = findViewById(R.id.editText_overtime);
        overtimespin = findViewById(R.id.spinner_overtime);

        // checks shared preference setting for toggle button
        settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
        // A missing key reads as false, and then setChecked is not called, so the toggle keeps the
        // state the layout gives it.
        if (settings.getBoolean("use_formula", false))
            formula.setChecked(true);

        // Every click stores the new state with apply(), which writes asynchronously; the toast
        // appears only when the formula is switched on.
        formula.setOnClickListener(view ->
        {
            // saves toggle button setting
            if (formula.isChecked())
            {
                Toast toast = Toast.makeText(FluidComprehensive.this, R.string.dogcatfluid, Toast.LENGTH_SHORT);
                toast.show();
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("use_formula", true);
                editor.apply();
            }
            else
            {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("use_formula", false);
                editor.apply();
            }
        });

    }

    public void onClick(View v)
    {
        // The four inputs are checked in this order and only the first empty one is flagged, so
        // nothing is calculated until all four are filled.
        if (cweight.getText().toString().length() == 0)
            OnSetError(cweight, getString(R.string.weightreq));
        else
        if (cdehydrate.getText().toString().length() == 0)
            OnSetError(cdehydrate, getString(R.string.dehydratereq));
        else
        if (congoing.getText().toString().length() == 0)
            OnSetError(congoing, getString(R.string.ongoinglossreq));
        else
        if (covertime.getText().toString().length() == 0)
            OnSetError(covertime, getString(R.string.replaceoverreq));
        else
        {
            double cweightout = localDoubleIn(cweight.getText().toString());
            double cdehydrateout = localDoubleIn(cdehydrate.getText().toString());
            double congoingout = localDoubleIn(congoing.getText().toString());
            double covertimeout = localDoubleIn(covertime.getText().toString());

            // The period is a divisor in the replacement rate, so a zero entered here stops with
            // an error instead of giving an infinite rate.
            if (covertimeout == 0)
               OnSetError(covertime, getString(R.string.overzero));
            else
            {
                int covertimeoutspin = overtimespin.getSelectedItemPosition();
                int csettypespin = settype.getSelectedItemPosition();

                // With the toggle on and a weight of at least 2, maintenance is (30 × weight + 70)
                // / 24, so 10 gives 370 / 24 ≈ 15.42. Otherwise it is 2 × weight, so 10 gives 20.
                // Below 2 the plain rate is used even when the toggle is on.
                double afltr;

                // double-checks if the weight is suitable for the formula, then uses it instead
                if (formula.isChecked() && cweightout >= 2)
                    afltr = (30*cweightout + 70)/24;
                else
                    afltr = 2 * cweightout; // maintenance rate

                // divisor for the unit chosen for the replacement period
                double[] ATime = {1, 60};

                // Weight × dehydration fraction × 1000 is spread over the period after the period
                // is divided by ATime at the unit spinner's index. Weight 10, 5 % and period 24
                // give 500 / 24 ≈ 20.83 at index 0, and 500 / 0.4 = 1250 at index 1. The unit
                // spinner must not have more than two items.
                double ofltr = cweightout * (cdehydrateout / 100) * 1000 / (covertimeout / ATime[covertimeoutspin]);

                // Continuing the example, 20.83 + 15.42 + 0 ongoing ≈ 36.25. After the period only
                // maintenance plus ongoing loss remains, which is what Output2 shows with one
                // decimal.
                double tfltr = ofltr + (afltr + congoingout); // total fluid rate

                // Both arrays are read at spinner positions, givingset at the giving-set spinner's
                // position and timeunits at the unit spinner's position, so each must line up with
                // its spinner's entries.
                String[] givingset = getResources().getStringArray(R.array.giving_arrays_values);

                String[] timeunits = getResources().getStringArray(R.array.atime);

                Intent intent = new Intent(FluidComprehensive.this, Results.class);

                intent.putExtra("From", getString(R.string.compfluidcalc));
                intent.putExtra("Header1", getString(R.string.untildef));
                intent.putExtra("Output1", getString(R.string.mlhrf, round(tfltr, 0), round(covertimeout, 0), timeunits[covertimeoutspin]));
                intent.putExtra("Header2", getString(R.string.thereafter));
                intent.putExtra("Output2", getString(R.string.valueandunit, round(congoingout + afltr, 1), getString(R.string.mlhr)));

                // Index 0 of the giving-set spinner produces no drip output. A zero total is also
                // skipped because the per-drop interval below divides by the drop rate.
                if (csettypespin > 0 && tfltr != 0) // giving set adjustments
                {
                    // The value entry must be an integer string or parseInt throws. Drops per
                    // minute are rate × value / 60, so 36.25 with 20 gives ≈ 12.08, which rounds
                    // to 12.
                    double cspin = Integer.parseInt(givingset[csettypespin]);
                    double dropmin = tfltr * cspin / 60;
                    double dropminround = Math.round(dropmin);

                    String dropminroundstr = round(dropminround, 0);

                    String cdrip;

                    // An asterisk and a note are added when the exact count differs from the
                    // rounded one by more than 10 % of the rounded value. 12.08 against 12 is
                    // under 1 % and passes; 1.4 against 1 gives −0.4 and is flagged.
                    if ((1 - dropmin / dropminround) > 0.1 || (1 - dropmin / dropminround) < -0.1)
                    {
                        cdrip = getString(R.string.asterix);
                        intent.putExtra("Comments1", getResources().getString(R.string.dropround));
                    }
                    else
                        cdrip = "";

                    String dripdrop = getString(R.string.dropmin, dropminroundstr, cdrip);

                    // This is 60 divided by the drop rate, shown with one decimal when under 1 so
                    // short intervals do not print as 0. For example, 12.08 gives ≈ 4.97, shown as
                    // 5.
                    double microtime = 60 / dropmin;

                    String microsec;

                    if (microtime < 1)
                        microsec = round(microtime, 1);
                    else
                        microsec = round(microtime, 0);

                    // About one sixth of the per-minute count, so 12.08 gives ≈ 2.01, shown as 2.
                    double macrodrop = dropmin * 0.166666;

                    // The receiver gets three strings in a fixed order: the rounded rate with its
                    // optional asterisk, the per-drop interval, then the one-sixth count.
                    String[] drip1 = {dripdrop, getString(R.string.dripdropone, microsec), getString(R.string.dripdropten, round(macrodrop, 0))};

                    intent.putExtra("Drip1", drip1);

                    // The same rounding, asterisk, interval and one-sixth steps are repeated for
                    // the after-period rate (maintenance plus ongoing loss), and the results are
                    // stored as Drip2 and Comments2.
                    double dropminafter = (afltr + congoingout) * cspin / 60;
                    double dropminafterround = Math.round(dropminafter);

                    String dropminafterroundstr = round(dropminafterround, 0);

                    String dripdrop2;

                    if ((1 - dropminafter / dropminafterround) > 0.1 || (1 - dropminafter / dropminafterround) < -0.1)
                    {
                        intent.putExtra("Comments2", getResources().getString(R.string.dropround));
                        dripdrop2 = getString(R.string.dropmin, dropminafterroundstr, getString(R.string.asterix));
                    }
                    else
                        dripdrop2 = getString(R.string.dropmin, dropminafterroundstr, "");

                    double microtime2 = 60 / dropminafter;

                    String microsec2;

                    if (microtime2 < 1)
                        microsec2 = round(microtime2, 1);
                    else
                        microsec2 = round(microtime2, 0);

                    double macrodrop2 = dropminafter * 0.166666;

                    String[] drip2 = {dripdrop2, getString(R.string.dripdropone, microsec2), getString(R.string.dripdropten, round(macrodrop2, 0))};

                    intent.putExtra("Drip2", drip2);
                }

                // The reference depends only on the toggle, not on whether the weight reached 2.
                if (formula.isChecked())
                {
                    intent.putExtra("RefHead1", getString(R.string.maintreftitle));
                    intent.putExtra("Ref1", getString(R.string.mensack));
                }

                // Results is started with a scene-transition animation; every value it needs
                // travels as a preformatted string extra.
                startActivity(intent, ActivityOptions
                                    .makeSceneTransitionAnimation(FluidComprehensive.this)
                                    .toBundle());
            }
        }
    }

}
