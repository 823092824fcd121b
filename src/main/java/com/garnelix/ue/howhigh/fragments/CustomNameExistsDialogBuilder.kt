/*
 * Fills a ModalBuilder for the duplicate-name warning and picks between two layouts by
 * withOverwrite. With overwrite, the message uses the name twice, the positive slot holds a Cancel
 * button and the negative slot holds the overwrite action. Without it, the message uses the name
 * once and there is only an OK button. Both layouts are cancellable, and their outside-touch and
 * destroy callbacks go to listeners that clear the fragment's active modal.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.ModalBuilder

internal class CustomNameExistsDialogBuilder(private val withOverwrite: Boolean,
                                             private val fragment: EqualizerRDFragment,
                                             private val name: String): (ModalBuilder) -> Unit {
    override fun invoke(yesNoAlert: ModalBuilder) {
        yesNoAlert.titleId = R.string.mc_eq_name_exists_dialog_header

        if (withOverwrite) {
            yesNoAlert.message = fragment.getString(
                    R.string.mc_eq_name_exists_dialog_message, name, name)
        } else {
            yesNoAlert.message = fragment.getString(
                    R.string.mc_eq_name_exists_dialog_without_overwrite_message, name)
        }

        yesNoAlert.cancellable = true

        if (withOverwrite) {
            yesNoAlert.positive(R.string.general_cancel, true,
                    CustomNameExistsCancelListener(fragment))
        } else {
            yesNoAlert.positive(R.string.general_ok, true,
                    CustomNameExistsOkListener(fragment))
        }

        if (withOverwrite) {
            yesNoAlert.negative(R.string.mc_eq_name_exists_dialog_positive_button, false,
                    CustomNameExistsOverwriteListener(fragment, name))
        }

        // Unlike the button listeners, this path reopens the keyboard but calls no dismiss itself.
        yesNoAlert.onCanceledOnTouchOutside = CustomNameExistsCanceledListener(fragment)

        yesNoAlert.onDestroy = CustomNameExistsDestroyListener(fragment)
    }
}
