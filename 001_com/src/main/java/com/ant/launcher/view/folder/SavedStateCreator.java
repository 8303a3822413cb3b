/*
 * Creator callbacks the support library uses to rebuild the folder pager's saved state from a
 * parcel, passing the class loader through, and to allocate typed arrays. Each interface method
 * forwards to a public helper.
 */
package com.ant.launcher.view.folder;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<FolderViewPager.SavedState> {

    @Override
    public FolderViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return createState(parcel, loader);
    }

    @Override
    public FolderViewPager.SavedState[] newArray(int size) {
        return createArray(size);
    }

    public FolderViewPager.SavedState createState(Parcel parcel, ClassLoader loader) {
        return new FolderViewPager.SavedState(parcel, loader);
    }

    public FolderViewPager.SavedState[] createArray(int size) {
        return new FolderViewPager.SavedState[size];
    }
}
