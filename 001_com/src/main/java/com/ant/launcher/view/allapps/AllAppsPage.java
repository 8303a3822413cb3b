/*
 * Shows the launcher's app list with an in-page search box, and launches an app with an animation
 * toward its icon. setAllApps, addApps and removeApps keep the held list and rebuild every AppItem
 * through fillSectionInfo. That method turns each title into uppercase full and initial-letter
 * match texts, with ranges pointing back into the title, and items are then grouped by index
 * character for AppsView. search trims and uppercases the query and runs it in an asynchronous
 * SearchTask whose result goes to SearchResultCallback. The show methods switch which of the list,
 * the results and the empty view is visible, and onAppClick either starts the intent or runs
 * animateLaunch.
 */
package com.ant.launcher.view.allapps;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.launcher.CellLayout;
import com.ant.launcher.DragLayer;
import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.Setting;
import com.ant.launcher.Workspace;
import com.ant.launcher.WorkspaceTransition;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.IconView;
import com.ant.launcher.common.util.HanziToPinyin;
import com.ant.launcher.common.util.StringTrimmer;
import com.ant.launcher.domain.FolderInfo;
import com.ant.launcher.domain.ShortcutInfo;
import com.ant.util.DisplayUtil;
import com.async.task.Tasks;

import java.util.ArrayList;
import java.util.HashMap;

public class AllAppsPage extends RelativeLayout implements WorkspaceTransition {
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Per-app search data built by fillSectionInfo; indexChar stays -1 until then, and fullMatch
     * and initialMatch stay null when the title yields no tokens.
     */
    public static class AppItem {
        ShortcutInfo shortcut;
        SpanMatcher fullMatch;
        SpanMatcher initialMatch;
        MatchSegment[] segments;
        int indexChar = -1;
        String sortKey;

        public AppItem(ShortcutInfo shortcut) {
            this.shortcut = shortcut;
        }
    }

    /**
     * One token of a title: text is its uppercased converted or source text, start and length
     * locate its source in the title, and highlighted marks converted tokens.
     */
    public static class MatchSegment {
        String text;
        /** 在全名中的开始位置*/
        int start;
        /** 在全名中的长度*/
        int length;
        boolean highlighted = false;
    }

    public static class MatchRange {
        /** 在匹配串中的位置 */
        int start;
        /**
         * end and sourceEnd are exclusive, since fillSectionInfo builds them as a start plus a
         * length.
         */
        int end;
        /** 在原字符串中的位置 */
        int sourceStart;
        int sourceEnd;
        /**
         * 类型
         * 1: 原文区间
         * 2: 转换后的完整区间
         * 3: 转换后的首字母区间
         */
        int kind;

        public MatchRange(int start, int end, int sourceStart, int sourceEnd, int kind) {
            this.start = start;
            this.end = end;
            this.sourceStart = sourceStart;
            this.sourceEnd = sourceEnd;
            this.kind = kind;
        }
    }

    /**
     * Searchable uppercase text plus the ranges that map each piece of it back to the title.
     */
    public static class SpanMatcher {
        /** 用于匹配搜索串，所有字母统一转成大写字母*/
        String text;
        ArrayList<MatchRange> spans = new ArrayList<MatchRange>();

        /**
         * 
         * @param search
         *            搜索串
         * @param start
         *            在text中开始查找的位置
         * @param item
         * @param source
         * @param results
         *            匹配到的原字符串区间
         * @return 匹配结束的位置，-1表明失败
         */
        public int findMatch(String search, int start, AppItem item,
                String source, int[] results) {
            // Finds search in text, then walks spans to turn the hit into a title range: the span
            // holding the first matched character gives the start, and the span holding the last
            // gives the end. For a title giving type-2 tokens WEI (title 0..1) and XIN (title
            // 1..2), text is WEIXIN; searching XI hits at 3, the start of the second span, so
            // results become [1,2] and 5 is returned.
            final int index = text.indexOf(search, start);
            if (index < 0) {
                return -1;
            } else {
                int lastIndex = index + search.length() - 1;
                int searchStart = -1, searchEnd = -1;

                for (MatchRange sp : spans) {
                    if (index >= sp.start && index < sp.end) {
                        if (sp.kind == 2) {
                            // 完整区间只能从起始位置开始匹配
                            if (index == sp.start) {
                                searchStart = sp.sourceStart
                                        + (index - sp.start);
                            } else {
                                // A hit inside a converted span but not at its start, such as EIX
                                // in WEIXIN, leaves [-1,-1] and stops the scan, while the position
                                // in text is still returned.
                                results[0] = -1;
                                results[1] = -1;
                                break;
                            }
                        } else if (sp.kind == 3) {
                            // An initial span is one letter wide, so any hit in it maps to the
                            // whole source token.
                            searchStart = sp.sourceStart;
                        } else {
                            // Literal text maps one to one: for a title Mail, searching AI hits at
                            // 1 and starts at title position 1, and its last character at 2 gives
                            // an end of 3.
                            searchStart = sp.sourceStart + (index - sp.start);
                        }

                    }

                    // A literal range ends just after the last matched character. Converted and
                    // initial ranges extend to the token's sourceEnd.
                    if (lastIndex >= sp.start && lastIndex < sp.end) {
                        if (sp.kind == 1) {
                            searchEnd = sp.sourceStart + (lastIndex - sp.start) + 1;
                        } else if (sp.kind == 3) {
                            searchEnd = sp.sourceEnd;
                        } else {
                            searchEnd = sp.sourceEnd;
                        }
                    }

                    // Results are written only once both ends are known; if no span covers them,
                    // the caller's array keeps its old values.
                    if (searchStart != -1 && searchEnd != -1) {
                        results[0] = searchStart;
                        results[1] = searchEnd;
                        break;
                    }
                }
            }

            // The position in text just after the hit, usable as the next start.
            return index + search.length();
        }
    }

    private View content;
    EditText searchBox;
    private SectionIndexView sectionIndexView;
    private CharIndexBar charIndexBar;
    SearchResultView searchResultView;
    AppsView appsView;
    private TextView emptyView;
    Launcher launcher;

    private Rect animationPosition;
    private ArrayList<ShortcutInfo> allApps;
    /** The items of allApps with their search data, as the list last showed them. */
    ArrayList<AppItem> appItems = new ArrayList<AppItem>();

    private int highlightColor;
    /**
     * Grown on demand by getHighlightSpan, one instance per highlight index.
     */
    private ArrayList<ForegroundColorSpan> colorSpans;

    public static class SearchResultItem {
        SpannableString title;
        ShortcutInfo info;
    }

    public AllAppsPage(Context context) {
        this(context, null);
    }

    public AllAppsPage(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AllAppsPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be the Launcher itself; any other context fails this cast.
        launcher = (Launcher)context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        content = findViewById(R.id.content);

        appsView = (AppsView) findViewById(R.id.appsView);
        appsView.setAllAppsPage(this);
        sectionIndexView = (SectionIndexView) findViewById(R.id.index);
        charIndexBar = (CharIndexBar) findViewById(R.id.charIndexBar);

        // 设置hint字体大小
        searchBox = (EditText) findViewById(R.id.search);
        String hint = getResources().getString(R.string.hint_app_search);
        SpannableString s = new SpannableString(hint);
        // The hint gets its own 16dp size; the false flag means the value is in pixels, as dipToPx
        // has already converted it.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DisplayUtil.dipToPx(
                getContext(), 16.0f), false);
        s.setSpan(span, 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        searchBox.setHint(s);

        searchResultView = (SearchResultView) findViewById(R.id.search_result);
        searchResultView.setAllAppsPage(this);
        emptyView = (TextView) findViewById(R.id.emtpy);

        charIndexBar.setAppsView(appsView);
        sectionIndexView.setAppsView(appsView);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        
        // Taps on the list, the results and the empty view all go to one shared close listener.
        SearchCloseListener closeListener = new SearchCloseListener(this);
        appsView.setOnClickListener(closeListener);
        searchResultView.setOnClickListener(closeListener);
        emptyView.setOnClickListener(closeListener);

        highlightColor = Color.parseColor("#f44336");
        colorSpans = new ArrayList<ForegroundColorSpan>();
    }

    public void setAllApps(ArrayList<ShortcutInfo> apps) {
        if (apps != null) {
            // The list is kept by reference, so addApps and removeApps change the caller's list
            // too. A null argument is ignored and leaves the current items.
            this.allApps = apps;
            updateAppList(this.allApps);
        }
    }

    /**
     * Rebuilds the items of the list it holds.
     */
    public void refresh() {
        // Rebuilds every AppItem from the held list; nothing happens before setAllApps has been
        // given a list.
        setAllApps(allApps);
    }

    public void addApps(ArrayList<ShortcutInfo> apps) {
        // Does nothing until setAllApps has supplied a list.
        if (apps != null && allApps != null) {
            allApps.addAll(apps);
            updateAppList(allApps);
        }
    }

    public void removeApps(ArrayList<ShortcutInfo> apps) {
        if (apps != null && allApps != null) {
            for (ShortcutInfo shortcutInfo : apps) {
                // remove drops the first element equal to each given shortcut.
                allApps.remove(shortcutInfo);
            }
            updateAppList(allApps);
        }
    }

    /**
     * Builds a fresh AppItem for each app and puts it in exactly one section keyed by indexChar;
     * the map keeps no section order. appItems is replaced whole, so it matches what AppsView was
     * given.
     */
    private void updateAppList(ArrayList<ShortcutInfo> apps) {
        HashMap<Integer, ArrayList<AppItem>> sections = new HashMap<Integer, ArrayList<AppItem>>();
        ArrayList<AppItem> all = new ArrayList<AppItem>();
        for (ShortcutInfo app : apps) {
            AppItem item = new AppItem(app);
            fillSectionInfo(item);
            all.add(item);

            final ArrayList<AppItem> items;
            if (!sections.containsKey(item.indexChar)) {
                items = new ArrayList<AppItem>();
                sections.put(item.indexChar, items);
            } else {
                items = sections.get(item.indexChar);
            }
            items.add(item);
        }
        appItems = all;
        appsView.setApps(sections);
    }

    public void search(final String name) {
        // Case is folded because the match texts are built in uppercase. An empty or blank query
        // returns to the full list instead of searching.
        String filter = name.trim().toUpperCase();
        if (TextUtils.isEmpty(filter)) {
            showAllApps();
        } else {
            Tasks.create(new SearchTask(this, filter))
                    .execute(new SearchResultCallback(this, filter));
        }
    }
    
    /**
     * Each index gets its own span instance, because Android moves a span object that is set twice
     * on one text instead of adding it again, so two highlights need two spans. The list only
     * grows and is reused across searches.
     */
    ForegroundColorSpan getHighlightSpan(int index) {
        while (index >= colorSpans.size()) {
            colorSpans.add(new ForegroundColorSpan(highlightColor));
        }
        return colorSpans.get(index);
    }

    //// ****************** searchResultView相关接口 ****************** ////
    public void showSearchResults() {
        searchResultView.setVisibility(View.VISIBLE);
        appsView.setVisibility(View.GONE);
        sectionIndexView.setVisibility(View.GONE);
        charIndexBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showAllApps() {
        // Clearing the box here means that returning to the list also resets the query.
        searchBox.getText().clear();
        searchResultView.setVisibility(View.GONE);
        appsView.setVisibility(View.VISIBLE);
        sectionIndexView.setVisibility(View.VISIBLE);
        charIndexBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        searchResultView.setVisibility(View.GONE);
        appsView.setVisibility(View.GONE);
        sectionIndexView.setVisibility(View.GONE);
        charIndexBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
    //// ****************** searchResultView相关接口 ****************** ////

    @Override
    public View getContent() {
        return content;
    }

    @Override
    public void setAnimationPosition(Rect rect) {
        this.animationPosition = rect;
    }

    @Override
    public Rect getAnimationPosition() {
        return animationPosition;
    }
    
    

    public boolean closeIfVisible() {
		// Hides the page through the launcher and resets it to the unfiltered list; the return
		// value tells whether it was visible.
		boolean isVisible = this.getVisibility() == View.VISIBLE;
		if (isVisible) {
			launcher.hideAllApps(true, null);
			showAllApps();
		}
		return isVisible;
	}
    
    public Animator createFadeOutAnimator() {
        // Fades the whole page from opaque to transparent over 100 ms.
        return ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).setDuration(100);
    }

    @Override
    public void show(Launcher launcher, boolean animated, boolean insideHotseat) {
    }

    @Override
    public void hide(Launcher launcher, boolean animated, boolean insideHotseat) {
    }

    @Override
    public void setTransitionProgress(Launcher launcher, float p) {
    }

    @Override
    public void snap(Launcher launcher, boolean b, boolean c) {
    }

    public void onAppClick(View v, final ShortcutInfo info) {
        // A click type of 1 starts the app's intent directly with no animation; a shortcut without
        // an intent then does nothing.
        if (Setting.allAppsClickType == 1) {
            if (info.intent != null) {
                getContext().startActivity(info.intent);
            }
        } else {
            animateLaunch(v, info);
        }
    }

    public void animateLaunch(View v, final ShortcutInfo info) {
		InputMethodManager imm = (InputMethodManager) launcher
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

		Rect fromRect = new Rect();
		Rect toRect = new Rect();
		DragLayer dragLayer = launcher.getDragLayer();
		// fromRect gets the tapped view's bounds in drag layer coordinates.
		dragLayer.getViewRectRelativeToSelf(v, fromRect);
		
		View view = null;
		// The container value picks where the shortcut's icon lives; the desktop case also moves
		// the workspace to that screen.
		if (info.container == -100L) {
			// 桌面
			final CellLayout layout = launcher.getWorkspace().getScreenWithId(info.screenId);
			view = layout != null ? layout.getChildAtCell(info.cellX, info.cellY) : null;
			launcher.getWorkspace().snapToPage(launcher.getWorkspace().getPageIndexForScreenId(info.screenId));
        } else if (info.container == -101L) {
            // 底栏
            final CellLayout content = launcher.getHotseat().getLayout();
            view = content != null ? content.getChildAtCell(info.cellX, info.cellY) : null;
        } else if (info.container >= 100L) {
            // 文件夹
            final FolderInfo folder = Launcher.foldersByType.get(info.container);
            // A folder is opened and scrolled to the icon only when the shortcut has an intent;
            // otherwise view stays null and no animation runs.
            if (info.getIntent() != null) {
                launcher.openFolder(
                        folder);
                view = folder.mFragment.getViewAt(info.cellX, info.cellY);
                folder.mFragment.scrollToView(view);
            } 
        }
		
		// Without a target view and a tapped IconView nothing animates, so only the keyboard and
		// workspace changes above take effect.
		if (view != null && v instanceof IconView) {
			Rect fromBitmapRect = ((IconView) v).getDrawable().getBounds();
            Rect toBitmapRect = null;
            if (view instanceof IconView) {
                toBitmapRect = ((IconView) view).getDrawable().getBounds();
            }
            
            // A target that is not an IconView has no bitmap bounds; that case is logged and no
            // animation runs.
            if (toBitmapRect == null) {
                Analytics.onEvent("[AllAppsPage toBitmapRect NULL] " + view + "  " + info);
            } else {
            	// Moves fromRect onto the icon bitmap: centred horizontally and below the top
            	// padding. For a view 120 px wide with an 80 px bitmap, it shifts right by 20.
            	fromRect.offset((v.getWidth() - fromBitmapRect.width()) / 2,
            			v.getPaddingTop());
            	final View dragView = dragLayer.createDragView(v, fromRect);
            	final Animator fadeOutDrawer = createFadeOutAnimator();
            	// The drag view's width and height go from the tapped bitmap's size to the
            	// target's over 100 ms, the same time as the page fade.
            	final ObjectAnimator keyframesWidth = ObjectAnimator
            			.ofInt(dragView, "layoutWidth",
            					fromBitmapRect.width(), toBitmapRect.width())
            					.setDuration(100);
            	keyframesWidth.setInterpolator(new Workspace.SmoothInterpolator());
            	final ObjectAnimator keyframesHeight = ObjectAnimator
            			.ofInt(dragView, "layoutHeight",
            					fromBitmapRect.height(), toBitmapRect.height())
            					.setDuration(100);
            	keyframesHeight.setInterpolator(new Workspace.SmoothInterpolator());

            	final AnimatorSet animatorSet = new AnimatorSet();

            	// toRect is still empty here; it goes to DropAnimationListener along with both
            	// bitmap bounds, the target view and the drag view.
            	animatorSet.addListener(new DropAnimationListener(this, info, dragLayer,
            			view, toRect, toBitmapRect, fromRect, fromBitmapRect, dragView));
            	// Both play calls anchor on the fade, so the fade and both size animations start
            	// together.
            	animatorSet.play(fadeOutDrawer).with(keyframesHeight);
            	animatorSet.play(fadeOutDrawer).with(keyframesWidth);
            	animatorSet.start();
            }
		}
	}

    public static void fillSectionInfo(AppItem appItem) {
        // Builds two match texts from the tokens of the title, with leading non-breaking spaces
        // removed. The full text uses a converted token's uppercased target and a plain token's
        // uppercased source; the initials text uses one letter per converted token but the whole
        // source for a plain one.
        final String name = StringTrimmer.stripLeadingNbsp(appItem.shortcut.title.toString());
        final ArrayList<HanziToPinyin.Token> result = HanziToPinyin.getInstance().tokenize(name);
        appItem.segments = new MatchSegment[result.size()];
        StringBuffer sortKey = new StringBuffer();
        if (result != null) {
            if (result.size() > 0) {
                SpanMatcher nameMatcher = new SpanMatcher();
                SpanMatcher initialMatcher = new SpanMatcher();

                StringBuffer nameString = new StringBuffer();
                StringBuffer initialString = new StringBuffer();

                final int size = result.size();
                for (int j = 0; j < size; j++) {
                    HanziToPinyin.Token rect = result.get(j);
                    MatchSegment seg = new MatchSegment();
                    String temp;

                    // Type 2 tokens are the converted ones: each adds a kind 2 range over its
                    // whole target and a one-letter kind 3 range in the initials, both mapped to
                    // the full source token.
                    if (rect.type == 2) {
                        temp = rect.target.toUpperCase();
                        seg.highlighted = true;
                        nameMatcher.spans.add(new MatchRange(
                                nameString.length(), nameString.length()
                                        + temp.length(), rect.start, rect.start
                                        + rect.source.length(), 2));
                        initialMatcher.spans
                                .add(new MatchRange(initialString.length(),
                                        initialString.length() + 1, rect.start,
                                        rect.start + rect.source.length(), 3));
                        initialString.append(temp.charAt(0));
                    } else {
                        temp = rect.source.toUpperCase();
                        nameMatcher
                                .spans.add(new MatchRange(nameString.length(),
                                        nameString.length() + temp.length(),
                                        rect.start, rect.start + rect.source.length(), 1));
                        initialMatcher.spans
                                .add(new MatchRange(initialString.length(),
                                        initialString.length() + temp.length(),
                                        rect.start, rect.start + rect.source.length(), 1));
                        if (temp.length() > 0) {
                            initialString.append(temp);
                        }
                    }

                    // The first token's first uppercased letter becomes the section key.
                    if (j == 0 && temp.length() > 0) {
                        appItem.indexChar = temp.charAt(0);
                    }

                    nameString.append(temp);
                    seg.text = temp;
                    // seg.start is the first occurrence of the token's source text in the name,
                    // not rect.start.
                    seg.start = name.indexOf(rect.source);
                    seg.length = rect.source.length();
                    appItem.segments[j] = seg;
                }

                nameMatcher.text = nameString.toString();
                initialMatcher.text = initialString.toString();

                appItem.fullMatch = nameMatcher;
                appItem.initialMatch = initialMatcher;
            }
        }

        // Anything outside 'A' to 'z', including digits, an empty title and the unset -1, falls
        // into the '#' section.
        if (appItem.indexChar < 'A' || appItem.indexChar > 'z') {
            appItem.indexChar = '#';
        }

        appItem.sortKey = sortKey.toString();
    }

}
