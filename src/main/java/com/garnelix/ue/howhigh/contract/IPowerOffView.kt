/*
 * Adds no members to IView; it only names the power-off view type.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IPowerOffView : IView
