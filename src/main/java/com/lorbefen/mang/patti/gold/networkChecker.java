/*
 * Warns about a missing connection: the constructor prepares a toast and a dialog once, and show()
 * displays both only when isOnline() reports no connection. The dialog's Yes button opens the
 * system Wi-Fi picker, and Cancel casts the context to Activity, so the context must be one. The
 * static chck flag and its accessors are shared across instances and are not read by this class
 * itself.
 */
package com.lorbefen.mang.patti.gold;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class networkChecker {
    Context ctx;
    Toast toast;
    AlertDialog.Builder builder;
    /**
     * Built once per checker with the Wi-Fi picker action and reused on every Yes tap.
     */
    final Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
    static Boolean chck=false;

    public networkChecker(Context context) {
        this.ctx = context;
        toast = Toast.makeText(ctx, "No Internet Connection", Toast.LENGTH_SHORT);
        builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Open Wifi");
        builder.setMessage("Would You Like To Turn ON WIFI?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // opens the system's Wi-Fi picker
                ctx.startActivity(intent);
            }

        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // makes Activity finish
                ((Activity) ctx).finish();
            }

        });
        builder.create();
        // Back and outside taps do not dismiss the dialog, so only its buttons close it.
        builder.setCancelable(false);
    }

    public void show() {
        if (!isOnline()) {
            toast.show();
            builder.show();
        }
    }

    public static Boolean getChck() {
        return chck;
    }

    public static void setChck(Boolean chck) {
        networkChecker.chck = chck;
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network yields null, which counts as offline; a connection still being set up
        // already counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
