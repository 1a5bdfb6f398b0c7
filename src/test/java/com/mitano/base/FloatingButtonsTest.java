/*
 * Robolectric tests of MainActivity's floating controls: dragging and toggling the layoutOtherapp
 * row, the ivFacebook link and the round splash card. Each test starts the activity for a userId
 * against the stub backend and inspects views through activityMain2Binding.
 */
package com.mitano.base;

import static com.mitano.base.Backend.start;
import static com.mitano.base.Backend.touch;
import static com.mitano.base.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.base.databinding.ActivityMain2Binding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonsTest {
    /**
     * Robolectric's drawable shadow remembers the resource it was created from, so the toggle's
     * icon can be compared with R.mipmap ids.
     */
    private static int icon(ActivityMain2Binding views) {
        return shadowOf(views.ivOtherApp.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dragMovesTheRow() {
        View row = start(2).activityMain2Binding.layoutOtherapp;
        int left = row.getLeft(), top = row.getTop();
        // A drag from (100, 100) to (120, 140) is 20 across and 40 down, so the row's left and top
        // are expected to move by exactly that.
        touch(row, MotionEvent.ACTION_DOWN, 100, 100);
        touch(row, MotionEvent.ACTION_MOVE, 120, 140);
        touch(row, MotionEvent.ACTION_UP, 120, 140);
        assertEquals(left + 20, row.getLeft());
        assertEquals(top + 40, row.getTop());
    }

    @Test
    public void otherAppsToggleOpensAndClosesTheRow() {
        ActivityMain2Binding views = start(217).activityMain2Binding;
        // The row starts hidden; each click on btOtherapp is expected to flip it and swap the
        // icon, ic_shousuo while open and ic_zhangkai while closed.
        assertEquals(View.GONE, views.layoutOtherapp.getVisibility());
        views.btOtherapp.performClick();
        assertEquals(View.VISIBLE, views.layoutOtherapp.getVisibility());
        assertEquals(R.mipmap.ic_shousuo, icon(views));
        views.btOtherapp.performClick();
        assertEquals(View.GONE, views.layoutOtherapp.getVisibility());
        assertEquals(R.mipmap.ic_zhangkai, icon(views));
    }

    @Test
    public void facebookButtonOpensItsLink() {
        MainActivity activity = start(217);
        // Polls until the button is visible, letting the main looper take the backend's answer
        // meanwhile, before clicking it.
        waitFor(() -> activity.activityMain2Binding.ivFacebook.getVisibility() == View.VISIBLE);
        activity.activityMain2Binding.ivFacebook.performClick();
        // The click is expected to start an ACTION_VIEW intent with the link as its data.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.facebook.com/mitano", started.getDataString());
    }

    @Test
    public void variantsRoundSplashShowsTheCardWithItsRadius() {
        MainActivity activity = start(2);
        // Calls setImageView directly with true and a radius of 8; the card should show and
        // showTopV1 be hidden.
        activity.setImageView(true, 8);
        ActivityMain2Binding views = activity.activityMain2Binding;
        assertEquals(View.VISIBLE, views.showTopCardview.getVisibility());
        assertEquals(View.GONE, views.showTopV1.getVisibility());
        float density = activity.getResources().getDisplayMetrics().density;
        // The expected radius is 8 dp in pixels with +0.5 rounding: 8.5 at density 1, 16.5 at
        // density 2; 0.01 absorbs float error.
        assertEquals(8 * density + 0.5f, views.showTopCardview.getRadius(), 0.01f);
    }
}
