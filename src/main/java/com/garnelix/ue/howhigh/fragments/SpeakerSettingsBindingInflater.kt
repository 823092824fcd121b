/*
 * Function object used where an inflater lambda is expected, which forwards its arguments
 * unchanged to the generated binding's inflate.
 */
package com.garnelix.ue.howhigh.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerSettingsBinding

internal object SpeakerSettingsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerSettingsBinding {
    override fun invoke(t1: LayoutInflater, t2: ViewGroup?, t3: Boolean): FragmentSpeakerSettingsBinding {
        // When t3 is true and t2 is non-null, the inflated root is attached to t2.
        return FragmentSpeakerSettingsBinding.inflate(t1, t2, t3)
    }
}
