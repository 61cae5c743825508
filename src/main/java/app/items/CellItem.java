/*
 * Row of view type 2 holding a label, an icon that may be replaced later, and the listener to run
 * on a click.
 */
package app.items;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Clickable row with an icon and a label. */
public class CellItem extends MixedItem {
    public final String label;
    public Drawable icon;
    public final View.OnClickListener onClick;

    public CellItem(String label, Drawable icon, View.OnClickListener onClick) {
        super(2);
        this.label = label;
        this.icon = icon;
        this.onClick = onClick;
    }
}
