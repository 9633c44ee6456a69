/*
 * Pairs a string resource ID with a drawable resource ID for one routine activity, and turns them
 * into text or an icon only when asked, using the Context passed in.
 */
package com.braridor.bedtime;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class Act {
    private final int mNameResId;
    private final int mIconResId;

    /**
     * Stores the raw IDs unchecked; a bad ID surfaces only when getName or getIcon resolves it.
     */
    public Act(int nameResId, int iconResId) {
        mNameResId = nameResId;
        mIconResId = iconResId;
    }

    public String getName(Context context) {
        return context.getString(mNameResId);
    }

    public Drawable getIcon(Context context) {
        return AppCompatResources.getDrawable(context, mIconResId);
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getNameResId() {
        return mNameResId;
    }
}
