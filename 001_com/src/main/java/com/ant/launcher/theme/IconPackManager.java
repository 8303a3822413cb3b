/*
 * Keeps one process-wide record of the chosen icon pack, plus a map from component-name strings to
 * drawable names read from that pack's appfilter XML. The constructor restores the package name
 * and action from private shared preferences, derives the label from the installed package, and
 * parses the filter into the map. setInfo saves a new choice, empties the map and parses again.
 * getDrawableId then turns a component's mapped name into a drawable id inside the pack's own
 * resources.
 */
package com.ant.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ant.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 图标包管理
 */

public class IconPackManager {
    private static IconPackManager instance;
    private Context context;

    private IconPackInfo info;
    private HashMap<String, String> drawableNames;

    /**
     * The Context passed on the first call is kept for the life of the process; contexts passed on
     * later calls are ignored.
     */
    public static IconPackManager getInstance(Context context) {
        if (instance == null)
            instance = new IconPackManager(context);
        return instance;
    }

    private IconPackManager(Context context) {
        this.context = context;

        // The map must exist before loadInfo runs, because loadInfo ends by filling it through
        // loadAppFilter.
        drawableNames = new HashMap<>();
        loadInfo();
    }

    public IconPackInfo getInfo() {
        return info;
    }

    private void loadInfo() {
        SharedPreferences sp = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        String packageName = sp.getString("packageName", null);
        String action = sp.getString("action", null);

        String label = null;
        // A missing key yields null, so with no saved pack the label stays null and no package
        // lookup is made.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                label = applicationInfo.loadLabel(context.getPackageManager()).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        info = new IconPackInfo(label, action, packageName);

        loadAppFilter();
    }

    private void loadAppFilter() {
        Logger.debug("============loadIconPackageFile==========" + info.action + "  " + info.packageName);
        // Parsing is gated on the action, not the package name; an empty action leaves the map
        // empty.
        if (!TextUtils.isEmpty(info.action)) {
            try {
                Context c = context.createPackageContext(info.packageName, Context.CONTEXT_RESTRICTED);
                // getIdentifier returns 0 when the pack has no compiled res/xml/appfilter, and
                // that is what sends the code to the assets fallback below.
                int resId = c.getResources().getIdentifier("appfilter", "xml", info.packageName);
                XmlPullParser parser = null;
                Logger.debug("========loadIconPackageFile======" + resId);
                if (resId != 0) {
                    parser = c.getResources().getXml(resId);
                }
                if (parser == null) {
                    // If the asset is absent, open throws an IOException, which is caught below
                    // and leaves the map empty.
                    InputStream stream = c.getAssets().open("appfilter.xml");
                    if (stream != null) {
                        parser = XmlPullParserFactory.newInstance().newPullParser();
                        parser.setInput(stream, "utf-8");
                    }
                }

                if (parser != null) {
                    parseAppFilter(parser);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Walks every parser event until the end of the document. sb gathers a trace for the current
     * event, which is printed and then cleared on each pass.
     */
    private void parseAppFilter(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();
            StringBuilder sb = new StringBuilder();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                        sb.append("Start document");
                    }
                    break;
                    // The tag name is never checked: any start tag carrying both attributes adds
                    // an entry.
                    case XmlPullParser.START_TAG: {
                        sb.append("Start tag:" + parser.getName() + "\n");
                        String componentName = null;
                        String resourceName = null;
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            sb.append("\t Attr:" + parser.getAttributeName(i) + "--");
                            sb.append("Value:" + parser.getAttributeValue(i));
                            if ("component".equals(parser.getAttributeName(i))) {
                                componentName = parser.getAttributeValue(i);
                            } else if ("drawable".equals(parser.getAttributeName(i))) {
                                resourceName = parser.getAttributeValue(i);
                            }
                        }
                        // Tags missing either attribute are skipped, and a repeated component
                        // overwrites the earlier entry. For example,
                        // component="ComponentInfo{a/a.B}" with drawable="b_icon" maps that key to
                        // "b_icon".
                        if (componentName != null && resourceName != null) {
                            drawableNames.put(componentName, resourceName);
                        }

                        Logger.debug("==111===resources:"
                                + componentName + "  " + resourceName);
                    }
                    break;
                    case XmlPullParser.TEXT: {
                        if (parser.getText().endsWith(""))
                            sb.append("\t Start text: null");
                        else
                            sb.append("\t Start text:" + parser.getText());

                    }
                    break;
                    case XmlPullParser.END_TAG: {
                        sb.append("End tag:" + parser.getName());
                    }
                    break;
                }
                System.out.println(sb.toString());
                sb.delete(0, sb.length());
                // An exception thrown here or while reading attributes ends the walk, but the
                // entries already added stay in the map.
                eventType = parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new package context on every call and returns null when the pack's package cannot
     * be found.
     */
    public Resources getPackResources() {
        Resources resources = null;
        try {
            Context c = context.createPackageContext(info.packageName, Context.CONTEXT_RESTRICTED);
            resources = c.getResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resources;
    }

    /**
     * Returns 0 when the component has no mapping, when the pack cannot be loaded, or when the
     * mapped name is not a drawable in the pack.
     */
    public int getDrawableId(ComponentName componentName) {
        int resId = 0;
        Resources resources = getPackResources();
        // Keys only match when the filter's component string equals ComponentName.toString(),
        // which has the form ComponentInfo{package/class}.
        String resName = drawableNames.get(componentName.toString());

        Logger.debug("=====resources:" + componentName.toString()
                + "  " + resName);
        // The pack may have been uninstalled since its filter was loaded; then no icon is found.
        if (!TextUtils.isEmpty(resName) && resources != null) {
            resId = resources.getIdentifier(resName, "drawable", info.packageName);
        }
        return resId;
    }

    /**
     * The map is cleared first so entries from the old pack never mix with the new one. commit
     * writes synchronously. The label is not stored; loadInfo rebuilds it from the package on the
     * next start.
     */
    public void setInfo(IconPackInfo info) {
        drawableNames.clear();
        context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).edit().putString("packageName", info.packageName)
                .putString("action", info.action).commit();

        this.info = info;
        loadAppFilter();
    }

}
