/*
 * Checks that a string id and a layout id resolve to the expected entry names, that the string
 * reads as the app's name and that inflating the workspace page yields a CellLayout.
 */
package com.ant.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built resources keep the ids that the committed R.java gives them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void resourcesReadThroughRJavaIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("app_name", context.getResources().getResourceEntryName(R.string.app_name));
        assertEquals("Ant Launcher", context.getString(R.string.app_name));
        assertEquals("workspace_screen", context.getResources().getResourceEntryName(R.layout.workspace_screen));
        // Inflating with no parent checks that the layout's root element becomes a CellLayout.
        View page = LayoutInflater.from(context).inflate(R.layout.workspace_screen, null);
        assertTrue(page instanceof CellLayout);
    }
}
