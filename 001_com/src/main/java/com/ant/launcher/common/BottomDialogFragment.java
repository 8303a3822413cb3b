/*
 * Shows a dialog that slides in at the bottom of the screen, spans the full display width and
 * inflates a layout chosen by the caller. The layout id travels in the arguments bundle, so a
 * fragment the system re-creates reads it back in onCreate. The layout must contain views with ids
 * button and close: the first is wired to buttonListener and the second to a listener that
 * dismisses the dialog. show adds the fragment through a transaction that it commits itself.
 */
package com.ant.launcher.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ant.launcher.R;

public class BottomDialogFragment extends DialogFragment {
    public int layoutId = 0;
    /**
     * This listener is not kept in the arguments, so a re-created fragment has no listener on its
     * button until a caller sets this again.
     */
    public View.OnClickListener buttonListener;

    /**
     * The system re-creates a showing dialog through this constructor, with the arguments that
     * hold its layout.
     */
    public BottomDialogFragment() {
    }

    public BottomDialogFragment(int layoutId) {
        this.layoutId = layoutId;
        Bundle args = new Bundle();
        args.putInt("layoutId", layoutId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments and not from the field, because only the bundle survives
        // re-creation.
        layoutId = getArguments().getInt("layoutId");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogtheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Dialog_Bottom_Popup);

        View view = LayoutInflater.from(getActivity()).inflate(
                layoutId, container, false);
        view.findViewById(R.id.button).setOnClickListener(buttonListener);
        view.findViewById(R.id.close).setOnClickListener(new DismissClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Keeps the window's current height and only widens it to the display width in pixels.
        getDialog().getWindow()
                .setLayout(dm.widthPixels,
                        getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }
}
