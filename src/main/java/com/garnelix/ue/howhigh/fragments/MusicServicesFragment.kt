/*
 * Supplies a layout to BaseMusicServicesFragment: its binding's inflate function and its list
 * view, which the base class sets up and fills. Everything else comes from the base.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.databinding.FragmentMusicServicesBinding

/**
 * The music service list opened from the presets, with the drop-down chevron in the title.
 */
class MusicServicesFragment : BaseMusicServicesFragment<FragmentMusicServicesBinding>() {

    /**
     * A getter, so each read returns this binding's inflate reference for the base class.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicServicesBinding
        get() = FragmentMusicServicesBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class sets up the list, so it must be known before the base runs.
        servicesList = binding.servicesList
        super.onViewCreated(view, savedInstanceState)
    }
}
