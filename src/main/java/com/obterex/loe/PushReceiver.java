/*
 * Buffers push payloads for the game: each broadcast's byte-array "payload" extra is decoded and
 * appended to one static buffer, and broadcasts without that extra are ignored.
 */
package com.obterex.loe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the push service's broadcasts and buffers each payload for the game; Wolo's onDestroy
 * clears the buffer.
 */
public class PushReceiver extends BroadcastReceiver {

    public static StringBuilder payloadData = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] payload = intent.getByteArrayExtra("payload");
        if (payload != null) {
            // Decoded with the platform default charset.
            String data = new String(payload);
            Log.d("GetuiSdk", "receiver payload : " + data);
            payloadData.append(data);
        }
    }
}
