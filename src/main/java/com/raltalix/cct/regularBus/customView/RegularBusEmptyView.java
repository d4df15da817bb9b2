/*
 * A vertical LinearLayout that inflates widget_regularbus_empty_view into itself and keeps its
 * icon, content text and timetable link. The one- and two-argument constructors chain to the
 * three-argument one, so the view can be made from code or from XML. The setters only change the
 * margin, visibility, text or color of these children.
 */
package com.raltalix.cct.regularBus.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalix.cct.R;

/**
 * What a list shows when it has no rows: an icon, a text and a "查看时刻表" link.
 */
public class RegularBusEmptyView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvContent;
    private final TextView tvLookTable;

    public RegularBusEmptyView(Context context) {
        this(context, null);
    }

    public RegularBusEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegularBusEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_regularbus_empty_view, this, true);
        ivIcon = (ImageView) findViewById(R.id.regularbus_empty_iv_icon);
        tvContent = (TextView) findViewById(R.id.regularbus_empty_tv_content);
        tvLookTable = (TextView) findViewById(R.id.regularbus_empty_tv_look_table);
    }

    /** Distance of the icon from the view's top, in pixels. */
    public void setIconTopIndex(int topPx) {
        // The cast requires the icon's layout params to be MarginLayoutParams; any other kind
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivIcon.getLayoutParams();
        params.topMargin = topPx;
        // The params are set back so the view lays itself out again with the new margin.
        ivIcon.setLayoutParams(params);
    }

    public void setVisibilityLookTeble(boolean visible) {
        tvLookTable.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContentText(String text) {
        tvContent.setText(text);
    }

    /**
     * Takes a resolved color value, not a color resource id.
     */
    public void setContentTextColor(int color) {
        tvContent.setTextColor(color);
    }
}
