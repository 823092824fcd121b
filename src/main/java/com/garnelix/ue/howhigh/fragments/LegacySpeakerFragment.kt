/*
 * Base for fragments that work on a single LegacySpeaker. newInstance builds the requested
 * subclass by class name and puts the speaker into its arguments as a Serializable. onCreate then
 * hands that speaker to the presenter. A presenter that is still null at onCreate skips the
 * assignment.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.garnelix.ue.howhigh.contract.ILegacySpeakerPresenter
import com.garnelix.ue.howhigh.contract.ILegacySpeakerView
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.model.LegacySpeaker

abstract class LegacySpeakerFragment<P : ILegacySpeakerPresenter, B : ViewBinding> : HowHighFragment<P, B>(),
    ILegacySpeakerView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // When arguments exist, they must hold a LegacySpeaker under this key, because a
            // missing value cannot be cast to the non-null type.
            presenter?.legacySpeaker = getSerializable(PARAM_SPEAKER_INFO) as LegacySpeaker
        }
    }

    companion object {
        const val PARAM_SPEAKER_INFO = "param_speaker_info"

        fun newInstance(context: Context, legacySpeaker: LegacySpeaker, fragmentClass: Class<out LegacySpeakerFragment<*, *>>): LegacySpeakerFragment<*, *> {
            // The class is instantiated by name through reflection, so every subclass needs a
            // public no-argument constructor.
            val fragment = Fragment.instantiate(context, fragmentClass.name)
            val args = Bundle()
            args.putSerializable(PARAM_SPEAKER_INFO, legacySpeaker)
            fragment.arguments = args
            return fragment as LegacySpeakerFragment<*, *>
        }
    }
}
