/*
 * Shows a full-screen dialog that lists preset names in a RecyclerView and reports which row was
 * tapped. newInstance puts the names into the fragment arguments and keeps the click listener in a
 * field. onViewCreated reads both back, builds the adapter, pads the views by the activity's
 * insets and closes the dialog when the root view is tapped.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.databinding.DialogMcEqProfilesBinding
import com.garnelix.ue.howhigh.databinding.ViewMcEqSavedProfileListBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.view.base.IView

class MCEqModesDialogFragment : TransparentFullScreenDialogFragment<Presenter<IView>, DialogMcEqProfilesBinding>() {

    companion object {
        private const val ARG_PRESET_LIST = "ARG_PRESET_LIST"

        val TAG = "eq_defined_profiles"

        /**
         * The items are copied into the arguments, but the listener is kept only in the field, so
         * the adapter is built only while that field is set.
         */
        fun newInstance(items: List<String>, itemClickListener: (position: Int) -> Unit) =
            MCEqModesDialogFragment().apply {
                this.itemClickListener = itemClickListener
                arguments = Bundle().apply {
                    // putStringArrayList needs an ArrayList, so any List passed in is copied into
                    // one.
                    putStringArrayList(ARG_PRESET_LIST, ArrayList<String>(items))
                }
            }
    }

    private var itemClickListener: ((Int) -> Unit)? = null

    override val bindingInflater: (
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) -> DialogMcEqProfilesBinding get() = DialogMcEqProfilesBinding::inflate

    override val shouldFitSystemWindows = false

    override var presenter: Presenter<IView> = Presenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? BaseActivity<*>)?.let {
            binding.root.setPadding(0, it.topInset, 0, 0)
            binding.presetList.setPadding(0, 0, 0, it.bottomInset)
        }

        arguments?.getStringArrayList(ARG_PRESET_LIST)?.let {
            // If there is no listener or no list argument, no adapter is attached and the list
            // shows nothing.
            itemClickListener?.let { listener ->
                binding.presetList.adapter = SmartPresetListAdapter(it, listener)
            }
        }

        // Taps on the root view close the dialog, except taps on a row, which handles its own
        // click.
        view.setOnClickListener {
            close()
        }
    }

    private class SmartPresetListAdapter(val presetList: List<String>,
                                         val callback: (Int) -> Unit) : RecyclerView.Adapter<SmartPresetListAdapter.SmartPresetListVH>() {

        override fun getItemCount() = presetList.size

        override fun onBindViewHolder(holder: SmartPresetListVH, position: Int) {
            holder.bind(position)

            // The callback gets the position captured at bind time, which indexes the list given
            // to newInstance. For items A, B, C, a tap on the B row calls callback(1).
            holder.itemView.setOnClickListener {
                callback(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SmartPresetListVH(ViewMcEqSavedProfileListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * This class is inner so that bind can read the adapter's presetList.
         */
        inner class SmartPresetListVH(val binding: ViewMcEqSavedProfileListBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(position: Int) {
                binding.profileView.text = presetList[position]
            }
        }
    }
}
