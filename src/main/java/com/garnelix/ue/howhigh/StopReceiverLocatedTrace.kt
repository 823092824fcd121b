/*
 * Maps a broadcaster status event to a Completable that stops the XupReceiversLocated performance
 * trace. The event's contents are ignored. The trace is stopped only when the Completable is
 * subscribed, not when this function is invoked.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.grouping.events.GroupingBroadcasterStatusEvent
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import io.reactivex.Completable
import io.reactivex.CompletableSource

internal object StopReceiverLocatedTrace : (GroupingBroadcasterStatusEvent) -> CompletableSource {
    override fun invoke(it: GroupingBroadcasterStatusEvent): CompletableSource =
        Completable.fromAction { PerformanceManager.stopXupReceiversLocatedTrace() }
}
