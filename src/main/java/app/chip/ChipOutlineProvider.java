/*
 * Gives a chip's view its outline from the chip's ChipDrawable, so the shape matches the drawable.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {

    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        super();
        this.chip = chip;
    }

    @TargetApi(value=21)
    public final void getOutline(View view, Outline outline) {
        ChipDrawable shapeDrawable = this.chip.chipDrawable;
        if (shapeDrawable != null) {
            shapeDrawable.getOutline(outline);
        }
        else {
            // With no drawable, the outline gets an alpha of zero, which casts no shadow.
            outline.setAlpha(0.0f);
        }
    }
}
