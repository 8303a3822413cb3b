/*
 * Scrolling view that lays out a folder's shortcuts in a FolderCellLayout grid and keeps that grid
 * in step with the folder as FolderListener callbacks arrive. onAdd and onRemove add or drop item
 * views and grow or shrink the grid through setupContentDimensions. relayoutItems then repacks the
 * views and writes changed cells with LauncherModel.moveItemInDatabase. A reading-order list of
 * item views is cached and rebuilt only when itemsDirty is set. The constructors assign none of
 * contentLayout, folderView, inflater, launcher or folderInfo, so these must be set before any
 * add, remove or layout call.
 */
package com.ant.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ant.launcher.AppInfo;
import com.ant.launcher.BubbleTextView;
import com.ant.launcher.CellLayout;
import com.ant.launcher.CellLayoutParams;
import com.ant.launcher.FolderCellLayout;
import com.ant.launcher.FolderKeyListener;
import com.ant.launcher.FolderListener;
import com.ant.launcher.ItemInfo;
import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherAppState;
import com.ant.launcher.LauncherModel;
import com.ant.launcher.R;
import com.ant.launcher.ShortcutInfo;
import com.ant.util.Logger;

import java.util.ArrayList;

public class FolderPageView extends ScrollView implements View.OnClickListener,
		FolderListener {
	/**
	 * When true, getItemsInReadingOrder rescans the grid instead of returning itemsInOrder; it is
	 * set after every add, remove and relayout.
	 */
	boolean itemsDirty = false;
	private ArrayList<View> itemsInOrder = new ArrayList<View>();
	Launcher launcher;
	private boolean isOpen = false;
	private boolean isAnimating = false;
	private boolean isScrolling = false;

	/**
	 * 文件夹外部框体，主要用于处理拖拽事件
	 */
	private FolderView folderView;
	/**
	 * 文件夹内具体内容的放置控件，里面放置每个应用图标或快捷方式
	 */
	private FolderCellLayout contentLayout;
	AppInfo folderInfo;
	/** 与新加入图标交换位置的当前拖拽快捷方式 */
	private ShortcutInfo pendingInfo;
	/** 拖拽快捷方式时候的虚拟快捷方式，用于展现拖拽效果 */
	private BubbleTextView dragView;
	private LayoutInflater inflater;
	/**
	 * Columns never grow past four while the grid is resized, but rows are unbounded, so a large
	 * folder extends downward inside the scroll view.
	 */
	private int maxCountX = 4;
	private int maxCountY = Integer.MAX_VALUE;
	/**
	 * Set once installFirstItemHandler has run, even if the folder had no item to bind.
	 */
	private boolean isBound;

	public FolderPageView(Context context) {
		super(context);

	}

	public FolderPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setTitle(CharSequence title) {
	}

	/**
	 * Takes the views out of the grid and re-adds them one by one into the cell that getVacantCell
	 * reports, so the given order decides the final placement. Only items whose cell changed are
	 * rewritten in the database.
	 */
	private void relayoutItems(ArrayList<View> views) {
		int[] pos = new int[2];
		if (views == null) {
			// Null means the cached reading order, which must be read before removeAllViews below
			// empties the grid.
			views = getItemsInReadingOrder();
		}

		CellLayout parent = contentLayout;
		parent.removeAllViews();

		// Reorder them
		AppInfo app = this.folderInfo;
		for (int i = 0; i < views.size(); i++) {
			View v = views.get(i);
			parent.getVacantCell(pos, 1, 1);
			// Set the layout
			final CellLayoutParams p = (CellLayoutParams) v.getLayoutParams();
			p.cellX = pos[0];
			p.cellY = pos[1];

			ItemInfo item = (ItemInfo) v.getTag();
			// Update sql
			if (item.cellX != pos[0] || item.cellY != pos[1]) {
				item.cellX = pos[0];
				item.cellY = pos[1];
				LauncherModel.moveItemInDatabase(getContext(), item, app.id,
						0, item.cellX, item.cellY);
			}
				parent.addViewToCellLayout(v, -1, (int) item.id, p, true);
		}
		// Positions have changed, so the next reading-order request rescans the grid.
		itemsDirty = true;
	}

	/**
	 * The index counts children of the shortcut container, not grid cells; an out-of-range index
	 * gives null.
	 */
	public View getItemView(int index){
		CellLayout parent = contentLayout;
		ViewGroup p = parent.getShortcutsAndWidgets();
		return p.getChildAt(index);
	}
	
	/**
	 * Binds the first child view to the folder icon through a FirstItemHandler; when there is no
	 * child, nothing is bound.
	 */
	public void installFirstItemHandler() {

		FirstItemHandler listener = new FirstItemHandler(this);
		View child = getItemView(0);
		if (child != null) {
			AppInfo appInfo = folderInfo;
			appInfo.folderIcon.bindFirstItem(child, listener);
		}
		isBound = true;
	}

	@Override
	public void bindFolder(AppInfo folderInfo) {
		
	}
	
	/**
	 * Inflates a cell view for the item and adds it at the item's stored cell. Returns false only
	 * when that cell is unusable and placeItem finds no free span, and in that case nothing is
	 * added.
	 */
	protected boolean addItemView(ShortcutInfo item) {
		BubbleTextView textCell = (BubbleTextView) inflater.inflate(
				2130968584, contentLayout, false);
		textCell.applyFromShortcutInfo(item, launcher.getIconCache());
		LauncherAppState.getInstance();

		// 推荐类型(2)的图标不响应点击和长按
		if (item.itemType != 2) {
			textCell.setOnClickListener(this);
			textCell.setOnLongClickListener(folderView);
		}
		// Verify that the order is correct
		if (contentLayout.getChildAt(item.cellX,
				item.cellY) != null
				|| item.cellX < 0
				|| item.cellY < 0
				|| item.cellX >= contentLayout
						.getCountX()
				|| item.cellY >= contentLayout.getCountY()) {
			// The stored position is occupied or out of range, so place the
			// item in the next available spot
			Logger.log("Folder order not properly persisted during bind");
			if (!placeItem(item)) {
				return false;
			}
		}

		// Built after any correction, so the view goes to the item's current cell; a corrected
		// cell is not written to the database here.
		CellLayoutParams lp = new CellLayoutParams(item.cellX, item.cellY,
				item.spanX, item.spanY);
		textCell.setOnKeyListener(new FolderKeyListener());
		contentLayout.addViewToCellLayout(textCell, -1, (int) item.id, lp, true);
		return true;
	}

	/**
	 * Asks the grid for a free area of the item's span and copies it into the item; on failure the
	 * item's cell is left unchanged.
	 */
	protected boolean placeItem(ShortcutInfo item) {
		final int[] pos = new int[2];
		if (contentLayout.findCellForSpan(pos, item.spanX, item.spanY)) {
			item.cellX = pos[0];
			item.cellY = pos[1];
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Skipped entirely while folderView suppresses adds, though the cache is still marked dirty.
	 */
	@Override
	public void onAdd(ShortcutInfo item) {
		itemsDirty = true;
		if (!folderView.getSuppressOnAdd()) {
			if (folderInfo.isOpened()
					&& dragView.getParent() != null) {
				// 文件夹处于展开状态且虚拟图标仍在布局中，新图标与拖拽中的图标交换位置

				if (!placeItem(item)) {
					// With no free cell, the grid is resized for one more item, which repacks the
					// existing views, and placement is tried again.
					setupContentForNumItems(getItemCount() + 1);
					placeItem(item);
				}

				// swapping places with the currently dragged item
				int x = pendingInfo.cellX;
				int y = pendingInfo.cellY;
				pendingInfo.cellX = item.cellX;
				pendingInfo.cellY = item.cellY;
				item.cellX = x;
				item.cellY = y;

				// The placeholder drag view must leave its cell before the new item's view is
				// added there.
				contentLayout.removeView(dragView);
				addItemView(item);
				// Update the model
				LauncherModel.moveItemInDatabase(launcher, item,
						folderInfo.id, 0,
						item.cellX, item.cellY);
			} else {
				if (!placeItem(item)) {
					setupContentForNumItems(getItemCount() + 1);
					placeItem(item);
				}
				addItemView(item);
				LauncherModel.moveItemInDatabase(launcher, item,
						folderInfo.id, 0,
						item.cellX, item.cellY);
			}
		}
	}

	/**
	 * The item currently being dragged keeps its view. In folderView state 1 the grid is
	 * rearranged on close instead of being resized now.
	 */
	@Override
	public void onRemove(ShortcutInfo item) {
		itemsDirty = true;
		if (item != folderView.getCurrentDragInfo()) {
			View v = findViewForItem(item);
			contentLayout.removeView(v);
			if (folderView.getState() == 1) {
				folderView.setRearrangeOnClose(true);
			} else {
				setupContentForNumItems(getItemCount());
			}
			
			// 文件夹内已没有图标时，重新处理首个图标
			if (getItemCount() < 1) {
				installFirstItemHandler();
			}
		}
	}

	/**
	 * Scans row by row and matches on the view's tag by reference; returns null if no view carries
	 * the item.
	 */
	public View findViewForItem(ShortcutInfo item) {
		CellLayout parent = contentLayout;
		for (int j = 0; j < parent.getCountY(); j++) {
			for (int i = 0; i < parent.getCountX(); i++) {
				View v = parent.getChildAt(i, j);

				if (v != null && v.getTag() == item) {
					return v;
				}
			}
		}
		return null;
	}

	public int getItemCount() {
		// Zero before contentLayout is set.
		return contentLayout == null ? 0 : contentLayout.getShortcutsAndWidgets().getChildCount();
	}

	/**
	 * Rows run top to bottom and cells left to right. The same list instance is returned and
	 * refilled on each rebuild, so callers should not hold it across changes.
	 */
	public ArrayList<View> getItemsInReadingOrder() {
		if (itemsDirty) {
			itemsInOrder.clear();
			CellLayout parent = contentLayout;
			for (int j = 0; j < parent.getCountY(); j++) {
				for (int i = 0; i < parent.getCountX(); i++) {
					View v = parent.getChildAt(i, j);
					if (v != null) {
						itemsInOrder.add(v);
					}
				}
			}

			itemsDirty = false;
		}
		return itemsInOrder;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.search_folder:
			launcher.closeFolder(true);
			break;

		default:
			// An app icon of the folder: the launcher starts it.
			launcher.onClick(v);
			break;
		}

	}

	/**
	 * Adjusts columns and rows one step at a time until a pass changes nothing, then applies a
	 * four-by-four floor and repacks the views. Example: a 4x4 grid with count 17 grows to 4x5,
	 * because columns are capped at four. Count 3 shrinks step by step to 2x2, which the floor
	 * raises back to 4x4.
	 */
	public void setupContentDimensions(int count) {

		// Captured before the grid size changes, so relayoutItems gets every current view.
		ArrayList<View> items = getItemsInReadingOrder();

		int countX = contentLayout.getCountX();
		int countY = contentLayout.getCountY();

		boolean done = false;
		while (!done) {
			int oldCountX = countX;
			int oldCountY = countY;
			// When too small, a row is added if the grid is wider than tall and rows are below the
			// cap, or if columns are at the cap; otherwise a column is added. Shrinking removes a
			// row first when rows are at least as many as columns, else a column, but only while
			// the count still fits.
			if (countX * countY < count) {
				// Current screen layout can't accommodate the number of
				// items so we increase it
				if ((countX > countY && countY != this.maxCountY)
						|| (countX >= this.maxCountX)) {
					if (countY < this.maxCountY) {
						countY++;
					}
				} else {
					countX++;
				}

				if (countY == 0)
					countY++; // Ensure that we have at least 1 row

			} else if ((countY - 1) * countX >= count && countY >= countX) {
				// Current screen layout can accommodate one less row, so we
				// try that
				countY = Math.max(0, countY - 1);
			} else if ((countX - 1) * countY >= count) {
				// Current screen layout can accommodate one less column, so
				// we try that
				countX = Math.max(0, countX - 1);
			}
			// Stops once a pass leaves both dimensions unchanged.
			done = (oldCountX == countX) && (oldCountY == countY);
		}
		/** Preserve minimum cell dimensions */
		if (countY < 4) {
			countY = 4;
		}
		if (countX < 4) {
			countX = 4;
		}
		/** Update grid size */
		contentLayout.setGridSize(countX, countY);
		relayoutItems(items);
	}

	/**
	 * Same as setupContentDimensions; onAdd and onRemove call it.
	 */
	public void setupContentForNumItems(int count) {
		setupContentDimensions(count);
	}

}
