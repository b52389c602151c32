/*
 * Shows a single-choice list of LanguageItem entries, where each item's selected flag holds the
 * choice. getView inflates or reuses a row and calls bindView, which sets the text, the check
 * state and a click listener. A click marks the clicked index as selected, clears every other item
 * and redraws the list. getSelectedPosition scans for the first selected item.
 */
package app.ui.adapter;

import app.model.LanguageItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dalsafen.lockerforinstagram.R;

import java.util.ArrayList;

public class SingleChoiceAdapter extends BaseAdapter {
    public ArrayList<LanguageItem> items;
    public int selectedPosition;

    public SingleChoiceAdapter(ArrayList<LanguageItem> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Called on both the new-row and reused-row paths, so each bind replaces the listener with one
     * tied to the current position.
     */
    public final void bindView(SingleChoiceViewHolder holder, final int position) {
        holder.checkedText.setText(items.get(position).name);
        holder.checkedText.setChecked(items.get(position).selected);
        holder.checkedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // only the clicked item stays selected
                for (int i = 0; i < items.size(); i++) {
                    if (i == position) {
                        items.get(i).selected = true;
                    } else {
                        items.get(i).selected = false;
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
    /**
     * Returns 0 when nothing is selected. For example, with all flags false the result is 0, the
     * same as when the first item is selected.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                return i;
            }
        }
        return 0;
    }
    @Override
    public LanguageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0L;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout
                            .simple_list_item_single_choice, parent, false);
            SingleChoiceViewHolder holder = new SingleChoiceViewHolder(convertView);
            bindView(holder, position);
            convertView.setTag(holder);
        } else {
            SingleChoiceViewHolder holder = (SingleChoiceViewHolder) convertView.getTag();
            bindView(holder, position);
        }
        return convertView;
    }

    public class SingleChoiceViewHolder {

        public CheckedTextView checkedText;

        public SingleChoiceViewHolder(View view) {
            checkedText = view.findViewById(R.id.text1);
        }
    }

}
