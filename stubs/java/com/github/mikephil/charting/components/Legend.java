// Stand-in for MPAndroidChart's Legend (the library is not served here): where the chart lists its
// entries' labels. The alignments are the library's enum ordinals plus one, as the callers set
// them: verticalAlignment 1 TOP, 2 CENTER, 3 BOTTOM; horizontalAlignment 1 LEFT, 2 CENTER,
// 3 RIGHT; orientation 1 HORIZONTAL, 2 VERTICAL.
package com.github.mikephil.charting.components;

public final class Legend extends ComponentBase {
    public int verticalAlignment = 3;
    public int horizontalAlignment = 1;
    public int orientation = 1;
    public boolean drawInside;
}
