package com.garnelix.ue.centurion.grouping.xup.receiver

/**
 * Takes the head, which addByPriority keeps as the highest priority value; returns null on an
 * empty list.
 */
internal fun poll(list: MutableList<BaseXupReceiverCommand>): BaseXupReceiverCommand? {
    return list.firstOrNull()?.also { command ->
        list.remove(command)
    }
}

// Inserts before the first command with a lower priority value, so equal priorities keep FIFO order
internal fun addByPriority(list: MutableList<BaseXupReceiverCommand>, command: BaseXupReceiverCommand) {
    val index = list.indexOfFirst {
        it.priority.value < command.priority.value
    }
    // No lower value found, so the command goes last, e.g. values [3, 2] plus 1 gives [3, 2, 1].
    if (index == -1) {
        list.add(command)
    } else {
        list.add(index, command)
    }

}
