/*
 * Shows one settings detail page chosen by the title passed in the arguments: a help, about or
 * terms HTML document read from raw resources, or a panel of share buttons. onViewCreated wires
 * the four share buttons to this fragment's onClick and matches the title against the setting
 * names array. It then posts an action bar header carrying that title. showDetail maps the title
 * to a page index and either calls showDocument, which reads the resource through
 * getTextFromAssets and renders it as HTML with clickable links, or reveals the share panel. Page
 * selection depends on fixed positions 4 to 7 of that array.
 */
package com.syretix.android2.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.ShareUtils;

import java.io.IOException;
import java.io.InputStream;

public class SettingDetailFragment extends BaseFragment {

    /**
     * These paths are only compared in showDocument to recognise the about page; the text itself
     * always comes from the raw resource id passed alongside.
     */
    private static final String FILE_NAME_ABOUT_HTML = "html/about.html";
    private static final String FILE_NAME_HELP_HTML = "html/help.html";
    private static final String FILE_NAME_TERMS_HTML = "html/terms.html";

    /**
     * Array position of the page shown, set by showDetail; it stays 0 when there are no arguments
     * or the title matches none of the four positions.
     */
    private int page;
    private String[] settingNames;
    private TextView contentText;
    private TextView titleText;
    private View shareContainer;

    public int getPage() {
        return this.page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_setting_detail, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentText = (TextView) view.findViewById(R.id.setting_document);
        titleText = (TextView) view.findViewById(R.id.setting_document_title);
        shareContainer = view.findViewById(R.id.setting_share);
        SetFont.setWidgetFont(shareContainer, SetFont.TYPE.MEDIUMCOND);

        View emailShare = view.findViewById(R.id.btn_share_email);
        // All four buttons route to onClick below, which tells them apart by view id.
        emailShare.setOnClickListener(this);

        View textShare = view.findViewById(R.id.btn_share_text);
        textShare.setOnClickListener(this);

        View facebookShare = view.findViewById(R.id.btn_share_facebook);
        facebookShare.setOnClickListener(this);

        View twitterShare = view.findViewById(R.id.btn_share_twitter);
        twitterShare.setOnClickListener(this);

        Bundle bundle = this.getArguments();
        // Without arguments no page, document or header is set, and the views keep their layout
        // defaults.
        if (bundle != null) {
            settingNames = getResources().getStringArray(R.array.setting_list_data);
            String title = bundle.getString("setting");
            showDetail(title);

            Fragment header = new CommonActionBarFragment();
            Bundle headerData = new Bundle();
            headerData.putString("header title", title);
            header.setArguments(headerData);
            mCenter.postNotification(new Notification("action bar add",
                    header));
        }
    }

    private void showDetail(String title) {
        // The names array needs at least eight entries; a title matching none of positions 4 to 7
        // leaves the layout as inflated, and with duplicate names the first branch that matches
        // wins.
        if (settingNames[4].equals(title)) {
            this.page = 4;
            // Only the help page uses the separate title view, with its own string and bold font.
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.setting_title_qa);
            SetFont.setCustomizeFont(titleText, SetFont.TYPE.BOLDCOND);
            showDocument(FILE_NAME_HELP_HTML, R.raw.help);
            TrackingHelper.pageviewFAQ();
        } else if (settingNames[5].equals(title)) {
            this.page = 5;
            showDocument(FILE_NAME_ABOUT_HTML, R.raw.about);
            TrackingHelper.pageviewAbout();
        } else if (settingNames[7].equals(title)) {
            this.page = 7;
            showDocument(FILE_NAME_TERMS_HTML, R.raw.terms);
            TrackingHelper.pageviewTermCondition();
        } else if (settingNames[6].equals(title)) {
            this.page = 6;
            // The share page hides both text views and shows the button panel instead of a
            // document.
            shareContainer.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            TrackingHelper.pageviewShareThisApp();
        }
    }

    private void showDocument(String fileName, int iRid) {
        // An empty string here means no version is appended below.
        String sVersion = "";

        if (FILE_NAME_ABOUT_HTML.equals(fileName)) {
            try {
                // Only the about page looks up the installed package's version name.
                PackageInfo pi = this.getActivity().getPackageManager().getPackageInfo(
                        getActivity().getPackageName(), 0);
                sVersion = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        String textData = getTextFromAssets(iRid);
        // The version is joined with no separator, so for version "2.1" the rendered HTML is the
        // document text followed directly by "2.1".
        textData = sVersion.equals("") ? textData : textData.concat(sVersion);
        contentText.setText(Html.fromHtml(textData));
        // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        SetFont.setCustomizeFont(contentText, SetFont.TYPE.LIGHTCOND);
    }

    private String getTextFromAssets(int iRid) {
        String text = null;
        try {
            InputStream is = getResources().openRawResource(iRid);
            // The buffer is sized from available() and filled with one read call, and the bytes
            // are decoded with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer);
        } catch (IOException e) {
            // After an IOException, text is still null and that null is returned.
            e.printStackTrace();
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the cases below are left to the base class call alone.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_share_email:
                // Every share branch reads its texts through getSafeString, hands them to a
                // ShareUtils helper, and then records a matching tracking event.
                ShareUtils.shareViaEmail(getActivity(),
                        getSafeString(R.string.fragment_share_app_email_subject),
                        getSafeString(R.string.fragment_share_app_email_body));
                TrackingHelper.clickShareAppViaEmail();
                break;
            case R.id.btn_share_text:
                ShareUtils.shareViaText(getActivity(),
                        getSafeString(R.string.fragment_share_app_sms_body));
                TrackingHelper.clickShareAppViaText();
                break;
            case R.id.btn_share_facebook:
                ShareUtils.shareViaFacebook(
                        getActivity(),
                        getSafeString(R.string.fragment_share_app_facebook_name),
                        getSafeString(R.string.fragment_share_app_facebook_caption),
                        getSafeString(R.string.fragment_share_app_facebook_description),
                        getSafeString(R.string.fragment_share_app_facebook_link),
                        getSafeString(R.string.fragment_share_app_picture));
                TrackingHelper.clickShareAppViaFacebook();
                break;
            case R.id.btn_share_twitter:
                ShareUtils.shareViaTwitter(getActivity(),
                        getSafeString(R.string.fragment_share_app_twitter_body));
                TrackingHelper.clickShareAppViaTwitter();
                break;
        }
    }
}
