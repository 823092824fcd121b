/*
 * A clickable span that is also a NoCopySpan, so it is not carried over when its text is copied.
 */
package com.garnelix.ue.howhigh.utils

import android.text.NoCopySpan
import android.text.style.ClickableSpan

abstract class NoCopyClickableSpan : ClickableSpan(), NoCopySpan
