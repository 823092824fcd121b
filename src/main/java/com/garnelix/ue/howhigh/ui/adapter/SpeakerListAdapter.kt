/*
 * Shows a list of speakers in a RecyclerView, keeping the rows in a mutable list that is searched
 * by equality for updates and removals and by address for lookups. Each row is drawn by
 * ItemViewHolder.bindTo, which reads adapter-wide state (transitionItemAddress,
 * activeSpeakerAddress, allowSpeakerColorUpdate) together with the chronicler's record for that
 * address. Changing any of that state through its setter or method rebinds every row. A swipe
 * reported through SwipeTouchHelper goes to the Callback, and the rows are redrawn after the
 * platform's short animation time.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ListItemSpeakerBinding
import com.garnelix.ue.howhigh.manager.SpeakerItem
import com.garnelix.ue.howhigh.manager.SpeakerItemState
import com.garnelix.ue.howhigh.manager.setDeviceImage
import com.garnelix.ue.howhigh.ui.SwipeTouchHelper
import com.garnelix.ue.howhigh.utils.getColorInfo
import io.reactivex.Completable
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The items list defaults to empty. The transitionDrawable is only ever handed to the row whose
 * address equals lastShownSpeaker.
 */
class SpeakerListAdapter(
        var context: Context,
        val chronicler: DeviceChronicler,
        val deviceInfoProvider: DeviceInfoProvider,
        val deviceImageProvider: DeviceImageProvider,
        private val items: MutableList<SpeakerItem> = mutableListOf(),
        private val lastShownSpeaker: String?,
        private val transitionDrawable: Drawable?,
        private val onSpeakerRemoved: () -> Unit
) : RecyclerView.Adapter<SpeakerListAdapter.ItemViewHolder>(), SwipeTouchHelper.ActionCompletionContract {

    inner class ItemViewHolder(val binding: ListItemSpeakerBinding)
        : RecyclerView.ViewHolder(binding.root) {

        val nameView get() = binding.titleView
        val speakerImage get() = binding.speakerImage
        val batteryLevel get() = binding.batteryLevel
        val batteryLayout get() = binding.batteryLayout
        val batteryPercentage get() = binding.batteryPercentage
        val backgroundView get() = binding.backgroundView

        /**
         * Transition names are set on the matching row and cleared on all others, so a recycled
         * holder does not keep names from a row it showed before.
         */
        fun bindTo(item: SpeakerItem, transitionDrawable: Drawable?, allowSpeakerColorUpdate: Boolean) {
            // Apply transition name
            if (transitionItemAddress == item.address) {
                ViewCompat.setTransitionName(speakerImage, itemView.resources.getString(R.string.transition_speaker))
                ViewCompat.setTransitionName(backgroundView, itemView.resources.getString(R.string.transition_container))
                ViewCompat.setTransitionName(nameView, App.instance.getString(R.string.transition_name))
                ViewCompat.setTransitionName(batteryLayout, App.instance.getString(R.string.transition_battery))
            } else {
                ViewCompat.setTransitionName(speakerImage, null)
                ViewCompat.setTransitionName(backgroundView, null)
                ViewCompat.setTransitionName(nameView, null)
                ViewCompat.setTransitionName(batteryLayout, null)
            }
            updateSpeakerName(item.name)
            // When colour updates are turned off and a drawable was given, the image shows that
            // drawable. Otherwise the colour comes from the chronicler's record. If there is no
            // record, the image keeps whatever it showed before.
            if (!allowSpeakerColorUpdate && transitionDrawable != null) {
                speakerImage.setImageDrawable(transitionDrawable)
            } else {
                chronicler.getRecord(item.address)?.let { deviceRec ->
                    updateSpeakerColor(deviceRec.getColorInfo())
                }
            }
            // Only CONNECTED and DISCONNECTED_ON count as active. Every other state dims the name
            // and battery to 0.4 alpha.
            updateSpeakerActive(item.state == SpeakerItemState.CONNECTED
                    || item.state == SpeakerItemState.DISCONNECTED_ON)
            when (item.state) {
                SpeakerItemState.UNSUPPORTED ->
                    setUnsupported()
                SpeakerItemState.OUT_OF_RANGE -> {
                    setBatteryUnavailable()
                }
                else -> {
                    // A null state of charge becomes 0, and updateBatteryLevel then hides both
                    // battery views.
                    updateBatteryLevel(
                            isCharging = false,
                            userBatteryLevel = item.userSoc ?: 0,
                            realBatteryLevel = item.realSoc ?: 0
                    )
                }
            }
            // The label is shown only on the row whose address equals activeSpeakerAddress. That
            // value starts empty.
            binding.activeLabel.visibility = if (item.address != activeSpeakerAddress) View.GONE
            else View.VISIBLE
        }

        private fun updateSpeakerColor(deviceColorInfo: DeviceColorInfo) {
            speakerImage.setDeviceImage(
                    deviceColorInfo,
                    deviceInfoProvider,
                    deviceImageProvider,
                    true)
        }

        private fun updateSpeakerActive(isActive: Boolean) {
            nameView.alpha = if (isActive) 1f else 0.4f
            batteryLayout.alpha = if (isActive) 1f else 0.4f
        }

        private fun setBatteryUnavailable() {
            batteryLevel.visibility = View.GONE
            batteryPercentage.visibility = View.VISIBLE
            // The builder starts empty, so oldLength is 0 and the bold span covers the whole
            // message.
            batteryPercentage.setText(
                    SpannableStringBuilder().apply {
                        val styleSpan = StyleSpan(Typeface.BOLD)
                        val oldLength = length
                        append(itemView.context.getString(R.string.speaker_controls_status_speaker_connection_unavailable))
                        setSpan(styleSpan, oldLength, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    },
                    TextView.BufferType.SPANNABLE)
        }

        private fun setUnsupported() {
            batteryLevel.visibility = View.GONE
            batteryPercentage.visibility = View.VISIBLE
            // Setting a plain string here replaces any bold span left on the view by
            // setBatteryUnavailable.
            batteryPercentage.text =
                    itemView.context.getString(R.string.speaker_controls_status_speaker_connection_unsupported)
        }

        private fun updateSpeakerName(name: String) {
            nameView.text = name
        }

        private fun updateBatteryLevel(
                isCharging: Boolean,
                userBatteryLevel: Int,
                realBatteryLevel: Int
        ) {
            // A user level of 0, including one that came from a null value, hides the battery
            // views entirely.
            if (userBatteryLevel == 0) {
                batteryLevel.visibility = View.GONE
                batteryPercentage.visibility = View.GONE
                return
            }
            // The label is chosen from the real level, but the percentage shows the user level.
            // For example, real 10 with user 25 gives the critical label, real 15 gives the low
            // label, and real 0 or 20 or more gives "25%".
            val batteryPercentageText =
                    when (realBatteryLevel) {
                        in 1..11 ->
                            context.getString(R.string.battery_level_critical)
                                    .uppercase(Locale.ROOT)
                        in 12..19 ->
                            context.getString(R.string.battery_level_low)
                                    .uppercase(Locale.ROOT)
                        else -> "$userBatteryLevel%"
                    }
            batteryPercentage.text = batteryPercentageText
            batteryLevel.visibility = View.VISIBLE
            batteryPercentage.visibility = View.VISIBLE
            batteryLevel.isCharging = isCharging
            batteryLevel.batteryLevel = userBatteryLevel
        }
    }

    interface Callback {
        fun onSpeakerSelected(speaker: SpeakerItem, holder: ItemViewHolder)
        fun onSpeakerDeleted(speaker: SpeakerItem)
    }

    /**
     * The setter only acts when the value actually changes. Rebinding every row lets the old row
     * clear its transition names and the new row set them.
     */
    var transitionItemAddress: String? = null
        set(value) {
            if (field != value) {
                notifyDataSetChanged()
                field = value
            }
        }
    private var touchHelper: ItemTouchHelper? = null
    var allowSpeakerColorUpdate = true
    var selectedListener: Callback? = null
    var activeSpeakerAddress = ""

    /**
     * Returns -1 when no item matches, which includes the case where transitionItemAddress is
     * null.
     */
    val transitionItemIndex: Int
        get() = items.indexOfFirst { it.address == transitionItemAddress }

    fun setTouchHelper(touchHelper: ItemTouchHelper) {
        this.touchHelper = touchHelper
    }

    /**
     * The match uses SpeakerItem equality, not the address. A match replaces the item in place and
     * refreshes every row. Anything else is appended at the end.
     */
    fun setOrUpdateSpeaker(speaker: SpeakerItem) {
        val index = items.indexOf(speaker)
        if (index != -1) {
            items[index] = speaker
            notifyDataSetChanged()
        } else {
            items.add(speaker)
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * The onSpeakerRemoved callback fires only when the item was actually found and removed.
     */
    fun removeSpeaker(speaker: SpeakerItem) {
        val index = items.indexOf(speaker)
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
            onSpeakerRemoved.invoke()
        }
    }

    /**
     * A full refresh is used because both the previously active row and the new one need their
     * label changed.
     */
    fun setActiveSpeaker(address: String) {
        activeSpeakerAddress = address
        notifyDataSetChanged()
    }

    fun getSpeakerByAddress(address: String): SpeakerItem? =
            items.find { it.address == address }

    fun getSpeakerIndex(address: String) = items.indexOfFirst { it.address == address }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
                ListItemSpeakerBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * Only the row of lastShownSpeaker receives transitionDrawable. Every other row gets null and
     * takes its colour from the chronicler.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.bindTo(item,
                if (lastShownSpeaker == item.address) transitionDrawable else null,
                allowSpeakerColorUpdate)
        // The listener is read at click time, so a selectedListener assigned after binding is
        // still used.
        holder.itemView.setOnClickListener {
            selectedListener?.onSpeakerSelected(item, holder)
        }
    }

    override fun getItemCount() = items.size

    /**
     * The item is not removed from the list here; that is left to the Callback. After
     * config_shortAnimTime milliseconds, every row is redrawn so the swiped row returns to its
     * normal position.
     */
    override fun onItemSwiped(position: Int) {
        selectedListener?.onSpeakerDeleted(items[position])
        // Reset swipe item after delete completed
        Completable.timer(
                context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong(),
                TimeUnit.MILLISECONDS
        )
                .applyBackgroundTaskSchedulers()
                .subscribe { this.notifyDataSetChanged() }
    }
}
