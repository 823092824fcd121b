/*
 * Fragment helpers for short toasts and for the custom animations used when fragments are swapped.
 * Each set* function fills the four animation slots of a FragmentTransaction and returns it for
 * chaining. setCustomAnimation maps a FragmentAnimationDirection to one of these functions.
 */
package com.garnelix.ue.howhigh.utils

import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.garnelix.ue.howhigh.R

fun Fragment.showInfoToast(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun Fragment.showInfoToast(@StringRes messageResourceId: Int) {
    Toast.makeText(context, messageResourceId, Toast.LENGTH_SHORT).show()
}

/**
 * The slots are enter, exit, pop enter and pop exit. Forward navigation slides the new fragment in
 * from the right, and back navigation reverses the motion.
 */
fun FragmentTransaction.setRightLeftAnimation(): FragmentTransaction {
    return this.setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right)
}

fun FragmentTransaction.setLeftRightAnimation(): FragmentTransaction {
    return this.setCustomAnimations(
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left)
}

/**
 * The 0 slots leave the outgoing fragment on exit and the revealed one on pop enter unanimated, so
 * only the sliding fragment moves.
 */
fun FragmentTransaction.setBottomTopAnimation(): FragmentTransaction {
    return this.setCustomAnimations(
            R.anim.slide_in_from_bottom,
            0,
            0,
            R.anim.slide_out_to_bottom)
}

fun FragmentTransaction.setFadeAnimation(): FragmentTransaction {
    return this.setCustomAnimations(
            R.anim.fade_in,
            0,
            0,
            R.anim.fade_out)
}

fun FragmentTransaction.setCustomAnimation(direction: FragmentAnimationDirection): FragmentTransaction {
    return when (direction) {
        FragmentAnimationDirection.FROM_RIGHT_TO_LEFT -> this.setRightLeftAnimation()
        FragmentAnimationDirection.FROM_LEFT_TO_RIGHT -> this.setLeftRightAnimation()
        FragmentAnimationDirection.AUTO_LOCALE_SIDE_DIRECTION -> {
            // When isLtr holds, this matches FROM_RIGHT_TO_LEFT; otherwise the slide mirrors and
            // the new fragment enters from the left.
            if (isLtr) {
                this.setRightLeftAnimation()
            } else {
                this.setLeftRightAnimation()
            }
        }
        FragmentAnimationDirection.FROM_BOTTOM -> this.setBottomTopAnimation()
        FragmentAnimationDirection.FADE_IN_FADE_OUT -> this.setFadeAnimation()
    }
}
