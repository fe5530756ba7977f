/*
 * Shows a list of strings, one per row, each drawn into a TextView that is either the whole item
 * layout or a child found by id, as the platform's ArrayAdapter does. The items can come from a
 * map's keys, a list or an array, and setItems can replace them later with a new array.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StringListAdapter extends BaseAdapter {

    private final Context    context;
    private final LayoutInflater       inflater;
    /**
     * The layout inflated for each new row; getView always passes this value, not resourceId.
     */
    private final int itemLayoutId;
    private List<String> items;
    private int              resourceId;
    /**
     * Zero means the item layout's root view is itself the TextView.
     */
    private int              textViewId = 0;

    public StringListAdapter(Context context, int resourceId2, int textViewResourceId,
            Map<String, String> map) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resourceId = resourceId2;
        // Reads the field set on the line above, so that assignment must stay first, or the layout
        // id would be zero.
        this.itemLayoutId = resourceId;
        this.items = new ArrayList<String>();
        // Only the map's keys are kept, copied in the map's iteration order; the values are
        // dropped.
        Set<String> keySet = map.keySet();
        this.items.addAll(keySet);
        this.textViewId = textViewResourceId;
    }

    public StringListAdapter(Context context, int resource, int textViewResourceId,
            List<String> items2) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resourceId = resource;
        this.itemLayoutId = resource;
        // The caller's list is stored as it is, so later changes to it appear once the view
        // refreshes.
        this.items = items2;
        this.textViewId = textViewResourceId;
    }

    public StringListAdapter(Context context2, int resource, int textViewResourceId, String[] array) {
        // Arrays.asList gives a fixed-size list backed by the array, so later writes to the array
        // appear in the items.
        this(context2, resource, textViewResourceId, Arrays.asList(array));
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getText(position);
    }

    public String getText(int position) {
        // Returns null when there is no list; a position outside the list throws.
        return (items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(inflater, position, convertView, parent, itemLayoutId);
    }

    private View createViewFromResource(LayoutInflater inflater, int position, View convertView,
            ViewGroup parent, int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            // New rows are inflated against the parent without being attached to it, so the
            // parent's layout params apply.
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            if (textViewId == 0) {
                // If no custom textViewId is set, we assume the resource is a
                // TextView
                text = (TextView) view;
            } else {
                text = (TextView) view.findViewById(textViewId);

                // A missing child fails with a message that names the id's resource.
                if (text == null) {
                    throw new RuntimeException("Failed to find view with ID "
                            + context.getResources().getResourceName(textViewId)
                            + " in item layout");
                }
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            // A root or child that is not a TextView raises a ClassCastException, which is turned
            // into an IllegalStateException that wraps it.
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        String item = getText(position);
        // A null item fails the instanceof test and its toString call then throws, so items must
        // be non-null.
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }

        return view;
    }

    public void setItems(String[] text) {
        // Replaces the list with a fixed-size view of the array and does not notify the view.
        this.items = Arrays.asList(text);
    }

}
