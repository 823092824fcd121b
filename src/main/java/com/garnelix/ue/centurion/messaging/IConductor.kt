/*
 * Contract for sending messages and awaiting replies over a connection. It also offers a
 * notification stream fed by posted notifications and by added notificators; closing it releases
 * it.
 */
package com.garnelix.ue.centurion.messaging

import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.notificate.INotificator
import io.reactivex.Observable
import io.reactivex.Single
import java.io.Closeable

interface IConductor : Closeable {

    val requestParams: RequestParams

    val observeNotification: Observable<INotification>

    fun postNotification(notification: INotification)

    fun execute(request: ConductorRequest): Single<IMessage>

    fun addNotificator(notificator: INotificator<*>)
}
