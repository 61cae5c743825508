/*
 * Contract for an object bound to an activity: attach, start services, expose billing, take
 * activity results, release.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.billing.BillingHelper;

public interface ActivityHost {
    BillingHelper getBillingHelper();

    void attachActivity(Activity activity);
    void release();
    void initServices(Context ctx);
    boolean handleActivityResult(int requestCode, int result, Context ctx, Intent data);
}
