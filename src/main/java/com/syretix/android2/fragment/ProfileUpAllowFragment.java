/*
 * Shows a message and, when tapped anywhere, posts a "hide control pannel" notification carrying
 * its parent fragment. The message comes from setTitleMessage and is kept in the saved instance
 * state, so a recreated fragment shows the same text.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.utils.SetFont;

public class ProfileUpAllowFragment extends BaseFragment {

    private String titleMessage;

    public void setTitleMessage(String titleMessage){
        this.titleMessage = titleMessage;
    }

    private static final String KEY_TITLE_MESSAGE = "titleMessage";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is used only when no message has been set directly, so a value set through
        // setTitleMessage takes precedence.
        if (savedInstanceState != null && titleMessage == null) {
            titleMessage = savedInstanceState.getString(KEY_TITLE_MESSAGE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The message is saved even when it is null, and restoring it then gives null again.
        outState.putString(KEY_TITLE_MESSAGE, titleMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_up_allow, container, false);
        TextView msg = (TextView) view.findViewById(R.id.profile_up_allow_text);
        msg.setText(titleMessage);
        SetFont.setCustomizeFont(msg,SetFont.TYPE.CONDENSED);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is on the root view, so a tap anywhere on the fragment triggers onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // getParentFragment() is null when this fragment is attached directly to an activity
        // rather than nested in another fragment.
        mCenter.postNotification(new Notification("hide control pannel", getParentFragment()));
    }

}
