/*
 * Click listener that BottomDialogFragment attaches to its close view; it keeps the fragment so
 * that a click can call dismiss on it.
 */
package com.ant.launcher.common;

import android.view.View;

/**
 * Dismisses its owner on any click.
 */
class DismissClickListener implements View.OnClickListener {
    final BottomDialogFragment owner;

    DismissClickListener(BottomDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
