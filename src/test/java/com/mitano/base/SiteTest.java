/*
 * Robolectric tests that launch MainActivity through the Backend helpers and check the URL its
 * WebView loads and stores under "base_url", the home button, finishing, loading a URL saved
 * beforehand, the social buttons, and the stub's install and visit counters.
 */
package com.mitano.base;

import static com.mitano.base.Backend.loadedUrl;
import static com.mitano.base.Backend.start;
import static com.mitano.base.Backend.stub;
import static com.mitano.base.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mitano.base.databinding.ActivityMain2Binding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiteTest {
    @Test
    public void startLoadsAndSavesTheBackendsSite() {
        MainActivity activity = start(2);
        waitFor(() -> loadedUrl(activity) != null);
        assertEquals("http://localhost/", loadedUrl(activity));
        assertEquals("http://localhost/", MainActivity.getString(activity, "base_url", null));

        // Loading another page first means the home click must switch back to the stored root URL
        // rather than keep the current one.
        activity.activityMain2Binding.webview.loadUrl("http://localhost/page");
        activity.activityMain2Binding.ivHome.performClick();
        assertEquals("http://localhost/", loadedUrl(activity));
    }

    @Test
    public void siteSwitchedOffClosesTheApp() {
        MainActivity activity = start(3);
        // There is no assertion: the test passes only through waitFor seeing isFinishing become
        // true.
        waitFor(activity::isFinishing);
    }

    @Test
    public void backendFailureLoadsTheSavedSite() {
        // The saved path differs from the root URL, so the assertion shows that the saved value
        // was the one loaded.
        MainActivity.saveString(RuntimeEnvironment.getApplication(), "base_url", "http://localhost/saved");
        MainActivity activity = start(99);
        waitFor(() -> loadedUrl(activity) != null);
        assertEquals("http://localhost/saved", loadedUrl(activity));
    }

    @Test
    public void eachSocialLinkShowsItsButton() {
        MainActivity activity = start(2);
        ActivityMain2Binding views = activity.activityMain2Binding;
        waitFor(() -> views.ivWhatsapp.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, views.ivFacebook.getVisibility());
        assertEquals(View.VISIBLE, views.ivTel.getVisibility());
    }

    @Test
    public void installIsCountedOnceAndVisitAtEveryStart() {
        // Counts are read first so the checks are relative: 4 visits before means waiting for 6.
        int installs = stub().count("installs", 9), visits = stub().count("visits", 9);
        MainActivity first = start(9);
        waitFor(() -> MainActivity.getBoolean(first, "download", false));
        start(9);
        waitFor(() -> stub().count("visits", 9) == visits + 2);
        assertEquals(installs + 1, stub().count("installs", 9));
    }
}
