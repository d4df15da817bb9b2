/*
 * Lists tip options as bordered text rows, with one option drawn with a green rim, and tracks that
 * choice in the public states map keyed by position. Before any click, the last option is
 * preselected when its text differs from the R.string.rests string. Clicking a row clears every
 * flag, marks the clicked one, redraws and passes its text to the callback from the constructor.
 */
package com.raltalix.cct.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.bus.adapter.AppsMyBaseAdapter;

import java.util.HashMap;
import java.util.List;

public class TipSelectAdapter extends AppsMyBaseAdapter<String> implements View.OnClickListener {
    private setOnTipSelectClickItems setOnClickItems;
    public HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
    public TipSelectAdapter(List<String> list, Context context, setOnTipSelectClickItems setOnClickItems) {
        super(list, context);
        this.setOnClickItems = setOnClickItems;
    }
    Houlder viewHoudle = null;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHoudle = new Houlder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_tip_select_item,null);
            viewHoudle.tv_tip = (TextView) convertView.findViewById(R.id.dialog_tv_tip);
            convertView.setTag(viewHoudle);
        }else {
            viewHoudle = (Houlder) convertView.getTag();
        }
        if (listObject.size()>0){
            viewHoudle.tv_tip.setText(listObject.get(position).toString());
            viewHoudle.tv_tip.setOnClickListener(this);
            viewHoudle.tv_tip.setTag(position);
        }
        // The default applies only while a position has no entry: once the last row is recorded as
        // false, as after a click elsewhere, it is never preselected again. For four options with
        // none clicked, positions 0 to 2 are stored false and position 3 true unless its text is
        // the rests string.
        if (states.get(position) != null && states.get(position)){//如果当前的位置需要高亮显示
            viewHoudle.tv_tip.setBackgroundResource(R.drawable.taxi_green_rim);
        }else
            if (states.get(position) == null && position == listObject.size()-1 && !listObject.get(position).equals(mContext.getResources().getString(R.string.rests))){//如果当前的位置是等于该集合的最后一个值的时候
            viewHoudle.tv_tip.setBackgroundResource(R.drawable.taxi_green_rim);
            states.put(position,true);
        }else{
            states.put(position,false);   //其他的不需要显示
            viewHoudle.tv_tip.setBackgroundResource(R.drawable.text_gray_rim);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in getView; it is stored as an Integer and unboxes
        // through the int cast.
        int key = (int) v.getTag();
        for(Integer k : states.keySet()){
            states.put(k,false);  //所有的不高亮显示
        }
        states.put(key,true);  //点击的需要高亮显示
        notifyDataSetChanged();
        setOnClickItems.tipSelectItem(listObject.get((int) v.getTag()));
    }

    public interface setOnTipSelectClickItems{
        void tipSelectItem(String tip);
    }
    class Houlder{
        TextView tv_tip;
    }
}
