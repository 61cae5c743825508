package app.items;

/** A row of MixedItemAdapter; viewType 0 header, 1 text, 2 cell. */
public abstract class MixedItem {
    public final int viewType;

    protected MixedItem(int viewType) {
        // Each subclass passes a fixed type: HeaderItem 0, TextItem 1, CellItem 2.
        this.viewType = viewType;
    }
}
