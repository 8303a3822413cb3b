/*
 * An About dialog that shows the app's version and turns its rows into actions: opening the
 * bundled privacy page in a web dialog, composing an email, and opening web pages in an outside
 * app. Most of these actions also log an analytics event. A single listener, set on five rows when
 * the view is created, routes every click through one switch on the view id.
 */
package com.ant.launcher.view.menu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.launcher.R;
import com.ant.launcher.common.Analytics;
import com.ant.launcher.common.SystemDialogFragment;
import com.ant.launcher.common.WebFragment;
import com.ant.util.AppInfoUtils;

public class AboutFragment extends SystemDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs this event each time the fragment is created, which includes re-creation after a
        // configuration change.
        Analytics.onEvent("W");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Replaces the dialog's default window background with plain white before the content is
        // inflated.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Passing container as root attaches the layout when container is non-null, and the
        // returned root is still searched by findViewById.
        View view = inflater.inflate(R.layout.fragment_about, container);
        ((TextView) view.findViewById(R.id.about_version)).setText(String.format("%s(%s%d)",
                AppInfoUtils.getVersionName(getActivity()), "release",
                AppInfoUtils.getVersionCode(getActivity())));
        view.findViewById(R.id.about_community).setOnClickListener(this);
        view.findViewById(R.id.about_email).setOnClickListener(this);
        view.findViewById(R.id.about_facebook).setOnClickListener(this);
        view.findViewById(R.id.about_privacy).setOnClickListener(this);
        view.findViewById(R.id.about_websit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_websit:
                Analytics.onEvent("Wa");
                break;
            case R.id.about_privacy:
                // The privacy policy is a static HTML file in the app's assets, shown in a
                // WebFragment dialog under the tag "privacy".
                WebFragment fragment = new WebFragment("file:///android_asset/Privacy.html");
                fragment.show(getFragmentManager(), "privacy");
                break;
            case R.id.about_email:
                // startActivity throws when no installed app handles mailto, and the catch turns
                // that case into a long toast.
                try {
                    Analytics.onEvent("Wd");
                    // ACTION_SENDTO with a mailto URI limits the choice to email apps, and the
                    // subject and body start empty.
                    Intent email = new Intent(android.content.Intent.ACTION_SENDTO);
                    email.setData(Uri.parse("mailto:contact@mail.example"));
                    email.putExtra(Intent.EXTRA_SUBJECT, "");
                    email.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(email);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.about_mail, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.about_facebook:
                Analytics.onEvent("Wb");
                Uri facebook = Uri.parse("https://social.example/page");
                // ACTION_VIEW lets the system choose which browser or app opens the link.
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, facebook));
                break;
            case R.id.about_community:
                Analytics.onEvent("Wc");
                Uri gplus = Uri.parse("https://community.example/posts");
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, gplus));
                break;
        }
    }

}
