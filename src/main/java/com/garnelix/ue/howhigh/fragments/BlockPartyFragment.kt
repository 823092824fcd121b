/*
 * Small listener, callback and factory objects that the party-mode fragment hands to Android
 * animators, layout observers, dialogs and Koin. The animation listeners reveal, hide or reset
 * PartyMemberCellHolder views at animation start or end. KickAnimationListener also changes the
 * fragment's shared mMainAnimator and mMemberCellHolderList, so the outcome depends on the
 * animator sequences that attach these listeners. The volume error handlers discard errors. The
 * dialog listeners either log a cancel or forward a disable request to the fragment's presenter
 * when it is non-null. The injector classes defer Koin scope lookups until they are invoked.
 */
package com.garnelix.ue.howhigh.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.garnelix.ue.boom.core.assetmanager.DeviceImageLoader
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.howhigh.databinding.FragmentPartyModeBinding
import com.garnelix.ue.howhigh.fragments.BlockPartyFragment.PartyMemberCellHolder
import com.garnelix.ue.howhigh.ui.OnGlobalLayoutSelfRemovingListener
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import timber.log.Timber

private class PartyMemberLayoutListener(

    private val holder: PartyMemberCellHolder, view: RelativeLayout

) : OnGlobalLayoutSelfRemovingListener(view) {

    /**
     * Stores the playback panel's height once layout has run, because a view's height reads 0
     * before it has been laid out.
     */
    override fun onHandleGlobalLayout() {
        holder.playbackPanelHeight = holder.binding.playbackPanel.height
    }
}

private class KickAnimationListener(

    private val guestNumber: Int,

    private val fragment: BlockPartyFragment,

    private val holder: PartyMemberCellHolder

) : AnimatorListenerAdapter() {


    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        Timber.d("Start KICK animation for guest \u2116${guestNumber}")
    }

    /**
     * Ends the kick by clearing the shared animator reference, undoing the cell's vertical squash
     * and zeroing the offsets of later cells.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        Timber.d("End KICK animation for guest \u2116${guestNumber}")


        fragment.mMainAnimator = null

        // The pivot returns to the vertical centre using integer division, so a height of 101
        // gives a pivotY of 50.
        holder.binding.root.pivotY = (holder.binding.root.height / 2).toFloat()
        holder.binding.root.scaleY = 1f

        // Reset the cells below the kicked guest
        var idx = guestNumber + 2
        while (idx < fragment.mMemberCellHolderList.size) {
            fragment.mMemberCellHolderList[idx].binding.root.translationY =
                0f
            ++idx
        }
    }
}

/**
 * A function object that forwards the inflater, parent and attach flag to the generated
 * FragmentPartyModeBinding.inflate.
 */
private object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPartyModeBinding {
    override fun invoke(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        b: Boolean
    ): FragmentPartyModeBinding {
        return FragmentPartyModeBinding.inflate(inflater, viewGroup, b)
    }

}

private class StepOneEndAnimationListener(private val guestTwoHolder: PartyMemberCellHolder) :
    AnimatorListenerAdapter() {

    /**
     * Uses INVISIBLE rather than GONE, so guest two's cell keeps its layout space while hidden.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        guestTwoHolder.binding.root.visibility = View.INVISIBLE
    }

}

private class StepThreeStartAnimationListener(
    private val guestTwoHolder: PartyMemberCellHolder,
) : AnimatorListenerAdapter() {
    /**
     * Makes guest two's cell visible again, reversing what StepOneEndAnimationListener did at the
     * end of step one.
     */
    override fun onAnimationStart(animation: Animator) {
        guestTwoHolder.binding.root.visibility = View.VISIBLE
    }
}

private class StepThreeAnimatorListener(
    private val guestOneHolder: PartyMemberCellHolder,
    private val guestTwoHolder: PartyMemberCellHolder,
    private val fragment: BlockPartyFragment

) : AnimatorListenerAdapter() {

    /**
     * Shows guest one's cell, the end-party button and the join hint, but sets their alpha to 0.
     * They take part in layout while fully transparent, and nothing here raises their alpha again.
     */
    override fun onAnimationStart(animation: Animator) {
        Timber.d("Start START animation step THREE")
        super.onAnimationStart(animation)
        guestOneHolder.binding.root.visibility = View.VISIBLE
        guestOneHolder.binding.memberInfoContainer.alpha = 0f
        guestTwoHolder.binding.memberInfoContainer.alpha = 0f

        fragment.binding.blockPartyMainContainer.btnEndParty.visibility = View.VISIBLE
        fragment.binding.blockPartyMainContainer.partyJoinHint.visibility = View.VISIBLE
        fragment.binding.blockPartyMainContainer.btnEndParty.alpha = 0f
        fragment.binding.blockPartyMainContainer.partyJoinHint.alpha = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
        Timber.d("End START animation step THREE")
        super.onAnimationEnd(animation)
    }
}


private class StepTwoEndAnimationListener(
    private val hostCellHolder: PartyMemberCellHolder,
    private val artworkOldY: Float
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        Timber.d("Start END animation step TWO")
        super.onAnimationStart(animation)
    }

    /**
     * Hides the host cell, zeroes its translation, restores the info container's opacity and moves
     * the artwork back to the captured artworkOldY.
     */
    override fun onAnimationEnd(animation: Animator) {
        Timber.d("End END animation step TWO")
        super.onAnimationEnd(animation)
        hostCellHolder.binding.root.visibility = View.INVISIBLE
        hostCellHolder.binding.root.translationY = 0f
        hostCellHolder.binding.root.translationX = 0f
        hostCellHolder.binding.memberInfoContainer.alpha = 1f
        hostCellHolder.binding.artworkContainer.y = artworkOldY
    }

}

private object VolumeMinusErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Errors are ignored
    }

}

private object VolumePlusErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Errors are ignored
    }

}

/**
 * Only logs the user's cancel; no state changes.
 */
private object DoubleUpCancelListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        Timber.i("USER - Interrupt DOUBLE UP Cancel")
    }
}

private object PartyUpCancelListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        Timber.i("USER - Interrupt Party UP Cancel")
    }
}

/**
 * The safe call means nothing happens when the fragment has no presenter.
 */
private class DoubleUpDisableListener(private val fragment: BlockPartyFragment): (DialogInterface) -> Unit{
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.disableDoubleUp()
    }
}

private class PartyUpDisableListener(private val fragment: BlockPartyFragment): (DialogInterface) -> Unit{
    override fun invoke(it: DialogInterface) {
        fragment.presenter?.disablePartyUp()
    }
}

/**
 * Looks up DeviceInfoProvider from the captured scope only when invoked. It returns Any, so all
 * three injector classes share one () -> Any type.
 */
private class DeviceInfoProviderInjector(private val scope: Scope, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> Any {
    override fun invoke(): Any {
        return scope.get<DeviceInfoProvider>(DeviceInfoProvider::class, qualifier, parameters)
    }

}

/**
 * Same deferred lookup, but for DeviceImageLoader.
 */
private class DeviceImageLoaderInjector(private val scope: Scope, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> Any {
    override fun invoke(): Any {
        return scope.get<DeviceImageLoader>(DeviceImageLoader::class, qualifier, parameters)
    }

}

/**
 * Same deferred lookup, but for DeviceImageProvider.
 */
private class DeviceImageProviderInjector(private val scope: Scope, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> Any {
    override fun invoke(): Any {
        return scope.get<DeviceImageProvider>(DeviceImageProvider::class, qualifier, parameters)
    }

}
