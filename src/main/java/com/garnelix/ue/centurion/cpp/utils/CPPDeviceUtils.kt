/*
 * Wires a CPP device's incoming events to notification builders. The one extension function takes
 * the device's conductor, feature mapper and the cacher from its resolver. For each supported
 * feature event it registers a notificator that pairs the device-specific feature index and the
 * event id with a function that turns the event payload into a notification. Most events use
 * CPPEmitNotificator. Five use CPPCachedEmitNotificator, which also receives the cacher and a
 * CacheProperty key. The registrations are plain calls in sequence; the function returns nothing
 * and reads nothing back from the conductor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cache.CacheProperty
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.notificate.notification.AVSClientStatusChangedNotification
import com.garnelix.ue.centurion.cpp.notificate.notification.AlertStartedNotification
import com.garnelix.ue.centurion.cpp.notificate.notification.AlertStoppedNotification
import com.garnelix.ue.centurion.cpp.notificate.notification.NetworkFoundNotification
import com.garnelix.ue.centurion.cpp.notificate.notificator.CPPCachedEmitNotificator
import com.garnelix.ue.centurion.cpp.notificate.notificator.CPPEmitNotificator
import com.garnelix.ue.centurion.notificate.INotificator
import com.garnelix.ue.centurion.alarm.AlarmNotificationFlags
import com.garnelix.ue.centurion.cpp.notificate.notification.ActiveSourceChangeEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.BLESettingsChangedEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.BatteryStatusChangedNotification
import com.garnelix.ue.centurion.cpp.notificate.notification.BlockPartyStateChangeEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.BroadcastModeChangeEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.EQChangedEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.EarconSettingChangedEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.PowerStatusChangedNotification
import com.garnelix.ue.centurion.cpp.notificate.notification.ReceiverModeChangeEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.SmartEQStateChangeEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.UpgradeDataEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.UpgradeStatusEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.wasp.WASPAudioSourceRequestEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.wasp.WASPGroupJoinStatusEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.wasp.WASPGroupOptionsChangedEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.wasp.WASPGroupStateChangeEvent
import com.garnelix.ue.centurion.notificate.events.AlarmEvent
import com.garnelix.ue.centurion.notificate.events.MagicButtonEvent
import com.garnelix.ue.centurion.xup.events.SendDataOverBroadcastResultNotificationEvent
import timber.log.Timber

/**
 * Setup [INotificator]s for [ICPPDevice]
 */
fun ICPPDevice.setupCppDeviceNotificators() {
    // Logged before any registration so that a device's notificator setup can be matched in the
    // log by type, address and connection type.
    Timber.d("Setup notificators. ${type.name} Address: $address Connection type: ${connection.connectionType}")
    // The conductor, feature mapper and cacher are read once into locals. Every registration below
    // then uses the same instances even if the receiver's properties change while this runs.
    val conductor = conductor
    // The mapper turns a feature's id into the index this device uses for it. Every registration
    // below calls getFeatureIndex again, so a feature with several events, such as WiFiScan, has
    // its index looked up once per event.
    val mapper = featureMapper
    // The cacher is passed only to the CPPCachedEmitNotificator registrations; the plain
    // notificators never receive it.
    val cacher = resolver.cacher

    // Each registration pairs a feature index with an event id. The index comes from this device's
    // feature mapper, not from a fixed constant, so the same setup serves devices whose features
    // sit at different indexes. The event id is scoped to its feature.
    conductor.addNotificator(CPPEmitNotificator(
        mapper.getFeatureIndex(Features.WiFiScan.id),
        Features.WiFiScan.Events.NETWORK_INFO.id,
        NetworkFoundNotification::buildFromPaydata
    ))
    // FarField state changes are parsed by FarFieldStatusChangedNotificationParser, which is
    // passed as a value rather than as a ::buildFromPaydata reference.
    conductor.addNotificator(CPPEmitNotificator(
        mapper.getFeatureIndex(Features.FarField.id),
        Features.FarField.Events.STATE_CHANGED.id,
        FarFieldStatusChangedNotificationParser
    ))
    // This refers to the top-level buildFromPaydata function. It is not NetworkFoundNotification's
    // member of the same name used for the network info event above, even though both events
    // belong to WiFiScan.
    conductor.addNotificator(CPPEmitNotificator(
        mapper.getFeatureIndex(Features.WiFiScan.id),
        Features.WiFiScan.Events.SCAN_COMPLETED.id,
        NetworkScanCompletedNotificationParser
    ))
    // Battery state-of-charge changes are built by BatteryStatusChangedNotification's own
    // buildFromPaydata. The power state registration that follows uses the same pattern.
    conductor.addNotificator(CPPEmitNotificator(
        mapper.getFeatureIndex(Features.BatterySOC.id),
        Features.BatterySOC.Events.STATUS_CHANGE.id,
        BatteryStatusChangedNotification::buildFromPaydata
    ))
    // Power state changes are built by PowerStatusChangedNotification.buildFromPaydata. This is a
    // plain notificator, so no CacheProperty is updated from these events.
    conductor.addNotificator(CPPEmitNotificator(
        mapper.getFeatureIndex(Features.PowerState.id),
        Features.PowerState.Events.POWER_STATE_CHANGE.id,
        PowerStatusChangedNotification::buildFromPaydata
    ))

    // Association status is a WiFiAssociate event. It is separate from the WiFiConnectionStatus
    // status change registered next, and each has its own builder.
    conductor.addNotificator(CPPEmitNotificator(
        mapper.getFeatureIndex(Features.WiFiAssociate.id),
        Features.WiFiAssociate.Events.ASSOCIATE_STATUS.id,
        WiFiAssociationStatusChangeBuilder
    ))

    // Connection status changes belong to the WiFiConnectionStatus feature, so the index is looked
    // up by that feature's id and not by WiFiAssociate's.
    conductor.addNotificator(CPPEmitNotificator(
        mapper.getFeatureIndex(Features.WiFiConnectionStatus.id),
        Features.WiFiConnectionStatus.Events.STATUS_CHANGE.id,
        NetworkStatusChangeBuilder
    ))
    // OTA status events are handled by OTAStatusBuilder. GetOtaInstallModeRequest reads the same
    // OTA feature, but through a get request instead of an event.
    conductor.addNotificator(CPPEmitNotificator(
        mapper.getFeatureIndex(Features.OTA.id),
        Features.OTA.Events.OTA_STATUS.id,
        OTAStatusBuilder
    ))
    // Named arguments are used from here on. The positional registrations above pass the same
    // three values in the order feature index, event id, builder.
    conductor.addNotificator(CPPEmitNotificator(
        featureIndex = mapper.getFeatureIndex(Features.VoiceAssistant.id),
        eventId = Features.VoiceAssistant.Events.VOICE_TRIGGER.id,
        notificationFunction = VoiceTriggerBuilder
    ))
    // The client status event is the only event of the AVS feature registered here. It is built
    // through AVSClientStatusChangedNotification.buildFromPaydata.
    conductor.addNotificator(CPPEmitNotificator(
        featureIndex = mapper.getFeatureIndex(Features.AVS.id),
        eventId = Features.AVS.Events.AVS_CLIENT_STATUS.id,
        notificationFunction = AVSClientStatusChangedNotification::buildFromPaydata
    ))
    // Four AVSAlert events share one feature index. They are told apart only by event id, so each
    // event id needs its own registration with its own builder.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.AVSAlert.id),
            eventId = Features.AVSAlert.Events.ALERT_STARTED.id,
            notificationFunction = AlertStartedNotification::buildFromPaydata
        )
    )
    // Alert stopped pairs with alert started above, and both use their notification class's
    // buildFromPaydata. The foreground and background events that follow use parser objects
    // instead.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.AVSAlert.id),
            eventId = Features.AVSAlert.Events.ALERT_STOPPED.id,
            notificationFunction = AlertStoppedNotification::buildFromPaydata
        )
    )
    // Foreground and background differ only in event id and parser, so exchanging their parsers
    // would exchange the notifications they produce.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.AVSAlert.id),
            eventId = Features.AVSAlert.Events.ALERT_FOREGROUND.id,
            notificationFunction = AlertForegroundNotificationParser
        )
    )
    // Background is the fourth AVSAlert event. All four look up the AVSAlert index separately
    // rather than sharing a local value.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.AVSAlert.id),
            eventId = Features.AVSAlert.Events.ALERT_BACKGROUND.id,
            notificationFunction = AlertBackgroundNotificationParser
        )
    )
    // File read and file write progress are separate events on the FileSystem feature. They use
    // separate builders.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.FileSystem.id),
            eventId = Features.FileSystem.Events.FILE_READ_PROGRESS.id,
            notificationFunction = FileReadProgressNotificationParser
        )
    )
    // Write progress is parsed by FileWriteProgressNotificationParser, never by the read progress
    // parser above.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.FileSystem.id),
            eventId = Features.FileSystem.Events.FILE_WRITE_PROGRESS.id,
            notificationFunction = FileWriteProgressNotificationParser
        )
    )
    // VolumeSet has only one event registered, the level change, which is parsed by
    // VolumeLevelChangeNotificationParser.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.VolumeSet.id),
            eventId = Features.VolumeSet.Events.VOLUME_LEVEL_CHANGE.id,
            notificationFunction = VolumeLevelChangeNotificationParser
        )
    )
    // The broadcaster status and receiver count events share the ApolloBroadcaster feature index.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.ApolloBroadcaster.id),
            eventId = Features.ApolloBroadcaster.Events.STATUS_CHANGE.id,
            notificationFunction = BroadcasterStatusNotificationParser
        )
    )
    // The receiver count event has its own parser, ReceiverCountNotificationParser, separate from
    // the one for broadcaster status.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.ApolloBroadcaster.id),
            eventId = Features.ApolloBroadcaster.Events.RECEIVER_COUNT.id,
            notificationFunction = ReceiverCountNotificationParser
        )
    )
    // All three AVRCPControls registrations use the same feature index. The metadata result event
    // is the only one with its own builder.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.AVRCPControls.id),
            eventId = Features.AVRCPControls.Events.METADATA_RESULT.id,
            notificationFunction = MetadataResultNotificationEventParser
        )
    )
    // Metadata results and playback changes are distinct event ids under AVRCPControls.
    // SendAvrcpCommandRequest sends commands through this same feature.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.AVRCPControls.id),
            eventId = Features.AVRCPControls.Events.PLAYBACK_CHANGED_EVENT.id,
            notificationFunction = PlaybackChangedNotificationEventParser
        )
    )
    // The track position event reuses the playback changed builder, so both events produce the
    // same notification type. A change to that builder affects both registrations.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.AVRCPControls.id),
            eventId = Features.AVRCPControls.Events.TRACK_POS_CHANGE_EVENT.id,
            notificationFunction = PlaybackChangedNotificationEventParser
        )
    )
    // XUpBroadcaster has its events spread across this block and the broadcast mode change
    // registration further down. All of them resolve the same feature index.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.XUpBroadcaster.id),
            eventId = Features.XUpBroadcaster.Events.ReceiverStatusNotification.id,
            notificationFunction = BroadcastStatusEventParser
        )
    )
    // BLE availability is an XUpBroadcaster event parsed by BLEAvailableEventParser. It is
    // separate from the BLE settings event that is cached under RemotePowerSet.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.XUpBroadcaster.id),
            eventId = Features.XUpBroadcaster.Events.BLEAvailable.id,
            notificationFunction = BLEAvailableEventParser
        )
    )
    // Add and remove receiver results are separate events with separate parsers:
    // ReceiverAddedEventParser here and ReceiverRemovedEventParser next.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.XUpBroadcaster.id),
            eventId = Features.XUpBroadcaster.Events.AddReceiverResult.id,
            notificationFunction = ReceiverAddedEventParser
        )
    )
    // Removal results are parsed by ReceiverRemovedEventParser. RemoveReceiverFromBroadcastRequest
    // sends its command on this same XUpBroadcaster feature.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.XUpBroadcaster.id),
            eventId = Features.XUpBroadcaster.Events.RemoveReceiverResult.id,
            notificationFunction = ReceiverRemovedEventParser
        )
    )
    // Variable and fixed receiver attribute results are distinct events, each with its own parser,
    // so changing one parser leaves the other event untouched.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.XUpBroadcaster.id),
            eventId = Features.XUpBroadcaster.Events.GetVarReceiverAttributeResult.id,
            notificationFunction = ReceiverVariableAttributesNotificationEventParser
        )
    )
    // Fixed receiver attributes are parsed by ReceiverFixedAttributesNotificationEventParser, not
    // by the variable attribute parser of the previous registration.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.XUpBroadcaster.id),
            eventId = Features.XUpBroadcaster.Events.GetFixedReceiverAttributeResult.id,
            notificationFunction = ReceiverFixedAttributesNotificationEventParser
        )
    )
    // The send data result is built by calling the SendDataOverBroadcastResultNotificationEvent
    // constructor with the payload, rather than through a companion buildFromPaydata or a parser
    // object.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.XUpBroadcaster.id),
            eventId = Features.XUpBroadcaster.Events.SendDataOverBroadcastResult.id,
            notificationFunction = ::SendDataOverBroadcastResultNotificationEvent
        )
    )
    // The BlockParty connection change event is registered here. Its state change event is
    // registered separately further down, with a different builder.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.BlockParty.id),
            eventId = Features.BlockParty.Events.CONNECTION_CHANGE_EVENT.id,
            notificationFunction = BlockPartyConnectionChangeEventParser
        )
    )


    // Only the device name, BLE setting, earcon, EQ and active source events are registered
    // through the cached notificator. Each gets the resolver's cacher and its own CacheProperty
    // key. To add or remove caching for an event, swap the notificator class and pass or drop the
    // cacher and property.
    conductor.addNotificator(
        CPPCachedEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.DeviceName.id),
            eventId = Features.DeviceName.Events.DeviceNameChangedEvent.id,
            notificationFunction = DeviceNameChangedEventParser,
            cacher = cacher,
            cacheProperty = CacheProperty.NAME,
        )
    )

    // The BLE settings event belongs to the RemotePowerSet feature. It is cached under
    // CacheProperty.BLE_SETTING.
    conductor.addNotificator(
        CPPCachedEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.RemotePowerSet.id),
            eventId = Features.RemotePowerSet.Events.BLESettingsChanged.id,
            notificationFunction = BLESettingsChangedEvent::buildFromPaydata,
            cacher = cacher,
            cacheProperty = CacheProperty.BLE_SETTING,
        )
    )

    // Earcon setting changes are cached under CacheProperty.EARCON and built by
    // EarconSettingChangedEvent.buildFromPaydata. EmitSoundRequest plays sounds through this same
    // Earcon feature.
    conductor.addNotificator(
        CPPCachedEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.Earcon.id),
            eventId = Features.Earcon.Events.EarconSettingChangedEvent.id,
            notificationFunction = EarconSettingChangedEvent::buildFromPaydata,
            cacher = cacher,
            cacheProperty = CacheProperty.EARCON,
        )
    )
    // EQ changes are cached under CacheProperty.EQ. The trailing commas in these named argument
    // lists let an argument be added or moved without editing the line before it.
    conductor.addNotificator(
        CPPCachedEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.EQSet.id),
            eventId = Features.EQSet.Events.EQChangedEvent.id,
            notificationFunction = EQChangedEvent::buildFromPaydata,
            cacher = cacher,
            cacheProperty = CacheProperty.EQ,
        )
    )


    // Another XUpBroadcaster event, registered outside the earlier XUpBroadcaster block. It uses
    // the same feature index lookup.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.XUpBroadcaster.id),
            eventId = Features.XUpBroadcaster.Events.BroadcastModeChangeEvent.id,
            notificationFunction = BroadcastModeChangeEvent::buildFromPaydata
        )
    )

    // XUpReceiver has only its receiver mode change event registered. It is built by
    // ReceiverModeChangeEvent.buildFromPaydata and is not cached.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.XUpReceiver.id),
            eventId = Features.XUpReceiver.Events.RECEIVER_MODE_CHANGE_EVENT.id,
            notificationFunction = ReceiverModeChangeEvent::buildFromPaydata
        )
    )

    // BlockParty state changes are built by BlockPartyStateChangeEvent.buildFromPaydata and are
    // not cached.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.BlockParty.id),
            eventId = Features.BlockParty.Events.STATE_CHANGE_EVENT.id,
            notificationFunction = BlockPartyStateChangeEvent::buildFromPaydata
        )
    )

    // Only the MagicButton long press event is registered, so no other MagicButton event gets a
    // builder here.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.MagicButton.id),
            eventId = Features.MagicButton.Events.MagicButtonLongPressEvent.id,
            notificationFunction = MagicButtonEvent::buildFromPaydata
        )
    )

    // The builder here is named buildFromPayload, as for the StrettoUpgrade status and WASP
    // events, while most other classes here use buildFromPaydata.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.SmartEQ.id),
            eventId = Features.SmartEQ.Events.SMART_EQ_STATE_CHANGE_EVENT.id,
            notificationFunction = SmartEQStateChangeEvent::buildFromPayload
        )
    )

    // The four Alarm events (turned off, fired, snoozed, lost) share one feature index. Each has
    // its own builder.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.Alarm.id),
            eventId = Features.Alarm.Events.TURNED_OFF.id,
            notificationFunction = { AlarmEvent(AlarmNotificationFlags.OFF) }
        )
    )
    // These lambdas ignore the payload. The event id alone picks the AlarmNotificationFlags value,
    // so FIRED always gives an AlarmEvent with FIRE whatever bytes arrive.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.Alarm.id),
            eventId = Features.Alarm.Events.FIRED.id,
            notificationFunction = { AlarmEvent(AlarmNotificationFlags.FIRE) }
        )
    )
    // Snoozed gives the SNOOZE flag, again without reading the payload.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.Alarm.id),
            eventId = Features.Alarm.Events.SNOOZED.id,
            notificationFunction = { AlarmEvent(AlarmNotificationFlags.SNOOZE) }
        )
    )
    // Lost gives LOST. Adding another alarm event means adding another registration with its own
    // flag.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.Alarm.id),
            eventId = Features.Alarm.Events.LOST.id,
            notificationFunction = { AlarmEvent(AlarmNotificationFlags.LOST) }
        )
    )

    // StrettoUpgrade status and data events are registered separately, so their notifications are
    // built by different functions.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.StrettoUpgrade.id),
            eventId = Features.StrettoUpgrade.Events.UPGRADE_STATUS_EVENT.id,
            notificationFunction = UpgradeStatusEvent::buildFromPayload
        )
    )

    // The upgrade data event uses buildFromPaydata, while the status event above uses
    // buildFromPayload, although both share the StrettoUpgrade index.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.StrettoUpgrade.id),
            eventId = Features.StrettoUpgrade.Events.UPGRADE_DATA_EVENT.id,
            notificationFunction = UpgradeDataEvent::buildFromPaydata
        )
    )

    // The active source change is the only SourceControl event registered. It goes through the
    // cached notificator under CacheProperty.ACTIVE_SOURCE.
    conductor.addNotificator(
        CPPCachedEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.SourceControl.id),
            eventId = Features.SourceControl.Events.ActiveSourceChangeEvent.id,
            notificationFunction = ActiveSourceChangeEvent::buildFromPaydata,
            cacher = cacher,
            cacheProperty = CacheProperty.ACTIVE_SOURCE,
        )
    )


    // The four WASP group and audio source events share one feature index and are distinguished by
    // event id.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.WASP.id),
            eventId = Features.WASP.Events.GROUP_STATE_CHANGE_EVENT.id,
            notificationFunction = WASPGroupStateChangeEvent::buildFromPayload
        )
    )
    // Group join status events are built by WASPGroupJoinStatusEvent.buildFromPayload.
    // EnterWaspGroupRequest asks to join a group through this same WASP feature.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.WASP.id),
            eventId = Features.WASP.Events.GROUP_JOIN_STATUS.id,
            notificationFunction = WASPGroupJoinStatusEvent::buildFromPayload
        )
    )
    // Group options changes have their own builder and are not cached.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.WASP.id),
            eventId = Features.WASP.Events.GROUP_OPTIONS_CHANGED_EVENT.id,
            notificationFunction = WASPGroupOptionsChangedEvent::buildFromPayload
        )
    )
    // The audio source request event is the last registration. Like the other WASP events, it goes
    // through a plain notificator and is not cached.
    conductor.addNotificator(
        CPPEmitNotificator(
            featureIndex = mapper.getFeatureIndex(Features.WASP.id),
            eventId = Features.WASP.Events.AUDIO_SOURCE_REQUEST_EVENT.id,
            notificationFunction = WASPAudioSourceRequestEvent::buildFromPayload
        )
    )

}
