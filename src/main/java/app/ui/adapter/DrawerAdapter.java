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

/**
 * Titles and icons are parallel arrays; icons needs at least as many entries as titles.
 */
public class DrawerAdapter extends BaseAdapter {

    public String[] titles;
    public TypedArray icons;
    public LayoutInflater inflater;
    public Context context;

    public DrawerAdapter(Context context, String[] strArray, TypedArray iconArray) {
        this.context = context;
        this.titles = strArray;
        this.icons = iconArray;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public String getItem(int i) {
        return titles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DrawerViewHolder viewHolder = new DrawerViewHolder();

        if (view == null) {
            view = inflater.inflate(R.layout.drawer_adapter_item, null);

            viewHolder.titleText = (TextView) view.findViewById(R.id.textView_name);
            viewHolder.headerText = (TextView) view.findViewById(R.id.header);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.icon);
            viewHolder.dividerView = view.findViewById(R.id.view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (DrawerViewHolder) view.getTag();
        }

        viewHolder.titleText.setText(titles[i]);
        // -1 is the fallback when an icon entry has no resource.
        viewHolder.iconView.setImageResource(icons.getResourceId(i, -1));

        // Rows 3 and 6 open the communication and security sections and show a header and divider.
        // Every other row hides both. This also clears them on views recycled from a section row.
        if (i != 3 && i != 6) {
            viewHolder.headerText.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            if (i == 3) {
                viewHolder.headerText.setText(context.getResources().getString(R.string.communication));
            } else if (i == 6) {
                viewHolder.headerText.setText(context.getResources().getString(R.string.security));
            }

            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.headerText.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public class DrawerViewHolder {
        public View dividerView;
        public TextView titleText;
        public TextView headerText;
        public ImageView iconView;
    }
}
