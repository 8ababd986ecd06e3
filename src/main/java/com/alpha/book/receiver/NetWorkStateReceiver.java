/*
 * Turns every broadcast it gets into a fresh NetWorkChangeEvent on the default EventBus and
 * carries nothing from the intent, so subscribers must check the connection themselves.
 */
package com.alpha.book.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import event.NetWorkChangeEvent;

/** Registered by the main screens for connectivity and Wi-Fi changes; tells the pages through EventBus. */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetWorkChangeEvent());
    }
}
