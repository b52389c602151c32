/*
 * One language row: its display name and whether it is chosen.
 */
package app.model;

public class LanguageItem {
    public String name;
    public boolean selected;

    public LanguageItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
