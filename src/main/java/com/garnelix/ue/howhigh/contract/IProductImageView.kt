/*
 * Declares the single view call that shows the image URLs with one preselected index.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IProductImageView : IView {
    fun showImages(imagesUrlsList: List<String>, selectedPosition: Int)
}
