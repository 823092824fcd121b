/*
 * An activity that inflates its view binding, hands the layout's status and navigation bar mask
 * views to the base class, and calls fitSystemWindows(true) after the base onCreate has run.
 */
package com.garnelix.ue.howhigh.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.databinding.ActivityDeleteOldAppBinding

class DeleteOldAppActivity : BaseActivity<ActivityDeleteOldAppBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityDeleteOldAppBinding = ActivityDeleteOldAppBinding::inflate
    /**
     * Both mask getters read straight from the binding, and the empty setters throw away any
     * assignment.
     */
    override var navigationBarMask: View?
        get() = binding.navigationBarMask
        set(_) {}
    override var statusBarMask: View?
        get() = binding.statusBarMask
        set(_) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fitSystemWindows(true)
    }
}
