/*
 * Feeds an expandable FAQ list in which each header string is a group with exactly one child, its
 * answer. The answer is looked up by header in a map. Group views show the header text. Child
 * views pass the answer through Html.fromHtml and display only its text. Both view methods reuse
 * convertView when it is given and otherwise inflate a layout with no parent.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;

import java.util.HashMap;
import java.util.List;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<String> headers;
    public HashMap<String, String> answersByHeader;
    public String detailTemplate = "<html><body style=\"text-align:justify\"> %s </body></Html>";

    public FaqExpandableAdapter(Context context, List<String> headers,
                                HashMap<String, String> details) {
        this.context = context;
        this.headers = headers;
        this.answersByHeader = details;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // childPosition is ignored because each group has a single answer. HashMap.get returns
        // null when a header has no entry.
        return this.answersByHeader.get(this.headers.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        String answer = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.faq_detail, null);
        }

        TextView detailText = convertView.findViewById(R.id.textview_detail);
        // Calling toString on the parsed HTML keeps only the plain text, so styling such as bold
        // is dropped.
        detailText.setText(Html.fromHtml(answer).toString());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With exactly one child per group, childPosition is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.headers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.faq_header, null);
        }

        TextView header = convertView.findViewById(R.id.textview_header);
        header.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
