/*
 * Posted by AppCategoryTip.showDelayed, so the readiness check runs when the delay ends rather
 * than when the runnable is posted.
 */
package com.ant.launcher.view.workspace;

class ShowTipRunnable implements Runnable {

    final AppCategoryTip owner;

    ShowTipRunnable(AppCategoryTip owner){

        this.owner = owner;
    }

    public void run(){

        owner.showIfReady();
    }
}
