package com.ixnolin.norritix.eid.app.activities;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessFinishedActivityTest.UpShadow.class)
public class ProcessFinishedActivityTest {

    /** Robolectric has no task stack to go up in: record the up intent instead. */
    @Implements(Activity.class)
    public static class UpShadow extends ShadowActivity {
        static Intent up;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            up = upIntent;
            return true;
        }
    }

    private static ProcessFinishedActivity start(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessFinishedActivity.class)
                .putExtra("ARG_AUTHENTICATION_REFERENCE_TOKEN", token);
        return Robolectric.buildActivity(ProcessFinishedActivity.class, intent).setup().get();
    }

    @Test
    public void showsOutcomeAndGoesUpToTheFlowWithIt() {
        ProcessFinishedActivity done = start("ref-token");
        assertEquals(View.VISIBLE, done.successIcon.getVisibility());
        assertEquals(View.VISIBLE, done.successText.getVisibility());
        assertEquals(View.INVISIBLE, done.failureIcon.getVisibility());
        done.doneButton.performClick();
        Intent up = UpShadow.up;
        assertEquals("com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity", up.getComponent().getClassName());
        assertTrue(up.getBooleanExtra("IS_ENROLLED", false));

        ProcessFinishedActivity failed = start(null);
        assertEquals(View.VISIBLE, failed.failureIcon.getVisibility());
        assertEquals(View.INVISIBLE, failed.successText.getVisibility());
        failed.onBackPressed();
        up = UpShadow.up;
        assertTrue(up.hasExtra("IS_ENROLLED"));
        assertFalse(up.getBooleanExtra("IS_ENROLLED", true));
    }
}
