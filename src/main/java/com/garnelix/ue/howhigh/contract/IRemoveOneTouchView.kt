/*
 * Declares a view type that adds no members to IView.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IRemoveOneTouchView : IView
