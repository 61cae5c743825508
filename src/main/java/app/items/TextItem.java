/*
 * Row of view type 1 holding a title and the listener to run when it is clicked.
 */
package app.items;

import android.view.View;

/** Clickable text row. */
public class TextItem extends MixedItem {
    public final String title;
    public final View.OnClickListener onClick;

    public TextItem(String title, View.OnClickListener onClick) {
        super(1);
        this.title = title;
        this.onClick = onClick;
    }
}
