/*
 * Event hit holding a category, action, label and numeric value. toString puts the four fields in
 * a map and renders it with the inherited format helper. merge copies into another event hit only
 * the fields this hit has set.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tracking.HitBase;

public final class EventHit extends HitBase {
    public String action;
    public String label;
    public long value;
    public String category;

    public final String getAction() {
        return action;
    }

    public final String getLabel() {
        return label;
    }

    public final long getValue() {
        return value;
    }

    public final String getCategory() {
        return category;
    }

    @Override
    public final String toString() {
        Map hashMap = new HashMap();
        hashMap.put("category", category);
        hashMap.put("action", action);
        hashMap.put("label", label);
        hashMap.put("value", Long.valueOf(value));
        return format(hashMap);
    }

    @Override
    public final void merge(HitBase hitBase) {
        EventHit eventHit = (EventHit) hitBase;
        if (!TextUtils.isEmpty(category)) {
            eventHit.category = category;
        }
        if (!TextUtils.isEmpty(action)) {
            eventHit.action = action;
        }
        if (!TextUtils.isEmpty(label)) {
            eventHit.label = label;
        }
        if (value != 0) {
            eventHit.value = value;
        }
    }
}
