/*
 * Starts common system activities from app code: a confirmed phone call, an SMS composer prefilled
 * with text, and an image viewer for a local file. Each method builds an Intent and hands it to
 * startActivity on the given Activity or Context.
 */
package com.talrafen.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class WindowIntentUtil {

    /**
     * A null or empty number does nothing. Otherwise the call starts only after OK is pressed in a
     * dialog with an empty title and message, and Cancel just closes the dialog. ACTION_CALL dials
     * directly and needs the CALL_PHONE permission.
     */
    public static void telNum(final Activity activity, final String num) {
        if (num != null && num.length() > 0) {
            new AlertDialog.Builder(activity).setTitle("").setMessage("")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
                            activity.startActivity(myIntentDial);
                        }
                    }).setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // No code
                        }
                    }).show();
        }
    }

    /**
     * The number is not checked, and the message body travels in the sms_body extra.
     */
    public static void sendMsg(final Activity activity, final String num, final String content) {
        Uri smsToUri = Uri.parse("smsto:" + num);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", content);
        activity.startActivity(intent);
    }

    /**
     * Only an existing regular file is opened and directories are ignored; any exception from
     * startActivity is printed and swallowed.
     */
    public static void openImage(final Context context, File file) {
        if (file != null && file.exists()) {
            if (file != null) {
                try {
                    if (file.isFile()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
