/*
 * Reads and writes app category data through content URIs: a package-to-type relation table, a
 * type-to-name table, a type log and the app category tip table. Each write first updates rows
 * matching the package name and inserts only when no row changed. The two scan methods list
 * launcher activities from the package manager and drop packages already found in the favorites
 * rows from getWorkspacePackages or already recorded in the log or relation tables. They return
 * the rest as one comma-joined string. getFolderTitle maps fixed item type codes to localized
 * folder names.
 */
package com.ant.launcher.data;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.ant.launcher.LauncherModel;
import com.ant.launcher.LauncherSettings;
import com.ant.launcher.R;
import com.ant.launcher.Workspace;
import com.ant.launcher.domain.AppMapping;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AppTypeDao {

	/**
	 * A zero-length array used only as a monitor. Because it is static, it serializes the
	 * tip-table methods across every instance in this process.
	 */
	private static int lock[]=new int[0];
	public int getAppType(Context context, String packageName) {
		// -1 means the package has no relation row.
		int ret = -1;
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.ant.launcher.settings/app_type_relation"), null,
				"packagename=?", new String[] { packageName }, null);
		try {
			if (cursor.moveToNext()) {
				ret = cursor.getInt(cursor.getColumnIndex("ant_type"));
			}
		} finally {
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * ant_type is written as a string. Exceptions are swallowed, and -1 is returned on every path.
	 */
	public int setAppType(Context context, String packageName,int appType) {
		ContentResolver cr = context.getContentResolver();

		ContentValues value = new ContentValues();
		value.put("packagename", packageName);
		value.put("ant_type", String.valueOf(appType));
		
		try {
			if (cr.update(Uri.parse("content://com.ant.launcher.settings/app_type_relation"),value,
					"packagename=?", new String[] { packageName }) <= 0) {
				cr.insert(Uri.parse("content://com.ant.launcher.settings/app_type_relation"), value);
			}
		} catch (Exception e) {
		}
		return -1;
	}
	
	public int setMappingType(Context context, String packageName,long appType) {
		// Holding the lock across update and insert stops another locked call in this process from
		// also seeing zero rows and inserting a second row for the same package.
		synchronized (lock) {
			ContentResolver cr = context.getContentResolver();
			ContentValues value = new ContentValues();
			value.put("packagename", packageName);
			value.put("type", appType);
			try {
				if (cr.update(LauncherSettings.AppCategoryTips.APP_CATEGORY_TIP_URI,value,
						"packagename=?", new String[] { packageName }) <= 0) {
					cr.insert(LauncherSettings.AppCategoryTips.APP_CATEGORY_TIP_URI, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	}
	
	public List<AppMapping> getAppMappings(Context context) {
		List<AppMapping> list = new ArrayList<AppMapping>();
		// Reading under the same lock keeps this scan from interleaving with setMappingType or
		// clearAppMappings in this process.
		synchronized (lock) {
			Cursor cursor = context.getContentResolver()
					.query(LauncherSettings.AppCategoryTips.APP_CATEGORY_TIP_URI, null, null, null, null);
			try {
				while(cursor.moveToNext()) {
					AppMapping appMap =  new AppMapping();
					appMap.appName = cursor.getString(cursor.getColumnIndex("packagename"));
					appMap.type = cursor.getString(cursor.getColumnIndex("type"));
					list.add(appMap);
				}
			} finally {
				cursor.close();
			}
			return list;
		}
	}
	
	public void clearAppMappings(Context context) {
		synchronized (lock) {
			context.getContentResolver().delete(LauncherSettings.AppCategoryTips.APP_CATEGORY_TIP_URI, null, null);
		}
	}
	
	public String getTypeName(Context context, int appType) {
		// Stays null when no type_relation row matches.
		String ret = null;
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.ant.launcher.settings/type_relation"),
				null, "ant_type=?",
				new String[] { String.valueOf(appType) }, null);
		try {
			if (cursor.moveToNext()) {
				ret = cursor.getString(cursor.getColumnIndex("name"));
			}
		} finally {
			cursor.close();
		}
		return ret;
	}
	
	public void logAppType(Context context, String packageName,String appType) {
		ContentResolver cr = context.getContentResolver();

		ContentValues value = new ContentValues();
		value.put("packagename", packageName);
		// appType is already a String, so String.valueOf returns it unchanged, except that null
		// becomes the text "null".
		value.put("ant_type", String.valueOf(appType));

		try {
			if (cr.update(Uri.parse("content://com.ant.launcher.settings/app_type_log"),value,
					"packagename=?", new String[] { packageName }) <= 0) {
				cr.insert(Uri.parse("content://com.ant.launcher.settings/app_type_log"), value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<String> getWorkspacePackages(Context context){
		// TreeMap iterates its keys in ascending order, so ranks holds the map's values sorted by
		// rank.
		List<Long> ranks = new ArrayList<Long>();
		TreeMap<Integer, Long> ranksMap = LauncherModel.loadScreenRanks(context);
		for(Integer rank:ranksMap.keySet()) {
			ranks.add(ranksMap.get(rank));
		}
		List<String> packageNames = new ArrayList<String>();
		// Selects rows in container -101, plus rows in container -100 whose screen equals the
		// entry at index Workspace.defaultScreenIndex in ranks.
		Cursor cursor = context.getContentResolver().query(LauncherSettings.Favorites.FAVORITES_NO_NOTIFY_URI, null,
				"container=? or (container=? and screen=?)",
				new String[] { String.valueOf(-101), 
						String.valueOf(-100), String.valueOf(ranks.get(Workspace.defaultScreenIndex))},
				null);
		try {
			while (cursor.moveToNext()) { 
				String intentString = cursor.getString(cursor.getColumnIndex("intent"));
				// Rows with no intent or no component are skipped, and a package with several
				// matching rows is added once per row.
				if(intentString != null)
				{
					Intent intent = Intent.parseUri(intentString, 0);
					ComponentName cn = intent.getComponent();
					if(cn != null)
					{
						packageNames.add(cn.getPackageName());
					}
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return packageNames;
	}
	
	/**
	 * A linear search by equals, called once per launcher activity by the scan methods.
	 */
	public boolean containsPackage(String packageName, List<String> packageNames) {
		for(String pck: packageNames){
			if (pck.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns a comma-joined list of packages that have a launcher activity, no app_type_log row
	 * and no place in the workspace list. A package with several launcher activities appears once
	 * per activity, for example "a.x,a.x,b.y".
	 */
	public String findUnloggedPackages(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<String> workspacePacks = getWorkspacePackages(context);
		List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
		StringBuffer sb = new StringBuffer();
		ContentResolver cr = context.getContentResolver();
		for(ResolveInfo info: apps){
			Cursor cursor = null;
			try {
				cursor = cr.query(Uri.parse("content://com.ant.launcher.settings/app_type_log"),
						null, "packagename=?",
						new String[] { info.activityInfo.packageName }, null);
				//判断表中已有该包名的记录
				if (cursor.getCount() <= 0
						&& !containsPackage(info.activityInfo.packageName, workspacePacks)) {
					sb.append(info.activityInfo.packageName).append(",");
				}
			} finally {
				if (cursor != null){
					cursor.close();
				}
			}
		}
		// Drops the trailing comma; with no match the result is the empty string.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() -1);
		}
		return sb.toString();
	}
	
	/**
	 * Same scan as findUnloggedPackages, but a package is also skipped when app_type_relation
	 * already has a row for it. This costs two queries per launcher activity.
	 */
	public String findUnrecordedPackages(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<String> workspacePacks = getWorkspacePackages(context);
		List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
		StringBuffer sb = new StringBuffer();
		ContentResolver cr = context.getContentResolver();
		for(ResolveInfo info: apps){
			Cursor cursor = null;
			Cursor relationCursor = null;
			try {
				cursor = cr.query(Uri.parse("content://com.ant.launcher.settings/app_type_log"),
						null, "packagename=?",
						new String[] { info.activityInfo.packageName }, null);
				relationCursor = cr.query(Uri.parse("content://com.ant.launcher.settings/app_type_relation"),
						null, "packagename=?",
						new String[] { info.activityInfo.packageName }, null);
				//判断表中已有该包名的记录
				if (cursor.getCount() <= 0 && relationCursor.getCount() <= 0
						&& !containsPackage(info.activityInfo.packageName, workspacePacks)) {
					sb.append(info.activityInfo.packageName).append(",");
				}
			} finally {
				if (cursor != null){
					cursor.close();
				}
				// Each cursor is closed on its own null check, since the second query may throw
				// before relationCursor is assigned.
				if (relationCursor != null) {
					relationCursor.close();
				}
			}
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() -1);
		}
		return sb.toString();
	}

	/**
	 * Maps the fixed item type codes below to string resources. Any other code gives the empty
	 * string, not null.
	 */
	public static String getFolderTitle(Context context, int itemType){
		switch (itemType) {
		case 1002:
			return context.getString(R.string.icon_folder_tool);
		case 1003:
			return context.getString(R.string.icon_folder_game);
		case 1004:
			return context.getString(R.string.icon_folder_relaxation);
		case 1005:
			return context.getString(R.string.icon_folder_photocopier);
		case 1006:
			return context.getString(R.string.icon_folder_camera);
		case 1007:
			return context.getString(R.string.icon_folder_social);
		case 1008:
			return context.getString(R.string.icon_folder_news);
		case 1009:
			return context.getString(R.string.icon_folder_shopping);
		case 1010:
			return context.getString(R.string.icon_folder_life);
		case 1011:
			return context.getString(R.string.icon_folder_education);
		case 102:
			return context.getString(R.string.icon_folder_other);
		case 101:
			return context.getString(R.string.icon_folder_anttools);
		default:
			break;
		}
		return "";
	}
}
