package colorcompat;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class ComplexColorLoader {

  /**
   * Version of {@link TypedArray#getString(int)} that safely returns null if that attribute or
   * value is not defined.
   */
  public static String getString(TypedArray arr, XmlResourceParser parser, String name, int index) {
    // Checking the parser first means an attribute missing from this XML element yields null, not
    // a value the TypedArray may have taken from a style or theme.
    return hasAttribute(parser, name) ? arr.getString(index) : null;
  }

  /**
   * Version of {@link TypedArray#getFloat(int, float)} that safely returns the default value
   * if that attribute or value is not defined.
   */
  public static float getFloat(TypedArray arr, XmlPullParser parser, String name, int index, float defValue) {
    return hasAttribute(parser, name) ? arr.getFloat(index, defValue) : defValue;
  }

  /**
   * Version of {@link TypedArray#getInt(int, int)} which checks whether the attribute exists prior to
   * calling {@link TypedArray#getInt(int, int)}. Returns {@code defValue} if the attribute does not exist,
   * otherwise calls {@link TypedArray#getInt(int, int)} to return the value.
   */
  public static int getInt(TypedArray arr, XmlPullParser parser, String name, int index, int defValue) {
    return hasAttribute(parser, name) ? arr.getInt(index, defValue) : defValue;
  }

  /**
   * Reads the attribute as a {@link ComplexColor}. Color ints are wrapped directly, otherwise the
   * referenced resource is inflated with the given {@code theme}. Falls back to a transparent color.
   */
  public static ComplexColor loadComplexColor(final TypedArray arr, final XmlPullParser parser, final Resources.Theme theme,
                                              final String name, final int index) {
    if (hasAttribute(parser, name)) {
      final TypedValue value = new TypedValue();
      arr.getValue(index, value);
      // Literal color values need no inflation and are wrapped as they are.
      if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
        return new ComplexColor(null, null, value.data);
      }

      final Resources res = arr.getResources();
      // Any exception from inflation is logged and swallowed, so a bad reference ends in the
      // transparent fallback below.
      final int id = arr.getResourceId(index, 0);
      ComplexColor complexColor = null;
      try {
        complexColor = ComplexColor.inflate(res, id, theme);
      } catch (Exception e) {
        Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
      }
      if (complexColor != null) {
        return complexColor;
      }
    }
    return new ComplexColor(null, null, Color.TRANSPARENT);
  }

  /**
   * Returns whether the parser has the named attribute or not.
   */
  public static boolean hasAttribute(XmlPullParser parser, String name) {
    // Only attributes in the android namespace are seen, so an attribute in any other namespace
    // reports as absent.
    return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
  }

  public static TypedArray obtainAttributes(final Resources res, final Resources.Theme theme, final AttributeSet set, final int[] attrs) {
    // Without a theme, theme attribute references cannot be resolved, so the plain Resources
    // lookup is used.
    return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
  }

}
