/*
 * Defines the catalogue of device features as singleton objects, each built with a numeric feature
 * id and a name, and lists under each one the function and event codes that belong to it. Each
 * feature object fills its inherited functions and events lists in its init block from its own
 * nested enums, so those lists follow the enum declaration order. Every enum constant sets its id
 * and minSupportedVersion explicitly instead of relying on its ordinal. The first time Features is
 * initialised, reflection walks its nested classes, takes each Feature singleton and keys it by
 * id. getFeature then answers lookups from that map and returns null for an id that no object
 * declares.
 */
package com.garnelix.ue.centurion.cpp.feature

import com.garnelix.ue.centurion.cpp.device.CPPEvent
import com.garnelix.ue.centurion.cpp.device.CPPFunction
import kotlin.reflect.full.isSubclassOf

/**
 * Only objects declared directly in this object and extending Feature reach the lookup map. A
 * feature declared anywhere else, even one extending Feature, is never returned by getFeature.
 */
object Features {

    /**
     * Root has feature id 0. Its function and event ids start at 0, as they do in every other
     * feature, so a function or event id only identifies something together with the feature it
     * belongs to.
     */
    object Root : Feature(0, "iRoot") {
        init {
            // values() returns the constants in declaration order, so GET_FEATURE is element 0 of
            // functions and GET_PROTOCOL_VERSION is element 1. asList wraps that array as a List
            // without copying it.
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        /**
         * Each constant passes the pair (id, minSupportedVersion) to the constructor, and the pair
         * overrides the CPPFunction properties. Here GET_FEATURE carries (0, 1).
         */
        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_FEATURE(0,1),
            GET_PROTOCOL_VERSION(1,1);
        }

        /**
         * Event ids are numbered separately from function ids, so within Root, NOP and GET_FEATURE
         * both carry id 0.
         */
        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            NOP(0,1),
            AUTHORIZED (1, 1);
        }
    }

    /**
     * FeatureSet assigns only functions in init. Its events keeps whatever value Feature itself
     * starts with, and the same holds for DeviceInfo, BluetoothCtrl and AutoSleep.
     */
    object FeatureSet : Feature(1, "iFeatureSet") {
        init {
            functions = Functions.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_FEATURE_COUNT  (0,1),
            GET_FEATURE_ID (1,1);
        }
    }

    /**
     * 0x100 is 256, which is the key this object gets in featureMap. Any hex or decimal literal
     * with the same value selects it.
     */
    object DeviceInfo : Feature(0x100, "iDeviceInfo") {
        init {
            functions = Functions.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_HARDWARE_INFO (0,1),
            GET_FIRMWARE_VERSION  (1,1),
            GET_SERIAL_NUMBER (2,1);
        }
    }

    object DeviceName : Feature(0x101, "iDeviceName") {
        init {
            functions = Functions.values().asList()
            // DeviceName fills both lists, so a lookup of id 0x101 exposes four functions and one
            // event.
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_NAME(0,1),
            SET_NAME(1,1),
            GET_DEFAULT_NAME(2,1),
            GET_NAME_MAX_LENGTH (3,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            /**
             * DeviceNameChangedEvent reports minSupportedVersion 2, while every function of
             * DeviceName reports 1. The value is set per constant, not per feature.
             */
            DeviceNameChangedEvent(0,2);
        }
    }

    object BatterySOC : Feature(0x104, "iBatterySOC") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_BATTERY_STATUS (0,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            STATUS_CHANGE(0,1);
        }
    }

    /**
     * RemotePowerSet has id 0x106. No object declares 0x102 or 0x103, so getFeature returns null
     * for those ids.
     */
    object RemotePowerSet : Feature(0x106, "iRemotePowerSet") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_BLE_REMOTE_ON(0,2),
            SET_BLE_REMOTE_ON(1,2),
            /**
             * SHUTDOWN carries minSupportedVersion 3 while the two BLE functions carry 2, so the
             * values can differ even within one enum.
             */
            SHUTDOWN(2, 3);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            BLESettingsChanged(0,3);
        }
    }

    object PowerState : Feature(0x107, "iPowerState") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_POWER_STATE(0,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            POWER_STATE_CHANGE(0,1);
        }
    }

    object VolumeSet : Feature(0x200, "iVolumeSet") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_VOLUME_LEVEL(0,1),
            /**
             * SET_VOLUME_LEVEL reports minSupportedVersion 2 and GET_VOLUME_LEVEL reports 1, so
             * the setter and the getter of the same value have different version numbers.
             */
            SET_VOLUME_LEVEL(1,2);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            VOLUME_LEVEL_CHANGE(0, 1);
        }
    }

    object EQSet: Feature(0x201, "iEQSet") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_EQ(0,1),
            SET_EQ(1,1),
            /**
             * GET_EQ_MODES is the only EQSet function with minSupportedVersion 3. The event below
             * carries 2.
             */
            GET_EQ_MODES(2,3);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            EQChangedEvent(0,2);
        }
    }

    /**
     * XUpBroadcaster has id 0x204. Its thirteen functions take ids 0 through 12 with no gaps, and
     * its eight events take ids 0 through 7.
     */
    object XUpBroadcaster : Feature(0x204, " iXUpBroadcaster") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            /**
             * These constants use mixed-case names. Only the id and minSupportedVersion arguments
             * are stored, so the naming style has no effect on the values the feature exposes.
             */
            SetBroadcastMode(0,1),
            GetBroadcastMode(1,1),
            AddReceiverToBroadcast(2,1),
            RemoveReceiverFromBroadcast(3,1),
            GetVariableReceiverAttributes(4,1),
            GetFixedReceiverAttributes(5,1),
            GetStereoBalance(6,1),
            SetStereoBalance(7,1),
            SetStickyXUPFlag(8,1),
            GetStickyXUPFlag(9,1),
            SetSpeakerIndentificationSignal(10,1),
            SendDataOverBroadcast(11,1),
            ResetVolume(12,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            ReceiverStatusNotification(0,1),
            BLEAvailable(1,1),
            AddReceiverResult(2,1),
            RemoveReceiverResult(3,1),
            GetVarReceiverAttributeResult(4,1),
            GetFixedReceiverAttributeResult(5,1),
            SendDataOverBroadcastResult(6,1),
            BroadcastModeChangeEvent(7,1);
        }
    }

    object XUpReceiver : Feature(0x205, " iXUpReceiver") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            /**
             * XUpReceiver has one getter and one setter at ids 0 and 1, both with
             * minSupportedVersion 1.
             */
            GET_RECEIVER_PROMISCUOUS_MODE(0,1),
            SET_RECEIVER_PROMISCUOUS_MODE(1,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            RECEIVER_MODE_CHANGE_EVENT(0,1);
        }
    }

    /**
     * ApolloBroadcaster (0x202) and ApolloReceiver (0x203) are declared after 0x204 and 0x205.
     * Declaration order does not affect getFeature, because featureMap is keyed by id.
     */
    object ApolloBroadcaster : Feature(0x202, "ApolloBroadcaster") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            START(0,1),
            STOP(1,1),
            GET_BROADCAST_INFO(2,1),
            SET_AUDIO_MODE(3,1),
            SET_STEREO_BALANCE(4,1),
            RESET_VOLUME(5,1),
            GET_STATUS(6,1),
            GET_RECEIVER_COUNT(7,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            STATUS_CHANGE(0,1),
            RECEIVER_COUNT(1,1);
        }
    }

    object ApolloReceiver: Feature(0x203, "ApolloReceiver") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            /**
             * START, STOP and GET_STATUS share their names with ApolloBroadcaster constants, but
             * they are separate enum types. GET_STATUS has id 2 here and id 6 there.
             */
            START(0, 1),
            STOP(1, 1),
            GET_STATUS(2, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            STATUS_CHANGE(0, 1);
        }
    }

    /**
     * Alarm declares eleven functions with ids 0 through 10 and four events with ids 0 through 3,
     * all with minSupportedVersion 1.
     */
    object Alarm : Feature(0x206, "iAlarm") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_TIME_AND_STATE(0,1),
            GET_PARAMETERS(1,1),
            SET_TIME(2,1),
            SET_SNOOZE(3,1),
            SET_REPEAT_MODE(4,1),
            SET_NO_STREAM_TIMEOUT(5,1),
            SET_VOLUME(6,1),
            CLEAR(7,1),
            SNOOZE(8,1),
            STOP(9,1),
            ACKNOWLEDGE(10,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            TURNED_OFF(0, 1),
            FIRED(1, 1),
            SNOOZED(2, 1),
            LOST(3, 1);
        }
    }

    object AVRCPControls : Feature(0x207, "iAVRCPcontrols") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        /**
         * AVRCPControls has three functions and three events. Each set is numbered 0 to 2
         * independently.
         */
        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            SEND_COMMAND(0,1),
            REQUEST_METADATA(1,1),
            GET_PLAYBACK_STATE(2,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            METADATA_RESULT(0,1),
            PLAYBACK_CHANGED_EVENT(1,1),
            TRACK_POS_CHANGE_EVENT(2,1);
        }
    }

    object BlockParty : Feature(0x208, "iBlockParty") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        /**
         * BlockParty's GET_DEVICE_NAME belongs to this feature with id 4. It is unrelated to
         * DeviceName.GET_NAME, which is id 0 under feature 0x101.
         */
        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_STATE(0,1),
            SET_STATE(1,1),
            GET_GUEST_LIST(2,1),
            DISCONNECT_GUEST(3,1),
            GET_DEVICE_NAME(4,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            CONNECTION_CHANGE_EVENT(0,1),
            STATE_CHANGE_EVENT(1,1);
        }
    }

    /**
     * Voice features occupy 0x300 to 0x304 in this object: VoiceAssistant, AVS, FarField,
     * BluetoothCtrl and StrettoUpgrade.
     */
    object VoiceAssistant : Feature(0x300, "iVoiceAssistant") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            SET_MODE(0,1),
            GET_MODE(1,1),
            START_SESSION(2,1),
            STOP_SESSION(3,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            VOICE_TRIGGER(0,1);
        }
    }

    object AVS : Feature(0x301, "iAVS") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            SET_AVS_REFRESH_TOKEN(0,1),
            GET_AVS_REFRESH_TOKEN(1,1),
            SET_AVS_ID(2,1),
            GET_AVS_ID(3,1),
            SET_AVS_AUDIO_STREAM_DATA(4,1),
            GET_AVS_AUDIO_STREAM_DATA(5,1),
            /**
             * SET_LOCALE and GET_LOCALE, at ids 6 and 7, are the only AVS functions with
             * minSupportedVersion 2. The others carry 1.
             */
            SET_LOCALE(6,2),
            GET_LOCALE(7,2),
            TRIGGER_VOICE_COMMAND(8,1),
            SET_VOICE_COMMAND_LISTEN(9,1),
            GET_AVS_CLIENT_STATE(10,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            AVS_CLIENT_STATUS(0,1);
        }
    }

    object FarField : Feature(0x302, "iFarField") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction{
            /**
             * FarField's SET_STATE is id 0 and its GET_STATE is id 1. BlockParty declares the same
             * two names in the reverse id order, so a name does not fix an id across features.
             */
            SET_STATE(0,1),
            GET_STATE(1,1),
            SET_TRIG_WORD_LANGUAGE(2,1),
            GET_TRIG_WORD_LANGUAGE(3,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            STATE_CHANGED(0,1);
        }
    }

    /**
     * SmartEQ (0x20B) is declared before SourceControl (0x209) and MagicButton (0x20A). The map
     * lookup is unaffected by that order.
     */
    object SmartEQ : Feature(0x20B, "iSmartEQ") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_SMART_EQ_STATE(0,1),
            SET_SMART_EQ_STATE(1,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            SMART_EQ_STATE_CHANGE_EVENT(0,1);
        }
    }

    object SourceControl : Feature(0x209, "iSourceControl") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            /**
             * GetAvailableSources through GetCurrentSource take ids 0 to 3 in declaration order.
             */
            GetAvailableSources(0,1),
            GetActiveSource(1,1),
            SetActiveSource(2,1),
            GetCurrentSource(3,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            ActiveSourceChangeEvent(0,1);
        }
    }

    object MagicButton : Feature(0x20A, "iMagicButton") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            /**
             * MagicButton has exactly one function and one event, so functions and events each
             * become a one-element list.
             */
            SetLEDState(0,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            MagicButtonLongPressEvent(0,1);
        }
    }

    /**
     * BluetoothCtrl fills only functions. Its ids are 0, 1, 4 and 5, so the position of a constant
     * in functions differs from its id for the last two.
     */
    object BluetoothCtrl : Feature(0x303, "iBluetoothCtrl") {
        init {
            functions = Functions.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            SET_DEVICE_DISCOVERABLE  (0,1),
            GET_BT_STATE  (1,1),
            /**
             * REGISTER_APP_TO_WHITELIST is the third constant, at list index 2, but carries id 4.
             * Code that needs the id must read id, not the ordinal or the list position.
             */
            REGISTER_APP_TO_WHITELIST  (4,3),
            /**
             * GET_HOST_BT_ADDRESS reports minSupportedVersion 4. That is the highest value in this
             * object, shared only with WiFiConnectionStatus.GET_AP_MAC.
             */
            GET_HOST_BT_ADDRESS(5,4);
        }
    }

    object StrettoUpgrade : Feature(0x304, "iStrettoUpgrade") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            /**
             * UPGRADE_COMMAND and UPGRADE_DATA take ids 0 and 1, mirrored by the two events below,
             * which are also numbered 0 and 1.
             */
            UPGRADE_COMMAND(0,1),
            UPGRADE_DATA(1,1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            UPGRADE_STATUS_EVENT(0,1),
            UPGRADE_DATA_EVENT(1,1);
        }
    }

    /**
     * AutoSleep assigns only functions, which holds a getter and a setter at ids 0 and 1.
     */
    object AutoSleep : Feature(0x108, "iAutoSleep") {
        init {
            functions = Functions.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_SLEEP_TIMER (0,1),
            SET_SLEEP_TIMER(1,1);
        }
    }

    object Earcon : Feature(0x109, "iEarcons") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            SET_LANGUAGE(0,1),
            GET_LANGUAGE(1,1),
            ENABLE_SOUND(2,1),
            GET_EARCON_STATE(3,1),
            GET_LANGUAGE_CAPABILITY(4,1),
            /**
             * PLAY_EARCON is the only Earcon function with minSupportedVersion 3. Its event
             * carries 2.
             */
            PLAY_EARCON(5,3);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            EarconSettingChangedEvent(0,2);
        }
    }

    object WiFiScan: Feature(0x400, "iWiFiScan") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            START_SCANNING(0, 1),
            GET_REGION(1, 1),
            SET_REGION(2, 1),
            /**
             * STOP_SCANNING is id 3 with minSupportedVersion 2, while START_SCANNING, GET_REGION
             * and SET_REGION carry 1.
             */
            STOP_SCANNING(3, 2);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            NETWORK_INFO(0, 1),
            SCAN_COMPLETED(1, 1);
        }
    }

    object WiFiAssociate: Feature(0x401, "iWiFiAssociate") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        /**
         * WiFiAssociate declares seven functions with ids 0 through 6 and a single
         * ASSOCIATE_STATUS event with id 0.
         */
        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_ASSOCIATED_COUNT(0, 1),
            GET_ASSOCIATED_INFO(1, 1),
            SET_AUTHENTICATION(2, 1),
            ASSOCIATE(3, 1),
            ASSOCIATE_BSSID(4, 1),
            FORGET(5, 1),
            CONNECT_BY_INDEX(6, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            ASSOCIATE_STATUS(0, 1);
        }
    }

    object WiFiConnectionStatus: Feature(0x402, "iWiFiConnectionStatus") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_STATUS(0, 1 ),
            GET_CONNECTED_SSID(1, 1),
            GET_CURRENT_IP(2, 1),
            GET_MAC(3, 1),
            GET_BSSID_CHANNEL(4, 1),
            /**
             * GET_AP_MAC reports minSupportedVersion 4, while the other five status functions
             * report 1.
             */
            GET_AP_MAC(5,4);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            STATUS_CHANGE(0, 1);
        }
    }

    object OTA : Feature(0x403, "iOTA") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        /**
         * OTA is feature 0x403. Its seven functions run from id 0 to id 6, and its one event
         * reuses id 0.
         */
        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_OTA_STATUS(0, 1),
            SET_OTA_INSTALL_MODE(1, 1),
            GET_OTA_INSTALL_MODE(2, 1),
            INSTALL_OTA(3, 1),
            INITIATE_OTA_CHECK(4, 1),
            SET_UPDATE_SERVER_HOSTNAME(5, 1),
            DISABLE_OTA(6, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            OTA_STATUS(0, 1);
        }
    }

    object AVSAlert : Feature(0x404, "AVSAlert") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            SET_ALERT(0, 1),
            DELETE_ALERT(1, 1),
            GET_ALERT_COUNT(2, 1),
            GET_ALERT_INFO(3, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            /**
             * Two constants share each line here. The ids still run 0, 1, 2 and 3 in declaration
             * order.
             */
            ALERT_STARTED(0, 1), ALERT_STOPPED(1, 1),
            ALERT_FOREGROUND(2, 1), ALERT_BACKGROUND(3, 1);
        }
    }

    /**
     * FileSystem has id 0x105 and is declared among the 0x4xx features. featureMap is keyed by id,
     * so where it sits makes no difference.
     */
    object FileSystem : Feature(0x105, "iFileSystem") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            FILE_OPEN(0, 1),
            FILE_READ(1, 1),
            FILE_WRITE(2, 1),
            FILE_CLOSE(3, 1),
            FILE_ERASE(4, 1),
            /**
             * The last constant needs no semicolon because the enum body declares nothing after
             * its constants.
             */
            FILE_SIZE(5, 1)
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            FILE_READ_PROGRESS(0, 1),
            FILE_WRITE_PROGRESS(1, 1);
        }
    }

    object OutdoorMode: Feature(0x20D, "iOutdoorMode") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_OUTDOOR_MODE(0, 1),
            SET_OUTDOOR_MODE(1, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            OUTDOOR_MODE_CHANGE(0, 1);
        }
    }

    /**
     * WASP declares twelve functions with ids 0 through 11 and four events with ids 0 through 3,
     * all with minSupportedVersion 1.
     */
    object WASP: Feature(0x20E, "iWASP") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_INFO(0, 1),
            GET_STATE(1, 1),
            ENTER_GROUP(2, 1),
            LEAVE_GROUP(3, 1),
            GET_GROUP_OPTIONS(4, 1),
            SET_GROUP_OPTIONS(5, 1),
            GET_AUDIO_MODE(6, 1),
            SET_AUDIO_MODE(7, 1),
            RESET_VOLUME_OFFSET(8, 1),
            AUDIO_SOURCE_ROLE_RESPONSE(9, 1),
            GET_WIFI_SETTINGS(10, 1),
            SET_WIFI_SETTINGS(11, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            GROUP_STATE_CHANGE_EVENT(0, 1),
            GROUP_JOIN_STATUS(1, 1),
            GROUP_OPTIONS_CHANGED_EVENT(2, 1),
            AUDIO_SOURCE_REQUEST_EVENT(3, 1);
        }
    }

    object LocalLog : Feature(0x406, "iLocalLog") {
        init {
            functions = Functions.values().asList()
            // LocalLog's Events enum has no constants, so values() returns an empty array and
            // events is set to an empty list instead of being left unassigned.
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_LOG(0, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {

        }
    }

    /**
     * The headset features occupy 0x500 through 0x503. Like every other object here, they are
     * registered only through the reflective scan below.
     */
    object HeadsetAudio : Feature(0x500, "HeadsetAudio") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            GET_MIC_MUTE_STATUS(0, 1),
            SET_MIC_MUTE(1, 1),
            GET_SIDETONE_LEVEL(2, 1),
            SET_SIDETONE_LEVEL(3, 1),
            GET_ANC_STATUS(4, 1),
            SET_ANC(5, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            MIC_MUTE_CHANGE(0, 1),
            ANC_CHANGE(1, 1);
        }
    }

    object HeadsetBtConnInfo : Feature(0x501, "HeadsetBtConnInfo") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            /**
             * HeadsetBtConnInfo declares six functions with ids 0 through 5 and two events with
             * ids 0 and 1.
             */
            GET_CONNECTED_DEVICE_NUM(0, 1),
            GET_CONNECTED_DEVICE_INFO(1, 1),
            GET_CONNECTED_DEVICE_NAME(2, 1),
            GET_DEVICE_CONNECT_STATUS(3, 1),
            GET_AUDIO_ACTIVE_DEVICE(4, 1),
            CONNECT_DONGLE(5, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            CONNECT_STATUS_CHANGE(0, 1),
            AUDIO_ACTIVE_DEVICE_CHANGE(1, 1);
        }
    }

    object HeadsetMisc : Feature(0x502, "HeadsetMisc") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            /**
             * HeadsetMisc pairs each getter with a setter at consecutive ids, 0 and 1, then 2 and
             * 3.
             */
            GET_DO_NOT_DISTURB_MODE(0, 1),
            SET_DO_NOT_DISTURB_MODE(1, 1),
            GET_VOICE_NOTIFICATION_STATUS(2, 1),
            SET_VOICE_NOTIFICATION_ENABLED(3, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            STATUS_CHANGE_DND_MODE(0, 1);
        }
    }

    object HeadsetOTA : Feature(0x503, "HeadsetOTA") {
        init {
            functions = Functions.values().asList()
            events = Events.values().asList()
        }

        enum class Functions(override val id: Int, override val minSupportedVersion: Int) : CPPFunction {
            /**
             * HeadsetOTA functions take ids 0 through 4 in declaration order, and the single
             * result event is id 0.
             */
            START_OTA(0, 1),
            SEND_FILE_HEADER(1, 1),
            DOWNLOAD_IMG_DATA(2, 1),
            SEND_EOF(3, 1),
            ABORT_OTA(4, 1);
        }

        enum class Events(override val id: Int, override val minSupportedVersion: Int) : CPPEvent {
            OTA_RESULT_STATUS(0, 1);
        }
    }

    // Collects every nested Feature object via reflection and indexes it by id
    private val featureMap = Features::class.nestedClasses.filter() {
        // This runs once, while Features itself initialises, so the first call to getFeature pays
        // for the scan. The filter keeps only nested classes that extend Feature, so the cast on
        // the next step only sees features.
        it.isSubclassOf(Feature::class)
    }.map {
        // objectInstance is the singleton for an object declaration and null for an ordinary
        // class. Reading it initialises the object and runs its init block, so functions and
        // events are filled before the object is stored. A nested Feature subclass declared as a
        // class would yield null here and make this cast throw.
        it.objectInstance as Feature
    }.map{
        // toMap keeps only one value for a repeated key, so two objects sharing an id would leave
        // just one of them reachable. The ids declared in this object are all distinct, for
        // example 0x209, 0x20A and 0x20B.
        it.id to it
    }.toMap()

    /**
     * getFeature(0x401) returns WiFiAssociate. An id that no object declares, such as 2, returns
     * null, so callers have to handle null.
     */
    fun getFeature(id: Int): Feature? {
        return featureMap[id]
    }
}
