/*
 * Serializable chat record passed between the list screens and saved by AppUtils. Equality and
 * hashing use only the name, so lists and sets treat two items with the same name as one chat
 * whatever their flags.
 */
package app.model;

import java.io.Serializable;

/**
 * A saved chat. The lock box of a chat sets locked, which isActive() reports to the service. Two
 * items are equal when their names are equal. The id is the colour index (0..5).
 */
public class ChatItem implements Serializable {
    /**
     * A fixed version id, so saved items still load while the fields stay compatible.
     */
    public static final long serialVersionUID = 1L;

    public String name;
    public boolean selected;
    public boolean locked;
    public boolean visible;
    public int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Reports only the lock flag; selected and visible do not count.
     */
    public boolean isActive() {
        return locked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColorIndex() {
        return id;
    }

    /**
     * The service stores the locked chat's name as the locked package name, so this is the name.
     */
    public String getPackageName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatItem)) {
            return false;
        }
        ChatItem other = (ChatItem) o;
        // Null-safe: two null names are equal; selected, locked, visible and id are ignored.
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal items share a hash; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "ChatItem{name=" + name + ", selected=" + selected + ", locked=" + locked
                + ", visible=" + visible + ", id=" + id + "}";
    }
}
