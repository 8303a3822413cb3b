/*
 * On any change to the observed content, resets the model's loaded state and starts a new load
 * from the background, ignoring selfChange. onChange runs on the Handler given to the constructor.
 */
package com.ant.launcher;

import android.database.ContentObserver;
import android.os.Handler;

import com.ant.util.Logger;

class FavoritesObserver extends ContentObserver {

	final LauncherApp owner;

	FavoritesObserver(LauncherApp launcherApp, Handler handler) {
		super(handler);
		owner = launcherApp;
	}

	@Override
	public void onChange(boolean selfChange) {
		Logger.error("======mFavoritesObserver======onChange======");
		owner.model.resetLoadedState(false, true);
		owner.model.startLoaderFromBackground();
	}
}
