/*
 * Keeps image URLs and a selected position, which must be set before onStart, and passes both to
 * the view when it starts, with position 0 if none was set.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IProductImagePresenter
import com.garnelix.ue.howhigh.contract.IProductImageView
import com.garnelix.ue.howhigh.presenters.base.Presenter

class ProductImagePresenter : Presenter<IProductImageView>(), IProductImagePresenter {

    private val imagesUrlsList = mutableListOf<String>()

    private var selectedIndex: Int? = null

    override fun onStart() {
        super.onStart()
        view?.showImages(imagesUrlsList, selectedIndex ?: 0)
    }

    override fun setImagesUrlsList(urls: List<String>) {
        // Clearing first makes a repeat call replace the list.
        imagesUrlsList.clear()
        imagesUrlsList.addAll(urls)
    }

    override fun setSelectedPosition(index: Int) {
        selectedIndex = index
    }

    override fun onBackClicked() {
        view?.close()
    }

}
