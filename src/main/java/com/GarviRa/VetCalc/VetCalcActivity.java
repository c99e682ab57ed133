/*
 * Main menu screen that shows the calculator buttons, holds use behind a disclaimer and offers an
 * upgrade or rating through dialogs. The public methods named after each dialog's positive and
 * negative buttons store flags in the shared preferences, which onCreate and onCreateOptionsMenu
 * read. onCreate also bumps a menu_load counter each time it runs. On screens narrower than 600dp
 * the menu is split into swipeable pages, built from CustomPagerEnum by CustomPagerAdapter, with a
 * dot indicator. Back must be pressed twice within four seconds to leave.
 */
package com.GarviRa.VetCalc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class VetCalcActivity extends Universal {
	
	/**
	 * Time of the last back press that showed the exit hint; the starting value of 0 makes the
	 * first press always show it.
	 */
	private long lastBackPressTime = 0;
	private Toast toast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.paged_view);

        // ab is assigned in Universal.onCreate, so it can only be used after the super call above.
        ab.setDisplayUseLogoEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setHomeButtonEnabled(false);
        ab.setDisplayShowHomeEnabled(true);
        ab.setLogo(R.drawable.ic_action_logo);
        
		
		/* Get current settings from shared preferences */
		settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		
		/* Check if user has agreed to disclaimer */
		boolean hasUserAgreed = settings.getBoolean("user_agreed", false);
		// The disclaimer cannot be cancelled, so the user must either agree, which stores
		// user_agreed, or decline, which ends the process. It reappears on each fresh start until
		// agreed; a recreated screen gets it back from the fragment manager.
		if (!hasUserAgreed && savedInstanceState == null) {
			showDisclaimer();
		}
        
		/* Offer the upgrade on the 20th load and every 50th load */
		int numload = settings.getInt("menu_load", 0);
		// The counter is read before it is incremented, so a stored 20 or any non-zero multiple of
		// 50 triggers the dialog. A fresh install reads 0, shows nothing and stores 1. Every
		// onCreate counts, including each recreation of this screen.
		if(numload != 0) {
		if(numload % 50 == 0){
			showUpgrade();
		} else if(numload == 20) {
			showUpgrade();
		}
		}
		SharedPreferences.Editor settingsEditor = settings.edit();
		settingsEditor.putInt("menu_load", ++numload);
		settingsEditor.apply();
		
		/* Use the paged menu on screens narrower than 600dp */
		int swidth = getResources().getConfiguration().smallestScreenWidthDp;

		// On screens 600dp or wider, no adapter or tab indicator is attached here.
		if (swidth < 600) {
			ViewPager pager = findViewById(R.id.viewpager);
			pager.setAdapter(new CustomPagerAdapter(this));

			TabLayout tabDots = findViewById(R.id.tabDots);
			tabDots.setupWithViewPager(pager, true);
		}

	}
	
	@Override
	public void onBackPressed() {
	     // Example: a press at time T, more than 4 s after the last hint, shows the hint and
	     // records T. A second press before T + 4000 ms cancels the hint and leaves, while a later
	     // press just shows the hint again.
	     if (this.lastBackPressTime < System.currentTimeMillis() - 4000) {
	         toast = Toast.makeText(this, getString(R.string.backpress), Toast.LENGTH_SHORT);
	         toast.show();
	         this.lastBackPressTime = System.currentTimeMillis();
	     } else {
	         if (toast != null) {
	             toast.cancel();
	         }
	         super.onBackPressed();
	     }
	}
	
	private void showDisclaimer() {
		DialogFragment newFragment = DialogDisclaimer.newInstance();
		newFragment.setCancelable(false);
		newFragment.show(getSupportFragmentManager(), "dialog");
	}
	
	public void disclaimerPositiveClick() {
		SharedPreferences.Editor settingsEditor = settings.edit();
		
		settingsEditor.putBoolean("user_agreed", true);
		// Commit the edits
		settingsEditor.apply();
	}
	
	public void disclaimerNegativeClick() {
		// Ends the whole process, so declining never stores user_agreed and the disclaimer appears
		// again on the next start.
		System.exit(0);
	}
	
	private void showUpgrade() {
		DialogFragment newFragment = DialogUpgrade.newInstance();
		newFragment.setCancelable(true);
		newFragment.show(getSupportFragmentManager(), "dialog");
	}
	
	public void upgradePositiveClick() {
		String appname = getResources().getString(R.string.app_package_name_plus);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// The market URI needs an installed app that handles it. resolveActivity returning null
		// means no such app exists, so a toast is shown instead of starting an activity nothing
		// can handle.
		intent.setData(Uri.parse("market://details?id=" + appname));
				
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(Intent.createChooser(intent, getString(R.string.upgrade)));
		} else { showToast(getString(R.string.notavail)); }
	}
	
	public void upgradeNegativeClick() {
	}
	
	private void showRate() {
		DialogFragment newFragment = DialogRate.newInstance();
		newFragment.setCancelable(true);
		newFragment.show(getSupportFragmentManager(), "dialog");
	}
	
	public void ratePositiveClick() {
		
		SharedPreferences.Editor settingsEditor = settings.edit();
		
		// user_rated is saved before the store is opened, even when no app can handle the link.
		// onCreateOptionsMenu reads the flag only when the menu is built, so the rate item stays
		// visible until the menu is created again.
		settingsEditor.putBoolean("user_rated", true);
		// Commit the edits
		settingsEditor.apply();
		
		String appname = getResources().getString(R.string.app_package_name);

  		Intent intent = new Intent();
  		intent.setAction(Intent.ACTION_VIEW);
  		intent.addCategory(Intent.CATEGORY_BROWSABLE);
  		intent.setData(Uri.parse("market://details?id=" + appname));
				
  		if (intent.resolveActivity(getPackageManager()) != null) {
  			startActivity(Intent.createChooser(intent, getString(R.string.prefrate)));
  		} else { showToast(getString(R.string.notavail)); }
	}
		
	public void rateNegativeClick() {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main, menu);
	    
	    boolean userRated = settings.getBoolean("user_rated", false);
	    
	    // hide the rate item once the user has rated
	    if (userRated) {
	    	MenuItem item = menu.findItem(R.id.menu_rate);
	    	item.setVisible(false);
	    }
	    
	    return true;
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.menu_info:
	        Intent i = new Intent(getApplicationContext(),About.class);
	    	startActivity(i);
	    	animationIn();
	        break;
	    case R.id.menu_upgrade:
	        showUpgrade();
	        break;
	    case R.id.menu_rate:
	        showRate();
	        break;
	    default:
	        break;
	    }
	    // The cases above only trigger actions; the returned value still comes from the superclass
	    // for every item.
	    return super.onOptionsItemSelected(item);
	}
	
	public void ButtonClick(View v)
	{
		Intent i;
		// The clicked view's id picks the screen to open; an id not listed here does nothing.
		switch(v.getId()) {
		
		case R.id.btn_PharmScreen:
			i = new Intent(getApplicationContext(),PharmScreen.class);
			startActivity(i);
			animationIn();
			break;
		case R.id.btn_FluidScreen:
			i = new Intent(getApplicationContext(),FluidScreen.class);
			startActivity(i);
			animationIn();
			break;
		case R.id.btn_Haem:
			i = new Intent(getApplicationContext(),HaemScreen.class);
			startActivity(i);
			animationIn();
			break;
		case R.id.btn_Conversion:
			i = new Intent(getApplicationContext(),ConversionScreen.class);
			startActivity(i);
			animationIn();
			break;
		case R.id.btn_EnergyCalc:
			i = new Intent(getApplicationContext(),EnergyCalc.class);
			startActivity(i);
			animationIn();
			break;
		case R.id.btn_Bsa:
			i = new Intent(getApplicationContext(),BSACalc.class);
			startActivity(i);
			animationIn();
			break;
		case R.id.btn_Pain:
			i = new Intent(getApplicationContext(),PainScoreCalc.class);
			startActivity(i);
			animationIn();
			break;
		case R.id.btn_FlowRate:
			i = new Intent(getApplicationContext(),FlowRates.class);
			startActivity(i);
			animationIn();
			break;
		case R.id.btn_Upgrade:
			showUpgrade();
			animationIn();
			break;
		}
	}

	/**
	 * Each constant pairs a title string with a page layout. Declaration order is the page order,
	 * and the number of constants is the page count the adapter reports.
	 */
	public enum CustomPagerEnum {

		ONE(R.string.garvira, R.layout.mainscreen_1),
		TWO(R.string.garvira, R.layout.mainscreen_2);

		private final int mTitleResId;
		private final int mLayoutResId;

		CustomPagerEnum(int titleResId, int layoutResId) {
			mTitleResId = titleResId;
			mLayoutResId = layoutResId;
		}

		public int getTitleResId() {
			return mTitleResId;
		}

		public int getLayoutResId() {
			return mLayoutResId;
		}

	}

	public class CustomPagerAdapter extends PagerAdapter {

		private final Context mContext;

		public CustomPagerAdapter(Context context) {
			this.mContext = context;
		}

		/**
		 * The inflated page root is itself returned as the key object. That is why
		 * isViewFromObject compares by identity and destroyItem can cast the key straight back to
		 * a View. Inflating with attachToRoot false and adding by hand makes the return value the
		 * page rather than the container.
		 */
		public Object instantiateItem(ViewGroup collection, int position) {

			CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
			LayoutInflater inflater = LayoutInflater.from(this.mContext);
			ViewGroup layout = (ViewGroup) inflater
					.inflate(customPagerEnum.getLayoutResId(), collection, false);
			collection.addView(layout);
			return layout;
		}

		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}

		public int getCount() {
			return CustomPagerEnum.values().length;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
