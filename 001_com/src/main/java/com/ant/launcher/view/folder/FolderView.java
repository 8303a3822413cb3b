/*
 * Shows a set of folders as pages of a FolderViewPager, one FolderPageFragment per FolderInfo,
 * with a title bar that follows the pager and an inline field for renaming a page. The inner
 * adapter sorts folders by a grid-position key and keeps each page on its FolderInfo so pages are
 * reused. As a drag source, a long press lifts an item out of the current page's CellLayout and
 * FolderInfo and records its cell in emptyCell. As a drop target, hovering starts dwell timers and
 * a drop puts the item back into the current page. Drop completion can wait for an uninstall, and
 * the drag flags are reset in onDropCompleted and onFolderShown.
 */
package com.ant.launcher.view.folder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ant.launcher.CellLayout;
import com.ant.launcher.IconOutlineHelper;
import com.ant.launcher.DragController;
import com.ant.launcher.DragListener;
import com.ant.launcher.DragSource;
import com.ant.launcher.DragView;
import com.ant.launcher.DwellTimer;
import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherApp;
import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.WorkspaceTransition;
import com.ant.launcher.domain.AntWidgetInfo;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ItemInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.launcher.data.AppTypeDao;
import com.ant.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FolderView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, DragListener,
        WorkspaceTransition,  FolderViewPager.PageChangeListener, DragSource
{
    private Bitmap dragBitmap = null;

    private int state = -1;

    /**
     * One listener is shared by the rename layout and the rename button.
     */
    private View.OnClickListener clickListener = new RenameClickListener(this);
    /**
     * Set by the setter or requestRearrange; onFolderShown relayouts the current page once and
     * clears it.
     */
    private boolean rearrangeOnClose = false;
    private FolderViewPager pager;
    FolderPagerAdapter pagerAdapter;
    /**
     * True after an item dragged from this folder has been put back into its page; cleared by
     * requestRearrange and at the end of onDropCompleted.
     */
    boolean suppressOnAdd = false;
    /**
     * Cell under the drag point, reused as the output array of findNearestArea.
     */
    int[] hoverCell = new int[2];
    /**
     * Last cell a hover timer was scheduled for; onDragEnter sets it to -1 so the first onDragOver
     * always schedules.
     */
    private int[] lastHoverCell = new int[2];
    /**
     * Hole left by the dragged item: onLongClick sets it, shiftCellsBetween moves it along as
     * cells shift, and addDroppedItem puts the item back there.
     */
    int[] emptyCell = new int[2];
    /**
     * hoverTimer fires hoverListener 250 ms after the drag settles on a new cell; exitTimer fires
     * reorderListener 800 ms after a drag leaves.
     */
    private DwellTimer hoverTimer = new DwellTimer();
    private DwellTimer exitTimer = new DwellTimer();
    /**
     * Set when a failed drop arrives while the exit timer is pending; onFolderShown clears it.
     */
    private boolean pendingAddBack = false;
    private int HOVER_NONE = 0;
    private int HOVER_ACTIVE = 1;
    private int hoverState = HOVER_NONE;
    /**
     * Read by onDropCompleted to choose the branch for a drag from a folder icon, then cleared
     * there.
     */
    public boolean fromFolderIcon = false;
    public boolean pendingReorder;
    // animation control
    private ObjectAnimator titleAnimator;
    public Rect animationPosition;
    /** Set while an item from here is over the drop-target bar's move target. */
    public boolean dragOverMoveTarget;
    /**
     * Checked by acceptsDragObject; onFolderShown turns it back on.
     */
    private boolean dropEnabled = true;
    private LinearLayout folderContent;
    private FolderTitleBar titleBar;
    private IconOutlineHelper outlineHelper;
    private DragController dragController;
    Launcher launcher;
    LinearLayout renameLayout;
    EditText renameField;

    public FolderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The context must be the Launcher activity, or this cast throws ClassCastException during
        // inflation.
        this.launcher=(Launcher)context;
        LauncherApp.getInstance();
        outlineHelper = IconOutlineHelper.getInstance(context);
    }

    public void setTitleBarVisible(boolean show)
    {
        animateTitleBar(show);
    }

    /**
     * Animate the title bar in or out
     * 
     * @param show
     */
    private void animateTitleBar(boolean show)
    {
        // The animator is built on first use and fades the title bar's alpha from 1 to 0 over 250
        // ms.
        if (titleAnimator == null)
        {
            titleAnimator = ObjectAnimator.ofFloat(titleBar, "alpha", 1, 0);
            titleAnimator.setDuration(250);
            titleAnimator.setInterpolator(new AccelerateInterpolator());
        }
        if (show)
        {
            // end() jumps to alpha 0, so reverse() then always plays the whole fade back in from 0
            // to 1.
            titleAnimator.end();
            titleAnimator.reverse();
        } else
        {
            // A plain start plays the fade-out from 1 to 0.
            titleAnimator.start();
        }
    }

    public int getState()
    {
        return state;
    }

    public void setRearrangeOnClose(boolean rearrangeOnClose)
    {
        this.rearrangeOnClose = rearrangeOnClose;
    }

    public void setup(DragController dragController)
    {
        this.dragController = dragController;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The inflated layout must contain all these ids; a missing one gives null and a
        // NullPointerException on the next call.
        folderContent = (LinearLayout) findViewById(R.id.folder_content);
        pager = (FolderViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
        titleBar = (FolderTitleBar) findViewById(R.id.tabs);
        titleBar.setOnItemClickListener(new TitleBarListener(this));
        // The adapter is set on the pager before the title bar is linked to it.
        pagerAdapter = new FolderPagerAdapter();
        pager.setAdapter(pagerAdapter);
        titleBar.setViewPager(pager);
        renameLayout = (LinearLayout) findViewById(R.id.lay_rename);
        renameLayout.setOnClickListener(clickListener);
        renameField = (EditText) findViewById(R.id.txt_name);
        findViewById(R.id.btn_rename).setOnClickListener(clickListener);
    }

    @Override
    public View getContent()
    {
        return folderContent;
    }

    @Override
    public void setAnimationPosition(Rect rect)
    {
        this.animationPosition = rect;
    }

    @Override
    public Rect getAnimationPosition()
    {
        return animationPosition;
    }

    /**
     * Implements WorkspaceTransition
     * 
     * @param launcher
     * @param animate
     * @param tabsHidden
     */
    @Override
    public void show(Launcher launcher, boolean animate, boolean tabsHidden)
    {
    }

    /**
     * Implements WorkspaceTransition
     * 
     * @param launcher
     * @param animate
     * @param tabsHidden
     */
    @Override
    public void hide(Launcher launcher, boolean animate, boolean tabsHidden)
    {
    }

    /**
     * Implements WorkspaceTransition
     * 
     * @param launcher
     * @param progress
     */
    @Override
    public void setTransitionProgress(Launcher launcher, float progress)
    {
    }

    /**
     * Implements WorkspaceTransition
     * 
     * @param launcher
     * @param animate
     * @param tabsHidden
     */
    @Override
    public void snap(Launcher launcher, boolean animate, boolean tabsHidden)
    {
    }

    public void onUninstallFinished(boolean successful)
    {
        waitingForUninstall = false;
        uninstallDropAllowed = successful;
        if (pendingDrop != null)
        {
            pendingDrop.run();
        }
    }

    /**
     * 显示修改文件夹标题
     */
    public void showRenameField(int page)
    {
        // The tag records which page is being renamed, as an Integer.
        renameField.setTag(Integer.valueOf(page));
        renameField.setText(pagerAdapter.getPageTitle(page));
        // Selecting the whole title means typing replaces it.
        renameField.setSelection(0, renameField.getText().length());
        renameLayout.setVisibility(VISIBLE);
        // The title bar stays hidden while the rename layout is shown; hideRenameField makes it
        // visible again.
        titleBar.setVisibility(INVISIBLE);
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fragment_in);
        renameLayout.clearAnimation();
        renameLayout.setAnimation(loadAnimation);
        loadAnimation.start();
        KeyboardUtils.showKeyboard(renameField);
    }

    /**
     * 隐藏修改文件夹标题
     */
    public void hideRenameField()
    {
        titleBar.setVisibility(VISIBLE);
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fragment_out);
        // Whatever happens at the end of the fade-out is left to AnimationEndHider, which gets
        // this view.
        loadAnimation.setAnimationListener(new AnimationEndHider(this));
        renameLayout.clearAnimation();
        renameLayout.setAnimation(loadAnimation);
        loadAnimation.start();
        KeyboardUtils.hideKeyboard(renameField);
    }

    private void setVisibilityOfSiblingsWithLowerZOrder(int visibility)
    {
        // Changes the visibility of the parent's children that come before this view, which are
        // drawn under it in default drawing order.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
        {
            View dropSurface = ((Launcher) getContext()).getDropSurface();
            final int count = parent.getChildCount();
            // With a custom child drawing order the index no longer shows z-order, so it throws
            // instead of guessing.
            if (isChildrenDrawingOrderEnabled())
            {
                throw new RuntimeException("Failed; can't get z-order of views");
            } else
            {
                for (int i = 0; i < count; i++)
                {
                    View child = parent.getChildAt(i);
                    if (child == this)
                    {
                        break;
                    }
                    // Children that are GONE and the launcher's drop surface are left as they are.
                    if (child.getVisibility() != View.GONE && child != dropSurface)
                    {
                        child.setVisibility(visibility);
                    }
                }
            }            
        }
    }

    public boolean handleBack()
    {
        // Back first closes an open rename field, then a visible folder view; false means back was
        // not consumed here.
        if (renameLayout.getVisibility() == VISIBLE)
        {
            hideRenameField();
            return true;
        } else
        {
            // 当这东西显示的时候
            if (this.getVisibility() == View.VISIBLE)
            {
                // The launcher closes the folder view; true reports that back was handled.
                launcher.closeFolderView();
                return true;
            }
        }
        return false;
    }

    // FolderViewPager.PageChangeListener:

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Scroll offsets go straight to the title bar so its indicator follows the swipe.
        titleBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        switch (state)
        {
            // State 0 is idle: once the pager settles, the page now shown records the open and the
            // title bar marks it selected.
            case 0: // idle
                getCurrentPage().trackFolderOpen();
                titleBar.onPageSelected(pager.getCurrentItem());
                break;
            default:
                break;
        }
    }

    public class FolderPagerAdapter extends PagerAdapter
    {
        private List<FolderInfo> folders;

        /**
         * Builds a sort key from the folder's grid cell. For iconGrid 0 (4 columns, 4 rows) a
         * folder at cellX 2, cellY 1, screenId 3 gets 2 + 4*1 + 16*3 = 54. Folders whose container
         * is -101 get 1000 subtracted.
         */
        public int computeSortKey(FolderInfo f)
        {
            LauncherApp.getInstance();
            int hCount;
            int hStride;
            int vStride;
            int iconGrid[] = new int[3];
            // Each case stores total cells, columns and rows; only columns and rows are used
            // below.
            switch (Setting.Appearance.iconGrid)
            {
                case 0:
                    iconGrid[0] = 16; // 格子总和
                    iconGrid[1] = 4; // 列
                    iconGrid[2] = 4; // 行
                    break;
                case 1:
                    iconGrid[0] = 20;
                    iconGrid[1] = 5;
                    iconGrid[2] = 4;
                    break;
                case 2:
                    iconGrid[0] = 20;
                    iconGrid[1] = 4;
                    iconGrid[2] = 5;
                    break;
                case 3:
                    iconGrid[0] = 25;
                    iconGrid[1] = 5;
                    iconGrid[2] = 5;
                    break;
                // Any other setting leaves the array at zero, so hCount and vStride are 0 and the
                // key is cellX alone.
                default:
                    break;
            }

            hCount = iconGrid[1];
            vStride = iconGrid[1] * iconGrid[2];
            hStride = 1;
            // screenId is a long, so the sum is cast back to int.
            int result = (int) (hStride * f.cellX + hCount * f.cellY + vStride * f.screenId);
            if (f.container == -101L)
            {
                result -= 1000;
            }
            return result;
        }

        public void updateFolders(HashMap<Long, FolderInfo> folders)
        {
            // The pager is the lock, so two updates cannot interleave their reads and writes of
            // the folder list.
            synchronized (pager)
            {
                final int currentItem = pager.getCurrentItem();
                final int oldCount = this.folders == null ? 0 : this.folders.size();
                FolderInfo currentFolder = null;
                // The folder on screen is remembered so the pager can stay on it after the list is
                // rebuilt and re-sorted.
                if (currentItem >= 0 && currentItem < oldCount)
                {
                    currentFolder = this.folders.get(currentItem);
                }
                // The list is rebuilt from the map's values and then sorted by
                // FolderSortComparator, which gets this adapter.
                this.folders = new ArrayList<FolderInfo>(folders.values());
                Collections.sort(this.folders, new FolderSortComparator(this));
                // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                // every page.
                pagerAdapter.notifyDataSetChanged();
                if (currentFolder != null)
                {
                    // indexOf compares with equals; if the remembered folder is gone the pager
                    // keeps whatever item it has.
                    int newIndex = this.folders.indexOf(currentFolder);
                    final int newCount = this.folders == null ? 0 : this.folders.size();
                    if (newIndex >= 0 && newIndex < newCount)
                    {
                        pager.setCurrentItem(newIndex);
                    }
                }
            }
        }

        public int indexOfFolder(FolderInfo info)
        {
            // Finds the folder by identity, not equals, and returns -1 if that exact object is not
            // in the list.
            final int count = folders.size();
            for (int i = 0; i < count; i++)
            {
                if (folders.get(i) == info)
                {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            FolderInfo info = folders.get(position);
            // An empty title falls back to the name stored for the folder's type in AppTypeDao.
            return TextUtils.isEmpty(info.title) ? AppTypeDao.getFolderTitle(FolderView.this.launcher,
                    (int) info.mFolderType) : info.title.toString();
        }

        @Override
        public int getCount()
        {
            return folders != null ? folders.size() : 0;
        }

        @Override
        public Parcelable saveState()
        {
            // Returning null saves no pager state.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup pager, int position)
        {
            // The fragment is a View kept on its FolderInfo, so it is first detached from any old
            // parent before being added at index 0.
            FolderPageFragment page = getOrCreateFragment(folders.get(position));
            if (page.getParent() != null)
            {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            ((FolderViewPager) pager).addView(page, 0);
            // A page is bound to its folder only once; later calls reuse the bound view.
            if (!page.isBound())
            {
                page.bindFolder(folders.get(position));
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Only views are removed; the fragment stays cached on its FolderInfo for reuse.
            if (object != null && object instanceof View)
            {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Pages are returned as themselves by instantiateItem, so plain identity matches a
            // view to its object.
            return view == object;
        }

        public FolderPageFragment getPageAt(int location)
        {
            return getOrCreateFragment(folders.get(location));
        }

        /**
         * Lazily creates the page for a folder and stores it in info.mFragment, so each FolderInfo
         * has at most one page.
         */
        public FolderPageFragment getOrCreateFragment(FolderInfo info)
        {
            if (info.mFragment == null)
            {
                info.mFragment = FolderPageFragment.newInstance(FolderView.this.launcher, info,
                        FolderView.this);
            }
            return info.mFragment;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Every page counts as moved, so notifyDataSetChanged tears down and rebuilds all
            // pages.
            return POSITION_NONE;
        }
    }

    public void setFolders(HashMap<Long, FolderInfo> folders)
    {
        // Replaces the adapter's folders; the pager stays on the same folder if it is still
        // present.
        pagerAdapter.updateFolders(folders);
    }

    public void showFolder(FolderInfo info)
    {
        // Looks the folder up by identity and jumps to its page without animation; the index found
        // is passed on unchecked.
        int index = pagerAdapter.indexOfFolder(info);
        pager.setCurrentItem(index, false);
    }

    @Override
    public boolean supportsFlingToDelete()
    {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted()
    {
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success)
    {
        // While an uninstall is pending the arguments are kept in a DeferredDropRunnable, which
        // onUninstallFinished runs later.
        if (waitingForUninstall)
        {
            Log.d("DropTarget", "Deferred handling drop because waiting for uninstall.");
            pendingDrop = new DeferredDropRunnable(this, target, d, isFlingToDelete, success);
        } else
        {
            // True when an earlier call stored a deferred drop in pendingDrop.
            boolean hadPendingDrop = pendingDrop != null;
            // A drop that waited for an uninstall only counts if the uninstall allowed it
            boolean dropSucceeded = success && (!hadPendingDrop || uninstallDropAllowed);
            FolderPageFragment page = getCurrentPage();
            page.getFolderInfo();
            // A drop that failed, or whose uninstall was cancelled, puts the item back.
            if (!dropSucceeded)
            {
                // Puts the dragged item back into the current page.
                addDroppedItem(d, target);
            } else if (fromFolderIcon)
            {
                // For a drag from a folder icon, a success clears the drag references and lays the
                // page out for one more item.
                if (dropSucceeded)
                {
                    currentDragInfo = null;
                    currentDragView = null;
                    page.setupContentForNumItems(page.getItemCount() + 1);
                } else
                {
                    page.getFolderIcon().onDrop(d);
                    addDroppedItem(d, target);
                }
            } else if (pendingReorder || target != this)
            {
                // The page animates from its icon when it holds 0 items, or 1 item and is
                // deletable; with 1 item that cannot be deleted it does not.
                if (page.getItemCount() < 1 || page.getItemCount() <= 1 && page.isDeletable())
                {
                    page.animateFromIcon();
                }
                // The page is marked invalid and laid out for one more item than it now has.
                getCurrentPage().setItemsInvalidated(true);
                page.setupContentForNumItems(page.getItemCount() + 1);
            }
            // When the drop lands elsewhere and the exit timer is still pending, the timer is
            // cancelled and a rearrange is asked for instead.
            if (target != this && exitTimer.isPending())
            {
                exitTimer.cancel();
                if (!dropSucceeded)
                {
                    // A failed drop in this case also sets pendingAddBack.
                    pendingAddBack = true;
                }
                requestRearrange();
            }
            // Whatever branch ran, the drag state of the page and view is reset and the page's
            // item order is saved.
            page.setDragInProgress(false);
            page.setItemAddedBackToSelfViaIcon(false);
            currentDragInfo = null;
            currentDragView = null;
            suppressOnAdd = false;
            pendingReorder = false;
            uninstallDropAllowed = false;
            fromFolderIcon = false;
            page.persistItemOrder();
            titleBar.setVisibility(VISIBLE);
        }
    }

    public boolean getSuppressOnAdd()
    {
        return suppressOnAdd;
    }

    @Override
    public boolean isInFolderMode()
    {
        // Folder mode is read from the launcher's current mode.
        return launcher.mode == Launcher.LauncherMode.FOLDERS;
    }

    @Override
    public void onDragEnter(DragObject dragObject)
    {
        // we reset this on enter
        lastHoverCell[0] = -1;
        // -1 never matches a real cell.
        lastHoverCell[1] = -1;
        exitTimer.cancel();
    }

    @Override
    public void onDrop(DragObject dragObject)
    {
        // A drop onto this view puts the item into the current page, with this view as the target.
        addDroppedItem(dragObject, this);
    }

    /**
     * Whether items may be dropped into the open folder; the move target turns it off while an
     * item is over it.
     */
    public void setDropEnabled(boolean enabled)
    {
        dropEnabled = enabled;
    }

    public void close(boolean animate)
    {
        // The animate flag is not used; closing is left to the launcher.
        launcher.closeFolderView();
    }

    public void addDroppedItem(DragObject d, View dragTo)
    {
        // Every item dropped here is forced to a 1x1 span.
        ItemInfo info = (ItemInfo) d.dragInfo;
        info.spanX = 1;
        info.spanY = 1;
        // 是否为本文件夹发出的拖动
        if (info == currentDragInfo)
        {
            // When the dropped item is the one this folder lifted out, its old view is re-added at
            // the hole in emptyCell.
            ItemInfo item = (ItemInfo) currentDragView.getTag();
            // 用于将以上元素添加进CellLayout
            CellLayout.CellLayoutParams lp = (CellLayout.CellLayoutParams) currentDragView
                    .getLayoutParams();
            // Item and layout params get the same cell so the model and the view agree.
            item.cellX = lp.cellX = emptyCell[0];
            item.cellY = lp.cellY = emptyCell[1];

            // The item's id, cast to int, is passed to addViewToCell along with the view and its
            // params.
            this.getCurrentLayout().addViewToCell(currentDragView, -1, (int) info.id, lp, true);
            if (d.dragView != null)
            {
                // If the drag view was drawn it animates into place, onto the view when dropped
                // here or onto the folder icon otherwise; if not, the view is just shown again.
                if (d.dragView.hasDrawn())
                {
                    if (dragTo == this)
                    {
                        launcher.getDragLayer().animateViewIntoPosition(d.dragView, currentDragView);
                    } else
                    {
                        this.getCurrentPage().getFolderIcon()
                                .animateDropToCell(d, emptyCell);
                    }
                } else
                {
                    // No drag view animation runs, so cleanup of the drag view is not deferred.
                    d.deferDragViewCleanupPostAnimation = false;
                    currentDragView.setVisibility(VISIBLE);
                }
            }
            this.getCurrentPage().setItemsInvalidated(true);
            this.getCurrentPage().setupContentDimensions(this.getCurrentPage().getItemCount());
            // Marks that this folder's own item was put back.
            suppressOnAdd = true;
        }
        // The item is added to the current page's FolderInfo on every path, whether or not it
        // started here.
        this.getCurrentPage().getFolderInfo().add(info);
    }

    @Override
    public void onDragExit(DragObject dragObject)
    {
        // An item that leaves without being dropped schedules the reorder listener after 800 ms.
        if (!dragObject.dragComplete)
        {
            // exitTimer runs reorderListener unless it is cancelled, as onDragEnter and
            // onDropCompleted do.
            exitTimer.setListener(reorderListener);
            exitTimer.schedule(800);
        }
        // Leaving the view stops any pending hover action.
        hoverTimer.cancel();
        hoverState = HOVER_NONE;
    }

    public int[] getEmptyCell()
    {
        return emptyCell;
    }

    public FolderPageFragment getCurrentPage()
    {
        // Pages are reached through the adapter, which creates them on demand.
        return pagerAdapter.getPageAt(pager.getCurrentItem());
    }

    public FolderPageFragment getPage(int location)
    {
        return pagerAdapter.getPageAt(location);
    }

    public CellLayout getCurrentLayout()
    {
        return getCurrentPage().getCellLayout();
    }

    @Override
    public void onDragOver(DragObject d)
    {
        DragView v = d.dragView;
        // The page's scroll offset is added below so a scrolled page maps to the right cell.
        int scrollY = this.getCurrentPage().getFolderScrollY();
        // Gives the centre of the drag region in this view's coordinates.
        float[] r = computeDragOffset(d.x, d.y, d.xOffset, d.yOffset, v, null);
        r[0] -= getPaddingLeft();
        // Vertical padding and the title bar's height and top margin are taken off, so y is
        // measured from the top of the grid.
        r[1] = r[1] - getPaddingTop()
                - getResources().getDimensionPixelSize(R.dimen.folder_title_height)
                - getResources().getDimensionPixelSize(R.dimen.folder_title_top);
        long time = SystemClock.uptimeMillis();
        MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, d.x, d.y, 0);
        // The nearest 1x1 cell to the centre, reusing hoverCell as output.
        hoverCell = getCurrentLayout().findNearestArea((int) r[0], (int) r[1] + scrollY, 1, 1,
                hoverCell);
        if (isRtl())
        {
            // In right-to-left layouts the column is mirrored: with 4 columns, column 0 becomes 3.
            hoverCell[0] = getCurrentLayout().getCountX() - hoverCell[0] - 1;
        }
        // The linear index uses 4 cells per row. The dragged item has left the page, so its hole
        // counts too: cell (1,2) gives 9 and is ignored unless the page holds 9 items more.
        if (hoverCell[1] * 4 + hoverCell[0] > this.getCurrentPage().getItemCount())
        {
            hoverState = HOVER_NONE;
        } else if (hoverCell[0] == lastHoverCell[0] && hoverCell[1] == lastHoverCell[1])
        {
            // Staying on the same cell does not restart the timer.
            hoverState = HOVER_NONE;
        } else
        {
            // A new cell restarts the 250 ms hover timer and records the cell so the next move
            // over it is ignored.
            hoverTimer.cancel();
            hoverTimer.setListener(hoverListener);
            hoverTimer.schedule(250);
            lastHoverCell[0] = hoverCell[0];
            lastHoverCell[1] = hoverCell[1];
            hoverState = HOVER_ACTIVE;
        }
    }

    @Override
    public void onDragEnd(DragObject dragObject)
    {
        // The drag is over, so any pending hover action is dropped.
        hoverTimer.cancel();
        hoverState = HOVER_NONE;
    }

    @Override
    public void onDragMove(DragObject dragObject, int x, int y, PointF touchOffset)
    {
    }

    @Override
    public boolean acceptsDragObject(DragObject dragObject)
    {
        // Only item types 0, 1 and 5 are accepted, and only while drops are enabled.
        int type = ((ItemInfo) dragObject.dragInfo).itemType;
        return dropEnabled && (type == 0 || type == 1 || type == 5);
    }

    @Override
    public void getDropRect(Rect dropRect)
    {
        // The drop area is this view's hit rectangle in its parent's coordinates.
        getHitRect(dropRect);
    }



    @Override
    public void onClick(View v)
    {
        // Clicks on shortcut items go to the launcher; other tags are ignored.
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo)
        {
            launcher.onClick(v);
        }

    }

    /* Drag and drop handling */
    private float[] computeDragOffset(int dragX, int dragY, int originX, int originY, DragView v,
            float[] dragOffset)
    {
        // A new two-element array is made when none is passed in.
        if (dragOffset == null)
        {
            dragOffset = new float[2];
        }
        // Subtracting the touch offset gives the drag view's corner, and half the drag region is
        // added for its centre: x 300, xOffset 40, width 80 gives 260 + 40 = 300.
        dragX -= originX;
        dragY -= originY;
        int xPos = dragX + v.getDragRegion().width() / 2;
        int yPos = dragY + v.getDragRegion().height() / 2;
        dragOffset[0] = xPos;
        dragOffset[1] = yPos;
        return dragOffset;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // With dragging disabled the long press is still consumed, so no click follows.
        if (!launcher.isDraggingEnabled())
        {
            return true;
        }
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo || tag instanceof AntWidgetInfo)
        {
            ItemInfo itemInfo = (ItemInfo) tag;

            // Outside touch mode no drag starts and the long press is not consumed.
            if (!v.isInTouchMode())
            {
                return false;
            }
            // The workspace starts the drag with this view as source before the item is removed
            // from the page.
            launcher.getWorkspace().onDragStartedWithItem(v);
            launcher.getWorkspace().beginDragShared(v, this);
            currentDragInfo = itemInfo;
            // The item's cell becomes the hole that shiftCellsBetween moves and addDroppedItem
            // fills.
            emptyCell[0] = itemInfo.cellX;
            emptyCell[1] = itemInfo.cellY;
            currentDragView = v;
            // The view leaves the layout and the item leaves the folder's info until
            // addDroppedItem puts them back.
            getCurrentLayout().removeView(currentDragView);
            FolderPageFragment page = getCurrentPage();
            page.getFolderInfo().remove(currentDragInfo);
            page.setDragInProgress(true);
            page.setItemAddedBackToSelfViaIcon(false);
        }

        return true;
    }

    boolean isAfter(int[] a, int[] b)
    {
        // Row-major order: a is after b when it is on a later row, or the same row and a later
        // column; (0,2) is after (3,1).
        return a[1] > b[1] || (a[1] == b[1] && a[0] > b[0]);
    }

    /**
     * Shifts every cell between the hole and the hover cell one step toward the hole, animating
     * each over 230 ms and moving the hole along. Each move adds delayAmount to the int delay, and
     * delayAmount shrinks by 0.9: delays 0, 30, 57, 81.
     */
    final void shiftCellsBetween(int[] emptyCell, int[] hoverCell)
    {
        int delay = 0;
        float delayAmount = 30;

        CellLayout l = this.getCurrentLayout();
        if (isAfter(hoverCell, emptyCell))
        {
            // We shift the in-between cells by one in the direction of the
            // move
            int startY = (emptyCell[0] >= l.getCountX() - 1 ? emptyCell[1] + 1 : emptyCell[1]);

            // Forward case: with 4 columns, hole (1,0) and hover (2,1), row 0 covers columns 2 to
            // 3 and row 1 columns 0 to 2. A hole in the last column starts on the next row.
            for (int j = startY; j <= hoverCell[1]; j++)
            {
                // The width of the inside rows is whole screen. The outside
                // ones are limited by hoverCell.
                int rowStart = (j == emptyCell[1] ? emptyCell[0] + 1 : 0);
                // Rows before the hover row run to the last column; the hover row stops at the
                // hover column.
                int rowEnd = (j < hoverCell[1] ? l.getCountX() - 1 : hoverCell[0]);

                for (int i = rowStart; i <= rowEnd; i++)
                {
                    View v = l.getChildAtCell(i, j);
                    // Only a cell whose child actually moves becomes the new hole, so empty cells
                    // are skipped.
                    if (l.animateChildToPosition(v, emptyCell[0], emptyCell[1], 230, delay, true, true))
                    {
                        emptyCell[0] = i;
                        emptyCell[1] = j;
                        delay += delayAmount;
                        // Each later move starts a little sooner after the one before, so the
                        // ripple speeds up.
                        delayAmount *= 0.9;
                    }
                }
            }

        } else
        {
            // Here we shift the range [hoverCell, emptyCell] by 1
            // in a direction away from the hole.
            int startY = (emptyCell[0] == 0 ? emptyCell[1] - 1 : emptyCell[1]);

            // Backward case: the walk goes from the hole back to the hover cell, right to left; a
            // hole in column 0 starts on the row above.
            for (int j = startY; j >= hoverCell[1]; j--)
            {
                // The width of the inside rows is whole screen. The outside
                // ones are limited by hoverCell.
                int rowStart = (j == emptyCell[1] ? emptyCell[0] - 1 : l.getCountX() - 1);
                // Rows after the hover row run down to column 0; the hover row stops at the hover
                // column.
                int rowEnd = (j > hoverCell[1] ? 0 : hoverCell[0]);

                for (int i = rowStart; i >= rowEnd; i--)
                {
                    View v = l.getChildAtCell(i, j);
                    if (l.animateChildToPosition(v, emptyCell[0], emptyCell[1], 230, delay, true, true))
                    {
                        // The cell just vacated becomes the hole for the next move.
                        emptyCell[0] = i;
                        emptyCell[1] = j;
                        delay += delayAmount;
                        delayAmount *= 0.9;
                    }
                }
            }
        }
    }

    public ItemInfo getCurrentDragInfo()
    {
        return currentDragInfo;
    }

    public View getCurrentDragView()
    {
        return currentDragView;
    }

    /**
     * Uninstall related code.
     */
    Runnable pendingDrop;
    /**
     * Set by beginUninstallWait and cleared when onUninstallFinished runs.
     */
    private boolean waitingForUninstall;
    /**
     * Holds the result of the last uninstall; a deferred drop only succeeds if it is true, and
     * each completed drop resets it.
     */
    private boolean uninstallDropAllowed;
    /**
     * The item and view lifted out by onLongClick; addDroppedItem uses them to put the item back,
     * and onDropCompleted clears them.
     */
    private ItemInfo currentDragInfo;
    private View currentDragView;

    public void beginUninstallWait()
    {
        // Until onUninstallFinished is called, onDropCompleted only stores the drop.
        waitingForUninstall = true;
    }

    /**
     * hoverListener runs when hoverTimer fires and reorderListener when exitTimer fires; both get
     * this view.
     */
    DwellTimer.Listener hoverListener = new FolderOpenListener(this);
    DwellTimer.Listener reorderListener = new FolderCloseListener(this);

    public void onFolderShown()
    {
        FolderPageFragment page = getCurrentPage();
        // The folder icon may be null, so it only takes focus if present.
        if (page.getFolderIcon() != null)
        {
            page.getFolderIcon().requestFocus();
        }
        // A rearrange asked for during the last drag is applied once as the folder is shown.
        if (rearrangeOnClose)
        {
            page.setupContentForNumItems(page.getItemCount());
            rearrangeOnClose = false;
        }
        // Transient drag flags are reset so each showing starts with drops enabled.
        pendingAddBack = false;
        dropEnabled = true;
        dragOverMoveTarget = false;
    }

    public void requestRearrange()
    {
        // The layout is deferred to onFolderShown, and the put-back flag is cleared.
        suppressOnAdd = false;
        rearrangeOnClose = true;
    }

    public void refreshCellLayouts()
    {
        if (pagerAdapter != null && pagerAdapter.folders != null)
        {
            // Redraws icons on every folder's page built so far, not only the current one. A page
            // the pager has not built yet draws fresh icons when it is built.
            for (FolderInfo folder : pagerAdapter.folders)
            {
                // Only folders whose page was already created have a layout to redraw.
                if (folder.mFragment != null)
                    folder.mFragment.getCellLayout().invalidateIcons();
            }
        }
    }

    public boolean isRtl()
    {
        // Follows the view's resolved layout direction; onDragOver mirrors columns when it is
        // right to left.
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }
}
