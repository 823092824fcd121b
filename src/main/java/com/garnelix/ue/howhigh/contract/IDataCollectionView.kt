/*
 * Data collection screen view; its single command shows the privacy policy.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IDataCollectionView : IView {
    fun showPrivacyPolicy()
}
