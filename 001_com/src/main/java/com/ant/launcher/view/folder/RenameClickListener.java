/*
 * Handles the confirm click of the folder rename field. It reads the typed text, finds the folder
 * of the page whose number is stored in the field's tag, and saves the new title if the rule below
 * allows it. It then refreshes the pager and hides the field.
 */
package com.ant.launcher.view.folder;

import android.content.Context;
import android.view.View;

import com.ant.launcher.LauncherModel;
import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.data.AppTypeDao;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;

class RenameClickListener implements View.OnClickListener {

    final FolderView folderView;

    RenameClickListener(FolderView folderView) {
        this.folderView = folderView;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_rename:
            case R.id.btn_rename:
                String text = folderView.renameField.getText().toString();
                // If the text is empty, nothing is saved or logged, and the field is only hidden.
                if (text != null && text.length() > 0) {
                    // The tag holds the page number as text; a tag that is not numeric makes
                    // parseInt throw NumberFormatException.
                    int currentPage = Integer.parseInt(folderView.renameField.getTag().toString());
                    FolderInfo foldInfo = folderView.getPage(currentPage).getFolderInfo();
                    // Folders in the default range always take the new text; any other folder
                    // takes it only when it differs from the title AppTypeDao gives for its folder
                    // type.
                    if (foldInfo.getFolderRange() == FolderInfo.FolderRange.FOLDER_TYPE_DEFAULT
                            || foldInfo.getFolderRange() != FolderInfo.FolderRange.FOLDER_TYPE_DEFAULT
                            && !text.equals(
                            AppTypeDao.getFolderTitle(folderView.launcher, (int) foldInfo.mFolderType))) {
                        foldInfo.setTitle(text);
                        // Saves the folder through the model before notifying the adapter, so the
                        // pages redraw with the stored title.
                        LauncherModel.updateItemAndSave(folderView.launcher, foldInfo);
                        folderView.requestFocus();
                        folderView.pagerAdapter.notifyDataSetChanged();
                    }
                    Analytics.onEventWithType("Ea", String.valueOf(foldInfo.mFolderType));
                }
                // Runs for empty and non-empty text alike, so the field closes either way.
                folderView.hideRenameField();
                break;
        }
    }

}
