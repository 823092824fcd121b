/*
 * Base for presenter-backed fragments that go full screen while started. onStart saves the window
 * flags and sets FLAG_FULLSCREEN; onStop restores that one bit.
 */
package com.garnelix.ue.howhigh.fragments.base

import android.view.WindowManager

import androidx.viewbinding.ViewBinding

import com.garnelix.ue.howhigh.presenters.base.IPresenter
import com.garnelix.ue.howhigh.view.base.IView

abstract class FullScreenFragment<P : IPresenter, B : ViewBinding> :
    HowHighFragment<P, B>(), IView {
    /**
     * Becomes null if there was no activity window at onStart, and then onStop leaves the flags
     * alone.
     */
    private var windowFlags: Int? = 0

    override fun onStart() {
        super.onStart()
        windowFlags = activity?.window?.attributes?.flags
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onStop() {
        super.onStop()
        // Restore the fullscreen bit as it was before onStart
        windowFlags?.run {
            activity?.window?.setFlags(
                this,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }
}
