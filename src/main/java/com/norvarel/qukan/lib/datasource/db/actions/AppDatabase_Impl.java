/*
 * Concrete database that builds Room's invalidation tracker over a fixed list of table names,
 * unless an installed MethodTrampoline answers the call first.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.arch.persistence.room.InvalidationTracker;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class AppDatabase_Impl extends AppDatabase {
    public static MethodTrampoline sMethodTrampoline;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        MethodTrampoline methodTrampoline2 = sMethodTrampoline;
        if (methodTrampoline2 != null) {
            TrampolineResult invoke = methodTrampoline2.invoke(4, 5998, this, new Object[0], InvalidationTracker.class);
            // The trampoline's result replaces the normal one only when it reports the call as
            // handled and asks not to run the original; otherwise the tracker below is built.
            if (invoke.handled && !invoke.callOriginal) {
                return (InvalidationTracker) invoke.result;
            }
        }
        return new InvalidationTracker(this, "main_activity2", "news_read", "main_pop", "app_notify_new", "play_anim_record", "wemedia_click", "like_list", "data_pv", "web_html_cache", "user_action", "h5_locale", "DbNewsListModel", "gdt_installs", "launches");
    }
}
