/*
 * Drives a typeahead search screen: each text change in the action bar keyword field requests
 * suggestions from a TypeaheadController and shows them in a list. The keyword field belongs to
 * the AutoFillActionBarFragment posted in onCreateView, and the watcher, editor action and adapter
 * callbacks all read or write it. A search is started by leaving the screen and posting a "search"
 * notification with the keyword split into what and where parts. A new typeahead request cancels
 * the previous one, and onDestroy cancels any request still pending.
 */
package com.syretix.android2.fragment;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.AutoFillAdapter;
import com.syretix.android2.controller.BusinessResponseHandler;
import com.syretix.android2.controller.typeahead.TypeaheadController;
import com.syretix.android2.controller.typeahead.TypeaheadControllerResponse;
import com.syretix.android2.fragment.actionbar.AutoFillActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

public class SearchAutoFillFragment extends BaseFragment
{
    /**
     * Sent to TypeaheadController as a boolean, which is true only for what.
     */
    public enum TYPEAHEAD_CATEGORY
    {
        what, where
    }

    private ListView fillList;

    private AutoFillAdapter adapter;

    private TypeaheadController mController;

    /**
     * Null until setTypeaheadCategory is called, and requests then go out with false, the same as
     * for where.
     */
    private TYPEAHEAD_CATEGORY category;

    private AutoFillActionBarFragment mActionBar;

    private TextWatcher keywordWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // afterTextChanged fires after every edit, so each keystroke starts a new request,
            // cancelling the one before it.
            getTypeahead();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
        {
            // start search
            goback();
            // The tapped suggestion goes through the same split as typed text, giving [what,
            // where].
            String[] value = filteKeyWords((String) adapter.getItemAtPosition(position));
            mCenter.postNotification(new Notification("search", value));
        }
    };

    /**
     * Starts a search when the keyboard's search action is pressed
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
        {
            // Starting as true means that with no network the action is consumed without a search;
            // only non-search actions return false and fall through to default handling.
            boolean handled = true;
            if (AppUtils.isNetworkEnable(getActivity(), true))
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // to start search
                    goback();
                    String[] keywordStr = filteKeyWords(mActionBar.getKeyword().getText()
                            .toString());
                    mCenter.postNotification(new Notification("search", keywordStr));
                } else
                {
                    handled = false;
                }
            }
            return handled;
        }
    };

    /**
     * when user select an item of the autofill list, notify the action bar to
     * update
     */
    private AutoFillAdapter.UpdateKeyword updatekeyword = new AutoFillAdapter.UpdateKeyword()
    {

        @Override
        public void onUpdateKeyword(String keyword)
        {
            // A trailing space is appended and the cursor moved to the end, so the user can keep
            // typing after the chosen keyword.
            keyword = keyword + " ";
            mActionBar.getKeyword().setText(keyword);
            mActionBar.getKeyword().setSelection(keyword.length());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search_autofill, container, false);
        fillList = (ListView) view.findViewById(R.id.fragment_search_autofill_list);
        // The adapter is created once per fragment instance and survives view recreation, while
        // the list view and action bar are rebuilt each time.
        if (adapter == null)
        {
            adapter = new AutoFillAdapter();
            adapter.setUpdateKeywordListener(updatekeyword);
        }
        fillList.setAdapter(adapter);
        fillList.setOnItemClickListener(itemClickListener);
     
        SetFont.setWidgetFont(view, SetFont.TYPE.CONDENSED);

        mActionBar = new AutoFillActionBarFragment();
        mCenter.postNotification(new Notification("action bar add", mActionBar));
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mActionBar.setKeywordTextChangedListener(keywordWatcher);
        mActionBar.setKeywordActionListener(onEditorActionListener);

        Bundle data = getArguments();
        if (data != null)
        {
            String keyword = data.getString("latest keyword");
            mActionBar.setKeyword(keyword);
        }

        // Tapping the screen outside the list closes it.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goback();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Only the microphone and close button ids are handled; other clicks do nothing.
        switch (v.getId())
        {
        case R.id.iv_search_mic:
            initVoiceSearch();
            break;
        case R.id.search_autofill_search_bar_close_btn:
            goback();
            break;
        }
    }

    public void setTypeaheadCategory(TYPEAHEAD_CATEGORY category)
    {
        this.category = category;
    }

    private void initVoiceSearch()
    {
        mCenter.postNotification(new Notification("voice input", "result search auto fill"));
    }

    private void getTypeahead()
    {
        // Empty input after trimming skips the request and leaves the previous suggestions
        // showing.
        String val = mActionBar.getKeyword().getText().toString().trim();
        if (!AppUtils.isEmpty(val) && AppUtils.isNetworkEnable(getActivity(), true))
        {
            // The previous request is cancelled before being replaced, so mController always
            // refers to the most recent one.
            if (mController != null)
                mController.cancel();
            mController = new TypeaheadController(getActivity(),
                    category == TYPEAHEAD_CATEGORY.what, val, null);
            mController.start(new BusinessResponseHandler<TypeaheadControllerResponse>()
            {

                @Override
                public void handleError(int errorCode, String errorMessage)
                {

                }

                @Override
                public void handleResponse(TypeaheadControllerResponse response)
                {
                    // A null activity means the fragment is detached, and the results are dropped.
                    if (getActivity() != null)
                    {
                        MatrixCursor cursor = response.getResult();
                        ArrayList<String> results = new ArrayList<String>();
                        // Each row's "val" column becomes one suggestion, then the list is made
                        // visible and the adapter's results replaced.
                        while (cursor.moveToNext())
                        {
                            String val = cursor
                                    .getString(cursor.getColumnIndex("val"));
                            results.add(val);
                        }
                        fillList.setVisibility(View.VISIBLE);
                        adapter.setResult(results);
                        adapter.notifyDataSetChanged();
                        if (cursor != null)
                            cursor.close();
                    }
                }
            });
        }
    }

    @Override
    protected void goback()
    {
        // The soft keyboard is hidden before leaving, while getView still returns this fragment's
        // view.
        AppUtils.hideSoftKb(getActivity(), getView());

        super.goback();
    }

    /**
     * Lowercases the keywords, collapses whitespace and splits them at " in "
     * into the what and where parts
     * 
     * @param keywords
     */
    private String[] filteKeyWords(String keywords)
    {
        // Example: "Pizza   In  Town" becomes "pizza in town", then ["pizza", "town"]. Leading and
        // trailing spaces are not trimmed. Only the first " in " splits; "pizza in " yields
        // ["pizza", ""].
        keywords = keywords.toLowerCase();
        // \s{1,} also matches tabs and line breaks, so they turn into single spaces too.
        keywords = keywords.replaceAll("\\s{1,}", " ");
        String[] keywordStr;

        if (keywords.contains(" in "))
            keywordStr = keywords.split(" in ", 2);
        else
            keywordStr = new String[]
            { keywords, "" };
        return keywordStr;
    }

    @Override
    public void onDestroy()
    {
        // The pending request is cancelled before super.onDestroy, so no response arrives for a
        // destroyed fragment.
        if (mController != null)
            mController.cancel();
        super.onDestroy();
    }

    @Override
    public int getAnimationForAdd()
    {
        return R.anim.fade_in;
    }

    @Override
    public int getAnimationForRemove()
    {
        return R.anim.fade_out;
    }
}
