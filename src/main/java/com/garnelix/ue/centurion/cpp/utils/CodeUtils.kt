/*
 * Converts three SDK enums to the integers used in CPP messages, and converts EQ settings and
 * snooze buttons back from them.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.alarm.AlarmSnoozeButton
import com.garnelix.ue.centurion.devicedata.SoundProfile
import com.garnelix.ue.centurion.eq.EQSetting
import unsigned.toUInt

// The CPP protocol codes of the enums that declare none: each is its entry's position, and a
// code past the known entries reads as UNKNOWN.

fun EQSetting.getCode(): Int = ordinal

fun EQSetting.Companion.getByCode(code: Byte): EQSetting =
    EQSetting.values().getOrNull(code.toUInt()) ?: EQSetting.UNKNOWN

/**
 * This is a plain function that takes the button, unlike the extension forms used for the other
 * two enums.
 */
fun getCode(button: AlarmSnoozeButton): Int = button.ordinal

/**
 * A negative code also yields UNKNOWN, because getOrNull returns null for any index below zero.
 */
fun AlarmSnoozeButton.Companion.getByCode(code: Int): AlarmSnoozeButton =
    AlarmSnoozeButton.values().getOrNull(code) ?: AlarmSnoozeButton.UNKNOWN

fun SoundProfile.getCode(): Int = ordinal
