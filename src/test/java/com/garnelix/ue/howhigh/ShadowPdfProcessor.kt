/*
 * Lets the platform PdfRenderer run on the JVM by backing its native PdfProcessor with PDFBox.
 * create loads the whole file into one PDDocument, and every other method reads or draws from that
 * document, so create must be called first. Page sizes come from each page's media box, and
 * renderPage draws through PDFRenderer into the caller's bitmap. ensurePdfDestroyed closes the
 * document, after which no other call may be made.
 */
package com.garnelix.ue.howhigh

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileInputStream

/**
 * The host's part: the PDF engine a phone has behind PdfRenderer. Robolectric has no pdfium, and
 * PdfProcessor.create's ParcelFileDescriptor.detachFd needs a libcore-only FileDescriptor member
 * (getOwnerId$) that the JVM lacks, so the platform PdfRenderer and its pages read and draw the
 * document through PDFBox instead. Registered in robolectric.properties.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
class ShadowPdfProcessor {
    /**
     * Set only by create; any call before it throws UninitializedPropertyAccessException.
     */
    private lateinit var document: PDDocument

    @Implementation
    fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        // The descriptor is read to its end in one go, so PDFBox keeps no open handle on the file.
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation fun getNumPages(): Int = document.numberOfPages

    /**
     * Media-box sizes are in PDF points and are truncated to whole points, so a page 595.3 wide
     * reports 595.
     */
    @Implementation fun getPageWidth(index: Int): Int = document.getPage(index).mediaBox.width.toInt()

    @Implementation fun getPageHeight(index: Int): Int = document.getPage(index).mediaBox.height.toInt()

    /**
     * PDFBox keeps every page of the loaded document, so retaining and releasing a page need no
     * work.
     */
    @Implementation fun retainPage(index: Int) {}

    @Implementation fun releasePage(index: Int) {}

    /**
     * After this the document can't be read, so each later call on this processor fails.
     */
    @Implementation fun ensurePdfDestroyed() = document.close()

    /** Draws the whole page scaled to the bitmap's width (the clip and transform PdfViewer passes are null). */
    @Implementation
    fun renderPage(index: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, renderFormFields: Boolean) {
        // The scale fits the page width to the bitmap: a page 612 points wide drawn into a
        // 1224-pixel bitmap gives scale 2.
        val image = PDFRenderer(document).renderImage(index, bitmap.width / document.getPage(index).mediaBox.width)
        // Rounding in the scaled render can leave the image a pixel off from the bitmap, so the
        // copy takes only the part both share.
        val width = minOf(bitmap.width, image.width)
        val height = minOf(bitmap.height, image.height)
        // Returns packed ARGB ints, row by row with a stride of width, which is the layout
        // setPixels reads.
        val pixels = image.getRGB(0, 0, width, height, null, 0, width)
        // Pixels past the copied area keep whatever the bitmap held before.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    }
}
