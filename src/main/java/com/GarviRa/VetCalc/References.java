/*
 * Shows up to three reference headings and texts passed in intent extras, building its layout in
 * code. onCreate copies the six extras into fields. onResume rebuilds the whole view tree from
 * those fields each time and sets it as the content. The first heading, its divider and the first
 * text are always added. The later headings and texts are each added only when their own extra is
 * present.
 */
package com.GarviRa.VetCalc;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class References extends MainActivities
{
  private String refhead1;
  private String ref1;
  private String refhead2;
  private String ref2;
  private String refhead3;
  private String ref3;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setActionBar(R.string.referencehead);
    Bundle extras = getIntent().getExtras();
    if (extras == null)
    {
      // Without extras, all six fields remain null.
      return;
    }
    refhead1 = extras.getString("RefHead1");
    ref1 = extras.getString("Ref1");
    refhead2 = extras.getString("RefHead2");
    ref2 = extras.getString("Ref2");
    refhead3 = extras.getString("RefHead3");
    ref3 = extras.getString("Ref3");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Keeps the soft keyboard hidden when this screen gains focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    ViewGroup.LayoutParams pMatchMatch = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    ViewGroup.LayoutParams pMatchWrap = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // A RelativeLayout holds a padded white ScrollView, which holds the vertical LinearLayout that
    // receives the rows.
    RelativeLayout rl = new RelativeLayout(this);
    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(pMatchMatch);
    rl.setLayoutParams(rlp);
    ScrollView sv = new ScrollView(this);
    sv.setBackgroundColor(getResources().getColor(R.color.white));
    sv.setPadding(getDp(30), getDp(30), getDp(30), getDp(30));
    sv.setLayoutParams(pMatchMatch);
    rl.addView(sv);
    LinearLayout ly = new LinearLayout(this);
    ly.setOrientation(LinearLayout.VERTICAL);
    ly.setLayoutParams(pMatchWrap);
    sv.addView(ly);
    ly.addView(setHeaderTextView(refhead1, 0));
    ly.addView(setHorizontal(pMatchWrap));
    ly.addView(setOutputTextView(ref1, 5, 5));
    if (refhead2 != null)
    {
      ly.addView(setHeaderTextView(refhead2, 10));
      ly.addView(setHorizontal(pMatchWrap));
    }
    if (ref2 != null)
    {
      ly.addView(setOutputTextView(ref2, 5, 5));
    }
    if (refhead3 != null)
    {
      ly.addView(setHeaderTextView(refhead3, 10));
      ly.addView(setHorizontal(pMatchWrap));
    }
    if (ref3 != null)
    {
      ly.addView(setOutputTextView(ref3, 5, 5));
    }
    // Each resume replaces the previous content with the new tree, so rows from an earlier resume
    // are not kept alongside the new ones.
    setContentView(rl);
  }

  /**
   * The top margin is given in dp. Colour and size are set after setTextAppearance so that they
   * override the style's values.
   */
  private TextView setHeaderTextView(String header, int topmargins)
  {
    TextView header1TV = new TextView(this);
    LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvp.setMargins(0, getDp(topmargins), 0, 0);
    header1TV.setLayoutParams(tvp);
    header1TV.setTextAppearance(this, R.style.resultsheader);
    header1TV.setTextColor(getResources().getColor(R.color.lightred));
    header1TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    header1TV.setText(header);
    return header1TV;
  }

  private TextView setOutputTextView(String output, int topmargins, int bottommargins)
  {
    TextView output1TV = new TextView(this);
    output1TV.setTextAppearance(this, R.style.resultsoutput);
    output1TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    // The text is rendered from HTML, so markup in a reference string is applied rather than shown
    // literally.
    output1TV.setText(Html.fromHtml(output));
    output1TV.setTextColor(getResources().getColor(R.color.darkblue));
    LinearLayout.LayoutParams otv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    otv.setMargins(0, getDp(topmargins), 0, getDp(bottommargins));
    output1TV.setLayoutParams(otv);
    return output1TV;
  }

  /**
   * Builds a divider line. The ImageView has no image, so its height comes only from the 2 dp top
   * padding, and its background colour fills that strip across the full width.
   */
  private ImageView setHorizontal(ViewGroup.LayoutParams p)
  {
    ImageView bar2 = new ImageView(this);
    bar2.setPadding(getDp(0), getDp(2), getDp(0), getDp(0));
    bar2.setBackgroundColor(getResources().getColor(R.color.lightred));
    bar2.setLayoutParams(p);
    return bar2;
  }

  /**
   * Converts dp to pixels, rounded to the nearest pixel. For example, density 1.5 and 5 dp give
   * 7.5 + 0.5 = 8.
   */
  private int getDp(int dp)
  {
    final float scale = getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }
}
