/*
 * Only writes a log line when a broadcast arrives. The intent's contents are never read.
 */
package com.garnelix.ue.howhigh.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber

class BluetoothReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Timber.i("BT connected intent received")
    }
}
