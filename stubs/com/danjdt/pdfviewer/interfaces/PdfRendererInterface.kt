// Stand-in for danjdt PdfViewer's PdfRendererInterface (JitPack only, served by no registry): renders
// one page for a page holder.
package com.danjdt.pdfviewer.interfaces

import com.danjdt.pdfviewer.view.adapter.PdfPageViewHolder

interface PdfRendererInterface {
    fun get(holder: PdfPageViewHolder, position: Int)
}
