/*
 * Edits one text field of a merchant profile, chosen by the integer "emp field" argument, and
 * writes the trimmed input back into the shared data model when the user confirms. onCreateView
 * reads the arguments, then sets the hint, input type, length limit and starting text for that
 * field. onConfirm runs when the base class handles the submit click. It rejects empty input and
 * checks the phone, URL and year fields against the patterns below. It returns false to keep the
 * screen open, or true after storing the value so the base class navigates back.
 */
package com.syretix.android2.fragment.editprofile;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

public class EditBaseKeyValueFragment extends EditProfileBaseFragment {
    private String title;
    /**
     * Field selector from the arguments; it defaults to 0 when absent, which matches no branch, so
     * the editor keeps its layout defaults and confirm stores nothing.
     */
    private int field;

    private EditText valueEditText;
    private TextView keyTextView;

    /**
     * Ten digits in groups of 3, 3 and 4, allowing one separator before the first group, up to two
     * after it and one after the second, e.g. "(555) 123-4567" or "555.123.4567".
     */
    private static final String REGULAR_PHONE = "^\\D?(\\d{3})\\D?\\D?(\\d{3})\\D?(\\d{4})$";
    private static final String REGULAR_URL = "((http|ftp|https)://)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
    /**
     * Used with full matching, so the input must be exactly four digits, e.g. "1998"; "98" or
     * "1998a" fail.
     */
    private static final String REGULAR_BUSINESS_SINCE = "^\\d{4}";

    /**
     * Starting text put into empty URL fields by setupEditText; the social prefixes are full URLs,
     * so an untouched Facebook or Twitter prefix itself passes REGULAR_URL.
     */
    private static final String PREFIX_URL = "www.";
    private static final String PREFIX_FB_URL = "http://www.facebook.com/";
    private static final String PREFIX_TW_URL = "http://twitter.com/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile_base_key_value, container, false);

        keyTextView = (TextView) view.findViewById(R.id.edit_profile_base_key);
        valueEditText = (EditText) view.findViewById(R.id.edit_profile_base_value);
        SetFont.setCustomizeFont(keyTextView,SetFont.TYPE.CONDENSED);
        SetFont.setCustomizeFont(valueEditText,SetFont.TYPE.CONDENSED);
        // The model is taken from the arguments here, so every later data access in this fragment
        // depends on these arguments having been supplied.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            data = (EditProfileDataModel) mBundle.getParcelable("emp data object");
            field = mBundle.getInt("emp field", 0);
            title = mBundle.getString("emp title");
            keyTextView.setText(title);
        }

        // Each branch pairs a getter with the matching setter in onConfirm; a new field needs a
        // case in both methods.
        if (field == 3) {
            valueEditText.setHint(R.string.edit_profile_merchant_name_hint);
            valueEditText.setText(data.getMerchantName());
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });
        } else if (field == 6) {
            valueEditText.setHint(R.string.edit_profile_opening_hours_hint);
            valueEditText.setText(data.getHours());
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });
        } else if (field == 7) {
            valueEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            valueEditText.setHint(R.string.edit_profile_phone_number_hint);
            valueEditText.setText(data.getPhoneNumber());
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        } else if (field == 8) {
            valueEditText.setHint(R.string.edit_profile_website_hint);
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });
            // The URL fields go through setupEditText instead of setText, so an empty stored value
            // shows the prefix rather than the hint.
            setupEditText(valueEditText, data.getWebsite(), PREFIX_URL);
        } else if (field == 9) {
            valueEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            valueEditText.setMinLines(3);
            valueEditText.setHint(R.string.edit_profile_notes_hint);
            valueEditText.setText(data.getNotes());
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1024) });
        } else if (field == 16){
        	valueEditText.setHint(R.string.edit_profile_facebook_url_hint);
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });
            setupEditText(valueEditText, data.getFacebookUrl(), PREFIX_FB_URL);
        } else if (field == 17) {
        	valueEditText.setHint(R.string.edit_profile_twitter_url_hint);
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });
            setupEditText(valueEditText, data.getTwitterUrl(), PREFIX_TW_URL);
        } else if (field == 32) {
            valueEditText.setHint(R.string.edit_profile_catering_menu_hint);
            valueEditText.setText(data.getCateringMenu());
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });
        } else if (field == 33) {
            // Date-time keyboard together with a four-character limit keeps entry close to the
            // four-digit year that REGULAR_BUSINESS_SINCE demands.
            valueEditText.setInputType(InputType.TYPE_CLASS_DATETIME);
            valueEditText.setHint(R.string.edit_profile_in_business_since_hint);
            valueEditText.setText(data.getBusinessSince());
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        } else if (field == 34) {
            valueEditText.setHint(R.string.edit_profile_business_awards_hint);
            valueEditText.setText(data.getBusinessAwards());
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1024) });
        } else if (field == 35) {
            valueEditText.setHint(R.string.edit_profile_tagline_hint);
            valueEditText.setText(data.getTagLine());
            valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1024) });
        } else if (field == 37){
        	valueEditText.setHint(R.string.edit_profile_languages_spoken_hint);
        	valueEditText.setText(data.getLanguages());
        	valueEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });
        }

        return view;
    }

    @Override
    protected boolean onConfirm() {
        boolean result = false;
        // Trimmed before the empty check, so input of only spaces counts as empty and is stored
        // without surrounding whitespace.
        String value = valueEditText.getText().toString().trim();
        if (AppUtils.isEmpty(value)) {
            valueEditText.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
            // Returning false tells EditProfileBaseFragment not to navigate back; the red
            // background is the only feedback for empty input.
            return result;
        }

        if (field == 3) {
            data.setMerchantName(value);
        } else if (field == 6) {
            data.setHours(value);
        } else if (field == 7) {
            // Validation failure marks the field red, shows a format toast and leaves the model
            // unchanged.
            if (!isMatch(value, REGULAR_PHONE)) {
                valueEditText.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
                AppUtils.showToast(getActivity(), getSafeString(R.string.edit_profile_phone_format_error));
                return result;
            }
            data.setPhoneNumber(value);
        } else if (field == 8) {
            if (!isMatch(value, REGULAR_URL)) {
                valueEditText.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
                AppUtils.showToast(getActivity(), getSafeString(R.string.edit_profile_website_format_error));
                return result;
            }
            data.setWebsite(value);
        } else if (field == 9) {
            data.setNotes(value);
        } else if (field == 16){
        	if (!isMatch(value, REGULAR_URL)) {
                valueEditText.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
                AppUtils.showToast(getActivity(), getSafeString(R.string.edit_profile_facebook_format_error));
                return result;
            }
            data.setFacebookUrl(value);           
        } else if (field == 17) {
        	if (!isMatch(value, REGULAR_URL)) {
                valueEditText.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
                AppUtils.showToast(getActivity(), getSafeString(R.string.edit_profile_twitter_format_error));
                return result;
            }
            data.setTwitterUrl(value);            
        } else if (field == 32) {
        	// The catering menu is validated as a URL although it has no prefix setup like the
        	// other URL fields.
        	if (!isMatch(value, REGULAR_URL)) {
                valueEditText.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
                AppUtils.showToast(getActivity(), getSafeString(R.string.edit_profile_catering_menu_format_error));
                return result;
            }
            data.setCateringMenu(value);
        } else if (field == 33) {
            if (!isMatch(value, REGULAR_BUSINESS_SINCE)) {
                valueEditText.setBackgroundResource(R.drawable.edit_profile_edit_text_bg_red);
                AppUtils.showToast(getActivity(), getSafeString(R.string.edit_profile_business_since_format_error));
                return result;
            }
            data.setBusinessSince(value);
        } else if (field == 34) {
            data.setBusinessAwards(value);
        } else if (field == 35) {
            data.setTagLine(value);
        } else if (field == 37) {
        	data.setLanguages(value);        	
        } 
        // Reached for every field value, including ones that match no branch, so confirm still
        // succeeds and closes the screen for them.
        AppUtils.hideSoftKb(getActivity(), valueEditText);
        result = true;
        return result;
    }
    
    // Shows the prefix when there is no value and keeps the cursor after it on focus.
    private void setupEditText(final EditText edittext, String value, final String prefix) {
    	// A non-empty stored value replaces the prefix entirely; the prefix is not prepended to
    	// it.
    	if (AppUtils.isEmpty(value)) {
			edittext.setText(prefix);
	    } else {
	    	edittext.setText(value);
	    }
    	
    	edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	if(prefix.equals(edittext.getText().toString())){
                	edittext.setSelection(prefix.length());
                }
            }
        });
    }
}
