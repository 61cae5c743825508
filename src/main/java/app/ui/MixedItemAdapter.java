/*
 * Shows a list that mixes headers, text rows and icon cells, with each MixedItem's viewType
 * choosing the layout and holder. Type 0 uses item_header and type 1 the platform
 * simple_list_item_2; every other value gets item_cell. Binding casts the item to HeaderItem,
 * TextItem or CellItem by the same number, then sets its text, icon and click listener.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.wortefarbers.R;

import java.util.ArrayList;
import java.util.List;

import app.items.CellItem;
import app.items.HeaderItem;
import app.items.MixedItem;
import app.items.TextItem;

public final class MixedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<MixedItem> items;

    /**
     * Keeps the caller's list object itself, so changes to it appear after the caller invokes a
     * notify method.
     */
    public MixedItemAdapter(ArrayList<MixedItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item decides its own row type, so headers, text rows and cells may come in any
        // order.
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_header, parent, false);
                return new HeaderViewHolder(view);
            }
            case 1: {
                // The platform two-line layout has text1 and text2; only text1 is filled.
                View view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                return new TextItemViewHolder(view);
            }
            // Any viewType besides 0 and 1 gets the cell layout; onBindViewHolder fills it only
            // for type 2.
            default: {
                View view = inflater.inflate(R.layout.item_cell, parent, false);
                return new CellViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MixedItem item = items.get(position);

        // The casts need each item's class to match its number: 0 a HeaderItem, 1 a TextItem, 2 a
        // CellItem.
        if (item.viewType == 0) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            HeaderItem headerItem = (HeaderItem) item;
            header.headerText.setText(headerItem.text);
        } else if (item.viewType == 1) {
            TextItemViewHolder cell = (TextItemViewHolder) holder;
            TextItem textItem = (TextItem) item;
            cell.titleText.setText(textItem.title);
            // Set on every bind so a recycled row runs its current item's action.
            cell.itemView.setOnClickListener(textItem.onClick);
        } else if (item.viewType == 2) {
            CellViewHolder cell = (CellViewHolder) holder;
            CellItem cellItem = (CellItem) item;
            cell.label.setText(cellItem.label);
            cell.icon.setImageDrawable(cellItem.icon);
            cell.itemView.setOnClickListener(cellItem.onClick);
        }
    }

    public static final class CellViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public CellViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.text1);
        }
    }

    public static final class TextItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            // Uses the platform text1 id because this holder wraps simple_list_item_2, unlike the
            // other holders, which use the app's text1.
            titleText = itemView.findViewById(android.R.id.text1);
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.text1);
        }
    }
}
