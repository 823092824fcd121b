/*
 * Editor action that stamps the record's last log upload time with the current wall-clock time in
 * milliseconds.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.chronicler.DeviceRec.Editor

object SetLastLogUploadTime : (Editor) -> Unit {
    override fun invoke(editor: Editor) {
        editor.lastLogUploadTime = System.currentTimeMillis()
    }
}
