// Stand-in for danjdt PdfViewer's PdfPageViewHolder (JitPack only, served by no registry): sizes the
// page, shows a placeholder, then asks the renderer for the page.
package com.danjdt.pdfviewer.view.adapter

import android.graphics.Bitmap
import android.util.Size
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.danjdt.pdfviewer.interfaces.PdfRendererInterface

abstract class PdfPageViewHolder(
    view: View,
    val pdfRenderer: PdfRendererInterface,
    val pageSize: Size?
) : RecyclerView.ViewHolder(view) {

    var mPagePosition = 0

    open fun bind(position: Int) {
        mPagePosition = position
        resizePage()
        displayPlaceHolder()
        getPage(position)
    }

    open fun getPage(position: Int) {
        pdfRenderer.get(this, position)
    }

    abstract fun displayPage(bitmap: Bitmap, position: Int)

    abstract fun resizePage()

    abstract fun displayPlaceHolder()
}
