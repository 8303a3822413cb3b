/*
 * Runnable that, when run, passes frame entries 0 to 3 to the holder's dragImageView.setFrame; the
 * array needs at least four entries.
 */
package com.ant.launcher.common;

class SetFrameTask implements Runnable {
    final DragImageView.DragFrameHolder owner;
    final Integer[] frame;

    SetFrameTask(DragImageView.DragFrameHolder owner, Integer[] frame) {
        this.owner = owner;
        this.frame = frame;
    }

    @Override
    public void run() {
        owner.dragImageView.setFrame(frame[0], frame[1], frame[2], frame[3]);
    }
}
