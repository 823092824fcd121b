// Stand-in for danjdt PdfViewer's PdfPageAdapter (JitPack only, served by no registry): one item per
// PDF page; PdfViewer.load hands it the renderer, the page count and the page size.
package com.danjdt.pdfviewer.view.adapter

import android.util.Size
import androidx.recyclerview.widget.RecyclerView
import com.danjdt.pdfviewer.interfaces.PdfRendererInterface

abstract class PdfPageAdapter<VH : PdfPageViewHolder> : RecyclerView.Adapter<VH>() {

    lateinit var mPdfRenderer: PdfRendererInterface

    var mPageSize: Size? = null

    var mPageCount = 0

    override fun getItemCount() = mPageCount

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(position)
    }
}
