/*
 * Plain holder for one promoted app's fields, filled by AdConfig.
 */
package app.adconfig;

/**
 * One promoted app: title, package name and description.
 */
public class AdEntry {
    public String title;
    public String packageName;
    public String description;

    /**
     * The argument order is package, title, description, which matches the line order AdConfig
     * parses, not the field order.
     */
    public AdEntry(String packageName, String title, String description) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDescription() {
        return description;
    }
}
