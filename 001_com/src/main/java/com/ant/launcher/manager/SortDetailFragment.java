/*
 * Bottom dialog with one row per app mapping, showing the app's label and icon and the folder
 * title it maps to. The list is also kept in the fragment arguments, so a re-created instance can
 * restore it in onCreate together with prompts and the button listener.
 */
package com.ant.launcher.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.launcher.Launcher;
import com.ant.launcher.LauncherModel;
import com.ant.launcher.R;
import com.ant.launcher.common.BottomDialogFragment;
import com.ant.launcher.data.AppTypeDao;
import com.ant.launcher.domain.AppMapping;
import com.ant.util.DisplayUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SortDetailFragment extends BottomDialogFragment
{
  PromptManager prompts;
  List list;

  /**
   * The system re-creates a showing dialog through this constructor; onCreate then takes the list
   * from the arguments and gives the button its listener again.
   */
  public SortDetailFragment()
  {
  }

  SortDetailFragment(PromptManager prompts, int layoutId, List list)
  {
    super(layoutId);
    // The list must be Serializable to go into the bundle; the cast throws ClassCastException
    // otherwise.
    getArguments().putSerializable("list", (Serializable) list);
    this.prompts = prompts;
    this.list = list;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // prompts is null only after the no-argument constructor; an instance built by PromptManager
    // already has list, prompts and listener.
    if (this.prompts == null)
    {
      // The host activity is cast to Launcher, so this dialog must be shown by a Launcher.
      this.prompts = PromptManager.getInstance((Launcher) getActivity());
      this.list = (List) getArguments().getSerializable("list");
      this.buttonListener = new SortDetailClickListener(this.prompts, this, this.list);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    LinearLayout content = (LinearLayout)view.findViewById(R.id.content);

    PackageManager packageManager = this.prompts.launcher.getPackageManager();

    // Folder titles already looked up, by type
    HashMap folderTitles = new HashMap();
    Iterator iterator = this.list.iterator();
    while (iterator.hasNext())
    {
      AppMapping mapping = (AppMapping) iterator.next();

      View row = this.prompts.launcher.getLayoutInflater().inflate(R.layout.popup_sort_item, content, false);

      TextView appView = (TextView)row.findViewById(R.id.app);
      // When the package is not installed, the row keeps the layout's own text for the app; the
      // folder title is still filled in.
      try
      {
        ApplicationInfo appInfo = packageManager.getApplicationInfo(mapping.appName, 0);
        appView.setText(appInfo.loadLabel(packageManager));
        Drawable icon = appInfo.loadIcon(packageManager);

        int size = DisplayUtil.dipToPx(this.prompts.launcher, 24.0F);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is given a
        // size-by-size square.
        icon.setBounds(0, 0, size, size);
        appView.setCompoundDrawables(icon, null, null, null);
      }
      catch (NameNotFoundException e)
      {
        e.printStackTrace();
      }
      TextView folderView = (TextView)row.findViewById(R.id.folder);

      // A non-numeric type throws NumberFormatException. The parsed type keys the cache, so for
      // types 3, 3 and 5 getFolderTitle runs twice.
      int type = Integer.parseInt(mapping.type);
      String title;
      if (folderTitles.containsKey(Integer.valueOf(type))) {
        title = (String)folderTitles.get(Integer.valueOf(type));
      } else {
        title = LauncherModel.getFolderTitle(this.prompts.launcher, type);
        folderTitles.put(Integer.valueOf(type), title);
      }
      // An empty or null title falls back to AppTypeDao. The empty value stays cached, so later
      // rows of that type fall back as well.
      if (TextUtils.isEmpty(title))
        folderView.setText(AppTypeDao.getFolderTitle(view.getContext(), type));
      else
        folderView.setText(title);

      content.addView(row);
    }
    folderTitles.clear();
  }
}
