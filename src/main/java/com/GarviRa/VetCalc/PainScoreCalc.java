/*
 * Runs a seven-page pain-scoring questionnaire in a swipeable pager and passes the score to the
 * results screen. Each radio handler stores the chosen option's score in one of six fields and
 * then advances the pager, except the D2 handler, which calls getResults. All six fields start at
 * the sentinel 9, meaning unanswered. A checkpoint page decides whether question B1 counts, which
 * sets the maximum score in total to 20 or 24. getResults sends the user back to the first
 * unanswered page, or else builds a Results intent whose colours and comments depend on whether
 * the sum reaches the cut-off for that maximum.
 */
package com.GarviRa.VetCalc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class PainScoreCalc extends MainActivities
{
  /**
   * Each score field holds 9 until answered. No option scores 9, so getResults can use 9 to find
   * unanswered questions.
   */
  private int A1 = 9;
  private int A2 = 9;
  private int B1 = 9;
  private int C1 = 9;
  private int D1 = 9;
  private int D2 = 9;
  /**
   * Maximum possible score: 24 is the sum of every question's top option (3+4+4+5+4+4), and 20 is
   * that sum without B1's 4.
   */
  private int total;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.paged_view);
    setActionBar(R.string.painhead);
    ViewPager mViewPager = findViewById(R.id.viewpager);
    mViewPager.setAdapter(new CustomPagerAdapter(this));
    TabLayout mTabLayout = findViewById(R.id.tabDots);
    mTabLayout.setupWithViewPager(mViewPager, true);
    }

  public void onPressA1(View view)
  {
    // An id outside the listed cases leaves the score unchanged, but the pager still advances.
    switch (view.getId())
    {
      case R.id.radio_a1_1:
        A1 = 0;
        break;
      case R.id.radio_a1_2:
        A1 = 1;
        break;
      case R.id.radio_a1_3:
        A1 = 2;
        break;
      case R.id.radio_a1_4:
        A1 = 3;
        break;
    }
    nextPage(1);
  }

  public void onPressA2(View view)
  {
    switch (view.getId())
    {
      case R.id.radio_a2_1:
        A2 = 0;
        break;
      case R.id.radio_a2_2:
        A2 = 1;
        break;
      case R.id.radio_a2_3:
        A2 = 2;
        break;
      case R.id.radio_a2_4:
        A2 = 3;
        break;
      case R.id.radio_a2_5:
        A2 = 4;
        break;
    }
    nextPage(1);
  }

  /**
   * Handles the checkpoint page at index 2. The first option skips the B1 page at index 3 by
   * moving two pages, and scores B1 as 0 so getResults treats it as answered. The second option
   * moves on to the B1 page with total set to 24.
   */
  public void onPressChk(View view)
  {
    switch (view.getId())
    {
      case R.id.radio_chk_1:
        total = 20;
        nextPage(2);
        B1 = 0;
        break;
      case R.id.radio_chk_2:
        total = 24;
        nextPage(1);
        break;
    }
  }

  public void onPressB1(View view)
  {
    switch (view.getId())
    {
      case R.id.radio_b1_1:
        B1 = 0;
        break;
      case R.id.radio_b1_2:
        B1 = 1;
        break;
      case R.id.radio_b1_3:
        B1 = 2;
        break;
      case R.id.radio_b1_4:
        B1 = 3;
        break;
      case R.id.radio_b1_5:
        B1 = 4;
        break;
    }
    // Answering B1 makes it count, so total is reset to 24 even if the first checkpoint option had
    // set it to 20.
    total = 24;
    nextPage(1);
  }

  public void onPressC1(View view)
  {
    switch (view.getId())
    {
      case R.id.radio_c1_1:
        C1 = 0;
        break;
      case R.id.radio_c1_2:
        C1 = 1;
        break;
      case R.id.radio_c1_3:
        C1 = 2;
        break;
      case R.id.radio_c1_4:
        C1 = 3;
        break;
      case R.id.radio_c1_5:
        C1 = 4;
        break;
      case R.id.radio_c1_6:
        C1 = 5;
        break;
    }
    nextPage(1);
  }

  public void onPressD1(View view)
  {
    switch (view.getId())
    {
      case R.id.radio_d1_1:
        D1 = 0;
        break;
      case R.id.radio_d1_2:
        D1 = 1;
        break;
      case R.id.radio_d1_3:
        D1 = 2;
        break;
      case R.id.radio_d1_4:
        D1 = 3;
        break;
      case R.id.radio_d1_5:
        D1 = 4;
        break;
    }
    nextPage(1);
  }

  public void onPressD2(View view)
  {
    switch (view.getId())
    {
      case R.id.radio_d2_1:
        D2 = 0;
        break;
      case R.id.radio_d2_2:
        D2 = 1;
        break;
      case R.id.radio_d2_3:
        D2 = 2;
        break;
      case R.id.radio_d2_4:
        D2 = 3;
        break;
      case R.id.radio_d2_5:
        D2 = 4;
        break;
    }
    // The last question ends the sequence by checking the answers rather than advancing.
    getResults(view);
  }

  /**
   * Checks the fields in page order and jumps to the first unanswered one. Page indices follow
   * CustomPagerEnum, so B1 is index 3, and the checkpoint page at index 2 is never a target.
   */
  private void getResults(View view)
  {
    ViewPager mViewPager = findViewById(R.id.viewpager);
    if (A1 == 9)
    {
      mViewPager.setCurrentItem(0);
    }
    else if (A2 == 9)
    {
      mViewPager.setCurrentItem(1);
    }
    else if (B1 == 9)
    {
      mViewPager.setCurrentItem(3);
    }
    else if (C1 == 9)
    {
      mViewPager.setCurrentItem(4);
    }
    else if (D1 == 9)
    {
      mViewPager.setCurrentItem(5);
    }
    else if (D2 == 9)
    {
      mViewPager.setCurrentItem(6);
    }
    else
    {
      String comments;
      int sum = (A1 + A2 + B1 + C1 + D1 + D2);
      Intent mIntent = new Intent(PainScoreCalc.this, Results.class);
      mIntent.putExtra("From", getString(R.string.painhead));
      mIntent.putExtra("Header1", getString(R.string.painhead));
      mIntent.putExtra("Output1", getString(R.string.painresults, String.valueOf(sum), String.valueOf(total)));
      // The cut-off depends on the maximum. For example, A1=1, A2=2, B1=0, C1=1, D1=1, D2=0 gives
      // sum 5, which takes this branch when total is 20 but the low branch when total is 24.
      if ((total == 20 && sum >= 5) || (total == 24 && sum >= 6))
      {
        comments = getString(R.string.paincommenthi1) + getString(R.string.nl) + getString(R.string.nl) + getString(R.string.paincommenthi2);
        // Only the high branch sets an output colour.
        mIntent.putExtra("Output1Color", getResources().getColor(R.color.darkred));
        mIntent.putExtra("Comments1Color", getResources().getColor(R.color.lightred));
      }
      else
      {
        comments = getString(R.string.paincommentlow1) + getString(R.string.nl) + getString(R.string.nl) + getString(R.string.paincommentlow2);
        mIntent.putExtra("Comments1Color", getResources().getColor(R.color.resultsblue));
      }
      mIntent.putExtra("Comments1", comments);
      mIntent.putExtra("RefHead1", getString(R.string.painrefhead));
      mIntent.putExtra("Ref1", getString(R.string.reid));
      mIntent.putExtra("RefHead2", getString(R.string.paincopyhead));
      mIntent.putExtra("Ref2", getString(R.string.paincopyref));
      startActivity(mIntent);
      animationIn();
    }
  }

  /**
   * Moves relative to the page currently shown, so a swipe changes which page a later button press
   * lands on.
   */
  private void nextPage(int nextpage)
  {
    ViewPager mViewPager = findViewById(R.id.viewpager);
    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + nextpage);
  }

  /**
   * Declaration order fixes page positions 0 to 6, which the page numbers in getResults and the
   * offsets in nextPage rely on.
   */
  public enum CustomPagerEnum
  {
    ONE(R.string.garvira, R.layout.pain1),
    TWO(R.string.garvira, R.layout.pain2),
    THREE(R.string.garvira, R.layout.painno),
    FOUR(R.string.garvira, R.layout.pain3),
    FIVE(R.string.garvira, R.layout.pain4),
    SIX(R.string.garvira, R.layout.pain5),
    SEVEN(R.string.garvira, R.layout.pain6);

    private final int mTitleResId;
    private final int mLayoutResId;

    CustomPagerEnum(int titleResId, int layoutResId)
    {
      mTitleResId = titleResId;
      mLayoutResId = layoutResId;
    }

    public int getTitleResId()
    {
      return mTitleResId;
    }

    public int getLayoutResId()
    {
      return mLayoutResId;
    }
  }

  public class CustomPagerAdapter extends PagerAdapter
  {
    private final Context mContext;

    public CustomPagerAdapter(Context context)
    {
      mContext = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
      // position indexes the enum directly, so it must be below getCount.
      CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
      LayoutInflater inflater = LayoutInflater.from(mContext);
      ViewGroup layout = (ViewGroup) inflater.inflate(customPagerEnum.getLayoutResId(), container, false);
      // The inflated view is added to the container and returned as its own key. isViewFromObject
      // matches that key by identity, and destroyItem removes the view.
      container.addView(layout);
      return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view)
    {
      container.removeView((View) view);
    }

    @Override
    public int getCount()
    {
      return CustomPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
      return view == object;
    }
  }
}
