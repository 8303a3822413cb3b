/*
 * When run, sets the pager's scroll state to 0 and then repopulates its pages.
 */
package com.ant.launcher.view.folder;

class ScrollResetRunnable implements Runnable {

    final FolderViewPager pager;

    ScrollResetRunnable(FolderViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
