package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IMCSmartEQTutorialPresenter: IPresenter {
    fun onCloseClicked()
    fun onGotItClicked()
}
