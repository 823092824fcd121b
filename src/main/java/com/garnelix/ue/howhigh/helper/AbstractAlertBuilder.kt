/*
 * Holds the shared settings that alert builders expose as a configuration DSL: title, message, up
 * to three buttons and dismissal and appearance flags. Each button function builds a
 * ButtonOptions, taking its default text from a string resource and accepting either a string or a
 * resource id. Subclasses read these fields in their build methods, and each reads only some of
 * the flags.
 */
package com.garnelix.ue.howhigh.helper

import android.content.Context
import android.content.DialogInterface
import com.garnelix.ue.howhigh.R

abstract class AbstractAlertBuilder(val context: Context) {
    /**
     * Carries one button's label, selected flag and click callback. onClicked replaces any
     * callback given earlier.
     */
    inner class ButtonOptions(
        var text: String = "",
        var isSelected: Boolean = false,
        var listener: ((DialogInterface) -> Unit)? = null
    ) {
        fun onClicked(block: (DialogInterface) -> Unit) {
            listener = block
        }
    }

    /**
     * Read only by AlertBuilder.
     */
    var viewId = 0

    var title: String? = null
        set(value) {
            field = value
        }

    // Only resolves the resource into the title text
    var titleId: Int = 0
        set(value) {
            title = context.getString(value)
        }

    var message: String? = null
        set(value) {
            field = value
        }

    /**
     * Unlike titleId, the id is also stored, so reading messageId returns the last resource id
     * set. ModalBuilder passes it on.
     */
    var messageId: Int = 0
        set(value) {
            message = context.getString(value)
            field = value
        }

    open var cancellable = true

    /**
     * autoDismiss, dismissOnStop and themeStyle are read only by AlertBuilder.
     * dismissOnButtonPressed and isBgTransparent are read only by ModalBuilder.
     */
    var autoDismiss = true

    var dismissOnButtonPressed = true

    var dismissOnStop = false

    var positive: ButtonOptions? = null

    var negative: ButtonOptions? = null

    var neutral: ButtonOptions? = null

    var isBgTransparent = false

    /**
     * Calling positive again replaces the earlier positive button, because only one ButtonOptions
     * is kept for each role.
     */
    fun positive(text: String = context.getString(R.string.general_ok),
                 isSelected: Boolean = false,
                 block: ((DialogInterface) -> Unit)? = null) {
        positive = ButtonOptions(text, isSelected, block)
    }

    fun positive(textId: Int,
                 isSelected: Boolean = false,
                 block: ((DialogInterface) -> Unit)? = null) {
        positive(context.getString(textId), isSelected, block)
    }

    fun negative(text: String = context.getString(R.string.general_no),
                 isSelected: Boolean = false,
                 block: ((DialogInterface) -> Unit)? = null) {
        negative = ButtonOptions(text, isSelected, block)
    }

    fun negative(textId: Int,
                 isSelected: Boolean = false,
                 block: ((DialogInterface) -> Unit)? = null) {
        negative(context.getString(textId), isSelected, block)
    }

    fun neutral(text: String = context.getString(R.string.general_later),
                isSelected: Boolean = false,
                block: ((DialogInterface) -> Unit)? = null) {
        neutral = ButtonOptions(text, isSelected, block)
    }

    fun neutral(textId: Int = R.string.general_later,
                isSelected: Boolean = false,
                block: ((DialogInterface) -> Unit)? = null) {
        neutral(context.getString(textId), isSelected, block)
    }

    var themeStyle: Int = 0
}
