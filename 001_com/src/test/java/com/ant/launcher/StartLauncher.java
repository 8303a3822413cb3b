/*
 * Starts the launcher on the StandInDevice apps, prints one bracketed entry per child for each
 * workspace page and for the hotseat layout, then draws the drag layer into a bitmap and saves it
 * as a PNG. Native graphics mode makes the draw produce real pixels, so the file shows the screen
 * as laid out.
 */
package com.ant.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the launcher as Android does, on the stand-in device, waits for its first load, then
 * prints what the home screen shows and writes target/launcher.png. It asserts nothing.
 * Run: mvn -q test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        StandInDevice.installApps();
        Launcher launcher = StandInDevice.startLauncher();
        Workspace workspace = launcher.getWorkspace();
        for (int page = 0; page < workspace.getChildCount(); page++) {
            System.out.println("Page " + page + ": " + describe((CellLayout) workspace.getChildAt(page)));
        }
        System.out.println("Dock: " + describe(launcher.getHotseat().getLayout()));
        View root = launcher.getDragLayer();
        // The bitmap takes the drag layer's laid-out size, so layout must have happened by now; a
        // zero width or height would make createBitmap fail.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is filled first because the views draw over it, and their transparent
        // areas would otherwise stay empty in the PNG.
        canvas.drawColor(Color.rgb(38, 50, 56));
        root.draw(canvas);
        // The relative path resolves against the working directory, so the target folder must
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launcher.png");
    }

    /**
     * Lists each child as [cellX,cellY kind title] from its cell layout params; the tag decides
     * the kind, a FolderInfo being a folder, a ShortcutInfo an app and anything else, including no
     * tag, a widget.
     */
    private static String describe(CellLayout layout) {
        StringBuilder sb = new StringBuilder();
        ViewGroup children = layout.getShortcutsAndWidgets();
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            CellLayout.CellLayoutParams lp = (CellLayout.CellLayoutParams) child.getLayoutParams();
            Object tag = child.getTag();
            String kind = tag instanceof com.ant.launcher.domain.FolderInfo ? "folder"
                    : tag instanceof com.ant.launcher.domain.ShortcutInfo ? "app" : "widget";
            String title = tag instanceof com.ant.launcher.domain.ItemInfo ? String.valueOf(((com.ant.launcher.domain.ItemInfo) tag).title) : "";
            // A child whose tag is not an ItemInfo, or whose title is empty, is named by its view
            // class instead.
            if (title.isEmpty()) {
                title = child.getClass().getSimpleName();
            }
            if (tag instanceof com.ant.launcher.domain.FolderInfo) {
                // Folders show the text of their icon's name view and how many items they hold, so
                // a folder named A holding 3 items prints as "A, 3 items".
                title = ((TextView) child.findViewById(R.id.folder_icon_name)).getText() + ", "
                        + ((com.ant.launcher.domain.FolderInfo) tag).contents.size() + " items";
            }
            sb.append("[").append(lp.cellX).append(",").append(lp.cellY).append(" ").append(kind).append(" ")
                    .append(title).append("] ");
        }
        return sb.toString();
    }
}
