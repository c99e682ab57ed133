/*
 * Offers an upgrade in a titled, cancelable AlertDialog whose WebView loads the page named by the
 * upgradeurl resource. The two buttons report back to the host VetCalcActivity through
 * upgradePositiveClick or upgradeNegativeClick. Links the user follows from that page leave the
 * dialog through an ACTION_VIEW intent.
 */
package com.GarviRa.VetCalc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

public class DialogUpgrade extends DialogFragment {

    public static DialogUpgrade newInstance() {
        return new DialogUpgrade();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        WebView upgradeinfo = new WebView(this.getActivity());
        // Only navigations after the first page pass through here; returning true sends them to an
        // external app, so the dialog keeps showing the first page.
        upgradeinfo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }
        });
        // Unlike the other dialogs, this loads a URL rather than inline HTML, so its content
        // depends on that page being reachable.
        upgradeinfo.loadUrl(getString(R.string.upgradeurl));

        AlertDialog upgrade = new AlertDialog.Builder(this.getActivity())
                .setView(upgradeinfo)
                .setTitle(R.string.upgradereason)
                .setInverseBackgroundForced(true)
                .setCancelable(true)
                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Upgrade
                        VetCalcActivity baseactivity = (VetCalcActivity) getActivity();
                        baseactivity.upgradePositiveClick();
                    }
                })
                .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button reuses the rate_no label but reports to
                        // upgradeNegativeClick, and it needs a VetCalcActivity host.
                        VetCalcActivity baseactivity = (VetCalcActivity) getActivity();
                        baseactivity.upgradeNegativeClick();
                    }
                })
                .create();

        return upgrade;
    }
}
