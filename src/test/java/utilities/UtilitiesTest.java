/*
 * Robolectric tests for the Utilities helpers: the external-storage writability check, the file
 * lookup in the app folder, and the dialog, toast and progress-dialog builders, plus the intents
 * that open store pages or share the app. Shadows record shown dialogs, toasts and started
 * intents, so each test can check what a helper produced without a device. Every test works
 * against the single activity held by its own test instance.
 */
package utilities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;
import app.shareapk.thinkdifferent.com.shareapk.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private static final String MARKET = "market://details?id=app.shareapk.thinkdifferent.com.shareapk";
    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly created,
     * started and resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void canWriteInStorageOnlyWhenMountedWritable() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Utilities.canWriteInStorage());
        // Every state other than plain mounted, read-only included, must report that writing is
        // not possible.
        for (String state : new String[] {Environment.MEDIA_MOUNTED_READ_ONLY, Environment.MEDIA_REMOVED, Environment.MEDIA_CHECKING}) {
            ShadowEnvironment.setExternalStorageState(state);
            assertFalse(state, Utilities.canWriteInStorage());
        }
    }

    @Test
    public void fileLocationCreatesFolderThenFindsFiles() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.appFileName);
        // The test relies on external storage starting empty, so the app folder must not exist
        // before the first lookup.
        assertFalse(folder.exists());
        // The first lookup creates the folder as a side effect, and a file that is not there gives
        // an empty string rather than null.
        assertEquals("", Utilities.fileLocation("a.apk"));
        assertTrue(folder.isDirectory());
        File file = new File(folder, "a.apk");
        assertTrue(file.createNewFile());
        assertEquals(file.getAbsolutePath(), Utilities.fileLocation("a.apk"));
        // A missing name in an existing folder also gives an empty string, not the path it would
        // have.
        assertEquals("", Utilities.fileLocation("b.apk"));
    }

    @Test
    public void showDialogShowsMessageAndOkClosesIt() {
        Utilities.showDialog(activity, R.string.cannotopenapppage);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text(R.string.dialogtitle), shadowOf(dialog).getTitle().toString());
        assertEquals(text(R.string.cannotopenapppage), shadowOf(dialog).getMessage().toString());
        assertEquals(text(R.string.ok), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The dismissal after the click is only seen once the main looper has run its pending
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showToastShowsLongToast() {
        Utilities.showToast(activity, R.string.pleasewait);
        assertEquals(text(R.string.pleasewait), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void showProgressReturnsUnshownSpinner() {
        ProgressDialog dialog = Utilities.showProgress(activity);
        // showProgress only builds the dialog, so the caller has to call show() itself.
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(ProgressDialog.STYLE_SPINNER, shadowOf(dialog).getProgressStyle());
        // The message is read from the dialog's field named mMessage.
        assertEquals(text(R.string.pleasewait), ReflectionHelpers.getField(dialog, "mMessage").toString());
    }

    /**
     * The job runs twice. The first run starts a view intent that the shadow records. After
     * checkActivities(true), a start that no activity can resolve throws
     * ActivityNotFoundException, so the second run must catch it and show the cannot-open toast.
     */
    private void assertOpensPage(Runnable job, String page) {
        job.run();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(page, intent.getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        job.run();
        assertEquals(text(R.string.cannotopenapppage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAppOpensStorePageOrToasts() {
        assertOpensPage(() -> Utilities.rateApp(activity), MARKET);
    }

    @Test
    public void otherAppsOpensDeveloperPageOrToasts() {
        assertOpensPage(() -> Utilities.otherApps(activity), "https://play.google.com/store/apps/developer?id=Sample+Studio");
    }

    @Test
    public void shareAppSharesStoreLinkThroughChooser() {
        Utilities.shareApp(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text(R.string.shareby), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser carries the real send intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/*", share.getType());
        assertEquals(text(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the same store link that rateApp opens.
        assertEquals(MARKET, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
