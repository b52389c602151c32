/*
 * Supplies navigation drawer rows from two parallel sources: a title array and a typed array of
 * icons, indexed by position. getView inflates or reuses a row with cached views, then sets the
 * title and icon. Positions 3 and 6 also show a section header, using the communication and
 * security strings respectively, together with a divider. Every other row hides both the header
 * and the divider.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;

public class DrawerAdapter extends BaseAdapter {

    public String[] titles;
    /**
     * Must hold at least as many entries as titles, since getView reads an icon at every title
     * position.
     */
    public TypedArray icons;
    public LayoutInflater inflater;
    public Context context;

    public DrawerAdapter(Context context, String[] titles, TypedArray icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public String getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerViewHolder viewHolder = new DrawerViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawer_adapter_item, null);

            viewHolder.titleText = convertView.findViewById(R.id.textView_name);
            viewHolder.headerText = convertView.findViewById(R.id.header);
            viewHolder.iconView = convertView.findViewById(R.id.icon);
            viewHolder.dividerView = convertView.findViewById(R.id.view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DrawerViewHolder) convertView.getTag();
        }

        viewHolder.titleText.setText(titles[position]);
        // The value -1 is the fallback returned when the entry at this position is not a resource.
        viewHolder.iconView.setImageResource(icons.getResourceId(position, -1));

        // For example, position 4 hides the header and divider, while position 6 shows the
        // security header.
        if (position != 3 && position != 6) {
            viewHolder.headerText.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            if (position == 3) {
                viewHolder.headerText.setText(context.getResources().getString(R.string.communication));
            } else if (position == 6) {
                viewHolder.headerText.setText(context.getResources().getString(R.string.security));
            }

            // Visibility is set in both branches because a recycled row may have been hidden at
            // another position.
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.headerText.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class DrawerViewHolder {
        public View dividerView;
        public TextView titleText;
        public TextView headerText;
        public ImageView iconView;
    }
}
