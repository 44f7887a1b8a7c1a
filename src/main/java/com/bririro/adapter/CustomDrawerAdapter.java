/*
 * Renders DrawerItems in an AdapterView list with the layout passed in, which must contain
 * iv_drawer_icon and tv_drawer_title.
 */
package com.bririro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririro.Model.DrawerItem;
import com.bririro.R;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    private int layoutResID;

    public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.layoutResID = layoutResourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused and only its icon and text are reset, so once rows exist
        // no inflate happens while scrolling.
        View view = convertView;
        if (view == null) {
            // attachToRoot is false because the list adds the view itself.
            view = LayoutInflater.from(getContext()).inflate(layoutResID, parent, false);
        }
        DrawerItem drawerItem = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_drawer_icon)).setImageResource(drawerItem.getIcon());
        ((TextView) view.findViewById(R.id.tv_drawer_title)).setText(drawerItem.getTitle());
        return view;
    }
}
