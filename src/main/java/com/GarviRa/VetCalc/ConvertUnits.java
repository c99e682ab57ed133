/*
 * Converts a laboratory or drug value between standard units and SI units. Three chained spinners
 * drive it: picking a group refills the component list, picking a component refills the two-item
 * unit list, and picking a unit sets the result-unit label and the input hint. The listeners share
 * the selected group and component through the groupposition and position fields. Every lookup
 * relies on each group's name, SI, standard and factor arrays lining up index for index. onClick
 * multiplies or divides the entered amount by the component's factor and sends the rounded result
 * to Results.
 */
package com.GarviRa.VetCalc;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class ConvertUnits extends MainActivities
{
	private Spinner group;
	private EditText amount;
	private TextView to;
	private Spinner component;
	private Spinner units;
	/**
	 * Selected component index, written by the component listener and read by the unit listener.
	 * It indexes the arrays of whichever group is held in groupposition.
	 */
	private int position;
	private int groupposition;
	
	private String [] haemsi;
	private String [] biosi;
	private String [] endosi;
	private String [] drugsi;
	
	private String [] haemstd;
	private String [] biostd;
	private String [] endostd;
	private String [] drugstd;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.convert_sitostd);
		setActionBar(getString(R.string.sitostdhead));
		
		group = findViewById(R.id.Spinner_sitostdgroup);
		amount = findViewById(R.id.editText_amount);
		to = findViewById(R.id.textView_sitostdconvertto);
		component = findViewById(R.id.spinner_sitostdcompontent);
		units = findViewById(R.id.spinner_sitostdunit);
		
		
		// Both fields start at the first group and the first component, matching the spinners'
		// first entries.
		position = 0;
		groupposition = 0;
		
		ArrayAdapter<CharSequence> sitostdadapter = ArrayAdapter.createFromResource(this, R.array.sitostd_groups, android.R.layout.simple_spinner_dropdown_item);
		sitostdadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		group.setAdapter(sitostdadapter);
		// The component and unit adapters start empty and are refilled in place by the listeners.
		// They are declared final so the anonymous listeners can capture them.
		final ArrayAdapter<CharSequence> componentadapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_dropdown_item, android.R.id.text1);
		componentadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		final ArrayAdapter<CharSequence> unitadapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_dropdown_item, android.R.id.text1);
		unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
		final String [] haem = getResources().getStringArray(R.array.sitostd_haem);
		final String [] bio = getResources().getStringArray(R.array.sitostd_bio);
		final String [] endo = getResources().getStringArray(R.array.sitostd_endo);
		final String [] drugs = getResources().getStringArray(R.array.sitostd_drugs);
				
		group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			//Fills components for the selected group
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{	
			
				// Inside this method, position is the listener parameter, which hides the field of
				// the same name. This line therefore copies the group index and leaves the
				// component field untouched.
				groupposition = position; //assigns for other selection
				// Clearing first keeps the previous group's components out of the list. A position
				// outside 0 to 3 would leave the list empty.
				componentadapter.clear();
			
				//Haematology
				if (position == 0)
				{
					for(String s : haem)
					{
						componentadapter.add(s);
					}
				}
				
				//Biochemistry
				else if (position == 1)
				{
					for(String s : bio)
					{
						componentadapter.add(s);
					}
				}
				
				//Endocrinology
				else if (position == 2)
				{
					for(String s : endo)
					{
						componentadapter.add(s);
					}
				}
				
				//Drugs
				else if (position == 3)
				{
					for(String s : drugs)
					{
						componentadapter.add(s);
					}
				}
			componentadapter.notifyDataSetChanged();
			// The adapter is set again after the refill so the component spinner picks up the new
			// list.
			component.setAdapter(componentadapter);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
		
		//array resource strings
		haemsi = getResources().getStringArray(R.array.sitostd_haem_si);
		biosi = getResources().getStringArray(R.array.sitostd_bio_si);
		endosi = getResources().getStringArray(R.array.sitostd_endo_si);
		drugsi = getResources().getStringArray(R.array.sitostd_drugs_si);
		
		// The component and unit listeners read these SI and standard label arrays, so each must
		// line up with the component array of the same group.
		haemstd = getResources().getStringArray(R.array.sitostd_haem_std);
		biostd = getResources().getStringArray(R.array.sitostd_bio_std);
		endostd = getResources().getStringArray(R.array.sitostd_endo_std);
		drugstd = getResources().getStringArray(R.array.sitostd_drugs_std);
		
		component.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			//Fills units for the selected component
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int positionbox, long id)
			{	
				// Storing the component index before the unit list is rebuilt lets the unit
				// listener read the matching row.
				position = positionbox; //assigns for other selection
				
				unitadapter.clear();
				
				if (groupposition == 0)
				{
					// The standard unit goes in first and the SI unit second, so unit position 0
					// means the amount is entered in standard units and position 1 means SI.
					// onClick relies on this order.
					unitadapter.add(Html.fromHtml(haemstd[position], Html.FROM_HTML_MODE_COMPACT));
					unitadapter.add(Html.fromHtml(haemsi[position], Html.FROM_HTML_MODE_COMPACT));
				}
				else if (groupposition == 1)
				{
					unitadapter.add(Html.fromHtml(biostd[position], Html.FROM_HTML_MODE_COMPACT));
					unitadapter.add(Html.fromHtml(biosi[position], Html.FROM_HTML_MODE_COMPACT));
				}
				else if (groupposition == 2)
				{
					unitadapter.add(Html.fromHtml(endostd[position], Html.FROM_HTML_MODE_COMPACT));
					unitadapter.add(Html.fromHtml(endosi[position], Html.FROM_HTML_MODE_COMPACT));
				}
				else if (groupposition == 3)
				{
					unitadapter.add(Html.fromHtml(drugstd[position], Html.FROM_HTML_MODE_COMPACT));
					unitadapter.add(Html.fromHtml(drugsi[position], Html.FROM_HTML_MODE_COMPACT));
				}
				
				unitadapter.notifyDataSetChanged();
				units.setAdapter(unitadapter);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
		
		units.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			//Updates target unit and hint on spinner select
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int positionbox, long id)
			{
				amount.setHint(String.valueOf(units.getSelectedItem()));
				
				String si = null;
				String std = null;
				
				if (groupposition == 0)
				{
					si = haemsi[position];
					std = haemstd[position];
				}
				else if (groupposition == 1)
				{
					si = biosi[position];
					std = biostd[position];
				}
				else if (groupposition == 2)
				{
					si = endosi[position];
					std = endostd[position];
				}
				else if (groupposition == 3)
				{
					si = drugsi[position];
					std = drugstd[position];
				}
				
				// The label shows the unit being converted to, and the hint shows the unit being
				// entered. With the standard unit selected the result is in SI, and with SI
				// selected the result is in the standard unit.
				if (units.getSelectedItemPosition() == 0)
				{
					to.setText(Html.fromHtml(si, Html.FROM_HTML_MODE_COMPACT));
					amount.setHint(Html.fromHtml(std, Html.FROM_HTML_MODE_COMPACT));
				}
				else
				{
					to.setText(Html.fromHtml(std, Html.FROM_HTML_MODE_COMPACT));
					amount.setHint(Html.fromHtml(si, Html.FROM_HTML_MODE_COMPACT));
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
	}
	
	public void onClick(View v)
	{
	if (amount.getText().toString().length() == 0)
		{
			OnSetError(amount, getResources().getString(R.string.sitostdamountreq));
		}
		else
		{
			String comp = null;
			
			double compfactor = 0;
			double compfactor2 = 0;
			
			double amountval = localDoubleIn(amount.getText().toString());
			double converted = 0;
			
			int conv = component.getSelectedItemPosition();
			int unit = units.getSelectedItemPosition();
			// The local variable named group hides the field of the same name, which is why the
			// field is reached through this.group.
			int group = this.group.getSelectedItemPosition();
			
			// Factor strings are parsed with uniDoubleIn and share the component index conv with
			// the label arrays.
			final String [] haemfac = getResources().getStringArray(R.array.sitostd_haem_conv);
			final String [] biofac = getResources().getStringArray(R.array.sitostd_bio_conv);
			final String [] endofac = getResources().getStringArray(R.array.sitostd_endo_conv);
			final String [] drugsfac = getResources().getStringArray(R.array.sitostd_drugs_conv);			
			
				if (unit == 0)
				{
					if (group == 0)
					{
						compfactor = uniDoubleIn(haemfac[conv]);
						comp = haemsi[conv];
					}
					else if (group == 1)
					{
						compfactor = uniDoubleIn(biofac[conv]);
						comp = biosi[conv];
					}
					else if (group == 2)
					{
						compfactor = uniDoubleIn(endofac[conv]);
						comp = endosi[conv];
					}
					else if (group == 3)
					{
						compfactor = uniDoubleIn(drugsfac[conv]);
						comp = drugsi[conv];
					}

					// Converting from standard to SI multiplies by the factor: with a factor of 2,
					// an amount of 5 gives 10 in the SI unit.
					converted = amountval * compfactor;
				}

				if (unit == 1)
				{
					if (group == 0)
					{
						compfactor2 = uniDoubleIn(haemfac[conv]);
						comp = haemstd[conv];
					}
					else if (group == 1)
					{
						compfactor2 = uniDoubleIn(biofac[conv]);
						comp = biostd[conv];
					}
					else if (group == 2)
					{
						compfactor2 = uniDoubleIn(endofac[conv]);
						comp = endostd[conv];
					}
					else if (group == 3)
					{
						compfactor2 = uniDoubleIn(drugsfac[conv]);
						comp = drugstd[conv];
					}

					// Converting from SI to standard divides by the same factor, so 10 in SI with
					// a factor of 2 gives back 5.
					converted = amountval / compfactor2;
				}

				//Starts new intent
				Intent convtostd = new Intent(ConvertUnits.this, Results.class);
				convtostd.putExtra("From", getString(R.string.sitostdhead));
				convtostd.putExtra("Header1", getString(R.string.amount));
				// The result is rounded to no decimals and labelled with the target unit's string
				// as stored in the array.
				convtostd.putExtra("Output1", getString(R.string.valueandunit, round(converted, 0), comp));

				startActivity(convtostd, ActivityOptions.makeSceneTransitionAnimation(ConvertUnits.this).toBundle());
			}
		}
}
