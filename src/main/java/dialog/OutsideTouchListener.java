/*
 * Forwards touches that land outside a dialog's content area to the dialog itself. The constructor
 * keeps the dialog, the top-left corner of a bounds rectangle and the window touch slop. At each
 * touch, onTouch rebuilds the content rectangle from that corner plus the content view's current
 * position and size. It lets touches inside pass through, and hands a copy of any other touch to
 * Dialog.onTouchEvent.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {

  public final Dialog dialog;
  public final int left;
  public final int top;
  public final int touchSlop;

  public OutsideTouchListener(final Dialog dialog, final Rect bounds) {
    this.dialog = dialog;
    left = bounds.left;
    top = bounds.top;
    touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    final View content = v.findViewById(android.R.id.content);
    final int realLeft = left + content.getLeft();
    final int realRight = realLeft + content.getWidth();
    final int realTop = top + content.getTop();
    final int realBottom = realTop + content.getHeight();
    final RectF bounds = new RectF(realLeft, realTop, realRight, realBottom);
    // Returning false leaves inside touches to normal dispatch; e.g. left 16, content left 0 and
    // width 300 give an inside x range of 16 to 316.
    if (bounds.contains(event.getX(), event.getY())) {
      return false;
    }
    final MotionEvent outsideEvent = MotionEvent.obtain(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
    }
    // before API 28 send a down event placed beyond the touch slop so it counts as outside
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      // This also replaces the ACTION_OUTSIDE set above, so on these versions every forwarded
      // touch becomes a down event.
      outsideEvent.setAction(MotionEvent.ACTION_DOWN);
      outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
    }
    v.performClick();
    return dialog.onTouchEvent(outsideEvent);
  }

}
