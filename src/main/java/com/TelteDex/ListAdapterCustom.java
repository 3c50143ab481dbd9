/*
 * The quality list of the download dialogs: one row per label with its size text beneath it.
 * Row positions follow the label list, which the click handlers use to pick the matching URL.
 */
package com.TelteDex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapterCustom extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> labels;
    private final ArrayList<String> sizes;

    public ListAdapterCustom(Context context, ArrayList<String> labels, ArrayList<String> sizes) {
        this.context = context;
        this.labels = labels;
        this.sizes = sizes;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(labels.get(position));
        ((TextView) row.findViewById(android.R.id.text2)).setText(sizes.get(position));
        return row;
    }
}
