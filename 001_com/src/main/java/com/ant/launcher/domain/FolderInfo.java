/*
 * Models a folder as an item list plus listeners that are told of changes. add, remove and
 * setTitle update the list or title, add and remove also recompute the combined isNew flag and
 * push it to the attached FolderIcon, and then each listener is called in registration order.
 * mFolderType acts as the folder's identity: added items take it as their container, equals
 * compares only it, and getFolderRange sorts it into ranges.
 */
package com.ant.launcher.domain;

import android.content.ContentValues;

import com.ant.launcher.FolderIcon;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.data.AppTypeDao;
import com.ant.launcher.view.folder.FolderPageFragment;

import java.util.ArrayList;

public class FolderInfo extends ItemInfo {

	public ArrayList<ItemInfo> contents = new ArrayList<ItemInfo>();

	public ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

	public FolderPageFragment mFragment;

	/**
	 * The opened state for the folder
	 */
	public boolean opened;

	public FolderIcon mFolderIcon;
	public long mFolderType;

	/**
	 * Whether there is an item in the folder that is new and hasn't been
	 * launched.
	 */
	public int isNew;

	public static enum FolderRange {
		FOLDER_TYPE_DEFAULT, FOLDER_TYPE_SYSTEM_STRIP, FOLDER_TYPE_SYSTEM
	}

	public FolderInfo() {
		super();
		this.itemType = 2;
		mFolderType = 10000;
		this.screenId = 0;
	}

	public FolderInfo(int folderType) {
		super();
		this.itemType = 2;
		this.mFolderType = folderType;
		this.screenId = 0;
	}

	/**
	 * Uses half-open ranges: 100 to 999 is the system strip, 1000 to 9999 is system, and anything
	 * else, including negatives and the default 10000, is default. For example, 150 gives
	 * FOLDER_TYPE_SYSTEM_STRIP and 1000 gives FOLDER_TYPE_SYSTEM.
	 */
	public FolderRange getFolderRange() {
		if (mFolderType >= 100 && mFolderType < 1000) {
			return FolderRange.FOLDER_TYPE_SYSTEM_STRIP;
		} else if (mFolderType >= 1000 && mFolderType < 10000) {
			return FolderRange.FOLDER_TYPE_SYSTEM;
		} else {
			return FolderRange.FOLDER_TYPE_DEFAULT;
		}
	}

	public boolean isShowMoreApp() {
		return false;
	}

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("folderType", mFolderType);
	}

	/**
	 * An item that is already present by equals is skipped, so it is not added twice and no
	 * listener fires.
	 */
	public void add(ItemInfo item) {
		if (!contents.contains(item)) {
			item.container = mFolderType;
			contents.add(item);
			if (item instanceof ShortcutInfo) {
				 // For shortcuts, the package name from the item's intent component is logged
				 // together with the folder type.
				 new AppTypeDao().logAppType(LauncherApp
				 .getInstance(), item.getIntent().getComponent()
				 .getPackageName(), String.valueOf(mFolderType));
			}
			// The flag is recomputed before the listeners run, so they see the updated isNew
			// value.
			computeIsNew();

			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onItemAdded(item);
			}
			itemsChanged();
		}
	}

	/**
	 * Does the same bookkeeping as add (container, type logging and isNew) but calls no listener,
	 * so attached views are not told about the item.
	 */
	public void addNotNotification(ItemInfo item) {
		if (!contents.contains(item)) {
			item.container = mFolderType;
			contents.add(item);
			if (item instanceof ShortcutInfo) {
				 new AppTypeDao().logAppType(LauncherApp
				 .getInstance(), item.getIntent().getComponent()
				 .getPackageName(), String.valueOf(mFolderType));
			}
			computeIsNew();
		}
	}

	/**
	 * Listeners are notified even when the item was not in the list, because the result of
	 * contents.remove is not checked.
	 */
	public void remove(ItemInfo item) {
		contents.remove(item);
		computeIsNew();

		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onItemRemoved(item);
		}

		itemsChanged();
	}

	public void setTitle(CharSequence title) {
		this.title = title;

		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onTitleChanged(title);
		}
	}

	public void addListener(FolderListener folderListener) {
		if (!listeners.contains(folderListener)) {
			listeners.add(folderListener);
		}
	}

	public void removeListener(FolderListener folderListener) {
		if (listeners.contains(folderListener)) {
			listeners.remove(folderListener);
		}
	}

	void itemsChanged() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onFolderUpdated(this);
		}
	}


	/**
	 * ORs every item's isNew, so items at 0, 0 and 1 give the folder 1, and an empty folder gets
	 * 0. The icon indicator is only changed and invalidated when its value differs.
	 */
	public void computeIsNew() {
		int newState = 0;
		if (contents != null) {
			for (ItemInfo info : contents) {
				newState |= info.isNew;
			}
		}
		isNew = newState;
		if (mFolderIcon != null) {
			if (mFolderIcon.newIndicator != null
					&& mFolderIcon.newIndicator.isNew != isNew) {
				mFolderIcon.newIndicator.isNew = isNew;
				mFolderIcon.newIndicator.invalidate();
			}
		}

	}

	@Override
	public void unbind() {
		super.unbind();
		listeners.clear();
	}

	@Override
	public String toString() {
		return "FolderInfo(" + "id=" + this.id + " type=" + itemType
				+ " container=" + container + " screen=" + screenId + " cellX="
				+ cellX + " cellY=" + cellY + " spanX=" + spanX
				+ " spanY=" + spanY + " dropPos=" + dropPos + ")";
	}

	/**
	 * Two folders are equal whenever their mFolderType values match, whatever their id or
	 * contents; this also decides contains checks on lists holding folders.
	 */
	@Override
	public boolean equals(Object object) {
		boolean bRet = false;

		if (object instanceof FolderInfo) {
			if (((FolderInfo) object).mFolderType == mFolderType) {
				bRet = true;
			}
		}

		return bRet;
	}

	public static interface FolderListener {
		public void onTitleChanged(CharSequence title);

		public void onItemAdded(ItemInfo item);

		public void onItemRemoved(ItemInfo item);

		public void onFolderUpdated(FolderInfo folder);
	}
}
