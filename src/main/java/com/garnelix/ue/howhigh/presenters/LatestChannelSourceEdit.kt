/*
 * Editor callback that writes the channel source captured at construction into a device record's
 * latest channel source field.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.DeviceRec
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource

internal class LatestChannelSourceEdit(private val channelSource: ChannelSource): (DeviceRec.Editor) -> Unit {

  override operator fun invoke(editor: DeviceRec.Editor) {
      editor.latestChannelSource = channelSource
  }
}
