/*
 * Closes the floating toolbar, with its animation, when the Back key is released.
 */
package com.ant.launcher;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener{
    final FloatToolbar owner;
    BackKeyListener(FloatToolbar owner){
        this.owner = owner;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Acts only on key-up, so one press hides once; it returns false in every case, so no
        // event is consumed.
        if (event.getAction() != KeyEvent.ACTION_UP) return false;
        if (KeyEvent.KEYCODE_BACK == keyCode){
            owner.hide(true);
        }

        return false;
    }
}
