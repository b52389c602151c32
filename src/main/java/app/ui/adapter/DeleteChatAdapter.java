/*
 * Backs a list view of chats that can be ticked for deletion. getView inflates a row or reuses a
 * recycled one, caching its views in a DeleteChatViewHolder stored as the row's tag. It then fills
 * in the name, a one-character initial on a colored background and the checkbox state from the
 * ChatItem. A checkbox click flips that item's selected flag, reports the new state to the
 * DeleteSelectionListener and redraws every row. Selection lives on the ChatItem objects in the
 * list the caller passed in, which the adapter keeps by reference.
 */
package app.ui.adapter;

import app.fragments.DeleteSelectionListener;

import app.locker.AppUtils;

import app.model.ChatItem;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteChatAdapter extends BaseAdapter {

    public Context context;
    public int[] randomColors;
    /**
     * The constructor replaces this empty list with the caller's list, so the empty default is
     * never used.
     */
    public List<ChatItem> chatList = new ArrayList<>();
    public LayoutInflater inflater;
    public DeleteSelectionListener selectionListener;
    public boolean selectAll;

    public DeleteChatAdapter(Context context, List<ChatItem> chatList, DeleteSelectionListener listener) {
        this.context = context;
        this.chatList = chatList;
        this.inflater = LayoutInflater.from(context);
        // Each ChatItem's color index must lie within this array, otherwise the color lookup in
        // getView throws.
        this.randomColors = context.getResources().getIntArray(R.array.random_colors);
        this.selectAll = false;
        this.selectionListener = listener;
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public ChatItem getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On the reuse path this fresh holder is discarded in favour of the one cached on the row.
        DeleteChatViewHolder viewHolder = new DeleteChatViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.delete_chat_list_adapter_item, null);
            // initialze views to layout holder
            viewHolder.nameText = convertView.findViewById(R.id.textView_name);
            viewHolder.initialText = convertView.findViewById(R.id.apphabet_text);
            viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
            // Caching the holder on the row avoids repeating the findViewById lookups when the row
            // is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeleteChatViewHolder) convertView.getTag();
        }

        // A recycled row may still carry an old position, so the checkbox tag is rewritten on
        // every bind before the click listener reads it.
        final ChatItem chatItem = getItem(position);

        // set tag of checkbox for get position of chat in the list
        viewHolder.checkBox.setTag(position);
        viewHolder.initialText.setText(AppUtils.firstAlphanumericUpper(chatItem.getName()));
        ((GradientDrawable) viewHolder.initialText.getBackground()).setColor(randomColors[chatItem.getColorIndex()]);

        // set chat name
        viewHolder.nameText.setText(chatItem.getName());
        // set checkbox status for slected chat to delete
        viewHolder.checkBox.setChecked(chatItem.isSelected());

        // The listener is replaced on every bind and reads the position from the tag, not from the
        // captured argument.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int clickedPosition = (int) view.getTag();
                final ChatItem item = chatList.get(clickedPosition);
                // The new state is computed before the flip. For example, an unselected item gives
                // true, the item becomes selected, and the listener receives true.
                boolean selected = !item.isSelected();
                item.setSelected(!item.isSelected());
                selectionListener.onSelectionChanged(selected);

                // A full redraw makes every visible checkbox re-read its item's selected flag.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class DeleteChatViewHolder {
        public TextView nameText;
        public TextView initialText;
        public CheckBox checkBox;
    }
}
