/*
 * Wraps an update instruction in a java.util.Optional that is always present, since the parameter
 * is non-null.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import java.util.Optional

internal object UpdateInstructionToOptional : (UpdateInstruction) -> Optional<UpdateInstruction> {
    override operator fun invoke(instruction: UpdateInstruction) = Optional.of(instruction)
}
