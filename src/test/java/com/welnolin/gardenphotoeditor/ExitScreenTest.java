/*
 * Tests the exit screen, which shows the app list cached as JSON under key_data in the Apps
 * preferences as a four-column grid. exit stores that JSON before launching, so each test chooses
 * the cache the screen reads; HomeScreenTest supplies the JSON builder, the preference file and
 * the offline switch.
 */
package com.welnolin.gardenphotoeditor;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.welnolin.gardenphotoeditor.Activity.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Exit screen: the grid of every cached app, its exit and cancel buttons, Back and a bad cache. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    static ExitActivity exit(String cached) {
        // commit writes synchronously, so the value is in place before the activity is created.
        HomeScreenTest.prefs().edit().putString("key_data", cached).commit();
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    @Test
    public void gridShowsEveryCachedAppInFourColumnsAndButtonsCloseTheScreen() {
        ExitActivity e = exit(HomeScreenTest.apps(6));
        // Idling the main looper lets the grid lay out its rows before getChildAt is called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, e.appsRecyclerView.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) e.appsRecyclerView.getLayoutManager()).getSpanCount());
        // Index 5 is the sixth row, which exists only if all six cached apps were laid out.
        View last = e.appsRecyclerView.getChildAt(5);
        last.performClick();
        assertEquals("https://apps.example/5", shadowOf(e).getNextStartedActivity().getDataString());
        HomeScreenTest.offline();
        // Offline, the same click opens nothing and shows a toast instead.
        last.performClick();
        assertNull(shadowOf(e).getNextStartedActivity());
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());

        e.findViewById(R.id.exit).performClick();
        assertTrue(e.isFinishing());
        // Each way of leaving needs a fresh activity, because the first one is already finishing.
        ExitActivity cancelled = exit(HomeScreenTest.apps(1));
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        ExitActivity back = exit(HomeScreenTest.apps(1));
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void badCachedJsonLeavesGridEmptyAndScreenOpen() {
        ExitActivity e = exit("{\"Apps\":[oops");
        // Truncated JSON leaves the grid without an adapter.
        assertNull(e.appsRecyclerView.getAdapter());
        assertFalse(e.isFinishing());
    }
}
