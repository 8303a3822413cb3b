package com.ant.launcher.manager;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ant.launcher.Launcher;
import com.ant.launcher.R;
import com.ant.launcher.common.BottomDialogFragment;

import java.io.Serializable;
import java.util.List;

/**
 * Bottom dialog asking whether to sort. The tail of its text opens the detail list.
 */
public class SortPromptFragment extends BottomDialogFragment
{
  PromptManager prompts;
  List list;

  /**
   * The system re-creates a showing dialog through this constructor; onCreate then takes the list
   * from the arguments and gives the button its listener again.
   */
  public SortPromptFragment()
  {
  }

  SortPromptFragment(PromptManager paramPromptManager, int paramInt, List paramList)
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
      this.buttonListener = new SortPromptClickListener(this.prompts, this, this.list);
    }
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    TextView localTextView = (TextView)paramView.findViewById(R.id.content);

    String str1 = this.prompts.launcher.getString(R.string.icon_sort_content);
    // i and j mark the appended text. With a 20-character body and a 6-character link text, the
    // span covers 20 to 26.
    int i = str1.length();
    String str2 = str1 + this.prompts.launcher.getString(R.string.icon_sort_content_click);
    int j = str2.length();
    SpannableString localSpannableString = new SpannableString(str2);

    // Only the appended part of the text is clickable
    localSpannableString.setSpan(new SortLinkSpan(this), i, j, 34);
    localTextView.setText(localSpannableString);
    localTextView.setMovementMethod(new LinkMovementMethod());
  }
}
