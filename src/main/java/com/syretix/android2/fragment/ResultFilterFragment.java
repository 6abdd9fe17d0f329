/*
 * Builds a refine screen for search results with a sort order, a search radius seek bar, feature
 * and type checkboxes, and an optional narrower location. onCreateView seeds every control from
 * the argument bundle, and the listeners then update sorttype, radius and mNarrow as the user
 * works. Checkbox states are only written back into the two Filter objects when Apply is tapped,
 * which then closes the screen and posts the collected values as an "update listing conditions"
 * notification. The narrow location is picked in a separate NarrowLocationsFragment, whose answer
 * arrives through an "update narrow locations" notification that is only listened for between
 * onResume and onPause.
 */
package com.syretix.android2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Filter;
import com.syretix.android2.api.datamodel.FilterItem;
import com.syretix.android2.api.type.SortType;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.locationmanager.LocationUtils;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ResultFilterFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener
{
    /**
     * Radius used only when no argument bundle is given; with a bundle, a missing "search radius"
     * key reads as 0 from getInt instead.
     */
    private static final int DEF_RADIUS = 5;

    /**
     * Upper end of the radius range; the progress conversions below split the seek bar range into
     * this many steps.
     */
    private static final int MAX_RADIUS = 25;

    private TableLayout featuresContainer;

    private TableLayout typeContainer;

    private String sorttype = SortType.relevance.toString();

    private int radius = DEF_RADIUS;

    /**
     * Comma-separated parameter values of the features that start checked; type uses the same
     * format for the type section.
     */
    private String features = "";

    private String type = "";

    /**
     * A null filter hides its whole section; on Apply the checkbox states are written into these
     * objects before their parameter values are sent.
     */
    private Filter mFeature = null;

    private Filter mType = null;

    private TextView maxDistance;

    private SeekBar seekBar;

    private LinearLayout layoutSort;

    private TextView whereTv;

    /**
     * Only checked for emptiness, to decide whether the narrow location row is shown.
     */
    private String where = "";

    /**
     * Set only by the locationChanged listener; while it stays empty, Apply sends no narrow
     * location.
     */
    private String mNarrow = "";

    private String originalLocation = "";

    private ArrayList<String> narrowLocations = null;

    /**
     * Choices handed to NarrowLocationsFragment: the "all of" entry first when originalLocation is
     * set, followed by narrowLocations.
     */
    private ArrayList<String> mLists = null;

    /**
     * Text of the "all of" entry; Apply compares mNarrow against it so that picking it sends no
     * narrow location.
     */
    private String anywhere = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_result_filter, null);

        // The header fragment is handed to whatever listens for "action bar add"; this fragment
        // does not place it itself.
        Fragment f = new CommonActionBarFragment();
        Bundle gData = new Bundle();
        gData.putString("header title",
                getString(R.string.fragment_top_nav_title_refine));
        f.setArguments(gData);
        mCenter.postNotification(new Notification("action bar add", f));

        Bundle data = getArguments();
        if (data != null)
        {
            mFeature = (Filter) data.getParcelable("search filters feature");
            mType = (Filter) data.getParcelable("search filters type");

            // Absent keys give null strings; a null sort type checks neither radio button below,
            // and a null features or type value leaves every checkbox unchecked.
            sorttype = data.getString("search sort type");
            radius = data.getInt("search radius");
            features = data.getString("search features");
            type = data.getString("search type vaule");

            where = data.getString("where");
            originalLocation = data.getString("original locations");
            narrowLocations = data.getStringArrayList("narrow locations");
        }
        // adds "Anywhere" into the list
        mLists = new ArrayList<String>();
        if (!AppUtils.isEmpty(originalLocation))
        {
            anywhere = getString(R.string.result_filter_all_of, originalLocation);
            mLists.add(0, anywhere);
        }
        if (narrowLocations != null && !narrowLocations.isEmpty())
            mLists.addAll(narrowLocations);

        // Only the two known sort types check a button from this code; any other string leaves
        // both as the layout sets them.
        if (SortType.relevance.toString().equals(sorttype))
        {
            ((RadioButton) rootView.findViewById(R.id.btn_sort_by_best_match)).setChecked(true);
        } else if (SortType.distance.toString().equals(sorttype))
        {
            ((RadioButton) rootView.findViewById(R.id.btn_sort_by_distance)).setChecked(true);
        }

        TextView cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView apply = (TextView) rootView.findViewById(R.id.tv_apply);
        apply.setOnClickListener(this);

        RadioGroup distance = (RadioGroup) rootView.findViewById(R.id.radio_group);
        distance.setOnCheckedChangeListener(this);

        View fTitle = rootView.findViewById(R.id.features_title);
        featuresContainer = (TableLayout) rootView.findViewById(R.id.features_container);
        addFilterView(inflater, mFeature, featuresContainer, features, fTitle);

        View tTitle = rootView.findViewById(R.id.type_title);
        typeContainer = (TableLayout) rootView.findViewById(R.id.type_container);
        addFilterView(inflater, mType, typeContainer, type, tTitle);

        maxDistance = (TextView) rootView.findViewById(R.id.tv_max_distance);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar_result_filter);
        seekBar.setOnSeekBarChangeListener(this);
        // With a seek bar max of 99 and radius 5, toRadius gives progress 19, and the label shows
        // the plural text for 5.
        seekBar.setProgress(toRadius(seekBar.getMax(), radius));
        maxDistance
                .setText(getResources().getQuantityString(R.plurals.filter_radius_distance, radius, radius));

        whereTv = (TextView) rootView.findViewById(R.id.selected_narrow_location);
        // The row needs a non-empty where and at least two choices, such as the "all of" entry
        // plus one narrow location; when shown, whereTv starts on the first entry in mLists.
        if (AppUtils.isEmpty(where) || mLists == null || mLists.size() <= 1)
        {
            rootView.findViewById(R.id.narrow_locations_container).setVisibility(View.GONE);
        } else
        {
            rootView.findViewById(R.id.narrow_locations_container).setOnClickListener(this);
            whereTv.setText(mLists.get(0));
        }
        
        SetFont.setWidgetFont(rootView, SetFont.TYPE.CONDENSED);
        SetFont.setCustomizeFont(maxDistance, SetFont.TYPE.HEAVYCOND);
        SetFont.setCustomizeFont((TextView)rootView.findViewById(R.id.tv_seekbar_min), SetFont.TYPE.HEAVYCOND);
        SetFont.setCustomizeFont((TextView)rootView.findViewById(R.id.tv_seekbar_max), SetFont.TYPE.HEAVYCOND);
        SetFont.setCustomizeFont(cancel, SetFont.TYPE.HEAVYCOND);
        SetFont.setCustomizeFont(apply, SetFont.TYPE.HEAVYCOND);
        SetFont.setCustomizeFont((TextView)rootView.findViewById(R.id.tv_refine), SetFont.TYPE.CONDENSED);

        layoutSort = (LinearLayout) rootView.findViewById(R.id.layout_sort);

        return rootView;
    }

    /**
     * Hides title and container when the filter is null or has no items; otherwise lays the items
     * out two per TableRow, pre-checking those whose parameter value appears in value. Each
     * checkbox gets its title as tag, which is how findCheckedBoxesWithTag finds it again on
     * Apply.
     */
    private void addFilterView(LayoutInflater inflater, Filter filter, ViewGroup container,
            String value, View titleView)
    {
        if (filter == null)
        {
            titleView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        } else
        {
            ArrayList<FilterItem> filterItems = filter.getFilterItems();
            if (filterItems!=null&&filterItems.size()!=0)
            {
                // delete items that has empty title
                for (int i = 0, count = filterItems.size(); i < count; i++)
                {
                    String title = filterItems.get(i).getTitle();
                    if (AppUtils.isEmpty(title))
                    {
                        filterItems.remove(i);
                        count--;
                        i--;
                    }
                }
                
                CheckBox cbr = null;
                for (int i = 0, count = filterItems.size(); i < count; i++)
                {
                    String title = filterItems.get(i).getTitle();
                    CheckBox checkBox;
                    
                    boolean isChecked = false;
                    // An item starts checked when its parameter value is one of the comma-separated
                    // values in value. Null or empty value leaves everything unchecked.
                    if (!AppUtils.isEmpty(value))
                        isChecked = Arrays.asList(value.split(",")).contains(filterItems.get(i).getParameterValue());
                    
                    // Even indexes inflate a new row and use its left box; odd indexes reuse the
                    // right box kept in cbr from the previous pass. With 5 items the rows hold
                    // (0,1), (2,3) and (4), and the third row's right box is set INVISIBLE, which
                    // still takes its space in the row.
                    if (i % 2 == 0)
                    {
                        TableRow itemView = (TableRow) inflater.inflate(R.layout.layout_refine_features_item,
                                null);
                        checkBox = (CheckBox) itemView.findViewById(R.id.refine_checkbox_left);
                        cbr = (CheckBox) itemView.findViewById(R.id.refine_checkbox_right);
                        container.addView(itemView);
                        if (count % 2 != 0 && i == count - 1)
                        {// last one and the count is odd
                            cbr.setVisibility(View.INVISIBLE);
                        }
                    } else
                    {
                        checkBox = cbr;
                    }
                    if (checkBox != null && !AppUtils.isEmpty(title))
                    {
                        checkBox.setTag(title);
                        checkBox.setText(title);
                        checkBox.setChecked(isChecked);
                    }
                }
            }
            else
            {
                titleView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        TrackingHelper.pageviewSearchResultRefine();
        // Sort options appear only while LocationUtils reports the current location is in use;
        // otherwise layoutSort is hidden and sorttype keeps the value from the arguments.
        if (LocationUtils.getInstance().isUsingCurrentLocation())
            this.layoutSort.setVisibility(View.VISIBLE);
        else
            this.layoutSort.setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Ids other than the two sort buttons leave sorttype unchanged.
        switch (checkedId)
        {
            case R.id.btn_sort_by_best_match:
                sorttype = SortType.relevance.toString();
                break;
            case R.id.btn_sort_by_distance:
                sorttype = SortType.distance.toString();
                break;
        }

    }

    private NotificationCenter.NotificationListener locationChanged = new NotificationCenter.NotificationListener()
    {

        @Override
        public void notificationReceived(Notification notification)
        {
            // Ignored unless isTop is set, so the displayed and stored narrow location change
            // together.
            if (isTop)
            {
                mNarrow = (String) notification.getObject();
                whereTv.setText(mNarrow);
            }
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with the removal in onPause, so narrow location updates are only received while
        // this fragment is resumed.
        mCenter.addNotificationListener("update narrow locations", locationChanged);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mCenter.removeNotificationListener("update narrow locations", locationChanged);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Every branch runs only when UpdateViewUtils.disableView(v) returns true.
        if (UpdateViewUtils.disableView(v))
        {
            switch (v.getId())
            {
                case R.id.tv_cancel:
                    goback();
                    break;
                case R.id.tv_apply:
                    // update listing conditions
                    findCheckedBoxesWithTag(featuresContainer, mFeature);
                    findCheckedBoxesWithTag(typeContainer, mType);

                    Bundle data = new Bundle();
                    data.putString("search sort type", sorttype);
                    data.putInt("search radius", radius);
                    if (mFeature != null)
                    {
                        data.putString("search features", mFeature.getParameterValue());
                    }
                    if (mType != null)
                    {
                        data.putString("search type key", mType.getParameterKey());
                        data.putString("search type vaule", mType.getParameterValue());
                    }
                    // The case-insensitive match against anywhere means choosing the "all of"
                    // entry sends no narrow location, the same as choosing none.
                    if (!AppUtils.isEmpty(mNarrow) && !anywhere.equalsIgnoreCase(mNarrow))
                    {
                        data.putString("search narrow locations", mNarrow);
                    }
                    // goback runs before the notification is posted, and mLists is emptied and set
                    // to null afterwards.
                    goback();
                    mCenter.postNotification(new Notification("update listing conditions", data));

                    if (mLists != null && !mLists.isEmpty())
                    {
                        mLists.clear();
                        mLists = null;
                    }
                    break;
                case R.id.narrow_locations_container:
                    NarrowLocationsFragment fragment = new NarrowLocationsFragment();
                    data = new Bundle();
                    data.putString("where", mNarrow);
                    data.putStringArrayList("narrow locations", mLists);
                    fragment.setArguments(data);
                    mCenter.postNotification(new Notification("add fragment", fragment));
                    break;
            }
        }
    }

    /**
     * Find Checkboxes that are checked, put in the filter. Find Checkboxes
     * that are not checked, remove from the filter.
     * 
     * @param parent
     *            - container that group the checkboxes
     * @param filter
     *            - value holder
     */
    private void findCheckedBoxesWithTag(View parent, Filter filter)
    {
        if (filter != null)
        {
            ArrayList<FilterItem> filterItems = filter.getFilterItems();
            if (filterItems != null && !filterItems.isEmpty())
            {
                for (FilterItem filterItem : filterItems)
                {
                    String title = filterItem.getTitle();
                    // findViewWithTag returns the first view with that tag, so two items sharing a
                    // title both read the same box; an item with no matching CheckBox keeps its
                    // current selection.
                    View view = parent.findViewWithTag(title);
                    if (view instanceof CheckBox)
                    {
                        CheckBox checkBox = (CheckBox) view;
                        if (checkBox.isChecked())
                            filter.selectFilterItem(title);
                        else
                            filter.unselectFilterItem(title);
                    }
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Runs for every progress change, including the setProgress in onCreateView, so radius and
        // its label always follow the bar.
        radius = fromRadius(seekBar.getMax(), progress);
        maxDistance.setText(getQuantityString(R.plurals.filter_radius_distance, radius, radius));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * Transforms a radius value into a seek bar progress.
     */
    private int toRadius(int max, int radius)
    {
        // Turns a radius into a progress value. The integer division runs first: with max 99 the
        // step is 100 / 25 = 4, so radius 5 gives 4 * 5 - 1 = 19 and radius 25 gives 99.
        return (max + 1) / MAX_RADIUS * radius - 1;
    }

    /**
     * Transforms a seek bar progress into a radius value.
     */
    private int fromRadius(int max, int radius)
    {
        // Turns a progress value back into a radius: with max 99, progress 19 gives 19 * 25 / 100
        // + 1 = 5, progress 0 gives 1 and progress 99 gives 2475 / 100 + 1 = 25.
        return radius * MAX_RADIUS / (max + 1) + 1;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mLists != null && !mLists.isEmpty())
        {
            mLists.clear();
            mLists = null;
        }
    }

    @Override
    public boolean isDetail()
    {
        return true;
    }
}
