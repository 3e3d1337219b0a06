/*
 * Abstract Room database type whose only own member is a static MethodTrampoline field.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import android.arch.persistence.room.RoomDatabase;

import com.norvarel.qukan.patch.MethodTrampoline;

public abstract class AppDatabase extends RoomDatabase {
    public static MethodTrampoline sMethodTrampoline;

}
