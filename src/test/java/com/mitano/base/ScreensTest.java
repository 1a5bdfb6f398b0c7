/*
 * Robolectric tests of MainActivity's screens and WebView handling against the stub backend: the
 * notification list opened from the notify button and from a push message, popup windows, which
 * links stay in the WebView, file chooser results, load errors and the back button. The helpers
 * fake what WebView hands its clients: request builds a main-frame request, titles opens the
 * started NotifyListActivity and reads its rows, and visit commits a page to the shadow's history.
 * Most tests start with userId 2 and drive the activity through shadows of its WebView and
 * intents.
 */
package com.mitano.base;

import static com.mitano.base.Backend.launch;
import static com.mitano.base.Backend.loadedUrl;
import static com.mitano.base.Backend.start;
import static com.mitano.base.Backend.stub;
import static com.mitano.base.Backend.touch;
import static com.mitano.base.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubs.WebViewEngine;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /** A main-frame request for url, as WebView hands it to its client. */
    static WebResourceRequest request(String url) {
        // Every instance reports the main frame, no redirect, a user gesture, GET and no headers,
        // whatever url is.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** The titles that the started NotifyListActivity shows, once the backend has answered. */
    static String titles(Intent started) {
        // Builds and sets up the started activity here, because Robolectric only records the
        // intent and does not launch it.
        assertEquals(NotifyListActivity.class.getName(), started.getComponent().getClassName());
        NotifyListActivity list = Robolectric.buildActivity(NotifyListActivity.class, started).setup().get();
        ListView rows = list.findViewById(R.id.notifyList);
        // show sets the adapter only once its rows are built, either at once for a message extra
        // or after the backend answers, so a non-null adapter means the rows are ready.
        waitFor(() -> rows.getAdapter() != null);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // SimpleAdapter.getItem returns the row map that show filled, so the title key reads
            // it back; each title ends with a semicolon, e.g. Sale;.
            titles.append(((Map<?, ?>) rows.getAdapter().getItem(i)).get("title")).append(';');
        }
        return titles.toString();
    }

    @Test
    public void notifyButtonOpensTheBackendsNotifications() {
        MainActivity activity = start(2);
        View button = activity.activityMain2Binding.btNotifyitem;
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        // The tap is sent as raw DOWN and UP events at one point instead of performClick, so any
        // touch handling on the button sees a tap with no movement.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        // The backend's list for userId 2 is expected to hold these two titles in this order.
        assertEquals("New this week;Welcome;", titles(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void pushMessageOpensTheListAndIsCounted() {
        // The stub backend lives for the whole JVM, so the open count for pushId 41 is read first
        // and the test checks increments rather than an absolute number.
        int opens = stub().count("opens", 41);
        ActivityController<MainActivity> app = launch(2, new Intent(Intent.ACTION_MAIN)
                .putExtra("message", "{\"pushId\":41,\"title\":\"Sale\",\"content\":\"Today only\"}"));
        MainActivity activity = app.get();
        assertEquals("Sale;", titles(shadowOf(activity).getNextStartedActivity()));
        // The open is counted by the backend only after a network call, so the test polls for the
        // count to grow by one.
        waitFor(() -> stub().count("opens", 41) == opens + 1);

        MessageInfo message = GsonUtils.getObjFromJSON("{\"pushId\":41,\"title\":\"Again\"}", MessageInfo.class);
        // newIntent hands the running activity a second message, this time as a MessageInfo
        // object; it is expected to open the list again and report a second open.
        app.newIntent(new Intent().putExtra("message", message));
        assertEquals("Again;", titles(shadowOf(activity).getNextStartedActivity()));
        waitFor(() -> stub().count("opens", 41) == opens + 2);
    }

    @Test
    public void popupLinkOpensWebViewActivity() {
        MainActivity activity = start(2);
        WebView webview = activity.activityMain2Binding.webview;
        WebView.WebViewTransport transport = webview.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // Simulates the page asking for a new window; the chrome client is expected to put a popup
        // WebView into the transport.
        shadowOf(webview).getWebChromeClient().onCreateWindow(webview, false, true, message);
        WebView popup = transport.getWebView();
        // Returning true means the popup's client takes the URL itself; the test expects it to
        // start WebViewActivity with that URL.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "http://localhost/popup"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // WebViewActivity sets the WebView itself as its content view, so it is the first child of
        // android.R.id.content.
        WebView shown = (WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/popup", shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void siteLinksLoadAndOthersGoOut() {
        MainActivity activity = start(2);
        WebView webview = activity.activityMain2Binding.webview;
        WebViewClient client = shadowOf(webview).getWebViewClient();
        // An outside https link and a mailto link are each expected to go to the system as an
        // ACTION_VIEW intent carrying the same URL.
        for (String out : new String[]{"https://www.facebook.com/mitano", "mailto:help@localhost"}) {
            assertTrue(client.shouldOverrideUrlLoading(webview, request(out)));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(out, started.getDataString());
        }
        // A link on the site is also overridden, but is expected to load in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webview, request("http://localhost/page")));
        assertEquals("http://localhost/page", loadedUrl(activity));

        // A download started by the page is expected to open the file's URL through an ACTION_VIEW
        // intent; only that URL is checked.
        shadowOf(webview).getDownloadListener().onDownloadStart("http://localhost/file.zip", "", "", "application/zip", 1);
        assertEquals("http://localhost/file.zip", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void chosenFileGoesBackToThePage() throws ReflectiveOperationException {
        MainActivity activity = start(2);
        WebView webview = activity.activityMain2Binding.webview;
        // The array lets the lambda, which can only capture effectively final locals, keep the
        // URIs the page's callback receives.
        Uri[][] chosen = new Uri[1][];
        shadowOf(webview).getWebChromeClient().onShowFileChooser(webview, uris -> chosen[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    // createIntent supplies the picker intent that the activity is expected to
                    // start for a result.
                    public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
                });
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://files/photo.png");
        // WebViewEngine.install(true) is on only while receiveResult runs, and the finally turns
        // it off even if delivery throws, so later tests run without it.
        WebViewEngine.install(true);
        try {
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        } finally {
            WebViewEngine.install(false);
        }
        // The one Uri in the result's data is expected to reach the page's callback unchanged.
        assertArrayEquals(new Uri[]{file}, chosen[0]);
    }

    @Test
    public void lookupErrorOnTheSiteShowsTheErrorLayer() {
        MainActivity activity = start(2);
        waitFor(() -> loadedUrl(activity) != null);
        WebView webview = activity.activityMain2Binding.webview;
        // Reports a host-lookup failure for the main page; the activity is expected to show
        // layoutError with the error's description as its text.
        shadowOf(webview).getWebViewClient().onReceivedError(webview, request("http://localhost/"), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, activity.activityMain2Binding.layoutError.getVisibility());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", activity.activityMain2Binding.errormsg.getText().toString());
    }

    /** Loads url (or takes the URL that the app loaded), as the WebView commits it to its history. */
    static void visit(WebView webview, String url) {
        // A null url skips loading, for a page the app loaded itself; in both cases the last
        // loaded URL becomes a history entry so canGoBack and goBack have pages to work on, and
        // idle runs posted work.
        if (url != null) {
            webview.loadUrl(url);
        }
        shadowOf(webview).pushEntryToHistory(shadowOf(webview).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backGoesBackInTheSiteOrLeaves() {
        MainActivity activity = start(2);
        waitFor(() -> loadedUrl(activity) != null);
        WebView webview = activity.activityMain2Binding.webview;
        // Runs the client's callbacks for a successful page load, as a finished load would, before
        // the home button is tapped.
        shadowOf(webview).performSuccessfulPageLoadClientCallbacks();
        activity.activityMain2Binding.ivHome.performClick();
        // The page loaded after ivHome and then a second page go into history, so back has one
        // page to return to.
        visit(webview, null);
        visit(webview, "http://localhost/page");
        activity.onBackPressed();
        // Back with history is expected to step back one page, to the site root.
        assertEquals("http://localhost/", webview.getUrl());

        // After a page with hasSignIn=1 and then another page, back is expected to load the site
        // root instead of returning to the sign-in page.
        visit(webview, "http://localhost/account?hasSignIn=1");
        visit(webview, "http://localhost/orders");
        activity.onBackPressed();
        assertEquals("http://localhost/", loadedUrl(activity));

        // On the index page, back is expected to finish the activity.
        visit(webview, "http://localhost/index");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh activity with only its first page: back is expected to start the home screen and
        // then exit the process.
        MainActivity leaving = start(2);
        waitFor(() -> loadedUrl(leaving) != null);
        // The security manager turns the activity's System.exit into a SecurityException, so the
        // JVM running the tests survives; permitting every other check lets the rest of the test
        // run as before.
        System.setSecurityManager(new SecurityManager() {
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
            public void checkPermission(java.security.Permission permission) { }
        });
        try {
            leaving.onBackPressed();
            fail("stayed in the app");
        } catch (SecurityException exit) {
            // The home intent must already have been started when exit was called.
            assertTrue(shadowOf(leaving).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        } finally {
            // Clearing the manager in finally lets later code exit normally even when an assertion
            // fails.
            System.setSecurityManager(null);
        }
    }
}
