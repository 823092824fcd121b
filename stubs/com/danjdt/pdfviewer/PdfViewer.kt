// Stand-in for danjdt PdfViewer (JitPack only, served by no registry): copies the PDF stream to a
// cache file, opens it with android.graphics.pdf.PdfRenderer and shows its pages in the given
// RecyclerView, whose PdfPageAdapter gets the renderer, page count and page size.
package com.danjdt.pdfviewer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.Size
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.danjdt.pdfviewer.interfaces.PdfRendererInterface
import com.danjdt.pdfviewer.view.adapter.PdfPageAdapter
import com.danjdt.pdfviewer.view.adapter.PdfPageViewHolder
import java.io.File
import java.io.IOException
import java.io.InputStream

class PdfViewer private constructor(private val rootView: ViewGroup, private val view: RecyclerView) {

    class Builder(private val rootView: ViewGroup) {
        private var view: RecyclerView? = null

        fun view(view: RecyclerView) = apply { this.view = view }

        fun build() = PdfViewer(rootView, view ?: RecyclerView(rootView.context))
    }

    fun load(inputStream: InputStream) {
        try {
            val file = File.createTempFile("pdfviewer", ".pdf", rootView.context.cacheDir)
            inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            val renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
            if (view.layoutManager == null) view.layoutManager = LinearLayoutManager(rootView.context)
            (view.adapter as? PdfPageAdapter<*>)?.apply {
                val width = rootView.resources.displayMetrics.widthPixels
                mPageSize = if (renderer.pageCount > 0) {
                    val first = renderer.openPage(0)
                    Size(width, width * first.height / first.width.coerceAtLeast(1)).also { first.close() }
                } else null
                mPdfRenderer = PageRenderer(renderer, mPageSize)
                mPageCount = renderer.pageCount
                notifyDataSetChanged()
            }
            if (view.parent == null) rootView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } catch (e: IOException) {
            Log.e("PdfViewer", "PDF could not be loaded", e)
        }
    }

    private class PageRenderer(private val renderer: PdfRenderer, private val size: Size?) : PdfRendererInterface {
        override fun get(holder: PdfPageViewHolder, position: Int) {
            if (position !in 0 until renderer.pageCount) return
            val page = renderer.openPage(position)
            val bitmap = Bitmap.createBitmap(size?.width ?: page.width, size?.height ?: page.height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()
            holder.displayPage(bitmap, position)
        }
    }
}
