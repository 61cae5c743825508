// Stand-in for Amazon Device Messaging's ADMMessageReceiver (not served here): the receiver base
// that names the handler services. No transport: it receives nothing itself.
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ADMMessageReceiver extends BroadcastReceiver {
    private final Class<? extends ADMMessageHandlerBase> handler;
    private Class<? extends ADMMessageHandlerJobBase> jobHandler;
    private int jobId;

    public ADMMessageReceiver(Class<? extends ADMMessageHandlerBase> handler) {
        this.handler = handler;
    }

    public final void registerJobServiceClass(Class<? extends ADMMessageHandlerJobBase> jobHandler, int jobId) {
        this.jobHandler = jobHandler;
        this.jobId = jobId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
