/*
 * Shows a list of speakers under one header row in a RecyclerView and serves as the view for a
 * legacy speakers presenter. On resume, if the adapter has no speakers yet, it posts a
 * ShowSpeakersListEvent on the app bus. showSpeakers then fills the adapter, stores the selection
 * callback and restores any list scroll state that was handed to newInstance. Row clicks send the
 * zero-based speaker index to the presenter, and showSpeakerInfo passes an index on to the stored
 * callback. getRecyclerViewState captures the current scroll state so a later instance can be
 * created with it.
 */
package com.garnelix.ue.howhigh.activities.base

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ILegacySpeakersListPresenter
import com.garnelix.ue.howhigh.contract.ILegacySpeakersListView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakersListBinding
import com.garnelix.ue.howhigh.databinding.OnboardingSpeakerListHeaderBinding
import com.garnelix.ue.howhigh.databinding.OnboardingSpeakerListItemBinding
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.ShowSpeakersListEvent
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.ui.view.DividerItemDecoratorExceptLast
import kotlin.math.roundToInt

class LegacySpeakersListFragment : HowHighFragment<ILegacySpeakersListPresenter, FragmentSpeakersListBinding>(), ILegacySpeakersListView {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakersListBinding
        get() = FragmentSpeakersListBinding::inflate

    /**
     * Resolved from the Koin root scope when the fragment is constructed, not when it is attached.
     */
    override var presenter: ILegacySpeakersListPresenter? = getKoin().rootScope.get()

    companion object {
        const val KEY_SAVED_LIST_STATE = "saved_recycler_view_state"

        // Arguments are set only for a non-null state, so a fragment made without one has null
        // arguments and showSpeakers skips the restore.
        fun newInstance(
            savedRecyclerViewState: Parcelable? = null
        ): LegacySpeakersListFragment {
            val fragment = LegacySpeakersListFragment()
            savedRecyclerViewState?.let {
                val args = Bundle()
                args.putParcelable(KEY_SAVED_LIST_STATE, savedRecyclerViewState)
                fragment.arguments = args
            }
            return fragment
        }
    }
    private var mListener: ILegacySpeakersListView.OnSpeakerSelectedCallback? = null

    private val adapter: HeaderAdapter
        get() = binding.speakersList.adapter as HeaderAdapter

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (activity != null) {
            // Views are inflated with the AppTheme_Light style layered over the activity theme;
            // without an activity the inflater is used unchanged.
            val localInflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme_Light))
            return super.onCreateView(localInflater, parent, savedInstanceState)
        }
        return super.onCreateView(inflater, parent, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is installed only here and only when an activity is present; the adapter
        // property casts the RecyclerView's adapter, so onResume, showSpeakers and setHeader need
        // this step to have run first.
        activity?.let { activity ->
            with (binding.speakersList) {
                adapter = HeaderAdapter()
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(activity)
                val divider = DividerItemDecoratorExceptLast(activity, DividerItemDecoration.VERTICAL)
                divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.legacy_speakers_list_divider)!!)
                addItemDecoration(divider)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The check uses data, not item count, because the header row keeps the count at one or
        // more even with no speakers.
        if (adapter.data.isEmpty()) {
            AppEventBus.post(ShowSpeakersListEvent())
        }
    }

    override fun onDestroyView() {
        // The adapter is detached before the view is torn down, so the RecyclerView no longer
        // refers to it after the view is gone.
        binding.speakersList.adapter = null
        super.onDestroyView()
    }

    override fun showSpeakers(speakers: Array<LegacySpeaker>, onSpeakerSelectedCallback: ILegacySpeakersListView.OnSpeakerSelectedCallback) {
        adapter.data = speakers
        mListener = onSpeakerSelectedCallback
        // The state is restored after the data is set, so the layout manager has rows to scroll
        // to. The arguments are kept, so each later showSpeakers call restores the same saved
        // position again.
        arguments?.getParcelable<Parcelable?>(KEY_SAVED_LIST_STATE)?.let {
            binding.speakersList.layoutManager?.onRestoreInstanceState(it)
        }
    }

    override fun setHeader(title: String, subtitle: String) {
        adapter.setHeader(title, subtitle)
    }

    override fun showSpeakerInfo(position: Int) {
        mListener?.onSpeakerSelected(position)
    }

    inner class HeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var TYPE_HEADER = 0
        private val TYPE_ITEM = 1

        var data: Array<LegacySpeaker> = emptyArray()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Until setHeader is called, the header shows the connect-speaker title and description
         * strings, read through App.instance.
         */
        private  var headerTitle: String = App.instance.getString(R.string.help_connect_speaker_title)
        private  var headerSubtitle: String = App.instance.getString(R.string.help_connect_speaker_description)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 0 is the header and 1 is a speaker row; any other type throws.
            return if (viewType == TYPE_ITEM) VHItem(OnboardingSpeakerListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
            else if (viewType == TYPE_HEADER) VHHeader(OnboardingSpeakerListHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
            else throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is VHItem) {
                val speaker: LegacySpeaker = getItem(position)

                holder.speakerText?.setText(speaker.nameId)
                holder.speakerImage?.setImageResource(speaker.smallIconId)
                // For a ratio of 1.0 or less, the row keeps the base list height and the image
                // gets the koef dimension times the ratio. For example, with a base of 100px and a
                // ratio of 0.8, the row is 100px; with a ratio of 1.5, both the row and the image
                // are 150px.
                holder.background?.layoutParams?.height = if (speaker.imageScaleRatio <= 1.0) resources.getDimensionPixelSize(R.dimen.legacy_speaker_list_height) else (resources.getDimensionPixelSize(R.dimen.legacy_speaker_list_height) * speaker.imageScaleRatio).roundToInt()
                holder.speakerImage?.layoutParams?.height = if (speaker.imageScaleRatio <= 1.0) (resources.getDimensionPixelSize(R.dimen.legacy_speaker_list_koef) * speaker.imageScaleRatio).roundToInt() else (resources.getDimensionPixelSize(R.dimen.legacy_speaker_list_height) * speaker.imageScaleRatio).roundToInt()
                // Subtracting one removes the header offset, so the presenter receives an index
                // into data. The position is fixed at bind time.
                holder.itemView.setOnClickListener { presenter?.onSpeakerItemSelected(position - 1) }
            } else if (holder is VHHeader) {
                holder.headerTitleText?.setText(headerTitle)
                holder.headerSubtitleText?.setText(headerSubtitle)
            }
        }

        override fun getItemCount(): Int {
            // The extra slot is the header, so an empty array still shows one row.
            return data.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
        }

        private fun getItem(position: Int): LegacySpeaker {
            // Adapter position 1 maps to data[0]; position 0 is the header and must not reach this
            // method.
            return data[position - 1]
        }

        /**
         * A full data-set change is signalled because the header is row 0 of the same adapter.
         */
        fun setHeader(title: String, subtitle: String){
            headerTitle = title
            headerSubtitle = subtitle
            notifyDataSetChanged()
        }

        private fun isPositionHeader(position: Int): Boolean {
            return position == 0
        }

        //VH stands for ViewHolder
        inner class VHItem(itemView: OnboardingSpeakerListItemBinding) : RecyclerView.ViewHolder(itemView.root) {
            var speakerText: TextView? = null
            var speakerImage: ImageView? = null
            var background: ConstraintLayout? = null

            init {
                speakerText = itemView.speakerText
                speakerImage = itemView.speakerImage
                background = itemView.background
            }
        }

        inner class VHHeader(itemView: OnboardingSpeakerListHeaderBinding) : RecyclerView.ViewHolder(itemView.root) {
            var headerTitleText: TextView? = null
            var headerSubtitleText: TextView? = null

            init {
                headerTitleText = itemView.headerTitle
                headerSubtitleText = itemView.headerSubtitle
            }
        }
    }

    /**
     * Returns null when the list has no layout manager; the result is meant to be passed to
     * newInstance.
     */
    fun getRecyclerViewState(): Parcelable? {
        return binding.speakersList.layoutManager?.onSaveInstanceState()
    }
}
