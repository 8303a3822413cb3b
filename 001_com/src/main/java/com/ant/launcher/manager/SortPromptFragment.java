package com.ant.launcher.manager;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

  SortPromptFragment(PromptManager prompts, int layoutId, List list)
  {
    super(layoutId);
    getArguments().putSerializable("list", (Serializable) list);
    this.prompts = prompts;
    this.list = list;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (this.prompts == null)
    {
      this.prompts = PromptManager.getInstance((Launcher) getActivity());
      this.list = (List) getArguments().getSerializable("list");
      this.buttonListener = new SortPromptClickListener(this.prompts, this, this.list);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    TextView textView = (TextView)view.findViewById(R.id.content);

    String body = this.prompts.launcher.getString(R.string.icon_sort_content);
    // start and end mark the appended text. With a 20-character body and a 6-character link text,
    // the span covers 20 to 26.
    int start = body.length();
    String text = body + this.prompts.launcher.getString(R.string.icon_sort_content_click);
    int end = text.length();
    SpannableString spannable = new SpannableString(text);

    // Only the appended part of the text is clickable
    spannable.setSpan(new SortLinkSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    textView.setText(spannable);
    textView.setMovementMethod(new LinkMovementMethod());
  }
}
