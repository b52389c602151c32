/*
 * Lists the chats passed in the "chat_list" argument with checkboxes and lets the user remove the
 * selected ones. onCreate reads the list, onCreateView shows it through a DeleteChatAdapter, and
 * the options menu adds a select-all checkbox. The fragment, the adapter and the select-all
 * handler all share the same chatList and mark items with setSelected, so a change made by one
 * shows in the others after notifyDataSetChanged. The unlock button counts selected items, asks
 * for confirmation, then removes them, saves the remaining list and leaves the screen.
 */
package app.fragments;

import app.locker.AppPrefs;
import app.locker.AppUtils;
import app.model.ChatItem;
import app.ui.adapter.DeleteChatAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalsafen.lockerforinstagram.R;

import java.util.ArrayList;
import java.util.List;

public class ChatLockFragment extends Fragment {

    public TextView emptyView;
    public ListView listView;

    public Button unlockButton;
    public List<ChatItem> chatList;
    public DeleteChatAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "chat_list" from the bundle returned by getArguments(). The cast requires the stored value to
        // be an ArrayList.
        chatList = (ArrayList<ChatItem>)getArguments().getSerializable("chat_list");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces any existing menu items with this fragment's menu. The select-all item is
        // hidden when the list is empty, so it cannot be tapped with nothing to select.
        menu.clear();
        inflater.inflate(R.menu.fragment_menu, menu);
        MenuItem item = menu.findItem(R.id.select_all);
        View actionView = item.getActionView();
        if(chatList.size() == 0)
            item.setVisible(false);
        LinearLayout rootView = actionView.findViewById(R.id.parent);

        // selectAllCheckBox is assigned only here, so updateSelectAllState works only after the
        // menu has been created.
        selectAllCheckBox = actionView.findViewById(R.id.checkbox);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the action view flips the checkbox itself, copies the new
                // state to every chat, then redraws the list.
                boolean isChecked = !selectAllCheckBox.isChecked();
                selectAllCheckBox.setChecked(isChecked);
                for (int i = 0; i < chatList.size(); i++) {
                    chatList.get(i).setSelected(isChecked);
                }
                adapter.notifyDataSetChanged();
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.chat_lock_unlock, parent, false);

        setHasOptionsMenu(true);
        emptyView = rootView.findViewById(R.id.textView_not_apps);
        listView = rootView.findViewById(R.id.listView);
        unlockButton = rootView.findViewById(R.id.btn_unlock);

        // Uses the chatList field read in onCreate, so the arguments must already hold the list by
        // the time the view is built.
        showChats(chatList);

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counting stops at two; that is enough to pick the plural form.
                int selectedCount = 0;
                for (int i = chatList.size()-1; i >= 0 ; i--) {
                    if(chatList.get(i).isSelected())
                        selectedCount++;
                    if(selectedCount > 1)
                        break;
                }
               // With one selection the confirmation text is singular and with two or more it is
               // plural; with none, only a toast is shown and nothing is removed.
               if(selectedCount > 0)
                   confirmDelete(selectedCount);
                else
                   Toast.makeText(requireActivity(),"No chat selected",Toast.LENGTH_SHORT).show();
            }
        });

        return rootView;
    }

    public CheckBox selectAllCheckBox;

    /**
     * Shows the list, or the empty-state text when the input is null or empty. The adapter is
     * built once, with a listener that forwards each item's selection change to
     * updateSelectAllState; later calls only redraw it.
     */
    public void showChats(List<ChatItem> chatList) {
        if (chatList != null && chatList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new DeleteChatAdapter(requireActivity(), chatList,
                        new DeleteSelectionListener() {
                            @Override
                            public void onSelectionChanged(boolean selected) {
                                    updateSelectAllState(selected);
                            }
                        });
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Resets the adapter's select-all flag on every call that has items.
            adapter.selectAll = false;

        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the menu checkbox from the current selections. It is checked when this change selected
     * an item and every item is now selected, and unchecked when any item is unselected; otherwise
     * it is left unchanged.
     */
    public final void updateSelectAllState(boolean isSelect) {
        // selected starts at -1, so after the loop it equals the selected count minus one. With 3
        // chats all selected it ends at 2, which matches chatList.size()-1.
        int selected = -1;
        int unselected = 0;
        for (int i = chatList.size()-1; i >= 0; i--) {
            if(chatList.get(i).isSelected())
                selected++;
            else
                unselected++;
        }
        Log.e("IsSelect","IsSelect  "+isSelect);

        Log.e("selected","selected  "+selected);
        Log.e("unselected","unselected  "+unselected);

        if (isSelect == true && selected == (chatList.size()-1)) {
            selectAllCheckBox.setChecked(true);
        } else if(unselected > 0){
            selectAllCheckBox.setChecked(false);
        }

    }

    public void removeSelectedChats() {

        // Walks from the end so that remove(i) shifts only items already visited; going forward
        // would skip the item after each removal.
        for (int i = chatList.size()-1; i >= 0 ; i--) {
            if (chatList.get(i).isSelected()) {
                if (chatList.get(i).getPackageName().equals(AppPrefs.getLockedPackageName())) {
                    AppPrefs.setLockedPackageName(""); //  locked chat package was removed, remove also prefs
                }
                chatList.remove(i);
            }
        }

        try {
            // Persists the remaining list under "Selected_Chat". Any failure is printed, and the
            // list, toast and navigation still go ahead as if the save succeeded.
            AppUtils.saveObject(requireActivity(), "Selected_Chat", chatList);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.remove_success), Toast.LENGTH_SHORT).show();
        // Returns to the previous screen once the removal is done.
        requireActivity().onBackPressed();

    }

    public void confirmDelete(final int selectedCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(),
                android.R.style.Theme_Material_Light_Dialog_Alert);
        // selectedCount is 1 or 2, from the capped count in the unlock handler, and picks the
        // singular or plural message.
        builder.setMessage(getResources().getQuantityString(R.plurals.delete_confirm_msg, selectedCount));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removal runs before the dialog closes. The negative button, or
                        // cancelling the dialog, just closes it and leaves the list unchanged.
                        removeSelectedChats();
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

}
