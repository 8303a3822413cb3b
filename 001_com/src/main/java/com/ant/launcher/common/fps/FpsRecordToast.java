/*
 * Shows a short toast, through the application context of the writer's service, giving how many
 * FPS records were written and the file's full path. As a Runnable it can be handed to a handler
 * or view that runs it on a looper thread, which Toast requires.
 */
package com.ant.launcher.common.fps;

import android.widget.Toast;

import java.io.File;

class FpsRecordToast implements Runnable {
    final FpsService.RecordWriter writer;
    final int recordCount;
    final File file;

    FpsRecordToast(FpsService.RecordWriter writer, int recordCount, File file) {
        this.writer = writer;
        this.recordCount = recordCount;
        this.file = file;
    }

    @Override
    public void run() {
        // The message reports the number of records written and the file's full path.
        Toast.makeText(this.writer.service.getApplicationContext(), "has write " + this.recordCount + " FPS records into  :" + this.file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }
}
