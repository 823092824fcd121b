package com.garnelix.ue.howhigh.fragments

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * The shape of a binding's inflate function, as the fragments hand it to their base class.
 */
typealias GetInflater<B> = (LayoutInflater, ViewGroup?, Boolean) -> B
