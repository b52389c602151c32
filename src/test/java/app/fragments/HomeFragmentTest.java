/*
 * Drives the home screen and its remove-chats screen through real clicks and checks both the views
 * and the chats stored through AppUtils. openHome writes the given chats to storage before
 * launching, so the screen shows exactly what the test wrote. openRemove moves from home to the
 * remove screen. savedNames reads storage back after each action, so every assertion sees what the
 * last tap actually saved.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.ui.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.locker.AppPrefs;
import app.locker.AppUtils;
import app.model.ChatItem;

public class HomeFragmentTest extends HomeTestBase {

    /**
     * Saves the given chats as the whole stored list, replacing anything stored earlier, then
     * launches; with no arguments the stored list is empty.
     */
    public HomeFragment openHome(ChatItem... chats) {
        AppUtils.saveChats(app, new ArrayList<>(Arrays.asList(chats)));
        launch(new Intent());
        return (HomeFragment) screen();
    }

    /**
     * Returns the stored chat names in stored order, read fresh so they reflect what the last
     * action saved.
     */
    public List<String> savedNames() {
        List<String> names = new ArrayList<>();
        for (ChatItem item : AppUtils.loadSelectedChats(app)) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void homeListsChatsAndATappedLockBoxIsSaved() {
        // The second chat argument shows as the lock box state: Alice is unticked and Bob is
        // ticked.
        HomeFragment fragment = openHome(chat("Alice", false, 0), chat("Bob", true, 5));
        View first = fragment.recyclerView.getChildAt(0);
        View second = fragment.recyclerView.getChildAt(1);
        assertEquals("Alice", text(first, R.id.textView_name));
        assertEquals("A", text(first, R.id.apphabet_text));
        assertFalse(((CheckBox) first.findViewById(R.id.lock)).isChecked());
        assertTrue(((CheckBox) second.findViewById(R.id.lock)).isChecked());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());

        // Each tap flips that row's state and saves it at once: Alice goes from off to on and Bob
        // from on to off, and the stored order stays Alice then Bob.
        first.findViewById(R.id.lock).performClick();
        second.findViewById(R.id.lock).performClick();
        List<ChatItem> saved = AppUtils.loadSelectedChats(app);
        assertTrue(saved.get(0).isActive());
        assertFalse(saved.get(1).isActive());
    }

    @Test
    public void emptyListShowsItsStateAndAddChatTurnsOnChatAccess() {
        // No chats are stored, so the empty view replaces the list.
        HomeFragment fragment = openHome();
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
        assertFalse(AppPrefs.isChatAccess());

        // The tap turns chat access on and, with the target app absent on the test device, ends in
        // the not-installed toast.
        fragment.addChatButton.performClick();
        assertTrue(AppPrefs.isChatAccess());
        assertEquals(app.getString(R.string.screen_instagram_not_installed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the remove button, lets pending work settle and returns the screen now shown; the cast
     * fails if that screen is not the remove screen.
     */
    public ChatLockFragment openRemove(HomeFragment fragment) {
        fragment.removeChatsButton.performClick();
        settle();
        return (ChatLockFragment) screen();
    }

    @Test
    public void removingOnePickedChatAsksInTheSingularAndReturnsHome() {
        // Bob is also the locked name, so removing Bob must clear it.
        AppPrefs.setLockedPackageName("Bob");
        ChatLockFragment remove = openRemove(openHome(chat("Alice", true, 0), chat("Bob", true, 1), chat("Cleo", false, 2)));
        // The remove list shows every stored chat, including the inactive Cleo.
        assertEquals(3, remove.listView.getChildCount());
        // Picks row 1, which is Bob.
        remove.listView.getChildAt(1).findViewById(R.id.checkbox).performClick();
        remove.unlockButton.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove the selected chat?", shadowOf(dialog).getMessage().toString());
        // Confirming removes only the picked chat and keeps the others in their stored order.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals(Arrays.asList("Alice", "Cleo"), savedNames());
        assertEquals("", AppPrefs.getLockedPackageName());
        assertEquals(app.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
        HomeFragment back = (HomeFragment) screen();
        assertEquals(2, back.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void selectAllRemovesEveryChatAndNothingPickedOnlyToasts() {
        ChatLockFragment remove = openRemove(openHome(chat("Alice", true, 0), chat("Bob", false, 1)));
        // With nothing picked, the unlock tap only toasts and creates no dialog.
        remove.unlockButton.performClick();
        assertEquals("No chat selected", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Picking every chat one by one ticks the select-all box; unpicking one clears it.
        remove.listView.getChildAt(0).findViewById(R.id.checkbox).performClick();
        assertFalse(remove.selectAllCheckBox.isChecked());
        remove.listView.getChildAt(1).findViewById(R.id.checkbox).performClick();
        assertTrue(remove.selectAllCheckBox.isChecked());
        remove.listView.getChildAt(1).findViewById(R.id.checkbox).performClick();
        assertFalse(remove.selectAllCheckBox.isChecked());

        // The select-all control is the action view of a toolbar menu item; tapping its parent
        // view ticks every row at once.
        View selectAll = home.toolbar.getMenu().findItem(R.id.select_all).getActionView();
        selectAll.findViewById(R.id.parent).performClick();
        assertTrue(remove.selectAllCheckBox.isChecked());
        remove.unlockButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Two picked chats give the plural message, where one picked chat gave the singular one.
        assertEquals("Remove the selected chats?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // Removing every chat leaves storage empty and puts the home screen back in its empty
        // state.
        assertTrue(savedNames().isEmpty());
        assertEquals(View.VISIBLE, ((HomeFragment) screen()).emptyView.getVisibility());
    }
}
