/*
 * Home screen fragment: builds the chat list, the app-lock status line and the add and remove
 * buttons. Each resume reloads the saved chats through AppUtils and rebuilds the adapter, which
 * reports lock toggles back through onLockStatusChanged, where the whole list is saved again.
 * Adding a chat switches on chat-access mode and launches Instagram; removing hands a copy of the
 * current list to ChatLockFragment.
 */
package app.fragments;

import app.listener.ChatSelectionListener;
import app.locker.AppConstants;
import app.locker.AppPrefs;
import app.locker.AppUtils;
import app.model.ChatItem;
import app.ui.adapter.ChatListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved chats with their lock boxes. The list is read again on every resume, so chats
 * the service added or ChatLockFragment removed show up.
 */
public class HomeFragment extends Fragment implements ChatSelectionListener {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public TextView appLockStatusView;
    public Button addChatButton;
    public Button removeChatsButton;
    /**
     * Starts empty so a list exists before the first resume; showChats replaces it with the saved
     * list.
     */
    public List<ChatItem> chatList = new ArrayList<ChatItem>();
    public ChatListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_home, parent, false);

        recyclerView = rootView.findViewById(R.id.recycler_chats);
        emptyView = rootView.findViewById(R.id.text_no_chats);
        appLockStatusView = rootView.findViewById(R.id.text_app_lock_status);
        addChatButton = rootView.findViewById(R.id.btn_add_chat);
        removeChatsButton = rootView.findViewById(R.id.btn_remove_chats);
        // The layout manager is set once here; the adapter is attached later, on each resume.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        addChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChat();
            }
        });
        removeChatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRemoveChats();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(getString(R.string.app_name));
        // Runs on every resume, including the first one after onCreateView, so the views are
        // already bound when these calls touch them.
        showChats();
        refreshVisibility();
    }

    public void showChats() {
        chatList = AppUtils.loadSelectedChats(requireActivity());
        // A new adapter is built over the freshly loaded list, so the adapter's items are the same
        // objects as chatList; with an empty list the previous adapter stays attached but is
        // hidden behind the empty text.
        if (chatList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new ChatListAdapter(requireActivity(), this, chatList);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows whether the whole-app lock is on.
     */
    public void refreshVisibility() {
        appLockStatusView.setText(AppPrefs.isAppLocked() ? R.string.screen_app_lock_on : R.string.screen_app_lock_off);
    }

    /**
     * The adapter has already flipped the item in chatList, so saving the list is enough for the
     * service to see the new lock state.
     */
    @Override
    public void onLockStatusChanged(boolean wasLocked, int position) {
        // Writes the whole list, not just the changed item, so the saved copy matches what the
        // adapter shows.
        AppUtils.saveChats(requireActivity(), chatList);
    }

    /**
     * Turns chat-access mode on, so the next chat opened in Instagram is added by the service.
     */
    public void addChat() {
        // The flag is raised before Instagram opens, so the service already sees it when the first
        // chat comes up.
        AppPrefs.setChatAccess(true);
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // entry, which leads to the toast.
        Intent intent = requireActivity().getPackageManager().getLaunchIntentForPackage(AppConstants.INSTAGRAM_PACKAGE);
        if (intent != null) {
            startActivity(intent);
        } else {
            Toast.makeText(requireActivity(), getString(R.string.screen_instagram_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    public void openRemoveChats() {
        ChatLockFragment fragment = new ChatLockFragment();
        Bundle args = new Bundle();
        // A copy as ArrayList, which is Serializable, so the arguments hold a snapshot that later
        // reloads here do not change.
        args.putSerializable("chat_list", new ArrayList<ChatItem>(chatList));
        fragment.setArguments(args);
        ((HomeActivity) requireActivity()).switchFragment(fragment, true);
    }
}
