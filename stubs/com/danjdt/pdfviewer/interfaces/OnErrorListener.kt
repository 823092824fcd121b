// Stand-in for danjdt PdfViewer's OnErrorListener (JitPack only, served by no registry).
package com.danjdt.pdfviewer.interfaces

import java.io.IOException

interface OnErrorListener {
    fun onAttachViewError(e: Exception)
    fun onFileLoadError(e: Exception)
    fun onPdfRendererError(e: IOException)
}
