/*
 * Edits whether a merchant is permanently closed and, if so, why. A yes/no toggle drives the
 * closed flag and shows or hides the reason line as it changes. Confirming copies the flag, and
 * the trimmed reason when the merchant is closed, into the shared profile model.
 */
package com.syretix.android2.fragment.editprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.widget.EditProfileWithToggleButton;

public class EditPermanentlyStatusFragment extends EditProfileBaseFragment {

    private EditProfileWithToggleButton permanentlyStatus;
    private EditText whyColsed;

    private String title;

    /**
     * Working copy of the closed state; it is seeded from the model and updated by the toggle, and
     * reaches the model only in onConfirm.
     */
    private boolean closed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile_permanently_status, container, false);
        final LinearLayout permanentlyStatuslLayout = (LinearLayout) view.findViewById(R.id.edit_profile_why_closed_line);

        permanentlyStatus = (EditProfileWithToggleButton) view.findViewById(R.id.editProfilePermanentlyStatus);
        whyColsed = (EditText) view.findViewById(R.id.edit_profile_why_colsed);

        Bundle mBundle = getArguments();

        if (mBundle != null) {
            data = (EditProfileDataModel) mBundle.getParcelable("emp data object");
            closed = data.isClosed();
            title = mBundle.getString("emp title");

            permanentlyStatus.setTitle(title);
            permanentlyStatus.setType(EditProfileWithToggleButton.Type.yes_no, data.isClosed());

            // The stored reason is shown only for a merchant already marked closed; otherwise the
            // box starts with the layout's text.
            if (closed){
                whyColsed.setText(data.getClosedDetail());
            }
            // Sets the initial visibility to match the starting state, since the listener below
            // fires only on later changes.
            setPermanebtlyLayout(permanentlyStatuslLayout);
        }

        permanentlyStatus.setOnCheckedChangeListener(new EditProfileWithToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                // Updates the working flag and reason visibility together, so the reason line is
                // visible exactly while closed is true.
                closed = isChecked;
                setPermanebtlyLayout(permanentlyStatuslLayout);
            }
        });
        TextView whyCloseHint = (TextView) view.findViewById(R.id.edit_profile_why_closed_hint);
        SetFont.setCustomizeFont(whyCloseHint,SetFont.TYPE.CONDENSED);
        SetFont.setCustomizeFont(whyColsed,SetFont.TYPE.CONDENSED);
        return view;
    }

    private void setPermanebtlyLayout(LinearLayout permanentlyStatuslLayout) {
        if (closed)
            permanentlyStatuslLayout.setVisibility(View.VISIBLE);
        else
            permanentlyStatuslLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean onConfirm() {
        // The flag is written first because the check below reads it back from the model.
        data.setClosed(closed);
        // When the merchant is not closed the earlier reason in the model is left as it was rather
        // than cleared.
        if (data.isClosed()){
            data.setClosedDetail(whyColsed.getText().toString().trim());
            AppUtils.hideSoftKb(getActivity(), whyColsed);
        }
        return true;
    }
}
