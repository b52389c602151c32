package app.ui.adapter;

import app.locker.AdBannerLoader;
import app.locker.AppConstants;
import app.locker.AppUtils;

import app.listener.ChatSelectionListener;

import app.model.ChatItem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.lockerforinstagram.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows at ad positions still show their chat item, and the banner goes into that same row's ad
 * holder. So the item count always equals chatList.size() and positions map directly to list
 * indexes.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    public Context context;
    public ChatSelectionListener blockListener;
    public List<ChatItem> chatList = new ArrayList<ChatItem>();
    public int[] randomColors;
    public boolean blockAll;

    public ChatListAdapter(Context context, ChatSelectionListener listener, List<ChatItem> chatList) {
        this.context = context;
        this.chatList = chatList;
        System.out.println("Inside BlockChatListAdapter ChatList size = "+chatList.size());
        this.blockListener = listener;
        // Indexed by each item's colour index, which must stay below this array's length.
        this.randomColors = context.getResources().getIntArray(R.array.random_colors);
        this.blockAll = false;
    }

    /**
     * Both view types inflate the same layout; the type only decides whether a banner is loaded.
     */
    public int adViewType = 0;
    public int chatViewType = 1;


    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, initialText;
        public CheckBox lockCheckBox;
        public LinearLayout adContainer;

        public ChatViewHolder(View v) {
            super(v);
            System.out.println("Inside ViewHolder = "+chatList.size());
            nameText = v.findViewById(R.id.textView_name);
            initialText = v.findViewById(R.id.apphabet_text);
            lockCheckBox = v.findViewById(R.id.lock);
            adContainer = v.findViewById(R.id.ad_holder);
            // hide ad layout
            adContainer.setVisibility(View.GONE);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
        System.out.println("Inside onCreateViewHolder viewType = "+viewType);

            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.block_chat_list_adapter_item, parent, false);

            ChatViewHolder vh = new ChatViewHolder(v);

            return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ChatViewHolder holder, final int position) {

        System.out.println("Inside onBindViewHolder List Position = "+position);

        if(getItemViewType(position) == adViewType) {
            // load a banner into the ad holder of this row
            AdBannerLoader.loadBanner(holder.adContainer, (Activity) context, 0);

        } else {

           // A holder reused from an ad row could still show its banner, so it is hidden again
           // here.
           holder.adContainer.setVisibility(View.GONE);

        }

            final ChatItem chatItem = chatList.get(position);

            // set name of chat to item text
            holder.nameText.setText(chatItem.getName());
            // set position to tag of checkbox on each item loading
            holder.lockCheckBox.setTag(position);
            holder.lockCheckBox.setChecked(chatItem.isLocked());
            holder.initialText.setText(AppUtils.firstAlphanumericUpper(chatItem.getName()));
            ((GradientDrawable) holder.initialText.getBackground()).setColor(randomColors[chatItem.getColorIndex()]);

            // The tag is reset on every bind, so the handler finds the item this recycled checkbox
            // currently shows.
            holder.lockCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // get position list item check

                    int clickedPosition = (Integer) view.getTag();
                    System.out.println("Inside clicked_position = " + clickedPosition);
                    // get chat item on clicked position
                    final ChatItem item = chatList.get(clickedPosition);
                    // if chat item is checked mean is locked change to false or reverse
                    // get current check status
                    boolean wasLocked = item.isLocked();
                    // is locked change locked status reverse
                    item.setLocked(!wasLocked);
                    // set chat item reverse checked status
                    chatList.set(clickedPosition, item);
                    // now notify listener with the previous locked status of the clicked item
                    blockListener.onLockStatusChanged(wasLocked, clickedPosition);
                    // now notify adapter we got chnage data set
                    notifyDataSetChanged();

                }
            });

    }



    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        System.out.println("Inside getItemCount = "+chatList.size());
        return chatList.size();
    }

    @Override
    public long getItemId(int position) {
        System.out.println("Inside getItemId = "+chatList.size());
        // Ids are positions, so an item's id changes whenever the list shifts.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Row numbers are 1-based. With an interval of 5, positions 4, 9 and 14 are ad rows. The
        // row != 1 check only matters for an interval of 1, where it keeps position 0 a plain chat
        // row.
        int row = position+1;
        if(row % AppConstants.AD_INTERVAL == 0 && row != 1)
            return adViewType;
        return chatViewType;
    }
}
