/*
 * Pages are kept as child views and also as a screen-id map plus an ordered id list, which
 * bindScreens and addScreen keep in step; page index is child index, and the scroll offset is
 * currentPage times the width. Touch handling drags the pages, snaps to a page by position or
 * fling, and hands vertical desktop flings to the launcher. During a drag, findDropCell picks dock
 * or page and fills targetCell, which onDragOver, acceptsDragObject and onDrop then read, while
 * two dwell timers turn pages and shift blocking items. A drop onto the uninstall target can be
 * held until onUninstallFinished replays it.
 */
package com.ant.launcher;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The pages of the home screen, one CellLayout per screen id, side by side. A horizontal swipe
 * or fling moves to the next or previous page, round from the last to the first while the effect
 * settings say so; a vertical one on the desktop, off the icons, does what the gesture settings
 * chose. A long press on an item of a page or of the dock drags it; the workspace takes the drop
 * on a page or in the dock.
 */
public class Workspace extends ViewGroup implements DragSource, DragListener, View.OnLongClickListener,
        DwellTimer.Listener {
    /** The page shown, by index. */
    public static int currentPage;
    /** The page the home button returns to. */
    public static int defaultScreenIndex = 0;

    Launcher launcher;
    /**
     * Maps screen id to page; screenOrder holds the same ids in child order, so entry i of
     * screenOrder is child i.
     */
    private final HashMap<Long, CellLayout> screens = new HashMap<>();
    private final ArrayList<Long> screenOrder = new ArrayList<>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private float downY;
    /** The touch went down on the desktop itself, not on an item. */
    private boolean downOnDesktop;
    private boolean scrolling;
    /** While a drag from here runs: the dragged view and the layout whose cells it left. */
    private View dragChild;
    private CellLayout dragSourceLayout;
    /** The layout and cell the dragged item is over. */
    private CellLayout dragOverLayout;
    /**
     * Filled by findDropCell as {column, row} and read right after by the drag callbacks.
     */
    int[] targetCell = new int[2];
    /**
     * The cell the reorder timer was started for; -1,-1 means none, so the next drag-over on any
     * cell restarts it.
     */
    private final int[] reorderCell = {-1, -1};
    private final DwellTimer pageTurnTimer = new DwellTimer();
    private final DwellTimer reorderTimer = new DwellTimer();
    /**
     * -1 left, 1 right, 0 none; added to currentPage when the page-turn timer fires.
     */
    private int pageTurnDirection;
    /** The drop that waits for the system's uninstall screen. */
    Runnable deferredAction;
    /**
     * Set by startUninstallWait and cleared by onUninstallFinished; while set, onDropCompleted
     * stores its call in deferredAction instead of finishing.
     */
    private boolean waitingForUninstall;
    /**
     * True only while onUninstallFinished replays the deferred drop and the app is still
     * installed, so the replay treats the drop as failed.
     */
    private boolean uninstallFailed;
    /**
     * True only during the replay; it is what lets onDropCompleted delete the item's database row.
     */
    private boolean uninstallChecked;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Both timers report to onComplete, which tells them apart by identity.
        pageTurnTimer.setListener(this);
        reorderTimer.setListener(this);
    }

    /**
     * Replaces the pages with one empty page per screen id, in the given order.
     */
    void bindScreens(ArrayList<Long> orderedScreenIds) {
        // All three are cleared together so child indexes, the map and the order list agree.
        removeAllViews();
        screens.clear();
        screenOrder.clear();
        for (Long screenId : orderedScreenIds) {
            addScreen(screenId);
        }
        // currentPage is clamped to the new page count: 4 with only 3 pages becomes 2.
        setCurrentPage(currentPage);
    }

    /**
     * Adds an empty page for the screen id after the others.
     */
    void addScreen(long screenId) {
        // Inflated with this as parent for its layout params but attached by addView below; its
        // index is its position in screenOrder.
        CellLayout page = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen, this, false);
        screens.put(screenId, page);
        screenOrder.add(screenId);
        addView(page);
    }

    public CellLayout getScreenWithId(long screenId) {
        return screens.get(screenId);
    }

    long getScreenIdAt(int page) {
        // Throws for an index outside 0 to size minus 1.
        return screenOrder.get(page);
    }

    public int getPageIndexForScreenId(long screenId) {
        // -1 when no page has that id, since indexOfChild(null) matches no child.
        return indexOfChild(getScreenWithId(screenId));
    }

    /**
     * The sort has moved apps into folders: the pages are laid out and drawn again with them.
     */
    public void onSortFinished() {
        requestLayout();
        invalidateApps();
    }

    /**
     * Redraws the icons of every page.
     */
    public void invalidateApps() {
        for (CellLayout page : screens.values()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                page.getChildAt(i).invalidate();
            }
        }
    }

    /**
     * Adds an item's view to its cells on a page; returns false when the page or the cells are
     * not there.
     */
    boolean addInScreen(View child, long screenId, int x, int y, int spanX, int spanY) {
        CellLayout layout = getScreenWithId(screenId);
        if (layout == null) {
            return false;
        }
        CellLayout.CellLayoutParams lp = new CellLayout.CellLayoutParams(x, y, spanX, spanY);
        return layout.addViewToCell(child, -1, child.getId(), lp, true);
    }

    /**
     * A drag of the view is about to start: it drops its pressed look so the picture taken of it
     * is clean.
     */
    public void onDragStartedWithItem(View child) {
        child.setPressed(false);
        child.clearFocus();
    }

    /**
     * Starts dragging the item of the view out of the source.
     */
    public void beginDragShared(View child, DragSource source) {
        // The view's tag becomes the drag info, so d.dragInfo in the callbacks is the item's
        // ItemInfo.
        launcher.getDragController().startDrag(child, source, child.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        // No drag starts while another is running; the long click is consumed either way, since
        // this returns true.
        if (launcher.isDraggingEnabled() && v.getTag() instanceof ItemInfo && !launcher.getDragController().isDragging()) {
            dragChild = v;
            // Items sit in a ShortcutAndWidgetContainer whose parent is the CellLayout, hence two
            // getParent calls.
            dragSourceLayout = (CellLayout) v.getParent().getParent();
            onDragStartedWithItem(v);
            beginDragShared(v, this);
            // The source cells are marked free so the item can land back in or near them; the view
            // is hidden, not removed, so a failed drop can show it again.
            dragSourceLayout.markCellsForView(v, false);
            v.setVisibility(INVISIBLE);
        }
        return true;
    }

    /**
     * The dock when the touch point is over it, else the page shown; the cell the dragged item's
     * centre is nearest to goes into targetCell.
     */
    private CellLayout findDropCell(DragObject d) {
        ItemInfo item = (ItemInfo) d.dragInfo;
        Rect r = new Rect();
        Hotseat hotseat = launcher.getHotseat();
        launcher.getDragLayer().getViewRectRelativeToSelf(hotseat, r);
        CellLayout layout = hotseat.getLayout();
        // d.x and d.y are in drag-layer coordinates, so the rects are taken in that same frame.
        if (r.contains(d.x, d.y)) {
            launcher.getDragLayer().getViewRectRelativeToSelf(layout, r);
        } else {
            // The pages fill the workspace, so the page shown lies where the workspace does.
            launcher.getDragLayer().getViewRectRelativeToSelf(this, r);
            layout = (CellLayout) getChildAt(currentPage);
        }
        // Turns the drag view's top-left into its centre relative to the layout: touch x 300, grab
        // offset 40, region width 120 and layout left 0 give 300 - 40 + 60 = 320.
        int centerX = d.x - d.xOffset + d.dragView.getDragRegion().width() / 2 - r.left;
        int centerY = d.y - d.yOffset + d.dragView.getDragRegion().height() / 2 - r.top;
        // The dock is one row, so items always count as one row high there.
        int spanY = layout == hotseat.getLayout() ? 1 : item.spanY;
        layout.findNearestArea(centerX, centerY, item.spanX, spanY, targetCell);
        return layout;
    }

    @Override
    public boolean isInFolderMode() {
        return launcher.mode == Launcher.LauncherMode.FOLDERS;
    }

    @Override
    public void onDragEnter(DragObject d) {
        reorderCell[0] = reorderCell[1] = -1;
    }

    /**
     * Holding the item at a page's side turns the page; holding it over a taken cell moves the
     * item that is in the way to the free cell nearest to it.
     */
    @Override
    public void onDragOver(DragObject d) {
        CellLayout layout = findDropCell(d);
        // Clears the outline on the layout left behind when the drag moves between dock and page.
        if (dragOverLayout != null && dragOverLayout != layout) {
            dragOverLayout.visualizeDropLocation(-1, 0, 0, 0);
        }
        dragOverLayout = layout;
        ItemInfo item = (ItemInfo) d.dragInfo;
        layout.visualizeDropLocation(targetCell[0], targetCell[1], item.spanX,
                layout == launcher.getHotseat().getLayout() ? 1 : item.spanY);
        // The edge band is a twelfth of the width: width 1080 gives 90, so x under 90 or over the
        // drag layer's width minus 90 points to a page turn.
        int edge = getWidth() / 12;
        int direction = dragOverLayout == launcher.getHotseat().getLayout() ? 0
                : d.x < edge ? -1 : d.x > launcher.getDragLayer().getWidth() - edge ? 1 : 0;
        // A change of side or leaving the edge restarts the wait, so only 500 ms held at one edge
        // turns a page.
        if (direction != pageTurnDirection || direction == 0) {
            pageTurnTimer.cancel();
        }
        pageTurnDirection = direction;
        // Not rescheduled while pending, so repeated drag-over events do not keep postponing the
        // turn.
        if (direction != 0 && !pageTurnTimer.isPending()) {
            pageTurnTimer.schedule(500);
        }
        // Only a move onto a new cell restarts the 250 ms reorder wait.
        if (targetCell[0] != reorderCell[0] || targetCell[1] != reorderCell[1]) {
            reorderCell[0] = targetCell[0];
            reorderCell[1] = targetCell[1];
            reorderTimer.cancel();
            View inTheWay = dragOverLayout.getChildAtCell(targetCell[0], targetCell[1]);
            // No shift for an empty cell, the dragged view's own cell, or a folder that would take
            // the item.
            if (inTheWay != null && inTheWay != dragChild && !dropsIntoFolder(inTheWay, d)) {
                reorderTimer.schedule(250);
            }
        }
    }

    /**
     * An app dropped on a folder icon goes into the folder.
     */
    private static boolean dropsIntoFolder(View target, DragObject d) {
        return target instanceof FolderIcon && d.dragInfo instanceof ShortcutInfo
                && ((ShortcutInfo) d.dragInfo).intent.getComponent() != null;
    }

    @Override
    public void onComplete(DwellTimer timer) {
        if (timer == pageTurnTimer) {
            // Holding at the edge keeps turning pages, since the next onDragOver finds the timer
            // no longer pending and schedules it again; the reset reorder cell makes that call
            // re-check the new page's cell.
            snapToPage(currentPage + pageTurnDirection);
            reorderCell[0] = reorderCell[1] = -1;
        } else if (dragOverLayout != null) {
            // The cell is read again because its occupant may have changed while the timer waited.
            View inTheWay = dragOverLayout.getChildAtCell(reorderCell[0], reorderCell[1]);
            if (inTheWay == null || inTheWay == dragChild) {
                return;
            }
            ItemInfo info = (ItemInfo) inTheWay.getTag();
            int[] cell = new int[2];
            // Saved only when a free area was found and the animation started; an item in the
            // dock, container -101, is saved with screen -1.
            if (dragOverLayout.findNearestVacantArea(info.cellX, info.cellY, info.spanX, info.spanY, cell)
                    && dragOverLayout.animateChildToPosition(inTheWay, cell[0], cell[1], 230, 0, true, true)) {
                LauncherModel.moveItemAndSave(launcher, info, info.container,
                        info.container == -101L ? -1 : info.screenId, cell[0], cell[1]);
            }
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        pageTurnTimer.cancel();
        reorderTimer.cancel();
        if (dragOverLayout != null) {
            dragOverLayout.visualizeDropLocation(-1, 0, 0, 0);
        }
    }

    /**
     * The item takes the free cells it was dropped on, on the page shown or in the dock.
     */
    @Override
    public void onDrop(DragObject d) {
        CellLayout layout = findDropCell(d);
        ItemInfo item = (ItemInfo) d.dragInfo;
        boolean toHotseat = layout == launcher.getHotseat().getLayout();
        View view = dragChild;
        CellLayout.CellLayoutParams lp = (CellLayout.CellLayoutParams) view.getLayoutParams();
        // Taken out of its old container first; on a folder drop it is not added back here.
        dragSourceLayout.getShortcutsAndWidgets().removeView(view);
        View folderIcon = layout.getChildAtCell(targetCell[0], targetCell[1]);
        if (folderIcon != null && dropsIntoFolder(folderIcon, d)) {
            // Saved at the folder's next cell; an open folder page saves the cell it gives.
            FolderInfo folder = (FolderInfo) folderIcon.getTag();
            int count = folder.contents.size();
            // Cells fill rows of four: a folder holding 6 items puts the new one at column 2, row
            // 1, saved under the folder's mFolderType as container.
            LauncherModel.moveItemAndSave(launcher, item, folder.mFolderType, 0, count % 4, count / 4);
            ((FolderIcon) folderIcon).onDrop(d);
            return;
        }
        lp.cellX = targetCell[0];
        lp.cellY = targetCell[1];
        // One row in the dock; its own height on a page.
        lp.cellVSpan = toHotseat ? 1 : item.spanY;
        layout.addViewToCell(view, -1, view.getId(), lp, true);
        // The dock is saved as container -101 with screen -1, a page as container -100 with its
        // screen id.
        long screenId = toHotseat ? -1 : screenOrder.get(currentPage);
        LauncherModel.moveItemAndSave(launcher, item, toHotseat ? -101L : -100L, screenId, targetCell[0], targetCell[1]);
        // From here on, the source layout is the one the view now sits in, so onDropCompleted
        // works on that layout.
        dragSourceLayout = layout;
    }

    @Override
    public void onDragEnd(DragObject d) {
        pageTurnTimer.cancel();
        reorderTimer.cancel();
        if (dragOverLayout != null) {
            dragOverLayout.visualizeDropLocation(-1, 0, 0, 0);
        }
        dragOverLayout = null;
    }

    @Override
    public void onDragMove(DragObject d, int x, int y, PointF touchOffset) {
        // Keeps targetCell current between drag-over events.
        findDropCell(d);
    }

    @Override
    public boolean acceptsDragObject(DragObject d) {
        // Only drags started here by onLongClick are taken; drops from elsewhere are refused.
        if (dragChild == null || !(d.dragInfo instanceof ItemInfo)) {
            return false;
        }
        ItemInfo item = (ItemInfo) d.dragInfo;
        CellLayout layout = findDropCell(d);
        boolean toHotseat = layout == launcher.getHotseat().getLayout();
        View inTheWay = layout.getChildAtCell(targetCell[0], targetCell[1]);
        if (inTheWay != null && dropsIntoFolder(inTheWay, d)) {
            return true;
        }
        // Folders and widgets stay off the dock.
        return (!toHotseat || item.itemType <= 1) && layout.isRegionVacant(targetCell[0], targetCell[1],
                item.spanX, toHotseat ? 1 : item.spanY);
    }

    @Override
    public void getDropRect(Rect dropRect) {
        // The whole drag layer counts as the drop area.
        dropRect.set(0, 0, launcher.getDragLayer().getWidth(), launcher.getDragLayer().getHeight());
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * A drop that failed puts the item back into its cells; one on the drop-target bar takes it
     * off the home screen. While the system's uninstall screen is open the end waits for it.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        // The call is wrapped in WorkspaceDelayedDropTask and stored; a second call while waiting
        // replaces the first.
        if (waitingForUninstall) {
            deferredAction = new WorkspaceDelayedDropTask(this, target, d, isFlingToDelete, success);
            return;
        }
        View child = dragChild;
        // Cleared first, so a second completion for the same drag stops at the null check.
        dragChild = null;
        if (child == null) {
            return;
        }
        // During the replay an app that is still installed turns the drop into a failure, so the
        // item comes back.
        success = success && !uninstallFailed;
        // A drop on another target removes the view from its layout; the database row goes only
        // during an uninstall replay.
        if (success && target != this) {
            dragSourceLayout.removeView(child);
            if (uninstallChecked) {
                LauncherModel.deleteItemFromDatabase(launcher, (ItemInfo) child.getTag());
            }
        } else {
            // A successful drop on this workspace keeps the cells as onDrop set them; only a
            // failed drop marks the old cells taken again.
            if (!success) {
                dragSourceLayout.markCellsForView(child, true);
            }
            child.setVisibility(VISIBLE);
        }
    }

    public void startUninstallWait() {
        waitingForUninstall = true;
    }

    /**
     * The system's uninstall screen closed: the waiting drop ends, taking the item off the home
     * screen only if its app is gone.
     */
    public void onUninstallFinished(boolean noExistAppsLeft) {
        waitingForUninstall = false;
        if (deferredAction != null) {
            uninstallChecked = true;
            // noExistAppsLeft false means the app is still there, so the replayed drop fails.
            uninstallFailed = !noExistAppsLeft;
            deferredAction.run();
            // The flags are reset after the replay so later drops behave normally.
            uninstallChecked = false;
            uninstallFailed = false;
        }
    }

    /**
     * Puts an item taken out of a folder on the first free cells of the pages, from the page
     * shown on, and saves it there.
     */
    public void moveItemToDesktop(ItemInfo info, DragView dragView) {
        int[] cell = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            // Wraps round from currentPage: with 4 pages and currentPage 2 it tries pages 2, 3, 0,
            // 1; if none has room, nothing is saved or bound.
            int page = (currentPage + i) % getChildCount();
            if (((CellLayout) getChildAt(page)).findVacantCell(cell, info.spanX, info.spanY)) {
                LauncherModel.moveItemAndSave(launcher, info, -100L, screenOrder.get(page), cell[0], cell[1]);
                // The item is bound again to show it on its new cells.
                launcher.bindItems(new ArrayList<ItemInfo>(Collections.singletonList(info)), 0, 1, false);
                return;
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the page at once, without scrolling to it.
     */
    void setCurrentPage(int page) {
        // Clamped to 0 to count - 1; with no pages min gives -1 and max lifts it to 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scroller.forceFinished(true);
        scrollTo(currentPage * getWidth(), 0);
    }

    /**
     * Scrolls to the page. With cycle scroll, past the last page comes the first and before the
     * first the last, sliding in from that side.
     */
    public void snapToPage(int page) {
        int count = getChildCount();
        // Out-of-range pages wrap, and the scroll jumps by the whole row so the slide still comes
        // from the side the finger went: with 3 pages, page 3 becomes 0 and the scroll moves back
        // 3 widths, page -1 becomes 2 and it moves forward 3 widths.
        if (Setting.Effect.cycleScroll && count > 1 && (page < 0 || page >= count)) {
            page = (page + count) % count;
            scrollTo(getScrollX() + (page == 0 ? -count : count) * getWidth(), 0);
        }
        currentPage = Math.max(0, Math.min(page, count - 1));
        int delta = currentPage * getWidth() - getScrollX();
        // Duration is 200 ms plus one ms per pixel, capped at 600: a 300 px move takes 500 ms, a
        // 1080 px move 600 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) + 200));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Asks for another frame until the scroller finishes.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i sits at i times the width, so scrollX of page times width shows it.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Not re-snapped while a scroll animation runs, so a relayout does not cut it short.
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downOnDesktop = false;
                // A touch during a running scroll is taken at once so the pages can be caught
                // mid-flight.
                scrolling = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX moves to the current point so the scroll starts here instead of jumping by
                // the slop.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    scrolling = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        // An intercepted gesture reaches onTouchEvent without its DOWN, so downOnDesktop stays
        // false and no vertical gesture fires for it.
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Only a DOWN delivered here, one no child took, counts as on the desktop.
                downOnDesktop = true;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = (int) (getScrollX() + lastX - ev.getX());
                // Without cycle scroll the drag stays between the first and last page; with it the
                // offset may pass either end so snapToPage can wrap.
                scrollTo(Setting.Effect.cycleScroll ? target : Math.max(0, Math.min(maxScroll, target)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                // The nearest page; -1 when scrolled left of the first by over half a page.
                int page = getWidth() > 0 ? (getScrollX() + getWidth() * 3 / 2) / getWidth() - 1 : currentPage;
                // The vertical fling must beat both the minimum fling speed and the horizontal
                // speed; the page then stays where it was.
                if (downOnDesktop && Math.abs(ev.getY() - downY) > touchSlop
                        && Math.abs(velocityY) > Math.max(minFlingVelocity, Math.abs(velocity))) {
                    launcher.onDesktopSwipe(velocityY < 0 ? Setting.Gesture.up : Setting.Gesture.down);
                    page = currentPage;
                } else if (velocity < -minFlingVelocity && page == currentPage) {
                    page++;
                } else if (velocity > minFlingVelocity && page == currentPage) {
                    page--;
                }
                snapToPage(page);
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToPage(currentPage);
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Also ends the intercept state so the next gesture starts fresh.
        scrolling = false;
    }

    /**
     * Starts fast and eases into the end.
     */
    public static class SmoothInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float t) {
            // (t - 1)^5 + 1: t 0 gives 0, t 0.5 gives 0.96875, t 1 gives 1.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    }
}
