/*
 * Collects species, weight and an energy category for a daily energy requirement, revealing extra
 * and stage spinners only for the categories that use them. The species selection swaps the
 * category list. The category selection then decides which secondary spinners show and what they
 * list; both listeners read the species spinner's current position. onClick either hands the raw
 * selections back to the calling activity or computes the requirement with EnergyCalc and opens
 * Results. The ExternalOrigin extra read in onCreate decides which.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class NutritionEnergy extends MainActivities
{
    private Spinner species, energy, extra, stage;
    private EditText weight;
    private TextView extratext, stagetext;
    /**
     * 1 means onClick returns the selections via setResult and finishes instead of opening
     * Results.
     */
    private int externalorigin;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nutrition_energy);

        setActionBar(getString(R.string.energyhead));

        Bundle extras = getIntent().getExtras();

        // getInt yields 0 for an absent key, so only an explicit 1 in the extras switches to
        // returning mode.
        if (extras == null)
            externalorigin = 0;
        else
            externalorigin = extras.getInt("ExternalOrigin");

        species = findViewById(R.id.spinner_species);
        weight = findViewById(R.id.editText_weight);
        energy = findViewById(R.id.spinner_energy);
        extra = findViewById(R.id.spinner_energyextra);
        extratext = findViewById(R.id.textView_energyextra);
        stage = findViewById(R.id.spinner_energystage);
        stagetext = findViewById(R.id.textView_energystage);

        // Every adapter is built once here from its string-array resource and only swapped in by
        // the listeners, so reselecting a category reuses the same adapter object.
        ArrayAdapter dogadapter = ArrayAdapter.createFromResource(this, R.array.dogenergy_arrays, android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<CharSequence> catadapter = ArrayAdapter.createFromResource(this, R.array.catenergy_arrays, android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter puppyage = ArrayAdapter.createFromResource(this, R.array.puppyenergy_arrays, android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter kittenage = ArrayAdapter.createFromResource(this, R.array.kittenenergy_arrays, android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter doggestation = ArrayAdapter.createFromResource(this, R.array.dogenergygestation_arrays, android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter doglactation = ArrayAdapter.createFromResource(this, R.array.dogenergylactation_arrays, android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter dogstage = ArrayAdapter.createFromResource(this, R.array.dogenergyweek_arrays, android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter catlactation = ArrayAdapter.createFromResource(this, R.array.catenergylactation_arrays, android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter catstage = ArrayAdapter.createFromResource(this, R.array.catenergyweek_arrays, android.R.layout.simple_spinner_dropdown_item);

        // Position 0 loads catenergy_arrays and position 1 loads dogenergy_arrays into the energy
        // spinner. Energy positions therefore mean different categories per species, which is why
        // every check below pairs a position with a species.
        species.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (position == 0)
                {
                    catadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    energy.setAdapter(catadapter);
                }
                if (position == 1)
                {
                    dogadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    energy.setAdapter(dogadapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        energy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Dog position 8 shows only the extra spinner, filled with the gestation list and
                // labelled with the period string; the stage spinner is hidden.
                if (position == 8 && species.getSelectedItemPosition() == 1)
                {
                    if (species.getSelectedItemPosition() == 1)
                    {
                        doggestation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        extra.setAdapter(doggestation);
                    }

                    extratext.setText(getResources().getString(R.string.period));
                    extra.setVisibility(View.VISIBLE);
                    extratext.setVisibility(View.VISIBLE);
                    stage.setVisibility(View.GONE);
                    stagetext.setVisibility(View.GONE);
                }
                else
                    if ((position == 9 && species.getSelectedItemPosition() == 1) || (position == 3 && species.getSelectedItemPosition() == 0))
                    {
                        // Reached for dog position 9 or cat position 3. The extra spinner gets the
                        // puppy or kitten age list, both under the same label string, and stage
                        // stays hidden.
                        if (species.getSelectedItemPosition() == 1)
                        {
                            extratext.setText(getResources().getString(R.string.puppyage));
                            puppyage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            extra.setAdapter(puppyage);
                        }
                        else
                        if (species.getSelectedItemPosition() == 0)
                        {
                            extratext.setText(getResources().getString(R.string.puppyage));
                            kittenage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            extra.setAdapter(kittenage);
                        }

                        extra.setVisibility(View.VISIBLE);
                        extratext.setVisibility(View.VISIBLE);
                        stage.setVisibility(View.GONE);
                        stagetext.setVisibility(View.GONE);
                    }
                    else
                        if ((position == 10 && species.getSelectedItemPosition() == 1) || (position == 5 && species.getSelectedItemPosition() == 0 ))
                        {
                            // Reached for dog position 10 or cat position 5. This is the only case
                            // that shows both secondary spinners, with the species' lactation list
                            // in extra and its week list in stage.
                            if (species.getSelectedItemPosition() == 1)
                            {
                                extratext.setText(getResources().getString(R.string.lactationdog));

                                doglactation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                extra.setAdapter(doglactation);

                                dogstage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                stage.setAdapter(dogstage);
                            }
                            else
                            if (species.getSelectedItemPosition() == 0)
                            {
                                extratext.setText(getResources().getString(R.string.lactationcat));
                                catlactation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                extra.setAdapter(catlactation);

                                catstage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                stage.setAdapter(catstage);
                            }

                            stagetext.setText(getResources().getString(R.string.stagelactation));
                            extra.setVisibility(View.VISIBLE);
                            extratext.setVisibility(View.VISIBLE);
                            stage.setVisibility(View.VISIBLE);
                            stagetext.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // Any other category hides both secondary spinners. Their last
                            // selections are kept and onClick still reads them.
                            extra.setVisibility(View.GONE);
                            extratext.setVisibility(View.GONE);
                            stage.setVisibility(View.GONE);
                            stagetext.setVisibility(View.GONE);
                        }

                // Dog position 12 changes only the weight field's hint; the visibility chosen
                // above still applies.
                if (position == 12 && species.getSelectedItemPosition() == 1)
                    weight.setHint(getResources().getString(R.string.weightkg));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    public void onClick(View view)
    {
        // Only the weight field is checked for emptiness; the spinner positions are read as they
        // stand.
        if (weight.getText().toString().length() == 0)
            OnSetError(weight, getString(R.string.weightreq));
        else
        if (externalorigin == 1)
        {
            // In returning mode five values go back under fixed keys, with weight already parsed
            // to a double. The caller must read the positions against the same species-specific
            // lists.
            Intent intent = new Intent();
            intent.putExtra("Species", species.getSelectedItemPosition());
            intent.putExtra("Weight", localDoubleIn(weight.getText().toString()));
            intent.putExtra("ER", energy.getSelectedItemPosition());
            intent.putExtra("Extra", extra.getSelectedItemPosition());
            intent.putExtra("Stage", stage.getSelectedItemPosition());

            setResult(RESULT_OK, intent);
            super.finish();
        }
        else
        {
            // Hidden extra and stage spinners are read too. EnergyCalc receives every position
            // plus 0 as its second argument, and the result is rounded to a whole number before
            // any range is built.
            int speciesin = species.getSelectedItemPosition();
            double weightin = localDoubleIn(weight.getText().toString());
            int energyin = energy.getSelectedItemPosition();
            int extrain = extra.getSelectedItemPosition();
            int stagein = stage.getSelectedItemPosition();

            double energybase = Math.round(EnergyCalc(speciesin, 0, weightin, energyin, extrain, stagein));
            String upperend;

            // Some categories are shown as a range. Dog position 3 has an upper end of 1.166 ×
            // base; dog position 4 and cat positions 4 and 6 have 1.442 × base. So a base of 500
            // gives an upper end of 583 or 721, and every other category shows the base alone.
            if (speciesin == 1 && energyin == 3)
                upperend = getString(R.string.valueandunit, getString(R.string.dash), decimalRound( 1.166 * energybase, 0));
            else
            if (speciesin == 1 && energyin == 4)
                upperend = getString(R.string.valueandunit, getString(R.string.dash), decimalRound( 1.442 * energybase, 0));
            else
                if (((energyin == 6 || energyin == 4) && speciesin ==0))
                    upperend = getString(R.string.valueandunit, getString(R.string.dash), decimalRound(1.442 * energybase, 0));
                else
                    upperend = getString(R.string.empty);

            // The base and the optional upper end go through the two-argument value-and-unit
            // format, then go through it again with the daily unit text for Output1.
            String energytext =  getString(R.string.valueandunit, decimalRound(energybase, 0), upperend);

            Intent intent = new Intent(NutritionEnergy.this, Results.class);
            intent.putExtra("From", getString(R.string.energyhead));
            intent.putExtra("Header1", getString(R.string.energyreq));
            intent.putExtra("Output1", getString(R.string.valueandunit, energytext, getResources().getString(R.string.kcaldaily)));
            intent.putExtra("RefHead1", getString(R.string.energyfedrefhead));
            intent.putExtra("Ref1", getString(R.string.energyfedref));

            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(NutritionEnergy.this)
                    .toBundle());
        }
    }


}
