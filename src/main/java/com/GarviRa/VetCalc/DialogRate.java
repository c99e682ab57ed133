/*
 * Asks the user to rate the app in a titled, cancelable AlertDialog whose body is the HTML string
 * rate_message shown in a WebView. The yes and no buttons call ratePositiveClick or
 * rateNegativeClick on the host VetCalcActivity. Links inside the message are handed to an
 * external ACTION_VIEW intent instead of loading in place.
 */
package com.GarviRa.VetCalc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

public class DialogRate extends DialogFragment {

    /**
     * Builds the fragment with no arguments, since everything shown comes from resources.
     */
    public static DialogRate newInstance() {
        return new DialogRate();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        WebView rateinfo = new WebView(this.getActivity());
        // Returning true keeps the embedded view on the message and sends any followed link to
        // another app.
        rateinfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }
        });
        rateinfo.loadData(getString(R.string.rate_message), "text/html",
                "utf-8");
        rateinfo.setBackgroundColor(Color.TRANSPARENT);
        rateinfo.getSettings().setDefaultTextEncodingName("utf-8");

        AlertDialog rate = new AlertDialog.Builder(this.getActivity())
                .setView(rateinfo)
                .setTitle(R.string.rate_yes)
                .setCancelable(true)
                .setInverseBackgroundForced(true)
                .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The host must be a VetCalcActivity; the cast fails for any other
                        // activity.
                        VetCalcActivity baseactivity = (VetCalcActivity) getActivity();
                        baseactivity.ratePositiveClick();
                    }
                })
                .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VetCalcActivity baseactivity = (VetCalcActivity) getActivity();
                        baseactivity.rateNegativeClick();
                    }
                })
                .create();

        return rate;
    }
}
