/*
 * Marker view for the force connect prompt that adds no members to IView.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IForceConnectView : IView
