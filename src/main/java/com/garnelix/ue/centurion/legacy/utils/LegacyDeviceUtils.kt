/*
 * Registers, on a legacy device's conductor, a fixed set of notificators so that incoming
 * Centurion notifications can surface as typed events. Thirteen of them are EmitNotificator
 * instances, each pairing one CenturionCommand code with a lambda that wraps the received value in
 * a specific event class. The last two, for voice requests and alarms, are created without
 * arguments. The only function here is an extension on ILegacyDevice, and it works through that
 * device's conductor.
 */
package com.garnelix.ue.centurion.legacy.utils

import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.legacy.events.notifications.AddPlaylistRequestEvent
import com.garnelix.ue.centurion.legacy.events.notifications.BlockPartyStateEvent
import com.garnelix.ue.centurion.legacy.events.notifications.DeviceStreamingStatusEvent
import com.garnelix.ue.centurion.legacy.events.notifications.PowerDownEvent
import com.garnelix.ue.centurion.legacy.events.notifications.TrackLengthInfoEvent
import com.garnelix.ue.centurion.legacy.notification.AlarmNotificator
import com.garnelix.ue.centurion.legacy.notification.EmitNotificator
import com.garnelix.ue.centurion.legacy.notification.VoiceRequestNotificator
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.notificate.events.MagicButtonEvent
import com.garnelix.ue.centurion.xup.events.BLEAvailableEvent
import com.garnelix.ue.centurion.xup.events.BroadcastStatusEvent
import com.garnelix.ue.centurion.xup.events.GetReceiverOneAttributeNotificationEvent
import com.garnelix.ue.centurion.xup.events.ReceiverAddedEvent
import com.garnelix.ue.centurion.xup.events.ReceiverFixedAttributesNotificationEvent
import com.garnelix.ue.centurion.xup.events.ReceiverRemovedEvent
import com.garnelix.ue.centurion.xup.events.ReceiverVariableAttributesNotificationEvent
import com.garnelix.ue.centurion.xup.events.SetReceiverOneAttributeNotificationEvent
import timber.log.Timber

/**
 * Reads type, address, connection and conductor from the receiving device, so all registrations go
 * to that device's own conductor.
 */
fun ILegacyDevice.setupLegacyDeviceNotificators() {
    // Logs the device type, its address and its connection type before any registration, so each
    // setup can be matched to a device in debug logs.
    Timber.d(
        "Setup notificators. ${type.name} " +
                "Address: $address " +
                "Connection type: ${connection.connectionType}"
    )

    // Each EmitNotificator takes one command code and a lambda; the lambda gets a value as it and
    // returns the event built from it.
    conductor.addNotificator(
        EmitNotificator(CenturionCommand.ReturnDeviceStatus.code) {
            DeviceStreamingStatusEvent(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(CenturionCommand.TrackLengthInfoNotification.code) {
            TrackLengthInfoEvent(it)
        }
    )


    // Block party state uses the same code-to-constructor pattern as the streaming status and
    // track length entries above.
    conductor.addNotificator(
        EmitNotificator(CenturionCommand.BlockPartyNotification.code) {
            BlockPartyStateEvent(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(CenturionCommand.BroadcastStatusNotification.code) {
            BroadcastStatusEvent(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(CenturionCommand.BLEAvailableNotification.code) {
            BLEAvailableEvent(it)
        }
    )

    // Receiver added and receiver removed get separate codes and separate event types.
    conductor.addNotificator(
        EmitNotificator(CenturionCommand.ReceiverAddedToBroadcastNotification.code) {
            ReceiverAddedEvent(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(CenturionCommand.ReceiverRemovedFromBroadcastNotification.code) {
            ReceiverRemovedEvent(it)
        }
    )

    // The four receiver attribute entries each use their own code: variable attributes, fixed
    // attributes, get one attribute and set one attribute.
    conductor.addNotificator(
        EmitNotificator(
            CenturionCommand.VariableReceiverAttributesNotification.code
        ) {
            ReceiverVariableAttributesNotificationEvent(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(
            CenturionCommand.FixedReceiverAttributesNotification.code
        ) {
            ReceiverFixedAttributesNotificationEvent(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(
            CenturionCommand.GetOneReceiverAttributeNotification.code
        ) {
            GetReceiverOneAttributeNotificationEvent(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(
            CenturionCommand.SetOneReceiverAttributeNotification.code
        ) {
            SetReceiverOneAttributeNotificationEvent(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(
            CenturionCommand.MagicButtonNotification.code
        ) {
            // Unlike the other entries, this event comes from the factory buildFromPaydata instead
            // of a constructor.
            MagicButtonEvent.buildFromPaydata(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(
            CenturionCommand.PowerDownNotification.code
        ) {
            PowerDownEvent(it)
        }
    )

    conductor.addNotificator(
        EmitNotificator(
            CenturionCommand.AddPlaylistNotification.code
        ) {
            AddPlaylistRequestEvent(it)
        }
    )

    // These two notificators get no code or builder here, so what they respond to is set inside
    // their own classes.
    conductor.addNotificator(VoiceRequestNotificator())
    conductor.addNotificator(AlarmNotificator())
}
