/*
 * Shows a list of course plans as a dialog and reports the id of the tapped plan to a listener.
 * Callers hand over the plans with setData and the callback with setListen; the adapter reads the
 * list directly, so it must be set before the list is drawn. Tapping a row or the back view
 * dismisses the dialog with dismissAllowingStateLoss, which also works after the host's state is
 * saved.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.CoursePlanData;

import java.util.List;

/**
 * 选择班级的dialog
 */
public class ChoseTeachClassDialogFragment extends BaseDialogFragmentV4 {
    private ListView listView;
    /**
     * May be null; the adapter then reports zero rows, so no row can be tapped.
     */
    List<CoursePlanData> coursePlan;
    /**
     * Optional callback; without it a tap only closes the dialog.
     */
    selectListen listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.choseteachclass_layout, null);
        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        listView = (ListView) v.findViewById(R.id.class_plan);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The plan's id is passed, not the row index, even though the interface names the
                // parameter position.
                if (listener != null && coursePlan.get(position) != null)
                    listener.selectItem(coursePlan.get(position).id);
                // Dismisses after any tap, including one on a null entry that sends nothing.
                dismissAllowingStateLoss();
            }
        });
        ChoseTeachClassAdapter adapter = new ChoseTeachClassAdapter();
        listView.setAdapter(adapter);
        return v;
    }


    class ChoseTeachClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coursePlan == null ? 0 : coursePlan.size();
        }

        @Override
        public CoursePlanData getItem(int position) {
            return coursePlan == null ? null : coursePlan.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Each row is inflated once and then reused, with its TextView kept in the tag so it
            // is not looked up again.
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.chose_teach_class, null);
                viewHoder.tv = (TextView) convertView.findViewById(R.id.context);
                convertView.setTag(viewHoder);
            }
            viewHoder = (ViewHoder) convertView.getTag();
            CoursePlanData data = coursePlan.get(position);
            // Null entries show empty text, so a reused row does not keep its earlier text.
            if (data != null) {
                viewHoder.tv.setText(data.planName);
            } else {
                viewHoder.tv.setText("");
            }
            return convertView;
        }

        class ViewHoder {
            TextView tv;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Stores the list reference as given, so later changes to it appear on the next redraw.
     */
    public void setData(List<CoursePlanData> coursePlan) {
        this.coursePlan = coursePlan;
    }

    public void setListen(selectListen listen) {
        this.listener = listen;
    }

    /**
     * Implemented by the caller to receive the chosen CoursePlanData id.
     */
    public interface selectListen {
        public void selectItem(int position);
    }
}
