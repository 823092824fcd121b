/*
 * View type that adds no methods beyond those inherited from IView.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IWebView : IView{
}
