/*
 * Choices for how fragment transitions slide or fade.
 */
package com.garnelix.ue.howhigh.utils

enum class FragmentAnimationDirection {
    FROM_RIGHT_TO_LEFT,
    FROM_LEFT_TO_RIGHT,
    AUTO_LOCALE_SIDE_DIRECTION,
    FROM_BOTTOM,
    FADE_IN_FADE_OUT
}
