/*
 * Shows a calculation result screen built entirely in code from values that another screen puts in
 * the launching intent. onCreate copies those extras into fields and resolves the display colours.
 * onResume then builds a white scrolling column in one of two shapes: a striped three-column table
 * when a row-heading list was sent, or headed output blocks with optional drip-rate and comment
 * sections otherwise. While building the views it also assembles a plain-text copy of the same
 * content in emailtext. The options menu offers a references screen only when a reference heading
 * was supplied.
 */
package com.GarviRa.VetCalc;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class Results extends MainActivities {

	/**
	 * Kept as a field so the menu handler can forward the reference extras later.
	 */
	private Bundle extras;
	private String header1text, output1, refhead1, output2, comments1text, comments2text, header2text, emailtext;
	/**
	 * Boxed copies of the colour extras; getInt yields 0 when a key is absent, so 0 here means no
	 * override was sent.
	 */
	private Integer comments1color, comments2color, output1color;
	private int outputcolor, comment1color, comment2color;

	/**
	 * Each drip array needs at least three entries, because onResume shows index 1, then index 2,
	 * then index 0.
	 */
	private String[] drip1 = null;
	private String[] drip2 = null;

	/**
	 * Parallel per-row lists: each of colmid, coltail and colcolor, when present, needs an entry
	 * for every index of colhead.
	 */
	private ArrayList<String> colhead = null;
	private ArrayList<String> colmid = null;
	private ArrayList<String> coltail = null;
	private ArrayList<Integer> colcolor = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(R.string.results);

		extras = getIntent().getExtras();
		// With no extras every field stays null and the colour defaults below are never resolved.
		if (extras == null) {
			return;
		}

		header1text = extras.getString("Header1");
		output1 = extras.getString("Output1");
		output1color = extras.getInt("Output1Color");
		drip1 = extras.getStringArray("Drip1");
		header2text = extras.getString("Header2");
		output2 = extras.getString("Output2");
		drip2 = extras.getStringArray("Drip2");
		comments1text = extras.getString("Comments1");
		comments1color = extras.getInt("Comments1Color");
		comments2text = extras.getString("Comments2");
		comments2color = extras.getInt("Comments2Color");
		colhead = extras.getStringArrayList("ArrayHead");
		colmid = extras.getStringArrayList("ArrayMid");
		coltail = extras.getStringArrayList("ArrayTail");
		colcolor = extras.getIntegerArrayList("ArrayColor");
		refhead1 = extras.getString("RefHead1");

		// Defaults that the checks below replace only when a non-zero colour arrived; for example,
		// a missing Output1Color gives 0, so resultsblue stays.
		outputcolor = getResources().getColor(R.color.resultsblue);
		comment1color = getResources().getColor(R.color.darkgrey);
		comment2color = getResources().getColor(R.color.darkgrey);

		if (output1color != 0) {
			outputcolor = output1color;
		}
		if (comments1color != 0) {
			comment1color = comments1color;
		}
		if (comments2color != 0) {
			comment2color = comments2color;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the soft keyboard hidden, since nothing on this screen takes input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup.LayoutParams linearParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The root RelativeLayout holds a padded white ScrollView, which holds the vertical column
		// every section is appended to; setContentView at the end shows the whole tree.
		RelativeLayout resultsrel = new RelativeLayout(this);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(linearParams);
		resultsrel.setLayoutParams(relParams);

		ScrollView resultsscrollview = new ScrollView(this);
		resultsscrollview.setBackgroundColor(getResources().getColor(R.color.white));
		resultsscrollview.setPadding(getDp(30), getDp(30), getDp(30), getDp(30));
		resultsscrollview.setLayoutParams(linearParams);
		resultsrel.addView(resultsscrollview);

		LinearLayout resultslinear = new LinearLayout(this);
		resultslinear.setOrientation(LinearLayout.VERTICAL);
		resultslinear.setLayoutParams(linearParams1);
		resultsscrollview.addView(resultslinear);
		
		// Table mode is chosen only by the presence of ArrayHead; the Output1, drip and comment
		// extras are then not shown at all.
		if (colhead != null) {
			resultslinear.addView(setHeaderTextView(header1text, 0));
			resultslinear.addView(setHorizontal(linearParams1));

			TableLayout maintable = new TableLayout(this);
			TableRow.LayoutParams tableParams1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			maintable.setLayoutParams(tableParams1);
			maintable.setStretchAllColumns(true);

			final int rowcount = colhead.size();
			emailtext = "***********************\n" + header1text + "\n***********************\n";
			final int resultsblue = getResources().getColor(R.color.resultsblue);
			// Colour for the middle column; it stays resultsblue for every row when ArrayColor is
			// absent.
			int color = resultsblue;

			for (int c = 0; c < rowcount; c++) {
				TableRow tablerow1 = new TableRow(this);

				if (colcolor != null) {
					color = colcolor.get(c);
				}

				// Even rows keep the default background and odd rows get a tableblue stripe; apart
				// from that, both branches add the same cells.
				if (c % 2 == 0) {
					tablerow1.addView(rowTextView(colhead.get(c), 1, resultsblue));
					if (colmid != null) {
						tablerow1.addView(rowTextView(colmid.get(c), 2, color));
					}
					tablerow1.addView(rowTextView(coltail.get(c), 3, resultsblue));
				} else {
					tablerow1.setBackgroundColor(getResources().getColor(R.color.tableblue));
					tablerow1.addView(rowTextView(colhead.get(c), 1, resultsblue));
					if (colmid != null) {
						tablerow1.addView(rowTextView(colmid.get(c), 2, color));
					}
					tablerow1.addView(rowTextView(coltail.get(c), 3, resultsblue));
				}

				maintable.addView(tablerow1);
				
				// Builds one plain-text line per row. With a middle column, empty parts are
				// dropped: head Dose, mid 5 mg and an empty tail give "Dose  -  5 mg". Without a
				// middle column, head and tail are joined by a single dash.
				if (colmid != null) {
					emailtext = emailtext + colhead.get(c);
					if (colmid.get(c).length() != 0) {
						emailtext = emailtext + "  -  " + colmid.get(c);
					}
					if (coltail.get(c).length() != 0) {
						emailtext = emailtext + " (" + coltail.get(c) + ")";
					}
					emailtext = emailtext + "\n";
				} else {
					emailtext = emailtext + colhead.get(c) + " - " + coltail.get(c) + "\n";
				}

			}
			resultslinear.addView(maintable);
		} else {
			resultslinear.addView(setHeaderTextView(header1text, 0));
			resultslinear.addView(setHorizontal(linearParams1));
			resultslinear.addView(setOutputTextView(output1, 22, outputcolor, 5, 5));
			emailtext = "***********************\n" + header1text + "\n***********************\n"
					+ output1 + "\n";
			if (drip1 != null) {
				resultslinear.addView(setHeaderTextView(getResources().getString(R.string.driprate), 10));
				resultslinear.addView(setHorizontal(linearParams1));
				// The bold 22 sp line is drip1[1], followed by [2] and [0] at the smaller 20 sp
				// size.
				resultslinear.addView(setOutputTextView(drip1[1], 22, outputcolor, 5, 5));
				resultslinear.addView(setOutputTextView(drip1[2], 20, outputcolor, 0, 0));
				resultslinear.addView(setOutputTextView(drip1[0], 20, outputcolor, 0, 5));
				emailtext = emailtext + "\n-----------------------\n"
						+ getString(R.string.driprate) + "\n-----------------------\n"
						+ drip1[1] + "\n" + drip1[2] + "\n" + drip1[0] + "\n";
			}
			if (comments1text != null) {
				// Comments use the grey-by-default comment colour at 14 sp with a 20 dp gap above.
				resultslinear.addView(setOutputTextView(comments1text, 14, comment1color, 20, 0));
				emailtext = emailtext + "\n\n" + comments1text + "\n";
			}
			if (header2text != null) {
				resultslinear.addView(setHeaderTextView(header2text, 10));
				resultslinear.addView(setHorizontal(linearParams1));
				// This header block ends without a newline; the output2 text below adds its own
				// leading newline.
				emailtext = emailtext + "***********************\n" + header2text + "\n***********************";
			}
			if (output2 != null) {
				resultslinear.addView(setOutputTextView(output2, 22, outputcolor, 5, 5));
				emailtext = emailtext + "\n" + output2;
			}
			if (drip2 != null) {
				resultslinear.addView(setHeaderTextView(getResources().getString(R.string.driprate), 10));
				resultslinear.addView(setHorizontal(linearParams1));
				resultslinear.addView(setOutputTextView(drip2[1], 22, outputcolor, 5, 5));
				resultslinear.addView(setOutputTextView(drip2[2], 20, outputcolor, 0, 0));
				resultslinear.addView(setOutputTextView(drip2[0], 20, outputcolor, 0, 5));
				emailtext = emailtext + "\n-----------------------\n"
						+ getString(R.string.driprate) + "\n-----------------------\n"
						+ drip2[1] + "\n" + drip2[2] + "\n" + drip2[0] + "\n";
			}
			if (comments2text != null) {
				resultslinear.addView(setOutputTextView(comments2text, 14, comment2color, 20, 0));
				emailtext = emailtext + "\n\n" + comments2text + "\n";
			}
		}
		setContentView(resultsrel);
	}

	/**
	 * Converts density-independent pixels to whole pixels, rounding to nearest: 30 dp at density
	 * 1.33 gives 39.9 + 0.5 = 40.4, so 40.
	 */
	private int getDp(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Builds one table cell, and the column number picks its padding and alignment. Only column 2
	 * applies the passed colour and is bold; columns 1 and 3 keep the style's colour, and column 4
	 * only sets bold. Items are parsed as HTML.
	 */
	public TextView rowTextView(String item, int column, int color) {
		TextView tv = new TextView(this);
		tv.setText(Html.fromHtml(item));
		tv.setTextAppearance(getBaseContext(), R.style.resultsoutput);
		// Set after the style so that the 16 sp size overrides the style's size.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (column == 1) {
			tv.setPadding(getDp(5), getDp(5), getDp(0), getDp(5));
		} else if (column == 2) {
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setPadding(getDp(5), getDp(5), getDp(5), getDp(5));
			tv.setGravity(Gravity.RIGHT);
			tv.setTextColor(color);
		} else if (column == 3) {
			tv.setPadding(getDp(0), getDp(5), getDp(5), getDp(5));
			tv.setGravity(Gravity.RIGHT);
		} else if (column == 4) {
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return tv;
	}

	/**
	 * Header line styled by resultsheader, with the given top margin in dp.
	 */
	private TextView setHeaderTextView(String text, int padding) {
		TextView tview = new TextView(this);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewParams.setMargins(0, getDp(padding), 0, 0);
		tview.setLayoutParams(viewParams);
		tview.setTextAppearance(this, R.style.resultsheader);
		tview.setText(text);
		return tview;
	}

	private TextView setOutputTextView(String text, float textSize, int color, int top, int bottom) {
		TextView tview = new TextView(this);
		tview.setTextAppearance(this, R.style.resultsoutput);
		tview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Sizes of 22 sp and above turn bold, which sets the main outputs apart from the 20 sp
		// drip lines and the 14 sp comments.
		if (textSize >= 22) {
			tview.setTypeface(null, Typeface.BOLD);
		}
		// An empty string shows the R.string.empty text instead of a blank line.
		if (text.length() == 0) {
			text = getResources().getString(R.string.empty);
		}
		tview.setText(Html.fromHtml(text));
		tview.setTextColor(color);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewParams.setMargins(0, getDp(top), 0, getDp(bottom));
		tview.setLayoutParams(viewParams);
		return tview;
	}

	/**
	 * Divider line: an image view with no picture, whose height comes from its 2 dp top padding,
	 * filled with dark blue.
	 */
	private ImageView setHorizontal(ViewGroup.LayoutParams layoutParams) {
		ImageView imgview = new ImageView(this);
		imgview.setPadding(getDp(0), getDp(2), getDp(0), getDp(0));
		imgview.setBackgroundColor(getResources().getColor(R.color.darkblue));
		imgview.setLayoutParams(layoutParams);
		return imgview;
	}

	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.results, menu);

		// Hide references menu item if not available
		if (refhead1 == null) {
			// Hidden when no RefHead1 extra arrived, which includes the case where there were no
			// extras at all.
			MenuItem itemR = menu.findItem(R.id.menu_ref);
			itemR.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_ref) {
			Intent ref_intent1 = new Intent(this, References.class);

			// Forwards up to three heading and reference pairs from this screen's own extras;
			// missing keys are passed on as null.
			ref_intent1.putExtra("RefHead1", extras.getString("RefHead1"));
			ref_intent1.putExtra("Ref1", extras.getString("Ref1"));
			ref_intent1.putExtra("RefHead2", extras.getString("RefHead2"));
			ref_intent1.putExtra("Ref2", extras.getString("Ref2"));
			ref_intent1.putExtra("RefHead3", extras.getString("RefHead3"));
			ref_intent1.putExtra("Ref3", extras.getString("Ref3"));
			startActivity(ref_intent1);
			animationIn();
		}
		return super.onOptionsItemSelected(item);
	}
}
