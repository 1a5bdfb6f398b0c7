package com.mitano.base;

import static com.mitano.base.Backend.loadedUrl;
import static com.mitano.base.Backend.start;
import static com.mitano.base.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteTest {
    @Test
    public void startLoadsAndSavesTheBackendsSite() {
        MainActivity activity = start(2);
        waitFor(() -> loadedUrl(activity) != null);
        assertEquals("http://localhost/", loadedUrl(activity));
        assertEquals("http://localhost/", MainActivity.getString(activity, "base_url", null));
    }
}
