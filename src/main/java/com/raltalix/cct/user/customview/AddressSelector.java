/*
 * Five parallel arrays indexed by level (levelLists, selected, selectedIndex, plus tabs) hold the
 * whole state, and RegionAdapter draws whichever level currentTab points at. The constructor
 * builds the tabs and asks for level 0 at once. A row click stores that choice, clears every level
 * below it and asks for the next level; the reply stores the list and switches to it through
 * showLevel. requestSeq lets only the newest request's reply act. The position listener hears each
 * switch, and the address listener hears the final result.
 */
package com.raltalix.cct.user.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import java.util.ArrayList;
import java.util.List;

import raltalix.beans.callbackbeans.hera.city.FindByParentIdAndRegionTypeCBBean;
import raltalix.beans.inputbeans.hera.city.FindByParentIdAndRegionTypeInput;

/**
 * Picks a region level by level: province, city, county, street, village. Each level's list is
 * asked from the server (Hera findByParentIdAndRegionType: regionType 1 to 5, parentId the id
 * chosen one level up, "0" for provinces). The choice ends at a village or at a level the server
 * has no entries for, and then goes to the OnAddressSelectedListener.
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    /** Closes the surrounding dialog (the close button was tapped). */
    public interface OnDialogCloseListener {
        void dialogclose();
    }

    /** The tab now shown and the chosen index in each of the first four levels (-1 for none). */
    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int currentTab, int firstIndex, int secondIndex, int thirdIndex, int fourthIndex);
    }

    /**
     * Size of every per-level array; level i is sent as regionType i + 1.
     */
    private static final int LEVELS = 5;
    /**
     * Parent id of the first request, the one for provinces.
     */
    private static final String TOP_PARENT_ID = "0";

    private final Context context;
    private final View view;
    private final TextView[] tabs = new TextView[LEVELS];
    private final View indicator;
    private final ProgressBar progressBar;
    private final ListView listView;
    private final RegionAdapter adapter = new RegionAdapter();

    @SuppressWarnings("unchecked")
    private final List<FindByParentIdAndRegionTypeCBBean.RlBean>[] levelLists = new List[LEVELS];
    /**
     * The chosen bean per level, null where nothing is chosen.
     */
    private final FindByParentIdAndRegionTypeCBBean.RlBean[] selected = new FindByParentIdAndRegionTypeCBBean.RlBean[LEVELS];
    /**
     * The literal must keep exactly LEVELS entries; -1 means no row chosen.
     */
    private final int[] selectedIndex = {-1, -1, -1, -1, -1};
    /**
     * Level whose list the adapter shows and whose tab is highlighted; it changes only in
     * showLevel.
     */
    private int currentTab;
    /**
     * Raised by each loadLevel; a reply acts only if its own number still equals this.
     */
    private int requestSeq;

    private int selectedColor;
    private int unSelectedColor;
    private OnAddressSelectedListener addressSelectedListener;
    private OnDialogCloseListener dialogCloseListener;
    private onSelectorAreaPositionListener areaPositionListener;

    public AddressSelector(Context context) {
        this.context = context;
        selectedColor = ContextCompat.getColor(context, R.color.widget_address_tab_selected);
        unSelectedColor = ContextCompat.getColor(context, R.color.widget_address_tab_unselected);
        view = LayoutInflater.from(context).inflate(R.layout.widget_address_selector, null);
        int[] tabIds = {R.id.address_selector_tv_province, R.id.address_selector_tv_city, R.id.address_selector_tv_county,
                R.id.address_selector_tv_street, R.id.address_selector_tv_village};
        for (int i = 0; i < LEVELS; i++) {
            final int level = i;
            tabs[i] = (TextView) view.findViewById(tabIds[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Levels not yet loaded, or cleared by a newer choice above, cannot be opened
                    // from their tab.
                    if (levelLists[level] != null) {
                        showLevel(level);
                    }
                }
            });
        }
        indicator = view.findViewById(R.id.address_selector_indicator);
        progressBar = (ProgressBar) view.findViewById(R.id.address_selector_progress);
        listView = (ListView) view.findViewById(R.id.address_selector_lv_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.address_selector_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCloseListener != null) {
                    dialogCloseListener.dialogclose();
                }
            }
        });
        // Before any data only the first tab is visible, showing the please-select text.
        updateTabs();
        // The request starts in the constructor, so listeners set afterwards receive only events
        // that happen after they are set.
        loadLevel(0, TOP_PARENT_ID);
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        addressSelectedListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        dialogCloseListener = listener;
    }

    public void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        areaPositionListener = listener;
    }

    /** Text size of the tabs and rows, in sp. */
    public void setTextSize(float sp) {
        for (TextView tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
        // Read by getView, so rows already shown change size after the notify.
        adapter.textSize = sp;
        adapter.notifyDataSetChanged();
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        // Takes a color resource id, not a color value, and resolves it through ContextCompat.
        indicator.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    public void setTextSelectedColor(int colorRes) {
        selectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    public void setTextUnSelectedColor(int colorRes) {
        unSelectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // currentTab is still the shown level here, since showLevel has not yet run for the next
        // one.
        int level = currentTab;
        // The position indexes the shown level's list directly, because the list has no header
        // rows.
        FindByParentIdAndRegionTypeCBBean.RlBean bean = levelLists[level].get(position);
        selected[level] = bean;
        selectedIndex[level] = position;
        // A new choice drops every choice below it.
        for (int i = level + 1; i < LEVELS; i++) {
            // Clearing the lists also hides these tabs in updateTabs and blocks tab clicks on
            // them.
            selected[i] = null;
            selectedIndex[i] = -1;
            levelLists[i] = null;
        }
        adapter.notifyDataSetChanged();
        updateTabs();
        // A village choice (index 4) ends at once with no request, and notifyPosition reports
        // currentTab 4.
        if (level == LEVELS - 1) {
            notifyPosition();
            finish();
        } else {
            // Example: choosing the third province stores index 2 and requests regionType "2" with
            // that province's id as parent.
            loadLevel(level + 1, bean.getId());
        }
    }

    private void loadLevel(final int level, String parentId) {
        final int seq = ++requestSeq;
        progressBar.setVisibility(View.VISIBLE);
        FindByParentIdAndRegionTypeInput input = new FindByParentIdAndRegionTypeInput();
        input.setParentId(parentId);
        input.setRegionType(String.valueOf(level + 1));
        input.setCallback(new ModulesCallback<FindByParentIdAndRegionTypeCBBean>(FindByParentIdAndRegionTypeCBBean.class) {
            @Override
            public void onSuccess(FindByParentIdAndRegionTypeCBBean bean) {
                // A reply to an older request (the user has chosen again since) is dropped.
                if (seq != requestSeq) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A non-zero rc shows the server message and leaves the current level and lists as
                // they were.
                if (bean.getRc() != 0) {
                    Toast.makeText(context, bean.getRmsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<FindByParentIdAndRegionTypeCBBean.RlBean> list = bean.getRl();
                // Only levels below the top can end the choice this way; for example a county with
                // no streets gives onAddressSelected a null street and village. An empty province
                // list is shown as an empty list instead.
                if ((list == null || list.isEmpty()) && level > 0) {
                    // No lower level: the choice so far is the address.
                    updateTabs();
                    notifyPosition();
                    finish();
                    return;
                }
                // A null list at level 0 becomes an empty list so the adapter and tab clicks get a
                // non-null value.
                levelLists[level] = list == null ? new ArrayList<FindByParentIdAndRegionTypeCBBean.RlBean>() : list;
                showLevel(level);
            }

            @Override
            public void onError(int code, String msg) {
                if (seq != requestSeq) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A failed load keeps the previous level on screen, so the user can pick again to
                // retry.
                Toast.makeText(context, context.getString(R.string.widget_address_load_failed), Toast.LENGTH_SHORT).show();
            }
        });
        // Sent after the callback is attached; the reply is matched to this call only through seq.
        TccApplication.getInstance().Scheduler("Hera", "findByParentIdAndRegionType", input);
    }

    private void showLevel(int level) {
        currentTab = level;
        adapter.notifyDataSetChanged();
        int index = selectedIndex[level];
        // Scrolls to the chosen row, or to the top when this level has no choice yet.
        listView.setSelection(index < 0 ? 0 : index);
        updateTabs();
        // The listener gets the new tab and the first four chosen indexes.
        notifyPosition();
    }

    private void updateTabs() {
        for (int i = 0; i < LEVELS; i++) {
            // A tab shows when it is the first one or the level above it has a choice, so choosing
            // a city reveals the county tab.
            boolean reachable = i == 0 || selected[i - 1] != null;
            tabs[i].setVisibility(reachable ? View.VISIBLE : View.GONE);
            tabs[i].setText(selected[i] != null ? selected[i].getName() : context.getString(R.string.widget_address_please_select));
            tabs[i].setTextColor(i == currentTab ? selectedColor : unSelectedColor);
        }
    }

    private void notifyPosition() {
        if (areaPositionListener != null) {
            // Only the first four indexes are passed; the village index is not reported.
            areaPositionListener.selectorAreaPosition(currentTab, selectedIndex[0], selectedIndex[1], selectedIndex[2], selectedIndex[3]);
        }
    }

    private void finish() {
        if (addressSelectedListener != null) {
            // Levels never reached are passed as null.
            addressSelectedListener.onAddressSelected(selected[0], selected[1], selected[2], selected[3], selected[4]);
        }
    }

    private class RegionAdapter extends BaseAdapter {
        /**
         * Default row size in sp until setTextSize changes it.
         */
        float textSize = 14;

        @Override
        public int getCount() {
            // Follows currentTab, so switching level and notifying redraws the list with the other
            // level's rows.
            List<FindByParentIdAndRegionTypeCBBean.RlBean> list = levelLists[currentTab];
            return list == null ? 0 : list.size();
        }

        @Override
        public FindByParentIdAndRegionTypeCBBean.RlBean getItem(int position) {
            return levelLists[currentTab].get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row; the item layout's root must be a TextView for the cast to
            // work.
            TextView row = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.widget_address_selector_item, parent, false));
            row.setText(getItem(position).getName());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Highlights the row chosen at the current level with the selected color.
            row.setTextColor(position == selectedIndex[currentTab] ? selectedColor : unSelectedColor);
            return row;
        }
    }
}
