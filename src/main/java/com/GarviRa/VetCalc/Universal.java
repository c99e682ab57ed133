/*
 * Base activity that supplies shared preferences, toasts, slide transitions and number helpers to
 * the screens built on it. The input parsers accept text typed with either comma or point
 * decimals, and return 0.0 when parsing fails. The format helpers round results and print them
 * with locale formatting.
 */
package com.GarviRa.VetCalc;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Universal extends AppCompatActivity {

	/** The Android SDK version of the device */
	private int versionNumber;

	/** The current preferences */
	SharedPreferences settings;
	/** The file name of the shared preferences */
	public final String PREF_FILE_NAME = "UserPref";

	/**
	 * Built once from the locale in effect when the class loads. intf always uses English symbols,
	 * so parsing does not depend on the device locale.
	 */
	private static final NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());

	private static final NumberFormat intf = NumberFormat.getInstance(Locale.ENGLISH);

	ActionBar ab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		
		ab = getSupportActionBar();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		/* Get current settings from the shared preferences */
		settings = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

		/* Get the device's SDK version */
		versionNumber = Build.VERSION.SDK_INT;
	}

	public void showToast(String txt){
		Toast.makeText(Universal.this,txt,Toast.LENGTH_LONG).show();
	}

	public static String decimalRound(double val, int decPlaces)
	{
		// new BigDecimal(double) keeps the exact binary value, so HALF_DOWN acts on that value
		// rather than on the printed decimal. The result is printed with the default-locale
		// format, including its grouping separators.
		BigDecimal bd = new BigDecimal(val);
		bd = bd.setScale(decPlaces, RoundingMode.HALF_DOWN);
		NumberFormat f = NumberFormat.getInstance();
		f.setMaximumFractionDigits(10);
		return f.format(bd);
	}

	public static String round(double val, int decPlaces)
	{
		double magnitude;

		if (val <0)
			magnitude = val*-1;
		else
			magnitude = val;

		// Smaller values keep more decimals. round(0.05, 1) keeps 4 places, round(3.14159, 1)
		// gives 3.14, and anything of magnitude 100 or more is shown with no decimals.
		if (magnitude < 0.001)
			return decimalRound(val,decPlaces+5);
		else if (magnitude <0.01)
			return decimalRound(val,decPlaces+4);
		else if (magnitude <0.1)
			return decimalRound(val,decPlaces+3);
		else if (magnitude >= 0.1 && magnitude <1)
			return decimalRound(val,decPlaces+2);
		else if (magnitude >= 1 && magnitude <10)
			return decimalRound(val,decPlaces+1);
		else if (magnitude >= 10 && magnitude <100)
			return decimalRound(val,decPlaces);
		else
			return decimalRound(val,0);
	}

	/* This rounds to a specific number of significant figures */
	public String significantFigure(double number, int sigFigs) {
		double multiplier;
		multiplier = 0;

		if (number == 0){
			return "0";
		} else {
			// Scales the value so that sigFigs digits sit left of the point. Example: 1234.5 with
			// 2 figures has ceil(log10) of 4 and a multiplier of 0.01, so 12.345 rounds to 12 and
			// dividing back gives 1200.
			multiplier = Math.pow(10,
					sigFigs - (int) Math.ceil(Math.log10(number < 0 ? -number : number)));
			long newVal = Math.round(number * multiplier);
			Locale loc = getResources().getConfiguration().locale;
			NumberFormat f = NumberFormat.getInstance(loc);
			f.setMaximumFractionDigits(10);
			return f.format((newVal / multiplier));
		}
	}

	public static double uniDoubleIn(String val){
		double ret = 0.0;
		try {
			Number n = intf.parse(val);
			ret = n.doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String localDoubleOut(double val){
		return nf.format(val);
	}

	public static String uniDoubleOut(double val){
		return intf.format(val);
	}

	public static double localDoubleIn(String val) {
		double ret = 0.0;
		try {
			// The last non-digit character is taken as the decimal separator, and the other
			// separator is dropped as grouping. So "1.234,5" and "1,234.5" both become "1234.5".
			// Text with no separator goes straight to the English parser; an empty string fails
			// there and 0.0 is returned.
			String teststr = val.replaceAll("[0-9]", "");
			if(teststr.length()>0) {
				String decsep = teststr.substring(teststr.length() - 1);
				String newval;
				if (decsep.equals(",")) {
					newval = val.replaceAll("[.]", "");
					newval = newval.replaceAll(",,,", ",");
					newval = newval.replaceAll(",,", ",");
					newval = newval.replaceAll("[,]", ".");
					val = newval;
				} else if (decsep.equals(".")) {
					newval = val.replaceAll("[,]", "");
					val = newval;
				}
			}
			Number n = intf.parse(val);
			ret = n.doubleValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public void onBackPressed() {
		// overridePendingTransition has to follow the finish that super starts, so the reverse
		// slide applies to leaving this screen.
		super.onBackPressed();
		animationOut();
	}
	
	public void animationIn() {
	    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
	
	private void animationOut() {
	    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
}
