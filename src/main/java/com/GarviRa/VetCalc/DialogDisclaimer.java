/*
 * Shows a disclaimer in an AlertDialog whose body is a WebView rendering the HTML string resource
 * disclaimer_message, with agree and disagree buttons. The choice goes back to the host activity
 * through disclaimerPositiveClick or disclaimerNegativeClick. Links tapped inside the HTML open
 * outside the dialog through an ACTION_VIEW intent.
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

public class DialogDisclaimer extends DialogFragment {

    /**
     * Takes no arguments and stores nothing in the fragment, so the dialog's content comes only
     * from string resources and the host activity.
     */
    public static DialogDisclaimer newInstance() {
        return new DialogDisclaimer();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        WebView disclaimerinfo = new WebView(this.getActivity());
        // Returning true stops the WebView from loading the link itself, so each tapped URL goes
        // to whatever app handles ACTION_VIEW for it.
        disclaimerinfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }
        });
        disclaimerinfo.loadData(getString(R.string.disclaimer_message), "text/html",
                "utf-8");
        // A transparent background lets the dialog's own background show behind the HTML text.
        disclaimerinfo.setBackgroundColor(Color.TRANSPARENT);
        disclaimerinfo.getSettings().setDefaultTextEncodingName("utf-8");

        AlertDialog disclaimer = new AlertDialog.Builder(this.getActivity())
                .setView(disclaimerinfo)
                .setInverseBackgroundForced(true)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is fetched when the button is clicked, and the cast throws
                        // if the fragment is hosted by anything other than a VetCalcActivity.
                        VetCalcActivity baseactivity = (VetCalcActivity) getActivity();
                        baseactivity.disclaimerPositiveClick();
                    }
                })
                .setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VetCalcActivity baseactivity = (VetCalcActivity) getActivity();
                        baseactivity.disclaimerNegativeClick();
                    }
                })
                .create();

        return disclaimer;
    }
}
