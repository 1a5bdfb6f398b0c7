/*
 * Robolectric tests of the prompts MainActivity puts up at start and of which domain its WebView
 * loads. answer waits for the newest dialog, checks its title against a string resource and taps
 * one button; the userId given to start picks the backend answer each case needs.
 */
package com.mitano.base;

import static com.mitano.base.Backend.loadedUrl;
import static com.mitano.base.Backend.start;
import static com.mitano.base.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.king.app.updater.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {
    /** Waits for a dialog titled title, then taps its button. */
    private static void answer(String title, int button) {
        // Polls because the dialog appears only after the backend answers; the latest dialog may
        // be an older dismissed one, hence the isShowing check.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(button).performClick();
        // ActionConfirmDialog dismisses before calling its listener, so the dialog must already be
        // closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionAsksToUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        start(4);
        answer(app.getString(R.string.banbengengxin_txt), R.id.btSubmit);
        // Submitting is expected to start the updater's DownloadService.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        // A second start with userId 4 brings the same prompt; cancelling it is expected to finish
        // the activity, possibly after more looper work, hence waitFor.
        MainActivity activity = start(4);
        answer(app.getString(R.string.banbengengxin_txt), R.id.btCancel);
        waitFor(activity::isFinishing);
    }

    @Test
    public void notificationsOffAskForTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // FcmCheckUtil only checks that this package is installed, so adding it makes FCM count as
        // supported; notifications are then switched off for the app.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        String title = app.getString(R.string.notification_title_txt);

        MainActivity required = start(5);
        answer(title, R.id.btSubmit);
        // Submit is expected to open the app's notification settings; cancel, tapped next on the
        // same dialog through actionDialog, should then finish the activity.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(required).getNextStartedActivity().getAction());
        required.actionDialog.findViewById(R.id.btCancel).performClick();
        assertTrue(required.isFinishing());

        MainActivity optional = start(6);
        // With userId 6, cancelling is expected to leave the activity running.
        answer(title, R.id.btCancel);
        assertFalse(optional.isFinishing());
    }

    @Test
    public void firstAnsweringDomainLoads() {
        MainActivity activity = start(7);
        // userId 7 is expected to load the localhost site; with userId 8 no domain answers, and
        // the expected URL is on the reserved .invalid domain, which never resolves.
        waitFor(() -> loadedUrl(activity) != null);
        assertEquals("http://localhost/", loadedUrl(activity));

        MainActivity noneAnswers = start(8);
        waitFor(() -> loadedUrl(noneAnswers) != null);
        assertEquals("http://site.invalid/", loadedUrl(noneAnswers));
    }
}
