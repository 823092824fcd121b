package com.garnelix.ue.howhigh.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding

/**
 *  對 FragmentSpeakerControlsBinding 提供註冊 SpeakerControlsFragment
 */
internal object SpeakerControlsBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> FragmentSpeakerControlsBinding by FragmentSpeakerControlsBinding::inflate
