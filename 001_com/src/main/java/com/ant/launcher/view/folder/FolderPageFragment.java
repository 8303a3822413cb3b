/*
 * Shows the items of one folder as a scrolling page. A vertical LinearLayout inside this
 * ScrollView holds a single FolderCellLayout grid, whose children are icon views for shortcuts and
 * widget views for widget items. Construction builds the views, then bindFolder does four things:
 * it sorts the folder's contents by stored cell, places each item view, sizes the grid to fit, and
 * deletes items that got no cell from the folder and the database. It then registers the page as
 * the folder's listener and saves every cell. Later adds and removals arrive through the
 * FolderListener callbacks and reflow the grid. getItemsInReadingOrder caches views in row-major
 * order, so any change that moves views must set itemsInvalidated.
 */
package com.ant.launcher.view.folder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ant.launcher.IconCache;
import com.ant.launcher.BubbleTextView;
import com.ant.launcher.CellLayout;
import com.ant.launcher.DeviceProfile;
import com.ant.launcher.FolderCellLayout;
import com.ant.launcher.FolderIcon;
import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.LauncherModel;
import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.IconView;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.view.widget.WidgetViewFactory;
import com.ant.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Listens for clicks on its shortcut icons, and from bindFolder on, for changes to the bound
 * FolderInfo.
 */
public class FolderPageFragment extends ScrollView implements View.OnClickListener, FolderInfo.FolderListener {

    private Context context;
    private FolderInfo folderInfo;
    private LayoutInflater inflater;
    private LinearLayout container;
    private FolderCellLayout cellLayout;
    private BubbleTextView moreAppsView;
    private ArrayList<View> itemViews;
    /**
     * Package-visible. It is set after any change to the grid so that the next
     * getItemsInReadingOrder rescans the cells instead of returning the cached list.
     */
    boolean itemsInvalidated = false;
    private boolean dragInProgress;
    /**
     * flagItemAddedBack sets this only while dragInProgress is true.
     */
    private boolean itemAddedBackToSelf;
    /**
     * Becomes true only at the end of bindFolder, after views are placed and positions saved.
     */
    private boolean bound;
    private FolderView folderView;
    /**
     * Cell record of the more-apps tile; onItemAdded swaps its cell with the new item's cell.
     */
    private ShortcutInfo moreAppsInfo;
    /**
     * Set the first time trackFolderOpen sees a folder that shows more apps, so that branch runs
     * at most once per page.
     */
    private boolean moreAppsShown;
    private boolean destroyed;
    /**
     * Limits used by setupContentDimensions: once the grid has minColumns columns it grows only by
     * rows, and rows stop growing at maxRows, which is unbounded here.
     */
    private int minColumns;
    private int maxRows;

    Launcher launcher;
    private IconCache iconCache;

    /**
     * Creates the one vertical child the ScrollView scrolls; setupContent adds the grid to it
     * afterwards.
     */
    private void initViews() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public boolean isBound() {
        return bound;
    }

    public FolderCellLayout getCellLayout() {
        return cellLayout;
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    public FolderIcon getFolderIcon() {
        return folderInfo.mFolderIcon;
    }

    public void setItemAddedBackToSelfViaIcon(boolean value){
        itemAddedBackToSelf = value;
    }

    public void setDragInProgress(boolean value) {
        dragInProgress = value;
    }

    public void setDestroyed(boolean value) {
        destroyed = value;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setItemsInvalidated(boolean value) {
        itemsInvalidated = value;
    }

    public static FolderPageFragment newInstance(Context context, FolderInfo folderInfo, FolderView folderView) {
        return new FolderPageFragment(context, folderInfo, folderView);
    }

    /**
     * The context is cast straight to Launcher, so any other context throws ClassCastException.
     * The fields must be set before setupContent, because setupContent binds folderInfo at once.
     */
    private FolderPageFragment(Context context, FolderInfo folderInfo, FolderView folderView) {
        super(context);
        itemViews = new ArrayList<View>();
        dragInProgress = false;
        itemAddedBackToSelf = false;
        bound = false;
        launcher = (Launcher) context;
        inflater = launcher.getLayoutInflater();
        moreAppsShown = false;
        minColumns = 4;
        maxRows = Integer.MAX_VALUE;
        iconCache = launcher.getIconCache();
        this.context = context;
        this.folderInfo = folderInfo;
        this.folderView = folderView;
        inflater = LayoutInflater.from(context);
        launcher = Launcher.instance;
        initViews();
        setupContent(context);
    }

    /**
     * Starts the grid at 4 columns by 5 rows and binds the folder into it. It then sizes the cells
     * so four columns fill the screen width less padding and five rows fill the screen height less
     * the folder title height and margin. Example: a 1080 by 1920 screen with 48 px padding per
     * side, a 120 px title and a 40 px margin gives cells of (1080 - 96) / 4 = 246 by (1920 - 160)
     * / 5 = 352.
     */
    private void setupContent(Context context) {
        cellLayout = new FolderCellLayout(context);
        DeviceProfile profile = LauncherApp.getInstance().getDynamicGrid().getDeviceProfile();
        cellLayout.setOnClickListener(new FolderPageClickListener(this));
        // Padding is set before the cell width is computed at the end, since that width subtracts
        // it.
        cellLayout.setPadding(profile.horizontalPadding, 0, profile.horizontalPadding, 0);
        cellLayout.setGridSize(4, 5);
        cellLayout.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        cellLayout.setInvertIfRtl(true);
        container.addView(cellLayout);
        bindFolder(folderInfo);
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        Resources res = context.getResources();
        int cellHeight = (int) ((metrics.heightPixels - res.getDimension(R.dimen.folder_title_height) - res.getDimension(R.dimen.folder_title_margin)) / 5F);
        cellLayout.setCellSize((metrics.widthPixels - cellLayout.getPaddingLeft() - cellLayout.getPaddingRight()) / 4, cellHeight);
        ViewCompat.setElevation(cellLayout, 50F);
    }

    /**
     * When the view's bottom is below the visible range, or its top is above it, scrolls so that
     * the view's bottom edge meets the viewport's bottom edge. A fully visible view causes no
     * scroll. Example: top 900, height 300, viewport 1000 high at scrollY 0 gives scrollTo(0,
     * 200).
     */
    public void scrollToView(View view) {
        int top = view.getTop();
        int height = view.getHeight();
        int scrollViewTop = getScrollY();
        int scrollViewBottom = getScrollY() + getHeight();

        if (top < scrollViewTop) {
            scrollTo(0, top + height - getHeight());
        } else if ((top + height) > scrollViewBottom) {
            scrollTo(0, top + height - getHeight());
        }
    }

    /**
     * Sends an analytics event of type "A" carrying the folder type as text.
     */
    public void trackFolderOpen() {
        if (folderInfo != null) {
            Analytics.onEventWithType("A", "" + folderInfo.mFolderType);
        }
        if (folderInfo.isShowMoreApp() && !moreAppsShown) {
            moreAppsShown = true;
            if (folderInfo.mFolderType < 10000L && folderInfo.mFolderType == 101L) {
            }
        }
    }

    /**
     * Clicks on shortcut icons land here; only when the launcher reports the click as handled does
     * the folder run computeIsNew.
     */
    @Override
    public void onClick(View v) {
        if (launcher.handleItemClick(v)) {
            folderInfo.computeIsNew();
        }
    }

    /**
     * True only when the folder wants the more-apps tile and the tile view is attached to a
     * parent.
     */
    public boolean hasMoreAppsView() {
        return folderInfo.isShowMoreApp() && moreAppsView != null && moreAppsView.getParent() != null;
    }

    boolean reservesMoreAppsSlot() {
        if (moreAppsView != null && moreAppsView.getParent() != null) {
        }
        return false;
    }

    /**
     * Does nothing until the grid exists. The grid is first sized for every child, so that stored
     * cells up to that count lie inside it. Items that get no view or no cell are gathered and
     * taken out only after the loop has finished walking children. The grid is then sized again
     * for the items actually placed.
     */
    void bindFolder(FolderInfo folderInfo) {
        if (this.cellLayout != null) {
            this.folderInfo = folderInfo;
            ArrayList<ItemInfo> children = folderInfo.contents;
            ArrayList<ItemInfo> overflow = new ArrayList<ItemInfo>();
            // Example: 23 children on the 4 by 5 grid gives 20 < 23, so one row is added, making 4
            // by 6 = 24 cells.
            setupContentForNumItems(children.size());
            sortContents(children);
            int count = 0;
            for (int i = 0; i < children.size(); i++) {
                ItemInfo item = children.get(i);
                if (!addItemView(item)) {
                    overflow.add(item);
                } else {
                    count++;
                }
            }
            setupContentForNumItems(count + (reservesMoreAppsSlot() ? 1 : 0));
            for (ItemInfo item : overflow) {
                folderInfo.remove(item);
                LauncherModel.deleteItemFromDatabase(launcher, item);
            }
            // The views just added are not in the cache yet, so persistCellPositions must rescan.
            itemsInvalidated = true;
            // From here on, onItemAdded and onItemRemoved are called for this folder.
            folderInfo.addListener(this);
            persistCellPositions();
            bound = true;
        }
    }

    /**
     * Saves all items with moveItemsAndSave in row-major order, passing the folder type and 0.
     */
    public void persistItemOrder() {
        ArrayList<View> items = getItemsInReadingOrder();
        ArrayList<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
        for (int i = 0; i < items.size(); ++i) {
            itemInfos.add((ItemInfo) items.get(i).getTag());
        }
        LauncherModel.moveItemsAndSave(launcher, itemInfos, folderInfo.mFolderType, 0);
    }

    public void setupContentForNumItems(int count) {
        setupContentDimensions(count);
    }

    /**
     * Steps the grid one row or column at a time until a pass changes nothing. It grows when the
     * grid is too small; otherwise it drops a row or column while the smaller grid still holds
     * count. The result is then raised to at least 4 by 5, and the current views are packed into
     * it. Example: count 3 shrinks 4x5 to 2x2, then is clamped back to 4x5.
     */
    public void setupContentDimensions(int count) {
        // Views are captured in reading order before the grid changes, so layoutItems re-places
        // them in the same order.
        ArrayList<View> items = getItemsInReadingOrder();

        boolean done = false;
        int maxX = cellLayout.getCountX();
        int maxY = cellLayout.getCountY();
        while (!done) {
            int oldX = maxX;
            int oldY = maxY;
            if (maxX * maxY < count) {
                // Current screen size is not enough to fit the count.
                // Increase one dimension, depending on the aspect ratio,
                // such that the resulting layout is as close to a square as
                // possible.
                if (maxX > maxY && maxY != maxRows || maxX >= minColumns) {
                    if (maxY < maxRows) {
                        maxY++;
                    }
                } else {
                    maxX++;
                }

                if (maxY == 0)
                    maxY++;
            } else if ((maxY - 1) * maxX >= count && maxY >= maxX) {
                // We need count less number of cells in vertical direction
                maxY = Math.max(0, maxY - 1);
            } else if ((maxX - 1) * maxY >= count) {
                // We need count less number of cells in horizontal direction
                maxX = Math.max(0, maxX - 1);
            }
            done = (maxX == oldX && maxY == oldY);
        }

        if (maxY < 5)
            maxY = 5;
        if (maxX < 4)
            maxX = 4;
        cellLayout.setGridSize(maxX, maxY);
        layoutItems(items);
    }

    /**
     * Empties the grid, then puts each view into the first vacant 1x1 cell in turn, so items are
     * packed from the first cell in list order. A null list means the cached reading order.
     */
    private void layoutItems(ArrayList<View> items) {
        int[] pos = new int[2];

        if (items == null) {
            items = getItemsInReadingOrder();
        }
        // Without clearing first, findVacantCell would treat the old positions as taken.
        cellLayout.removeAllViews();

        FolderInfo info = folderInfo;
        for (int i = 0; i < items.size(); i++) {
            View v = items.get(i);
            cellLayout.findVacantCell(pos, 1, 1);
            CellLayout.CellLayoutParams lp = (CellLayout.CellLayoutParams) v.getLayoutParams();
            lp.cellX = pos[0];
            lp.cellY = pos[1];
            ItemInfo ii = (ItemInfo) v.getTag();
            // Only items whose cell actually changed are written through moveItem.
            if (ii.cellX != pos[0] || ii.cellY != pos[1]) {
                ii.cellX = pos[0];
                ii.cellY = pos[1];
                LauncherModel.moveItem(launcher, ii, info.mFolderType, 0, ii.cellX, ii.cellY);
            }
            cellLayout.addViewToCell(v, -1, (int) ii.id, lp, true);
        }
        itemsInvalidated = true;
    }

    /**
     * Saves every item's current cell with moveItemAndSave, even if the cell is unchanged.
     */
    private void persistCellPositions() {
        ArrayList<View> items = getItemsInReadingOrder();
        for (int i = 0; i < items.size(); i++) {
            View v = items.get(i);
            ItemInfo ii = (ItemInfo) v.getTag();
            LauncherModel.moveItemAndSave(launcher, ii, folderInfo.mFolderType, 0, ii.cellX, ii.cellY);
        }
    }

    /**
     * Returns the shared itemViews list. It is rebuilt row by row, left to right, only while
     * itemsInvalidated is set. The next rebuild clears and refills that same list, so a caller
     * holding it sees the change.
     */
    public ArrayList<View> getItemsInReadingOrder() {
        if (itemsInvalidated) {
            itemViews.clear();
            for (int j = 0; j < cellLayout.getCountY(); j++) {
                for (int i = 0; i < cellLayout.getCountX(); i++) {
                    View v = cellLayout.getChildAtCell(i, j);
                    if (v != null) {
                        itemViews.add(v);
                    }
                }
            }
            itemsInvalidated = false;
        }
        return itemViews;
    }

    /**
     * Inflates without attaching (attachToRoot false), so addItemView can add the view with its
     * own cell params. Items of itemType 2 get no click listener from this page.
     */
    protected View createShortcutView(ShortcutInfo item) {
        IconView view = (IconView) inflater.inflate(R.layout.icon_view,
                cellLayout, false);
        view.bindShortcut(item, iconCache);

        if (item.itemType != 2) {
            view.setOnClickListener(this);
        }
        return view;
    }

    protected View createWidgetView(AntWidgetInfo item) {
        return WidgetViewFactory.create(launcher, item);
    }

    /**
     * Returns false when no view can be made for the item or no cell fits its span; bindFolder
     * counts such items as overflow. Long clicks go to the enclosing FolderView. The view is added
     * under the item id cast to int.
     */
    protected boolean addItemView(ItemInfo item) {
        View itemView = null;
        boolean found = true;
        if (item instanceof ShortcutInfo) {
            itemView = createShortcutView((ShortcutInfo) item);
        } else if (item instanceof AntWidgetInfo) {
            itemView = createWidgetView((AntWidgetInfo) item);
        }
        if (itemView == null)
            return false;
        itemView.setOnLongClickListener(this.folderView);

        // We need to check here to verify that the given item's location isn't
        // already occupied
        // by another item.
        // A stored cell that is taken or lies outside the grid is replaced by the first cell that
        // fits the item's span. The new cell is only written to the item here, not saved.
        if (cellLayout.getChildAtCell(item.cellX, item.cellY) != null
                || item.cellX < 0 || item.cellY < 0
                || item.cellX >= cellLayout.getCountX()
                || item.cellY >= cellLayout.getCountY()) {
            // This shouldn't happen, log it.
            Logger.error("Folder order not properly persisted during bind");
            if (!findCellForItem(item)) {
                found = false;
                return found;
            }
        }

        // The item's span is kept, so a widget spanning several cells occupies them all.
        CellLayout.CellLayoutParams lp = new CellLayout.CellLayoutParams(item.cellX, item.cellY, item.spanX, item.spanY);
        cellLayout.addViewToCell(itemView, -1, (int) item.id, lp, true);
        return found;
    }

    /**
     * Passes one more than the largest stored column to CellPositionComparator, so stored columns
     * 0 to 3 give 4. Both an empty list and items with only negative or zero columns give 1.
     */
    private void sortContents(ArrayList<ItemInfo> children) {
        int maxX = 0;
        int childCount = children.size();
        for (int i = 0; i < childCount; i++) {
            ItemInfo item = children.get(i);
            maxX = item.cellX > maxX ? item.cellX : maxX;
        }
        Collections.sort(children, new CellPositionComparator(++maxX));
    }

    /**
     * Copies the first cell that fits the item's span into the item, without saving it. On false,
     * the item's cell is left as it was.
     */
    protected boolean findCellForItem(ItemInfo item) {
        boolean found = true;
        final int[] pos = new int[2];
        if (cellLayout.findCellForSpan(pos, item.spanX, item.spanY)) {
            item.cellX = pos[0];
            item.cellY = pos[1];
        } else {
            found = false;
        }
        return found;
    }

    /**
     * Counts the views in the grid's shortcut and widget container, or 0 before the grid exists.
     */
    public int getItemCount() {
        if (cellLayout == null) {
            return 0;
        }
        return cellLayout.getShortcutsAndWidgets().getChildCount();
    }

    /**
     * Matches tags by identity, so only the same ItemInfo object bound to a view is found. It
     * scans row by row and returns null when the item is not on the grid.
     */
    public View findViewForItem(ItemInfo item) {
        CellLayout layout = cellLayout;
        for (int j = 0; j < layout.getCountY(); j++) {
            for (int i = 0; i < layout.getCountX(); i++) {
                View view = layout.getChildAtCell(i, j);
                if (view != null && view.getTag() == item) {
                    return view;
                }
            }
        }
        return null;
    }

    public View getViewAt(int i, int j) {
        return cellLayout.getChildAtCell(i, j);
    }

    /**
     * Only folders of the default range are deleted when they hold a single item.
     */
    public boolean isDeletable() {
        return folderInfo.getFolderRange() == FolderInfo.FolderRange.FOLDER_TYPE_DEFAULT;
    }

    /**
     * Hands a FolderRemoveTask for this page to the folder icon's open animation, then marks the
     * page destroyed.
     */
    public void animateFromIcon() {
        FolderRemoveTask task = new FolderRemoveTask(this);
        getFolderIcon().animateOpen(getFolderIcon(), task);
        destroyed = true;
    }

    public int getFolderScrollY() {
        return getScrollY();
    }

    public void flagItemAddedBack() {
        if (dragInProgress) {
            itemAddedBackToSelf = true;
        }
    }

    /**
     * An INVISIBLE view keeps its cell, so the grid does not reflow; an item not on the grid is
     * ignored.
     */
    public void hideItemView(ItemInfo item) {
        View view = findViewForItem(item);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void showItemView(ItemInfo item) {
        View view = findViewForItem(item);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cache is invalidated even when the add is suppressed, because the views may already have
     * changed.
     */
    @Override
    public void onItemAdded(ItemInfo item) {
        setItemsInvalidated(true);
        // If the item was dropped onto this open folder, we have done the work associated
        // with adding the item to the folder, as well as the work associated with updating
        // the UI. Otherwise, we should proceed to add the item to the folder during the UI
        // portion of the code below.
        if (folderView.getSuppressOnAdd())
            return;

        // While the more-apps tile is on the grid, the new item takes the tile's cell, the tile's
        // record takes the cell just found, and the tile view is removed. This page makes no tile
        // view, so without one the item simply takes a free cell.
        if (folderInfo.isShowMoreApp() && moreAppsView != null && moreAppsView.getParent() != null) {
            // If no cell is free, the grid is grown for one more item and the search is repeated.
            if (!findCellForItem(item)) {
                setupContentForNumItems(getItemCount() + 1);
                findCellForItem(item);
            }

            int x = moreAppsInfo.cellX;
            int y = moreAppsInfo.cellY;
            moreAppsInfo.cellX = item.cellX;
            moreAppsInfo.cellY = item.cellY;
            item.cellX = x;
            item.cellY = y;
            this.cellLayout.removeView(moreAppsView);
            addItemView(item);
            // Writes the item's final cell with moveItem, passing the folder type and screen 0.
            LauncherModel.moveItem(launcher, item, folderInfo.mFolderType, 0,
                    item.cellX, item.cellY);

            reservesMoreAppsSlot();
        } else {
            if (!findCellForItem(item)) {
                setupContentForNumItems(getItemCount() + 1);
                findCellForItem(item);
            }

            addItemView(item);
            LauncherModel.moveItem(launcher, item, folderInfo.mFolderType, 0,
                    item.cellX, item.cellY);
        }
    }

    /**
     * When the folder view's state is 1, the shrink is deferred through setRearrangeOnClose
     * instead of reflowing the grid at once.
     */
    @Override
    public void onItemRemoved(ItemInfo item) {
        setItemsInvalidated(true);
        // If this item is being dragged from this open folder, we have already handled
        // the work associated with removing the item, so we don't have to do anything here.
        if (item != folderView.getCurrentDragInfo()) {
            View v = findViewForItem(item);
            cellLayout.removeView(v);
            if (folderView.getState() != 1) {
                setupContentForNumItems(getItemCount());
            } else {
                folderView.setRearrangeOnClose(true);
            }
        }
    }

    @Override
    public void onTitleChanged(CharSequence title) {
    }

    @Override
    public void onFolderUpdated(FolderInfo folder) {
    }
}
