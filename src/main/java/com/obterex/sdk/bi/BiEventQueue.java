/*
 * Buffers serialized BI events in three per-tag deques and sends them in signed HTTP batches,
 * either when a deque reaches the configured threshold or when forceFlush is called. add appends
 * an event and drops the oldest past the cap; at the threshold it moves the deque's contents into
 * a copy, and flush splits that copy into requests of at most 99 events. A failed request pushes
 * its events back to the front of the same deque through putBack. The configuration lives in
 * static fields, so the most recently constructed queue's values are what all instances and the
 * event classes read. saveAll and restoreAll move deque contents to and from local storage, keyed
 * by tag name.
 */
package com.obterex.sdk.bi;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obterex.sdk.bi.events.BiBaseEvent;
import com.obterex.sdk.bi.events.EventTag;
import com.obterex.sdk.internal.ObterexStringRequest;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

public class BiEventQueue {

    /**
     * Upper bound on each deque's size; add evicts from the head once it is reached, and putBack
     * refuses to insert.
     */
    private static final int QUEUE_LIMIT = 512;
    /**
     * Maximum events per request; with 250 queued events, flush sends three requests of 99, 99 and
     * 52.
     */
    private static final int REQUEST_BATCH_SIZE = 99;

    private static final String LOG_TAG = BiEventQueue.class.getSimpleName();

    /**
     * Static so BiBaseEvent can read the app tag and data version through the static getters
     * without holding a queue reference.
     */
    private static String appTag;
    private static String appKey;
    private static String dataVersion;
    private static String endpoint;
    /**
     * Queue size at which add flushes; any value of 1 or less makes every add send immediately.
     */
    private static int threshold;

    /**
     * Each deque is guarded by synchronized(deque) in save, add, putBack and forceFlush, which
     * also covers the copy-and-clear done before a flush.
     */
    private final Deque<String> kpiEventDeque;
    private final Deque<String> financeEventDeque;
    private final Deque<String> customEventDeque;

    public BiEventQueue(String appTag, String appKey, String dataVersion, String endpoint,
                        int cacheThreshold) {

        BiEventQueue.appTag = appTag;
        BiEventQueue.appKey = appKey;
        BiEventQueue.dataVersion = dataVersion;
        BiEventQueue.endpoint = endpoint;
        BiEventQueue.threshold = cacheThreshold;

        this.kpiEventDeque = new LinkedBlockingDeque<>();
        this.financeEventDeque = new LinkedBlockingDeque<>();
        this.customEventDeque = new LinkedBlockingDeque<>();
    }

    public void restoreAll() {
        restore(EventTag.Core);
        restore(EventTag.Finance);
        restore(EventTag.Custom);
    }

    /**
     * Re-adds each stored line through add, so restored events go behind anything queued since the
     * save and can trigger a flush; the stored key is wiped even when nothing was found.
     */
    private void restore(EventTag tag) {
        String restoredEvents = LocalStorageUtils.retrieve(tag.name(), null);
        if (restoredEvents != null) {
            for (String event : restoredEvents.split("\\n")) {
                add(tag, event);
            }
        }
        LocalStorageUtils.wipe(tag.name());
    }

    public void saveAll() {
        save(EventTag.Core);
        save(EventTag.Finance);
        save(EventTag.Custom);
    }

    /**
     * Writes the deque as one newline-joined string under the tag name, then clears it; an empty
     * deque returns early and never calls save. For events a and b the loop builds "\na\nb", and
     * substring(1) drops the leading newline.
     */
    private void save(EventTag tag) {
        Deque<String> deque = getDequeByTag(tag);
        synchronized (deque) {
            if (deque.size() == 0) {
                return;
            }

            String saveEvents = "";
            for (String event : deque) {
                saveEvents += "\n" + event;
            }
            LocalStorageUtils.save(tag.name(), saveEvents.substring(1));
            deque.clear();
        }
    }

    /**
     * Add event to queue.
     */
    public void add(BiBaseEvent event) {
        add(event.getEventTag(), event.toString());
    }

    /**
     * Add event to queue, use for restore or custom events.
     */
    public void add(EventTag tag, final String event) {
        final Deque<String> deque = getDequeByTag(tag);
        synchronized (deque) {
            // Drop the oldest events when the queue is full
            while (deque.size() >= QUEUE_LIMIT) {
                deque.remove();
            }
            deque.add(event);
            Log.i(LOG_TAG, tag.name() + " queue size: " + deque.size());

            // Hand the queued events over to a copy and send them
            if (deque.size() >= threshold) {
                // Copying before clearing lets flush iterate its own snapshot while new events
                // keep arriving in the live deque; a failed send later reinserts into the live
                // deque via putBack.
                Deque<String> tempDeque = new LinkedBlockingDeque<>(deque);
                deque.clear();
                flush(tag, tempDeque);
            }
        }
    }

    private boolean putBack(EventTag tag, final String event) {
        final Deque<String> deque = getDequeByTag(tag);
        synchronized (deque) {
            // Returns false at the cap so the error handlers stop reinserting; the remaining
            // events of the failed batch are dropped.
            if (deque.size() >= QUEUE_LIMIT) {
                return false;
            } else {
                // addFirst puts the event ahead of newer ones. Because the handlers reverse the
                // batch first, events a, b, c are inserted as c, b, a and end up at the head in
                // their original order a, b, c.
                deque.addFirst(event);
                return true;
            }
        }
    }

    /**
     * Sends every queued event now, whatever the threshold, the way add() does once it is reached.
     */
    public void forceFlush() {
        // Walks every EventTag value; getDequeByTag sends any tag other than Core and Finance to
        // the custom deque.
        for (EventTag tag : EventTag.values()) {
            Deque<String> deque = getDequeByTag(tag);
            synchronized (deque) {
                if (deque.size() != 0) {
                    Deque<String> tempDeque = new LinkedBlockingDeque<>(deque);
                    deque.clear();
                    flush(tag, tempDeque);
                }
            }
        }
    }

    private void flush(final EventTag tag, Deque<String> deque) {
        // All batches of one flush share the same game tag, timestamp in seconds and signature;
        // only num differs, set to that batch's event count.
        final String gameTag = appTag + tag.getTagSuffix();
        final String timestamp = System.currentTimeMillis() / 1000 + "";
        String signature = makeSignature(gameTag, timestamp);

        final ArrayList<String> logList = new ArrayList<>();
        int count = 0;

        for (final String event : deque) {
            logList.add(event);
            count++;
            if (count == REQUEST_BATCH_SIZE) {
                final String requestUrl =
                        String.format("%s?tag=%s&timestamp=%s&num=%d&signature=%s",
                                endpoint, gameTag, timestamp, count, signature);
                // The batch is copied before logList is cleared, so the error listener can still
                // reverse and reinsert exactly the events this request carried.
                final ArrayList<String> batchList = new ArrayList<>(logList);
                logList.clear();
                // The request body has one serialized event per line.
                String requestString = TextUtils.join("\n", batchList);
                ObterexStringRequest request = new ObterexStringRequest(requestUrl,
                        requestString, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(LOG_TAG, "BI events flushed, request: " + requestUrl);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Collections.reverse(batchList);
                        for (String failedEvent : batchList) {
                            if (!putBack(tag, failedEvent)) {
                                break;
                            }
                        }
                    }
                });
                NetworkUtils.add(request);
                count = 0;
            }
        }

        // Sends the remainder after the last full batch; count is zero when the snapshot size is a
        // multiple of 99, so no empty request goes out. Here logList itself is captured by the
        // listener because it is no longer reused.
        if (count != 0) {
            final String requestUrl =
                    String.format("%s?tag=%s&timestamp=%s&num=%d&signature=%s",
                            endpoint, gameTag, timestamp, count, signature);
            String requestString = TextUtils.join("\n", logList);
            ObterexStringRequest request = new ObterexStringRequest(requestUrl,
                    requestString, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i(LOG_TAG, "BI events flushed, request: " + requestUrl);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Collections.reverse(logList);
                    for (String failedEvent : logList) {
                        if (!putBack(tag, failedEvent)) {
                            break;
                        }
                    }
                }
            });
            NetworkUtils.add(request);
        }
    }

    public static String getAppTag() {
        return appTag;
    }

    public static String getDataVersion() {
        return dataVersion;
    }

    /**
     * For game tag T and timestamp S, the hashed input is "T:S:" followed by the app key, so the
     * key itself is never placed in the URL.
     */
    private String makeSignature(String gameTag, String timestamp) {
        String signatureOrigin = String.format("%s:%s:%s", gameTag, timestamp, appKey);
        return DeviceUtils.md5(signatureOrigin);
    }

    private Deque<String> getDequeByTag(EventTag tag) {
        Deque<String> deque;
        switch (tag) {
            case Core:
                deque = this.kpiEventDeque;
                break;

            case Finance:
                deque = this.financeEventDeque;
                break;

            case Custom:
                deque = this.customEventDeque;
                break;

            // Unlisted tags share the custom deque.
            default:
                deque = this.customEventDeque;
                break;
        }
        return deque;
    }
}
