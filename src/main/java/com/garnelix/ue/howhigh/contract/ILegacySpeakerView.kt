/*
 * Declares an empty view contract, which the onboarding speaker views in this package extend.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface ILegacySpeakerView : IView
