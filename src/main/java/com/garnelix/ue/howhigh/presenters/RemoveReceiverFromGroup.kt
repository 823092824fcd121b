/*
 * Maps a group member to the controller's completable that removes that member from the group. The
 * member is identified by its address, and each call yields a completable for that one member.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.grouping.xup.XupMember
import com.garnelix.ue.centurion.grouping.xup.base.BaseXupController
import io.reactivex.CompletableSource

internal class RemoveReceiverFromGroup(private val controller: BaseXupController) : (XupMember) -> CompletableSource {
    override fun invoke(it: XupMember): CompletableSource {
        return controller.removeReceiverFromGroup(it.address)
    }
}
