/*
 * For each app title, three searches run in turn: the item's full matcher, its initials matcher,
 * then a plain substring search. Every hit adds one highlight span to a single result per app. The
 * scan holds the appItems list lock for its whole length, so any writer locking the same list
 * waits until it ends.
 */
package com.ant.launcher.view.allapps;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.ant.launcher.common.util.StringTrimmer;
import com.async.task.Task;
import com.async.task.Worker;

import java.util.ArrayList;

/**
 * Scans the all-apps grid off the UI thread, builds one highlighted result per matching app and
 * hands the list on as the task's result.
 */
class SearchTask implements Worker {
   
   final AllAppsPage page;
   final String query;
   
   SearchTask(AllAppsPage page, String query) {
      this.page = page;
      this.query = query;
   }
   
   @Override
   public void doWork(Context context, Task task) {
      ArrayList<AllAppsPage.AppItem> gridData = this.page.appItems;
      ArrayList<AllAppsPage.SearchResultItem> results = new ArrayList<>();
      int queryLength = this.query.length();
      // Locks the shared list so it is not changed while it is iterated.
      synchronized (gridData) {
         for (AllAppsPage.AppItem item : gridData) {
            // Items without segments are skipped and never appear in the results.
            if (item != null && item.segments != null) {
               // The title is upper-cased so it can be compared with the query, which
               // SearchResultCallback also compares in upper case.
               String title = StringTrimmer.stripLeadingNbsp(item.shortcut.title.toString().toUpperCase());
               AllAppsPage.SearchResultItem result = null;
               int spanIndex = 0;
               // The matchers write each hit's start and end into range, and the same array is
               // shared by all three loops.
               int[] range = new int[2];
               // Highlight matches found by the full matcher
               int fullPosition = 0;
               while (fullPosition != -1) {
                  // findMatch returns the position to resume from, or -1 when it is done. A hit is
                  // highlighted only when range[0] is not -1.
                  fullPosition = item.fullMatch.findMatch(this.query, fullPosition, item, title, range);
                  if (fullPosition >= 0 && range[0] != -1) {
                     // The result is created on the first hit, so apps with no match add nothing,
                     // and later loops reuse it.
                     if (result == null) {
                        result = new AllAppsPage.SearchResultItem();
                        result.title = new SpannableString(title);
                        result.info = item.shortcut;
                        results.add(result);
                     }
                     // spanIndex counts matches per item, so each highlight gets its own
                     // getHighlightSpan result.
                     result.title.setSpan(this.page.getHighlightSpan(spanIndex), range[0], range[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     spanIndex++;
                  }
               }
               // Highlight matches found by the initials matcher
               int initialPosition = 0;
               // This loop is skipped entirely if the last full-matcher call left range[0] at -1.
               while (initialPosition != -1 && range[0] != -1) {
                  initialPosition = item.initialMatch.findMatch(this.query, initialPosition, item, title, range);
                  if (initialPosition >= 0) {
                     if (result == null) {
                        result = new AllAppsPage.SearchResultItem();
                        result.title = new SpannableString(title);
                        result.info = item.shortcut;
                        results.add(result);
                     }
                     result.title.setSpan(this.page.getHighlightSpan(spanIndex), range[0], range[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     spanIndex++;
                  }
               }
               // Highlight plain substring occurrences in the title
               int textPosition = 0;
               while (textPosition >= 0) {
                  textPosition = title.indexOf(this.query, textPosition);
                  if (textPosition >= 0) {
                     if (result == null) {
                        result = new AllAppsPage.SearchResultItem();
                        result.title = new SpannableString(title);
                        result.info = item.shortcut;
                        results.add(result);
                     }
                     // For the title MAPS and the query AP, the span covers 1 to 3.
                     result.title.setSpan(this.page.getHighlightSpan(spanIndex), textPosition, textPosition + queryLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     spanIndex++;
                     // Skipping past the whole match leaves overlapping hits unmarked. For AAA and
                     // AA, only index 0 is marked.
                     textPosition += queryLength;
                  }
               }
            }
         }
      }
      // When nothing matches, the result is an empty list, not null.
      task.setResult(results);
   }
}
