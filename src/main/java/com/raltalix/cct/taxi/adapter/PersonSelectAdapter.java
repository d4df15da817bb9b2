/*
 * Lists strings as text rows where at most one clicked row is drawn in a highlight colour, keeping
 * the choice in a map from the position, written as a string, to a flag. getView colours each row
 * from that map and stores the row's position in its tag. The shared onClick reads the tag back,
 * clears every flag, sets the clicked one, redraws and passes the chosen string to the listener
 * given at construction.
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

public class PersonSelectAdapter extends AppsMyBaseAdapter<String> implements View.OnClickListener {
    private setOnPersonSelectListener setOnListener;
    HashMap<String,Boolean> states = new HashMap<>();
    public PersonSelectAdapter(List<String> list, Context context, setOnPersonSelectListener setOnListener) {
        super(list, context);
        this.setOnListener = setOnListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Houlder viewHoudle = null;
        if (convertView == null){
            viewHoudle = new Houlder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_preson_select_item,null);
            viewHoudle.tv_person = (TextView) convertView.findViewById(R.id.dialog_tv_preson);
            convertView.setTag(viewHoudle);
        }else {
            viewHoudle = (Houlder) convertView.getTag();
        }
        if (listObject.size()>0){
            viewHoudle.tv_person.setText(listObject.get(position).toString());
            viewHoudle.tv_person.setOnClickListener(this);
            viewHoudle.tv_person.setTag(position);
        }
        // A missing entry counts as not highlighted and is written as false, so the map gains a
        // key for each position once that position is bound.
        if (states.get(String.valueOf(position)) != null && states.get(String.valueOf(position))){//如果当前的位置需要高亮显示
            viewHoudle.tv_person.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
        }else{
            states.put(String.valueOf(position), false);   //其他的不需要显示
            viewHoudle.tv_person.setTextColor(mContext.getResources().getColor(R.color.huise));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int key = (int) v.getTag();
        // Only keys already bound are cleared; the clicked key is then set true, so after clicking
        // position 2 the map holds "2" true and every other key false.
        for(String k : states.keySet()){
            states.put(k,false);  //所有的不高亮显示
        }
        states.put(String.valueOf(key),true);  //点击的需要高亮显示
        notifyDataSetChanged();
        setOnListener.onPersonSelseItem(listObject.get((int) v.getTag()));
    }

    public interface setOnPersonSelectListener {
        public void onPersonSelseItem(String person);
    }

    public class Houlder{
        TextView tv_person;
    }
}
