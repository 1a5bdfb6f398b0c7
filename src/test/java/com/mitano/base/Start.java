/*
 * Reports what MainActivity shows after a step-by-step Robolectric launch: the loaded URL, which
 * listed buttons are on screen, a showing dialog's title, and a PNG of the window. Page-load
 * callbacks are switched on between create and start, once the binding exists. The main looper is
 * then idled two seconds so delayed work runs before anything is read. Native graphics mode lets
 * the window draw real pixels.
 */
package com.mitano.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mitano.base.databinding.ActivityMain2Binding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: launches MainActivity as Android does, against the backend at Api's address (the stub
 * backend on this machine unless -Dapi.url says otherwise), and prints and saves what it shows.
 * Not part of the test run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws IOException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        ActivityMain2Binding views = activity.activityMain2Binding;
        // The WebView engine reports each page's start and finish, as on a device.
        shadowOf(views.webview).performSuccessfulPageLoadClientCallbacks();
        // postCreate(null) passes no saved state, as on a fresh launch.
        controller.start().postCreate(null).resume().visible();
        // Either outcome ends the wait, since a start can close the activity without loading a
        // page.
        Backend.waitFor(() -> Backend.loadedUrl(activity) != null || activity.isFinishing());
        // idleFor advances the main looper's clock by two seconds and runs what was posted for
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("Loaded: " + Backend.loadedUrl(activity) + (activity.isFinishing() ? " (closing)" : ""));
        Map<String, View> buttons = new LinkedHashMap<>();
        buttons.put("Facebook", views.ivFacebook);
        buttons.put("Telegram", views.ivTel);
        buttons.put("WhatsApp", views.ivWhatsapp);
        buttons.put("Home", views.ivHome);
        buttons.put("Notifications", views.btNotifyitem);
        buttons.put("Other apps", views.btOtherapp);
        buttons.put("Link", views.ivLink);
        buttons.put("Share", views.cvShare);
        buttons.put("Back", views.topVvvv);
        List<String> shown = new ArrayList<>();
        buttons.forEach((name, view) -> {
            // isShown also needs every ancestor to be visible, so a button inside a hidden
            // container is not listed.
            if (view.isShown()) {
                shown.add(name);
            }
        });
        System.out.println("Buttons: " + String.join(", ", shown));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.tvTitle)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, as it does before
        // layout.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory has to exist, and try-with-resources closes the file even if
        // writing throws.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Window saved: target/start.png");
    }
}
