package com.ant.launcher.common.fps;

import android.widget.Toast;

import java.io.File;

class FpsRecordToast implements Runnable {
    final FpsService.RecordWriter writer;
    final int recordCount;
    final File file;

    FpsRecordToast(FpsService.RecordWriter recordWriter, int i, File file) {
        this.writer = recordWriter;
        this.recordCount = i;
        this.file = file;
    }

    @Override
    public void run() {
        // The literal 0 is Toast.LENGTH_SHORT; the message reports the number of records written
        // and the file's full path.
        Toast.makeText(this.writer.service.getApplicationContext(), "has write " + this.recordCount + " FPS records into  :" + this.file.getAbsolutePath(), 0).show();
    }
}
