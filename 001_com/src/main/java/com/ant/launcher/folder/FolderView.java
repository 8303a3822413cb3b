/*
 * Shows a folder's pages in a pager with a swipeable title bar and a rename editor, and is both
 * drag source and drop target for the shortcuts on those pages. A long press lifts a shortcut out
 * of the current page's cell layout and folder info, and records it in currentDragInfo,
 * currentDragView and dragStartCell. During the drag, onDragOver maps the drag centre to a cell
 * and arms a hover timer. onDrop puts the shortcut back or adds the dropped item, and
 * onDropCompleted clears the drag state. While setWaitingForUninstall is in effect,
 * onDropCompleted is saved as pendingDrop for onUninstallFinished to run, and onFinishInflate must
 * run before anything reaches the current page.
 */
package com.ant.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.a.a.b.g_2;
import com.ant.launcher.AppInfo;
import com.ant.launcher.AppInfo2;
import com.ant.launcher.ApplicationItem;
import com.ant.launcher.CellLayout;
import com.ant.launcher.CellLayoutParams;
import com.ant.launcher.DelayedTimer;
import com.ant.launcher.DragController;
import com.ant.launcher.DragObject;
import com.ant.launcher.DragSource;
import com.ant.launcher.DragView;
import com.ant.launcher.DropTarget;
import com.ant.launcher.FolderType;
import com.ant.launcher.IconCache;
import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherAppState;
import com.ant.launcher.LauncherState;
import com.ant.launcher.R;
import com.ant.launcher.ShortcutInfo;
import com.ant.launcher.TimerListener;
import com.ant.launcher.view.FolderDropListener;
import com.ant.launcher.view.FolderTitleBar;
import com.ant.launcher.view.FolderViewPager;
import com.ant.util.KeyboardUtils;

import java.util.HashMap;

public class FolderView extends RelativeLayout implements DropTarget,
 	   DragSource, FolderDropListener, View.OnClickListener, View.OnLongClickListener{
	
	/**
	 * Set in the constructor by casting the context, so this view can only be inflated inside a
	 * Launcher; any other context makes the constructor throw ClassCastException.
	 */
	Launcher launcher;
	private LinearLayout content;
	
	private FolderViewPager pager;
	FolderPagerAdapter pagerAdapter;
	
	// 页面标题
	private FolderTitleBar titleBar;
	
	private DragController dragController;
	private IconCache iconCache;
	private Bitmap cachedBitmap = null;
	private ShortcutInfo currentDragInfo;
	private View currentDragView;
	private int state = -1;
	/**
	 * Raised by requestRearrange or setRearrangeOnClose and consumed by prepareCurrentPage, which
	 * rearranges the page once and lowers it again.
	 */
	private boolean rearrangeOnClose = false;
	/**
	 * True after a shortcut is dropped back onto the folder it was lifted from; cleared by
	 * requestRearrange and at the end of onDropCompleted.
	 */
	boolean suppressOnAdd = false;
	/**
	 * Column and row under the drag centre; findNearestArea writes into and returns this array.
	 */
	int[] targetCell = new int[2];
	/**
	 * Cell seen on the previous onDragOver; onDragEnter sets it to (-1, -1) so the first cell of a
	 * new drag counts as a change.
	 */
	private int[] lastTargetCell = new int[2];
	/**
	 * Cell the shortcut occupied when onLongClick lifted it; onDrop puts it back there when it is
	 * dropped on its own folder.
	 */
	int[] dragStartCell = new int[2];
	/**
	 * Restarted with a 250 ms timeout whenever the target cell changes in onDragOver, and
	 * cancelled on drag exit.
	 */
	private DelayedTimer hoverTimer = new DelayedTimer();
	/**
	 * Armed with an 800 ms timeout by onDragExit while the drag is still running; onDragEnter
	 * cancels it, and onDropCompleted cancels it for drops from another source.
	 */
	private DelayedTimer dropTimer = new DelayedTimer();
	public boolean adding;
	/**
	 * Set when a drop from another source fails while the exit timer is still pending;
	 * prepareCurrentPage then skips handleEmptyPage once and clears it.
	 */
	private boolean deferAdd = false;
	/**
	 * While set, onDropCompleted only records the drop and returns.
	 */
	private boolean waitingForUninstall;
	private boolean removeOnDrop;
	private int hoverIdle = 0;
	private int hoverActive = 1;
	/**
	 * onDragOver sets hoverActive only on the call where a new occupied cell is entered; every
	 * other case goes back to hoverIdle.
	 */
	private int hoverState = hoverIdle;
	
	public int[] cellPos;
	
	LinearLayout folderContainer;
	EditText titleEdit;
	
	public FolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		launcher = (Launcher) context;
		LauncherAppState.getInstance();
		iconCache = IconCache.getInstance(context);
	}
	
	/**
	 * 获取当前正在被拖动的图标的中心点坐标
	 */
	private float[] computeDragOffset(int dragX, int dragY, int touchOffsetX, int touchOffsetY,
			DragView dragView, float[] dragOffset) {
		// A non-null array is filled and returned, so a caller can reuse one across calls.
		if(dragOffset == null) {
			dragOffset = new float[2];
		}
		
		// Subtracting the touch offset gives the drag view's top-left in drag-layer coordinates,
		// then half the drag region is added: dragX 300, touchOffsetX 40 and a region 80 wide give
		// 260 + 40 = 300.
		int dragLayerX = dragX - touchOffsetX;
		int dragLayerY = dragY - touchOffsetY;
		
		dragOffset[0] = dragLayerX + dragView.getDragRegion().width() / 2;
		dragOffset[1] = dragLayerY + dragView.getDragRegion().height() / 2;
		
		return dragOffset;
	}
	
    /**
     * Moves each item between originXY and lastXY one cell toward originXY, so that the
     * empty cell ends up at lastXY. Each later item starts its animation a little later.
     */
	final void findNearestVacantCell(int[] originXY, int[] lastXY) {
        CellLayout targetLayout = getCurrentLayout();
        
        // When lastXY lies after originXY the items in between shift one cell earlier; otherwise
        // the second loop shifts them one cell later.
        boolean isAfter = isAfter(lastXY, originXY);
        int distance = 0;
        // The stagger grows by factor after each moved item and factor shrinks by 10% each time,
        // so delays run 0, 30, 57, 81.
        float factor = 30;
        
        if(isAfter) {
        	int beginX = originXY[0];
        	// With 4 columns, origin (1, 0) and last (2, 1), the walk visits (2, 0), (3, 0), then
        	// (0, 1) to (2, 1), each child filling the hole. An origin in the last column starts
        	// the walk on the next row at column 0.
        	for(int y = (beginX >= targetLayout.getCountX() -1 ? originXY[1] + 1 : originXY[1]), c = 0;
        			y <= lastXY[1]; y++, c = 0) {
        		if(y == originXY[1]) {
        			c = originXY[0] + 1;
        		} else {
        			c = 0;
        		}
        		
        		// Full rows run to the last column; the final row stops at lastXY's column.
        		for(; c <= (y < lastXY[1] ? targetLayout.getCountX() -1 : lastXY[0]); c++) {
        			boolean vacant = targetLayout.animateChildToPosition(targetLayout.getChildAtCell(c, y),
        					originXY[0], originXY[1], 230, distance, true, true);
        			
        			// Only when animateChildToPosition returns true does the hole move to this
        			// cell and the stagger grow; originXY is updated in place, so the caller's
        			// array ends at the last cell filled.
        			if(vacant) {
        				originXY[0] = c;
        				originXY[1] = y;
        				distance = (int) (distance + factor);
        				
        				factor = (float) (factor * 0.9);
        			}
        		}
        		
        	}
        	
        	return ;
        }
        
    	// Mirror walk: rows go upward and columns right to left, starting on the previous row's
    	// last column when the origin is in column 0, and stopping at lastXY's column on its row.
    	for(int y = (originXY[0] == 0 ? originXY[1] - 1 : originXY[1]), d = 0;
    			y >= lastXY[1]; y--, d = 0) {
    		if(y == originXY[1]) {
    			d = originXY[0] - 1;
    		} else {
    			d = targetLayout.getCountX() - 1;
    		}
    		
    		for(; d >= (y > lastXY[1] ? 0 : lastXY[0]); d--) {
    			boolean vacant = targetLayout.animateChildToPosition(targetLayout.getChildAtCell(d, y),
    					originXY[0], originXY[1], 230, distance, true, true);
    			if(vacant) {
    				originXY[0] = d;
    				originXY[1] = y;
    				distance = (int) (distance + factor);
    				factor = (float) (factor * 0.9);
    			}
    		}
    	}
    }
	
	/**
	 * 设置层叠次序低于当前FolderView的兄弟视图的可见性(已隐藏的视图和被拖动的视图除外)
	 */
	private void setVisibilityOfSiblingsWithLowerZOrder(int visibility) {
		ViewGroup parent = (ViewGroup)getParent();
		// Returns without change when the view is detached.
		if(parent == null) return ;
		
		View draggedView = ((Launcher)getContext()).getDraggedView();
		
		int childCount = parent.getChildCount();
		// Children are treated as drawn in index order, so each child before this one lies beneath
		// it; a custom drawing order would make that order unreliable, hence the exception.
		if(isChildrenDrawingOrderEnabled()) {
			throw new RuntimeException("Failed; can't get z-order of views");
		}
		
		// The loop stops at this view, so higher siblings, GONE children and the dragged view keep
		// their visibility.
		for(int i=0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if(child == this) {
				break;
			}else if(child.getVisibility() != GONE && child != draggedView) {
				child.setVisibility(visibility);
			}
		}
	}
	
	public void showRenameEditor(int bindingId) {
		// Only FOLDER_TYPE_DEFAULT folders can be renamed; the edit box is tagged with bindingId
		// and prefilled with that page's title.
		if(pagerAdapter.getFolderInfo(bindingId).getType() != FolderType.FOLDER_TYPE_DEFAULT) return ;
		
		titleEdit.setTag(bindingId);
		titleEdit.setText(pagerAdapter.getPageTitle(bindingId));
		
		folderContainer.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.INVISIBLE);
		
		Animation showAnimation 
			= AnimationUtils.loadAnimation(getContext(), R.anim.rename_dialog_fade_in);
		// clearAnimation drops any fade still attached to the container, such as hideFolder's
		// fade-out, before the fade-in is set.
		folderContainer.clearAnimation();
		folderContainer.setAnimation(showAnimation);
		showAnimation.start();
		KeyboardUtils.showSoftInput(titleEdit);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		titleBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void getHitBounds(Rect outRect) {
		getHitRect(outRect);
	}
	
	@Override
	public void onDropCompleted(View source, DragObject dragObject, boolean insertAfterFirst,
			boolean relayoutAfter) {
		// While an uninstall is pending, the arguments are kept in a DeferredDropRunnable stored
		// as pendingDrop, which onUninstallFinished runs once the result is known.
		if(waitingForUninstall) {
			Log.d("DropTarget", "Deferred handling drop because waiting for uninstall.");
			pendingDrop = new DeferredDropRunnable(this, source, dragObject, insertAfterFirst, relayoutAfter);
			
			return ;
		}
		
		// If pendingDrop is still set, success rests only on removeOnDrop or adding: both false
		// make the drop count as failed, and the item is restored to its page.
		boolean hasPendingDrop = pendingDrop != null;
		
		// 投放成功, 并且没有延迟处理的投放, 或者卸载成功, 或者正在添加
		boolean successfulDrop = relayoutAfter && (!hasPendingDrop || removeOnDrop || adding);
		FolderPage currentPage = getCurrentPage();
		
		if(currentPage.getFolderInfo().isEditable()) {
		}
		
		if(successfulDrop) {
			if(adding) {
				// When adding, a page left with no items, or with only the dragged one, goes to
				// handleEmptyPage before the rearrange.
				if(currentPage.getItemCount() < 1 ||
						(currentPage.getItemCount() <= 1 && currentPage.hasDraggedItem())) {
					currentPage.handleEmptyPage();
				}
				getCurrentPage().setContentChanged(true);
				currentPage.rearrangeItems(currentPage.getItemCount() + 1);
			}else if(removeOnDrop) {
				// The dragged shortcut is gone after a successful removal, so the drag references
				// are dropped before relayout.
				currentDragInfo = null;
				currentDragView = null;
				currentPage.rearrangeItems(currentPage.getItemCount() + 1);
			}
		}else {
			currentPage.rearrangeItems(currentPage.getItemCount() + 1);
			// 将拖动信息放回到来源中
			currentPage.getContentView().restoreDragItem(dragObject);
		}
		
		// 拖动来源不是当前视图时取消离开计时并重新排列
		if(source != this && dropTimer.isPending()) {
			dropTimer.cancel();
			if(!successfulDrop) {
				deferAdd = true;
			}
			requestRearrange();
		}
		
		// 重置拖动状态
		currentPage.setDragInProgress(false);
		currentPage.setHighlighted(false);
		
		// Drag fields and flags are cleared on every path except the uninstall wait, which
		// returned early.
		currentDragInfo = null;
		currentDragView = null;
		suppressOnAdd = false;
		adding = false;
		removeOnDrop = false;
		currentPage.onDropFinished();
		titleBar.setVisibility(View.VISIBLE);
	}
	
	Runnable pendingDrop;
	
	/**
	 * 需要等待卸载App的操作
	 */
	public void setWaitingForUninstall() {
		waitingForUninstall = true;
	}

	/**
	 * 在卸载App之后的操作
	 */
	public void onUninstallFinished(boolean successful) {
		// removeOnDrop takes the uninstall result before the saved drop is replayed, so the replay
		// can read it. pendingDrop is cleared after the replay, so later drops are not taken as
		// deferred ones.
		waitingForUninstall = false;
		removeOnDrop = successful;
		if(pendingDrop != null) {
			pendingDrop.run();
			pendingDrop = null;
		}
	}

	@Override
	public boolean isActive() {
		return launcher.state == LauncherState.FOLDERS;
	}
	
	/**
	 * 只接受类型为0或1的拖动项目
	 */
	@Override
	public boolean acceptDrop(DragObject dragObject) {
		// The cast expects every dragged info to be an AppInfo2; any other object throws
		// ClassCastException here.
		final int itemType = ((AppInfo2) dragObject.dragInfo).itemType;
		return itemType == 0 || itemType == 1;
    }

	@Override
	public void onFlingToDelete(DragObject dragInfo, int x, int y, PointF vec) {
		
	}

	@Override
	public void onDragFinished() {
		
	}

	@Override
	public void onDragEnter(DragObject source) {
		lastTargetCell[0] = -1;
		lastTargetCell[1] = -1;
		dropTimer.cancel();
	}
	
	/**
	 * 返回文件夹中指定位置的页面
	 * @param appIndex
	 * @return
	 */
	public FolderPage getPage(int appIndex) {
		return (FolderPage)pagerAdapter.getPageFragment(appIndex);
	}
	
	/**
	 * 拖动物体根据当前TouchPoint的坐标来更新目标单元格
	 */
	@Override
	public void onDragOver(DragObject dragObject) {
		final DragView dragView = dragObject.dragView;
		// Added to y below so the cell is looked up in the page's scrolled content.
		int containerScroll = getCurrentPage().getScrollOffset();
		float[] touchXY = computeDragOffset(
				dragObject.x, dragObject.y, dragObject.xOffset, dragObject.yOffset, dragView, null);
		
		// Turns the drag-centre point into content coordinates by removing this view's padding and
		// the folder header and page indicator heights.
		touchXY[0] -= getPaddingLeft();
		touchXY[1] -= getPaddingTop();
		touchXY[1] -= getResources().getDimensionPixelSize(R.dimen.folder_content_header_height);
		touchXY[1] -= getResources().getDimensionPixelSize(R.dimen.pageindicator_height);
		
		long time = SystemClock.uptimeMillis();
		MotionEvent.obtain(time, time,
				MotionEvent.ACTION_MOVE, dragObject.x, dragObject.y, 0);
		
		targetCell = getCurrentLayout().findNearestArea((int) touchXY[0], (int) touchXY[1] + containerScroll,
				1, 1, targetCell);
		
		if(isRtl()) {
			// Columns are mirrored in RTL: with 4 columns, column 0 becomes 3.
			targetCell[0] = getCurrentLayout().getCountX() - targetCell[0] - 1;
		}
		
		// 每行按4个单元格计算
		if((targetCell[1] * 4 + targetCell[0]) >=
				getCurrentPage().getItemCount()) {
			// A cell whose index, row × 4 + column, is at or past the item count is empty: cell
			// (1, 2) gives 9, so on a page of 9 items the hover goes idle.
			hoverState = hoverIdle;
		}else {
			// A new occupied cell restarts the 250 ms hover timer and is remembered; staying on
			// the same cell leaves the timer running.
			if(targetCell[0] != lastTargetCell[0] || targetCell[1] != lastTargetCell[1]) {
				hoverTimer.cancel();
				hoverTimer.setTimerListener(hoverCallback);
				hoverTimer.setTimeout(250);
				
				lastTargetCell[0] = targetCell[0];
				lastTargetCell[1] = targetCell[1];
				hoverState = hoverActive;
			}else {
				hoverState = hoverIdle;
			}
		}
	}
	
	@Override
	public boolean isDropTarget() {
		return true;
	}
	
	/**
	 * 拖动视图离开有效的DropTarget
	 */
	@Override
	public void onDragExit(DragObject dragObject) {
		// Only a drag still in progress arms the exit timer; a completed drag leaving does not.
		if(!dragObject.dragComplete) {
			dropTimer.setTimerListener(dropCallback);
			dropTimer.setTimeout(800);
		}
		
		hoverTimer.cancel();
		hoverState = hoverIdle;
	}

	/**
	 * Field initialisers run in the constructor, so both timer listeners exist before any drag
	 * callback hands them to a timer.
	 */
	TimerListener hoverCallback = new HoverTimerListener(this);

	TimerListener dropCallback = new ExitTimerListener(this);

	@Override
	public void onDrop(DragObject dragObject) {
		ShortcutInfo info;
		// Items from the app list come as ApplicationItem and become a 1×1 shortcut; anything else
		// is cast to ShortcutInfo.
		if(dragObject.dragInfo instanceof ApplicationItem) {
			info = ((ApplicationItem) dragObject.dragInfo).makeShortcut();
			info.spanX = 1;
			info.spanY = 1;
		}else {
			info = (ShortcutInfo) dragObject.dragInfo;
		}
		
		// Identity check against the lifted shortcut: it goes back to dragStartCell in both its
		// tag and layout params, animated into place if the drag view has drawn, otherwise just
		// made visible.
		if(info == currentDragInfo) {
			ShortcutInfo tag = (ShortcutInfo) currentDragView.getTag();
			CellLayoutParams params = (CellLayoutParams) currentDragView.getLayoutParams();
			tag.cellX = dragStartCell[0];
			tag.cellY = dragStartCell[1];
			
			params.cellX = dragStartCell[0];
			params.cellY = dragStartCell[1];
			
			getCurrentLayout().addViewToCellLayout(currentDragView, -1, (int) info.id, params, true);
			
			if(dragObject.dragView.hasDrawn()) {
				launcher.getDragLayer().animateViewIntoPosition(dragObject.dragView, currentDragView);
			}else {
				dragObject.deferDragViewCleanupPostAnimation = false;
				currentDragView.setVisibility(VISIBLE);
			}
			
			getCurrentPage().setContentChanged(true);
			getCurrentPage().refreshItems(getCurrentPage().getItemCount());
			suppressOnAdd = true;
		}
		
		// In both cases the info is added back to the page's folder info, which onLongClick
		// removed it from when the drag began.
		getCurrentPage().getFolderInfo().add(info);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		// State 0 settles the page and moves the title bar to the pager's current item; states 1
		// and 2 make the same call on g_2's instance.
		case 0:
			getCurrentPage().onPageSettled();
			titleBar.onPageSelected(pager.getCurrentItem());

			g_2.a().c();
			break;

		case 1:
			g_2.a().b();
			break;

		case 2:
			g_2.a().b();
			break;

		default:
		}
	}

	/**
	 * 比较两个目标单元格的前后
	 * @param cell
	 * @param cell2
	 * @return cell 是否在 cell2 之后
	 */
	boolean isAfter(int[] cell, int[] cell2) {
		// Row-major order: (0, 2) is after (3, 1) because its row is greater; equal cells are not
		// after each other.
		return cell[1] > cell2[1] || (cell[1] == cell2[1] && cell[0] > cell2[0]);
	}

	/**
	 * 隐藏重命名编辑框
	 */
	public void hideFolder() {
		// The title bar comes back at once, while the container fades out with
		// RenameHideAnimationListener attached.
		titleBar.setVisibility(View.VISIBLE);
		Animation hideAnimation 
			= AnimationUtils.loadAnimation(getContext(), R.anim.rename_dialog_fade_out);
		hideAnimation.setAnimationListener(new RenameHideAnimationListener(this));
		folderContainer.clearAnimation();
		folderContainer.setAnimation(hideAnimation);
		hideAnimation.start();
		KeyboardUtils.hideSoftInput(titleEdit);
	}
	
	/**
	 * 切换到specifyItem所在的{@link FolderPage}
	 * @param specifyItem {@link AppInfo}
	 */
	public void setCurrentPageFor(AppInfo specifyItem) {
		// The adapter finds the page holding the item, and the pager jumps there with
		// setCurrentPage(index, false).
		int indexOfPage = pagerAdapter.getPageIndexOf(specifyItem);
		FolderPage folderPage = (FolderPage) pagerAdapter.getPageFragment(indexOfPage);
		pager.setCurrentPage(indexOfPage, false);
	}
	
	/**
	 * @param items
	 */
	public void setFolderItems(HashMap<Long, AppInfo> items) {
		pagerAdapter.setItems(items);
	}

	@Override
	public void onClick(View view) {
		if(view.getTag() instanceof ShortcutInfo) {
			launcher.onClick(view);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		content = (LinearLayout) findViewById(R.id.content);
		Launcher launcher = (Launcher) getContext();
		
		pager = (FolderViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		
		// 页面标题
		titleBar = (FolderTitleBar) findViewById(R.id.rank_info);
		titleBar.setOnItemClickListener(new TitleBarItemClickListener(this));
		
		// Pages are fragments, so the adapter takes the launcher's support fragment manager; it is
		// set on the pager before the title bar is bound to that pager.
		pagerAdapter = new FolderPagerAdapter(this, launcher.getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		titleBar.setViewPager(pager);
		
		folderContainer = (LinearLayout) findViewById(R.id.folder_container);
		// The container and the edit button share clickHandler.
		folderContainer.setOnClickListener(clickHandler);
		titleEdit = (EditText) findViewById(R.id.title_edit);
		
		findViewById(R.id.edit).setOnClickListener(clickHandler);
	}

	/**
	 * folder_container 和 edit 按钮的点击处理
	 */
	private View.OnClickListener clickHandler = new RenameClickListener(this);

	public CellLayout getCurrentLayout() {
		return getCurrentPage().getCellLayout();
	}

	public FolderPage getCurrentPage() {
		// Each page-dependent method goes through here: the pager's current index picks the
		// fragment from the adapter.
		return (FolderPage) pagerAdapter.getPageFragment(pager.getCurrentItem());
	}
	
	public boolean isRtl() {
		return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	@Override
	public boolean onLongClick(View view) {
		// The long press is consumed even when no drag starts; only a press outside touch mode
		// returns false.
		if(!launcher.isDraggingEnabled()) {
			return true;
		}
		
		Object tag = view.getTag();
		if(!(tag instanceof ShortcutInfo)) {
			return true;
		}
		
		ShortcutInfo item = (ShortcutInfo) tag;
		if(!view.isInTouchMode()) { return false; }

		launcher.getWorkspace().prepareDragFor(view);
		launcher.getWorkspace().beginDrag(view, this);
		
		// The shortcut and its cell are recorded before the view leaves the layout and the folder
		// info, so onDrop can put it back.
		currentDragInfo = item;
		dragStartCell[0] = item.cellX;
		dragStartCell[1] = item.cellY;
		
		currentDragView = view;
		
		getCurrentLayout().removeView(currentDragView);
		
		FolderPage currentPage = getCurrentPage();
		currentPage.getFolderInfo().remove(currentDragInfo);
		currentPage.setDragInProgress(true);
		currentPage.setHighlighted(false);
		
		return true;
	}

	public ShortcutInfo getCurrentDragInfo() {
		return currentDragInfo;
	}

	public View getCurrentDragView() {
		return currentDragView;
	}

	public int getState() {
		return state;
	}

	/**
	 * 拖回原页面的投放会设置这个标记
	 */
	public boolean getSuppressOnAdd() {
		return suppressOnAdd;
	}
	
	public void requestRearrange() {
		suppressOnAdd = false;
		rearrangeOnClose = true;
	}

	public void prepareCurrentPage() {
		FolderPage currentPage = getCurrentPage();
		currentPage.getContentView().requestFocus();
		
		if(rearrangeOnClose) {
			currentPage.rearrangeItems(currentPage.getItemCount());
			rearrangeOnClose = false;
		}
		
		// An empty page goes to handleEmptyPage unless it is being removed or deferAdd is set;
		// deferAdd is cleared on every call, so it covers one call only.
		if(currentPage.getItemCount() < 1) {
			if(!currentPage.isRemoving() && !deferAdd) {
				currentPage.handleEmptyPage();
			}else if(getCurrentPage().isRemoving()){
			}
		}
		
		deferAdd = false;
	}

	public void setRearrangeOnClose(boolean rearrangeOnClose) {
		this.rearrangeOnClose = rearrangeOnClose;
	}

	public boolean onBackPressed() {
		// The rename editor is closed first, otherwise a visible folder is closed; false means
		// neither was showing.
		boolean result = false;
		if(folderContainer.getVisibility() == VISIBLE) {
			result = true;
			hideFolder();
		}else if(getVisibility() == VISIBLE) {
			result = true;
			launcher.closeFolder();
		}
		
		return result;
	}

	public void setup(DragController dragController) {
		this.dragController = dragController;
	}
	
	public View getContent() {
		return content;
	}

	public void setTitleBarVisible(boolean visible) {
		titleBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

}
