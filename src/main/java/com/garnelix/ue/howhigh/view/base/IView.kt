package com.garnelix.ue.howhigh.view.base

/**
 * What every screen (activity, fragment or dialog) offers its presenter: a way to close itself.
 */
interface IView {
    fun close()
}
