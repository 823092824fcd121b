/*
 * Declares the calls that the image viewer's presenter receives: going back, the selected index,
 * and the list of image URLs.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IProductImagePresenter : IPresenter {
    fun onBackClicked()
    fun setSelectedPosition(position: Int)
    fun setImagesUrlsList(images: List<String>)
}
