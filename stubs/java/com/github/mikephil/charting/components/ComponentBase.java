// Stand-in for MPAndroidChart's ComponentBase (the library is not served here): a chart part that
// can be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public boolean enabled = true;
}
