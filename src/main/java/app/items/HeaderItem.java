package app.items;

import android.content.Context;

/** Section header row. */
public class HeaderItem extends MixedItem {
    public final String text;

    public HeaderItem(Context context, int textRes) {
        // viewType 0 marks a header row for MixedItemAdapter.
        super(0);
        text = context.getString(textRes);
    }

    /** Header without a title. */
    public HeaderItem() {
        super(0);
        text = "";
    }
}
