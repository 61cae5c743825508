package app.items;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Start-screen menu row from a string and a drawable resource. */
public class ActionItem extends CellItem {
    /**
     * Text and icon are resolved once here, from the given context.
     */
    public ActionItem(Context context, int textRes, int iconRes, View.OnClickListener onClick) {
        super(context.getString(textRes), ContextCompat.getDrawable(context, iconRes), onClick);
    }
}
