/*
 * List that grows a header when pulled down at the top and a footer when pulled up at the last
 * item. Released past a threshold, it starts a refresh or a load through XListViewListener. Each
 * drag changes the content height of XListViewHeader or XListViewFooter, whose state becomes 1
 * past the threshold, 2 once refresh or loading starts, and 0 otherwise. On release, resetHeader
 * and resetFooter start the Scroller, and computeScroll feeds its value back as the height of
 * whichever view scrollTarget names (0 for the header, 1 for the footer). stopRefresh clears
 * refreshing and lets the header spring back.
 */
package com.ant.launcher.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener
{
    private XListViewListener listener;
    private OnScrollListener scrollListener;
    private float lastTouchY;
    private int scrollTarget;
    private int scrollStartY;
    private int totalItemCount;
    private Scroller scroller;
    private XListViewFooter footerView;
    private XListViewHeader headerView;
    private RelativeLayout headerContainer;
    private RelativeLayout footerContainer;
    private TextView refreshTimeView;
    /**
     * Header height in pixels beyond which a release starts a refresh.
     */
    private int refreshThreshold;
    /**
     * Cap on the footer height; reaching it makes a release start loading.
     */
    private int footerThreshold;
    /**
     * Stays true from the release until stopRefresh is called; loading is set by startLoadMore.
     */
    private boolean refreshing;
    private boolean loading;
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private boolean adapterSet;
    
    /**
     * update header height while dragging
     */
    private void updateHeaderHeight(float delta)
    {
        headerView.setVisiableHeight((int) delta
                + headerView.getVisiableHeight());

        // The state is left alone during a refresh so the header keeps state 2. With threshold
        // 100, a height of 101 gives state 1, and 100 or less gives state 0.
        if (this.refreshEnabled && !this.refreshing)
        {
            if (headerView.getVisiableHeight() > refreshThreshold)
            {
                headerView.setState(1);
            }
            else
                headerView.setState(0);
        }
        // Keeps the list on its first row while the header grows above it.
        setSelection(0);
    }
    
    /**
     * call scroll listener
     */
    private void dispatchScrollEvent()
    {
        if (scrollListener instanceof XListViewScrollListener)
        {
            ((XListViewScrollListener)this.scrollListener).onXListViewScroll(this);
        }
    }
    
    private void updateFooterHeight(float delta)
    {
        int height = (int) delta
                + footerView.getVisiableHeight();
        // With threshold 60, a height of 50 plus a 20 px move gives 70, which is cut to 60 and
        // also sets state 1.
        if (height > footerThreshold)
            height = footerThreshold;
        footerView.setVisiableHeight(height);
        if (this.loadMoreEnabled && !this.loading)
        {
            if (footerView.getVisiableHeight() >= footerThreshold)
                footerView.setState(1);
            else {
                footerView.setState(0);
            }
        }
    }

    private void resetHeader()
    {
        int height = headerView.getVisiableHeight();
        // Skipped when the header is already closed, and while refreshing at or below the
        // threshold, so a refreshing header stays visible. Over 500 ms, a refreshing header at 150
        // with threshold 100 animates back to 100, and a non-refreshing one at 80 animates to 0.
        if (height != 0 && (!refreshing || height > refreshThreshold))
        {
            int target = refreshing && height > refreshThreshold ? refreshThreshold : 0;
            scrollTarget = 0;
            scroller.startScroll(0, height, 0, target - height, 500);
            invalidate();
        }
    }

    private void resetFooter()
    {
        int height = footerView.getVisiableHeight();
        if (height == 0)
            return;
        this.scrollTarget = 1;
        this.scrollStartY = getScrollY();
        this.scroller.startScroll(0, height, 0, 0 - height, 500);
        invalidate();
    }

    private void startLoadMore()
    {
        // Setting loading first keeps later releases from starting a second load. The footer keeps
        // its height and state 2 while loading.
        loading = true;
        footerView.setState(2);
        if (listener != null)
            listener.onLoadMore();
    }

    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            // The scroller's y value is the height itself, because startScroll received the height
            // as its start and the change to the target as its delta.
            if (scrollTarget == 0)
            {
                headerView.setVisiableHeight(scroller.getCurrY());
            }
            else if (scrollTarget == 1)
            {
                footerView.setVisiableHeight(scroller.getCurrY());
                // A footer back at 0 returns to state 0, so its hint shows again.
                if (scroller.getCurrY() == 0)
                {
                    footerView.setState(0);
                }
            }

            // Invalidating asks for another computeScroll, so frames keep coming until the
            // scroller finishes.
            postInvalidate();
            dispatchScrollEvent();

        }
        super.computeScroll();
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        // Kept for the last-item-visible checks in onTouchEvent.
        this.totalItemCount = totalItemCount;
        if (this.scrollListener != null)
            this.scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
    }

    public void onScrollStateChanged(AbsListView view,
            int scrollState)
    {
        if (this.scrollListener != null)
            this.scrollListener.onScrollStateChanged(view,
                    scrollState);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        // -1 marks that no last position is known; a move without a recorded down then starts from
        // its own y, which gives a zero delta.
        if (lastTouchY == -1)
        {
            lastTouchY = event.getRawY();
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchY = event.getRawY();
                break;
            // Drags are damped by 1.5, so a 30 px finger move changes the
            // height by 20 px. The header wins at the top of the list. The footer grows only when
            // the last item is visible and it is not in state 2.
            case MotionEvent.ACTION_MOVE:
                float delta = event.getRawY() - lastTouchY;
                this.lastTouchY = event.getRawY();
                if (getFirstVisiblePosition() == 0
                        && (headerView.getVisiableHeight() > 0
                                   || delta > 0.0F))
                {
                    updateHeaderHeight(delta / 1.5F);
                    dispatchScrollEvent();
                }
                else if (footerView.getState() != 2
                        && getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getVisiableHeight() > 0 || delta < 0.0F))
                {
                    updateFooterHeight(-delta / 1.5F);
                }

                break;
            default:
                // Any other action, including up and cancel, ends the drag. At the top, a release
                // past the threshold with refresh enabled sets refreshing and state 2 and calls
                // onRefresh before resetHeader. The header then springs to the threshold instead
                // of to 0.
                lastTouchY = -1;
                if (getFirstVisiblePosition() == 0)
                {
                    if (refreshEnabled
                            && headerView.getVisiableHeight() > refreshThreshold)
                    {
                        refreshing = true;
                        headerView
                                .setState(2);
                        if (listener != null)
                            listener.onRefresh();
                    }
                    resetHeader();
                }
                else if (getLastVisiblePosition() == totalItemCount - 1)
                {
                    // With the footer at its cap and no load running, loading starts and the
                    // footer is not reset. A load already running leaves the footer as it is.
                    // Below the cap, the footer springs back to 0.
                    if (this.loadMoreEnabled
                            && footerView.getVisiableHeight() >= footerThreshold)
                    {
                        if (!loading)
                        {
                            startLoadMore();
                            break;
                        }
                    }
                    else
                    {
                        resetFooter();
                    }
                }
                break;
        }
        // The base list still gets every event, so normal scrolling and clicks keep working
        // alongside the pull handling.
        return super.onTouchEvent(event);
    }

    public void setAdapter(ListAdapter adapter)
    {
        if (!this.adapterSet)
        {
            this.adapterSet = true;
        }
        super.setAdapter(adapter);
    }

    public void setFooterViewVisible(boolean visible)
    {
        if (visible)
        {
            this.footerView.setVisibility(View.VISIBLE);
            return;
        }
        this.footerView.setVisibility(View.GONE);
    }

    /**
     * Stores the listener without registering it; the constructor already registered this class,
     * and onScroll forwards to the stored listener.
     */
    public void setOnScrollListener(OnScrollListener listener)
    {
        this.scrollListener = listener;
    }

    /**
     * A disabled footer is made INVISIBLE, not GONE, so it still keeps its layout space.
     */
    public void setPullLoadEnable(boolean enable)
    {
        this.loadMoreEnabled = enable;
        if (!this.loadMoreEnabled)
        {
            this.footerContainer.setVisibility(View.INVISIBLE);
            return;
        }
        this.footerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A disabled header is made INVISIBLE, not removed, so it keeps its space.
     */
    public void setPullRefreshEnable(boolean enable)
    {
        this.refreshEnabled = enable;
        if (!this.refreshEnabled)
        {
            this.headerContainer.setVisibility(View.INVISIBLE);
            return;
        }
        this.headerContainer.setVisibility(View.VISIBLE);
    }

    public void setRefreshTime(String time)
    {
        this.refreshTimeView.setText(time);
    }

    public void setXListViewListener(XListViewListener listener)
    {
        this.listener = listener;
    }

    /**
     * With no refresh in progress this does nothing; otherwise resetHeader, now with refreshing
     * false, animates the header to 0.
     */
    public void stopRefresh()
    {
        if (this.refreshing)
        {
            this.refreshing = false;
            resetHeader();
        }
    }

    protected XListView()
    {
        super(null);
        // The list's own callback keeps totalItemCount and passes each event on to scrollListener.
        super.setOnScrollListener(this);
    }
}
