/*
 * Dialog base that applies the transparent full-screen style; setStyle is called in onCreate so it
 * takes effect before the dialog is built.
 */
package com.garnelix.ue.howhigh.fragments.base

import android.os.Bundle

import androidx.viewbinding.ViewBinding

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.presenters.base.IPresenter
import com.garnelix.ue.howhigh.view.base.IView

abstract class TransparentFullScreenDialogFragment<P : IPresenter, B : ViewBinding> :
    FullScreenDialogFragment<P, B>(), IView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog_RD_Transparent)
    }
}
