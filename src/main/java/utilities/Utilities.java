/*
 * Static helpers the app's screens call with a Context: checking external storage, resolving a
 * file under the app's folder there, showing a dialog, toast or spinner, and opening a store page
 * or share chooser. They keep no state between calls; storage helpers read Environment and
 * AppConstants, UI helpers read string resources.
 */
package utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import app.shareapk.thinkdifferent.com.shareapk.R;

import java.io.File;

public class Utilities {

    //check whether external storage is mounted writable
    public static boolean canWriteInStorage() {

        boolean result = false;
        String state = Environment.getExternalStorageState();
        
        // Only a fully mounted state gives true; read-only, removed and every other state, such as
        // unmounted, keep the false default.
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(state)) {
            result = false;
        } else if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            result = true;
        } else if (Environment.MEDIA_REMOVED.equalsIgnoreCase(state)) {
            result = false;
        }
        return result;
    }

    //return the absolute path of the file else return empty string
    public static String fileLocation(String fileName) {

        // Builds external storage/appFileName/fileName; for fileName "a.apk" an existing file's
        // path ends in the app folder then /a.apk.
        File path = Environment.getExternalStorageDirectory();
        File appfile = new File(path, AppConstants.appFileName);
        File file = new File(appfile, fileName);
        // When the folder is missing it is created and an empty string is returned, so a first
        // call looks the same to the caller as a missing file.
        if (!appfile.exists()) {
            appfile.mkdirs();
        } else if (file.exists()) {
            return file.getAbsolutePath();
        } else if (!file.exists()) {
            return "";
        }
        return "";
    }

    //show one button dialog with the given message
    public static void showDialog(final Context con, int dialogMessage) {

        // The neutral button has no listener, so pressing it only closes the dialog; dialogMessage
        // must be a string resource id.
        new AlertDialog.Builder(con)
                .setMessage(dialogMessage)
                .setTitle(R.string.dialogtitle)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNeutralButton(R.string.ok, null)
                .show();
    }

    //show toast
    public static void showToast(final Context con, int toastMessage) {

        Toast.makeText(con, toastMessage, Toast.LENGTH_LONG).show();
    }

    //create the progress dialog and return it without showing it
    public static ProgressDialog showProgress(Context activity) {

        // The caller must call show() and, since cancelling is disabled, dismiss() itself, or the
        // spinner stays up.
        ProgressDialog progressBar = new ProgressDialog(activity);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setMessage(activity.getResources().getString(R.string.pleasewait));
        progressBar.setCancelable(false);
        return progressBar;
    }

    //take user to the app page in store to review a application
    public static void rateApp(final Context context) {

        // The market scheme needs an installed store app; with none to handle it, startActivity
        // throws ActivityNotFoundException and a toast is shown instead.
        final Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);

        try {
            context.startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            String error = context.getResources().getString(R.string.cannotopenapppage);
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        }
    }

    //go to the page inside play store that has all the other apps that developer uploaded
    public static void otherApps(final Context context) {
        // Opens a fixed developer listing over https, so a browser can also handle it; failure
        // falls back to the same toast as rateApp.
        final Uri marketUri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            context.startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            String error = context.getResources().getString(R.string.cannotopenapppage);
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        }
    }

    //share the app to others
    public static void shareApp(final Context context) {

        // Shares the store link as text, with the app name as subject, through a chooser titled by
        // the shareby string.
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        sharingIntent.setType("text/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, marketUri.toString());
        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.shareby)));
    }
}
