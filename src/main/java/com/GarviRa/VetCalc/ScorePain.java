/*
 * Runs a pain-score questionnaire as a series of pages, one question per page, and sends the
 * summed score to Results after the last page. Swiping is turned off, so a page changes only when
 * an answer is checked. The inner adapter reads each page's headings, answer texts and answer
 * scores from resource arrays indexed by page position. It keeps the running score and the maximum
 * total. On the last page it compares the score with a cut-off that depends on whether page 3 was
 * skipped.
 */
package com.GarviRa.VetCalc;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class ScorePain extends MainActivities {
    ViewPager2 viewPager2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager);
        setActionBar(getString(R.string.painhead));
        viewPager2 = findViewById(R.id.viewPager2);
        // With user input off, the pager moves only through the setCurrentItem calls in the answer
        // listener.
        viewPager2.setUserInputEnabled(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter on each resume starts the score again at 0 and the total at 24.
        viewPager2.setAdapter(new PainPagerAdapter(this));
    }

    private class PainPagerAdapter extends RecyclerView.Adapter<PainPagerAdapter.ViewHolder> {

        /**
         * The four arrays line up: entry n of each holds the resource for page n's headings,
         * answer options or answer scores.
         */
        private final TypedArray headings1 = getResources().obtainTypedArray(R.array.pain1_headings_array);
        private final TypedArray headings2 = getResources().obtainTypedArray(R.array.pain2_headings_array);
        private final TypedArray groups = getResources().obtainTypedArray(R.array.pain_array);
        private final TypedArray scores = getResources().obtainTypedArray(R.array.pain_scores_array);


        private final LayoutInflater mInflater;
        private final Context context;
        /**
         * total is the maximum score shown with the result; the answer on page 2 sets it to 20 or
         * 24.
         */
        private int score, total = 24;

        // the context is passed into the constructor
        PainPagerAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.score = 0;
        }

        // inflates the page layout from xml when needed
        @Override
        public PainPagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.viewpager_item_pain, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the RadioGroup on each page
        @Override
        public void onBindViewHolder(final PainPagerAdapter.ViewHolder holder, final int position) {
            // Holders are reused, so the previous page's buttons are removed before this page's
            // buttons are added.
            holder.rg.removeAllViews();

            //Get the answer options for this page
            int resId = groups.getResourceId(position, 0);
            String[] item = context.getResources().getStringArray(resId);
            int id = headings1.getResourceId(position, 0);
            holder.tv1.setText(context.getString(id));
            id = headings2.getResourceId(position, 0);
            holder.tv2.setText(context.getString(id));


            for (int i = 0; i < item.length; i++) {
                RadioButton rb = new RadioButton(context);
                rb.setText(item[i]);
                // The id equals the option's index, so checkedId later indexes the page's score
                // array directly.
                rb.setId(i);
                float scale = rb.getContext().getResources().getDisplayMetrics().density;
                // The 48 dp minimum touch size, converted to pixels and rounded: at density 2.0,
                // 96 + 0.5 truncates to 96.
                int dps = (int) ((48 * scale) + 0.5f);
                rb.setMinWidth(dps);
                rb.setMinHeight(dps);

                // This is set on each pass of the loop and the group keeps the last one; every
                // pass installs the same behaviour.
                holder.rg.setOnCheckedChangeListener((group, checkedId) -> {
                    // Scores are looked up by the pager's current page, while the navigation below
                    // uses the bound position.
                    int scoresId = scores.getResourceId(viewPager2.getCurrentItem(), 0);
                    int[] pageScores = context.getResources().getIntArray(scoresId);
                    // Each checked change adds the chosen option's value to the running score.
                    score += pageScores[checkedId];
                    // The last page ends the questionnaire: its answer is added, and Results opens
                    // with the score, the comments and the references.
                    if (position == groups.length() - 1) {
                        Intent intent = new Intent(context, Results.class);
                        intent.putExtra("From", getString(R.string.painhead));
                        intent.putExtra("Header1", getString(R.string.painhead));
                        String scoreout = getString(R.string.painresults, String.valueOf(score), String.valueOf(total));
                        intent.putExtra("Output1", scoreout);
                        String comment1;
                        String comment2;
                        String comment3;
                        // && binds tighter than ||, so the high-pain text needs at least 5 of 20
                        // or at least 6 of 24; 5 of 24 gets the low text.
                        if (total == 20 && score >= 5 || total == 24 && score >= 6) {
                            comment1 = getString(R.string.paincommenthi1);
                            comment2 = getString(R.string.paincommenthi2);
                            comment3 = comment1 + getString(R.string.nl) + getString(R.string.nl) + comment2;
                            intent.putExtra("Output1Color", getResources().getColor(R.color.VCRed, getTheme()));
                            intent.putExtra("Comments1Color", getResources().getColor(R.color.VCRed, getTheme()));
                        } else {
                            comment1 = getString(R.string.paincommentlow1);
                            comment2 = getString(R.string.paincommentlow2);
                            comment3 = comment1 + getString(R.string.nl) + getString(R.string.nl) + comment2;
                            intent.putExtra("Comments1Color", getResources().getColor(R.color.VCBlue, getTheme()));
                        }

                        intent.putExtra("Comments1", comment3);
                        intent.putExtra("RefHead1", getString(R.string.painrefhead));
                        intent.putExtra("Ref1", getString(R.string.reid));
                        intent.putExtra("RefHead2", getString(R.string.paincopyhead));
                        intent.putExtra("Ref2", getString(R.string.paincopyref));
                        startActivity(intent);
                    } else if (position == 2) {
                        if (checkedId == 0) {
                            viewPager2.setCurrentItem(position + 2);
                            total = 20;
                        } else {
                            viewPager2.setCurrentItem(position + 1);
                            total = 24;
                        }

                    } else {
                        viewPager2.setCurrentItem(position + 1);
                    }
                });
                holder.rg.addView(rb);
            }
        }

        // total number of pages
        @Override
        public int getItemCount() {
            // There is one page for each entry in the answer-groups array.
            return groups.length();
        }

        // holds the views of one page
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll;
            RadioGroup rg;
            TextView tv1, tv2;

            ViewHolder(View itemView) {
                super(itemView);
                ll = itemView.findViewById(R.id.container);
                rg = itemView.findViewById(R.id.score_radiogroup);
                tv1 = itemView.findViewById(R.id.score_textView1);
                tv2 = itemView.findViewById(R.id.score_textView2);

            }
        }
    }
}
