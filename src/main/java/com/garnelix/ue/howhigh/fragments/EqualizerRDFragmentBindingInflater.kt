/*
 * Wraps FragmentEqualizerRdBinding.inflate as a three-argument function object, so it can be
 * handed on as a function value. The inflater, the optional parent and the attach flag go through
 * unchanged.
 */
package com.garnelix.ue.howhigh.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garnelix.ue.howhigh.databinding.FragmentEqualizerRdBinding

internal object EqualizerRDFragmentBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEqualizerRdBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentEqualizerRdBinding {
        return FragmentEqualizerRdBinding.inflate(p1, p2, p3)
    }
}
