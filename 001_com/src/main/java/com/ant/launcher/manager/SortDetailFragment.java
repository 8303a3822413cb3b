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

/**
 * Bottom dialog listing each mapped app with the folder it will move to.
 */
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

  SortDetailFragment(PromptManager paramPromptManager, int paramInt, List paramList)
  {
    super(paramInt);
    getArguments().putSerializable("list", (Serializable) paramList);
    this.prompts = paramPromptManager;
    this.list = paramList;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if (this.prompts == null)
    {
      this.prompts = PromptManager.getInstance((Launcher) getActivity());
      this.list = (List) getArguments().getSerializable("list");
      this.buttonListener = new SortDetailClickListener(this.prompts, this, this.list);
    }
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    LinearLayout localLinearLayout = (LinearLayout)paramView.findViewById(R.id.content);

    PackageManager localPackageManager = this.prompts.launcher.getPackageManager();
    AppTypeDao localAppTypeDao = new AppTypeDao();

    // Folder titles already looked up, by type
    HashMap localHashMap = new HashMap();
    Iterator localIterator = this.list.iterator();
    while (localIterator.hasNext())
    {
      AppMapping localAppMapping = (AppMapping) localIterator.next();

      View localView1 = this.prompts.launcher.getLayoutInflater().inflate(R.layout.popup_sort_item, localLinearLayout, false);

      TextView localTextView1 = (TextView)localView1.findViewById(R.id.app);
      try
      {
        // appName is used as a package name. If no such package is installed, the row is still
        // added, without a label or icon.
        ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(localAppMapping.appName, 0);
        localTextView1.setText(localApplicationInfo.loadLabel(localPackageManager));
        Drawable localDrawable = localApplicationInfo.loadIcon(localPackageManager);

        int j = DisplayUtil.dipToPx(this.prompts.launcher, 24.0F);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is given a j-by-j
        // square.
        localDrawable.setBounds(0, 0, j, j);
        localTextView1.setCompoundDrawables(localDrawable, null, null, null);
      }
      catch (NameNotFoundException localNameNotFoundException)
      {
        localNameNotFoundException.printStackTrace();
      }
      TextView localTextView2 = (TextView)localView1.findViewById(R.id.folder);

      // A non-numeric type throws NumberFormatException and stops the rest of the list from being
      // built.
      int i = Integer.parseInt(localAppMapping.type);
      String str;
      // Each type is looked up only once. An empty title is cached too, so that type falls back to
      // AppTypeDao on every row.
      if (localHashMap.containsKey(Integer.valueOf(i))) {
        str = (String)localHashMap.get(Integer.valueOf(i));
      } else {
        str = LauncherModel.getFolderTitle(this.prompts.launcher, i);
        localHashMap.put(Integer.valueOf(i), str);
      }
      if (TextUtils.isEmpty(str))
        localTextView2.setText(AppTypeDao.getFolderTitle(paramView.getContext(), i));
      else
        localTextView2.setText(str);

      localLinearLayout.addView(localView1);
    }
    localHashMap.clear();
  }
}
