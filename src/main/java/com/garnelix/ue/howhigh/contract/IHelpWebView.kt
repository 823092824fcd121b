/*
 * Declares a help web view contract that adds nothing to the base view.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IHelpWebView : IView
