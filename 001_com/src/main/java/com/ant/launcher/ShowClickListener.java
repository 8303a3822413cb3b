/*
 * Closes the floating toolbar with animation when the view it is attached to, the overlay root in
 * FloatToolbar, is clicked.
 */
package com.ant.launcher;

import android.view.View;

class ShowClickListener implements View.OnClickListener {
    final  FloatToolbar owner;
    ShowClickListener(FloatToolbar owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.hide(true);
    }
}
