/*
 * A PopupWindow around a ListView from widget_spiner_window that is sized to wrap its content. The
 * window also acts as the list's item-click listener. A click closes the window, records the
 * position as selected in the SpinerAdapter, and then passes the position to the item listener.
 */
package com.raltalix.cct.regularBus.customView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltalix.cct.R;
import com.raltalix.cct.regularBus.adapter.SpinerAdapter;

/**
 * A drop-down list under a field. Picking a row tells the item listener its position and closes
 * the list.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final ListView listView;
    private SpinerAdapter adapter;
    private SpinerAdapter.IOnItemSelectListener itemListener;

    public SpinerPopWindow(Context context) {
        super(context);
        // Inflated without a parent because the view is handed to the PopupWindow as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_spiner_window, null);
        listView = (ListView) view.findViewById(R.id.spiner_window_lv_list);
        listView.setOnItemClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, touchable outside and having a background together let the window close
        // on an outside touch or on back; older Android versions need the background for the
        // outside touch to work.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.widget_dialog_background)));
    }

    public void setAdatper(SpinerAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setItemListener(SpinerAdapter.IOnItemSelectListener listener) {
        itemListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The window closes before the listener runs, so the listener sees it already dismissed.
        dismiss();
        if (adapter != null) {
            // The selection is stored in the adapter so the picked row is highlighted the next
            // time the list opens.
            adapter.setSelectedIndex(position);
        }
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }
}
