/*
 * Base loader holding a listener, an id and state flags that cancelLoad reads and updates.
 */
package app.loader;

import android.content.Context;

import a.JsonConverters;

public class Loader<D> {
    public OnLoadCompleteListener<D> listener;
    public int id;
    public boolean started = false;
    public boolean abandoned = false;
    public boolean reset = true;
    public boolean contentChanged = false;

    public Loader(Context context) {
        context.getApplicationContext();
    }

    /**
     * Casts this to AsyncLoader, so calling it on any other subclass throws ClassCastException. A
     * loader that is not started is marked as having changed content. A second cancel while one is
     * still pending only drops the current task. Otherwise the task's cancelled flag is set and it
     * becomes cancellingTask only if its future accepts the cancel; task is cleared in every
     * branch.
     */
    public final void cancelLoad() {
        AsyncLoader asyncLoader = (AsyncLoader) this;
        if (asyncLoader.task != null) {
            if (!asyncLoader.started) {
                asyncLoader.contentChanged = true;
            }

            if (asyncLoader.cancellingTask != null) {
                asyncLoader.task = null;
            } else {
                asyncLoader.task.cancelled.set(true);
                if (asyncLoader.task.future.cancel(false)) {
                    asyncLoader.cancellingTask = asyncLoader.task;
                }
                asyncLoader.task = null;
            }
        }
    }

    @Override
    public final String toString() {
        // The text ends with the loader's id and a closing brace.
        StringBuilder sb = new StringBuilder(64);
        JsonConverters.appendShortName(this, sb);
        sb.append(" id=");
        sb.append(id);
        sb.append("}");
        return sb.toString();
    }

    public interface OnLoadCompleteListener<D> {
    }

}
