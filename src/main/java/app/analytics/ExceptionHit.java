/*
 * Exception hit with a description and a fatal flag; it is rendered through the inherited format
 * helper and merged field by field.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tracking.HitBase;

public final class ExceptionHit extends HitBase {
    public String description;
    public boolean fatal;

    @Override
    public final String toString() {
        Map hashMap = new HashMap();
        hashMap.put("description", description);
        hashMap.put("fatal", Boolean.valueOf(fatal));
        return format(hashMap);
    }

    @Override
    public final void merge(HitBase hitBase) {
        ExceptionHit exceptionHit = (ExceptionHit) hitBase;
        if (!TextUtils.isEmpty(description)) {
            exceptionHit.description = description;
        }
        if (fatal) {
            exceptionHit.fatal = fatal;
        }
    }
}
