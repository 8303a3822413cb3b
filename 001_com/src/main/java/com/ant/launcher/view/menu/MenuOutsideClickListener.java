/*
 * Hides the main menu on every click it receives, whatever view was clicked.
 */
package com.ant.launcher.view.menu;

import android.view.View;

/**
 * A tap on the menu outside its entries closes it.
 */
class MenuOutsideClickListener implements View.OnClickListener {

    private final MainMenu menu;

    MenuOutsideClickListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.hide();
    }
}
