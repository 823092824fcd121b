/*
 * Same arrangement as MusicServicesFragment over another binding: the inflate function and the
 * list view go to BaseMusicServicesFragment, which does the rest.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.databinding.FragmentMusicServicesInitialBinding

/**
 * The first music service choice, with its title and description above the list.
 */
class MusicServicesInitialFragment : BaseMusicServicesFragment<FragmentMusicServicesInitialBinding>() {

    /**
     * Returns the inflate function of this screen's binding, which the base class needs.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicServicesInitialBinding
        get() = FragmentMusicServicesInitialBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class sets up the list, so it must be known before the base runs.
        servicesList = binding.servicesList
        super.onViewCreated(view, savedInstanceState)
    }
}
