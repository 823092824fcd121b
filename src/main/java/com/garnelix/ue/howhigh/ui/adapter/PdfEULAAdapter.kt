/*
 * Shows a PDF as a list of rendered page images and lays clickable regions over each page. On
 * bind, the adapter finds the PageDetail for the page and hands it to the holder. When resizePage
 * runs with a known page size, the holder positions its overlay views from that detail's
 * coefficients and gives each one a click listener. It then subscribes to the shared MotionEvent
 * subject and hit-tests every event against the zoom-scaled regions, calling performClick on a
 * match. Detaching a view disposes the subscription, and reattaching restores it when a detail is
 * set.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.danjdt.pdfviewer.interfaces.PdfRendererInterface
import com.danjdt.pdfviewer.view.adapter.PdfPageAdapter
import com.danjdt.pdfviewer.view.adapter.PdfPageViewHolder
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.ui.view.PdfRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject

/**
 * Every holder gets the constructor values unchanged. pageInfo is searched by page number on each
 * bind, so a page with no entry gets no overlay buttons.
 */
class PdfEULAAdapter(
        private val context: Context,
        private val eventSubject: Subject<MotionEvent>,
        private val rv: PdfRecyclerView,
        private val actionBarHeight: Int,
        private val pageInfo: List<PageDetail>
    ) : PdfPageAdapter<PdfEULAAdapter.BasePdfViewHolder>() {

    private var contentsTypeId = 0

    private val pageTypeId = 1

    /**
     * Only position 0 uses the contents layout; position 3, for example, maps to pageTypeId 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            contentsTypeId
        else
            pageTypeId
    }

    /**
     * mPdfRenderer and mPageSize come from PdfPageAdapter and are read when the holder is created,
     * so each holder gets whatever page size is known at that moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePdfViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            contentsTypeId -> {
                ContentsPdfViewHolder(
                        eventSubject = eventSubject,
                        rv = rv, actionBarHeight = actionBarHeight,
                        view = layoutInflater.inflate(R.layout.view_pdf_contents_item,parent,false),
                        pdfRenderer = mPdfRenderer,
                        pageSize = mPageSize)
            }
            pageTypeId -> {
                PagePdfViewHolder(
                        eventSubject = eventSubject,
                        rv = rv,
                        actionBarHeight = actionBarHeight,
                        view = layoutInflater.inflate(R.layout.view_pdf_page_item, parent, false),
                        pdfRenderer = mPdfRenderer,
                        pageSize = mPageSize)
            }
            else -> {
                // Reached for any viewType other than the two ids that getItemViewType returns.
                throw IllegalArgumentException("PdfEULAAdapter. Unknown viewType -> ${viewType}")
            }
        }
    }

    override fun onBindViewHolder(holder: BasePdfViewHolder, position: Int) {
        // find returns the first entry whose pageNumber equals the adapter position, or null; null
        // makes setPageDetail hide every overlay. The detail is set before bind(position), so it
        // is already current when bind runs.
        holder.setPageDetail(pageInfo.find { it.pageNumber == position })
        holder.bind(position)
    }

    /**
     * getRefs supplies the overlay views, and each view's list index matches the index of its
     * entry in PageDetail.buttons.
     */
    abstract class BasePdfViewHolder(
            private val eventSubject: Subject<MotionEvent>,
            private val rv: PdfRecyclerView,
            private val actionBarHeight: Int,
            view: View, pdfRenderer: PdfRendererInterface,
            pageSize: Size?)
        : PdfPageViewHolder(view, pdfRenderer, pageSize) {

        abstract fun getRefs(): List<View>

        /**
         * The live subscription to eventSubject; subscribeToEvent replaces it, and it is disposed
         * on detach or when resizePage finds no detail.
         */
        private var eventDisposable: Disposable? = null

        private val image: ImageView = itemView.findViewById(R.id.image)

        private var currentPageDetail: PageDetail? = null

        /**
         * A recycled view that is reattached resumes hit-testing only if a page detail is set.
         */
        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (currentPageDetail != null) subscribeToEvent()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    eventDisposable?.dispose()
                }
            })
        }

        /**
         * Disposing first keeps a single subscription per holder, even though attach and
         * resizePage can both call this. For every event, each button that has a ButtonDetail is
         * hit-tested against the overlay at the same index. An entry without one gets that overlay
         * cleared, and a missing page detail clears all overlays.
         */
        private fun subscribeToEvent() {
            eventDisposable?.dispose()
            eventDisposable = eventSubject.subscribeOn(AndroidSchedulers.mainThread()).subscribe { motionEvent ->
                currentPageDetail?.run {
                    buttons?.forEachIndexed { index, pair ->
                        pair.first?.apply {
                            intercept(motionEvent, getRefs()[index], this)
                        } ?: clearButton(getRefs()[index])
                    }
                } ?: clearAllButtons()
            }
        }

        /**
         * Only entries where both the detail and the action are non-null are set up; the overlay's
         * click listener runs the pair's action.
         */
        private fun setupAllButtons(pageSize: Size) {
            currentPageDetail?.apply {
                buttons?.forEachIndexed { index, pair ->
                    getPageDetailByIndex(index)?.apply {
                        setupButton(pageSize,first, getRefs()[index]) {
                            second.invoke()
                        }
                    }
                }
            }
        }

        private fun clearAllButtons() {
            getRefs().forEach {
                clearButton(it)
            }
        }

        /**
         * Returns null when index is past the end of buttons or when either half of the pair is
         * null. With two buttons, for example, index 2 fails the check 2 >= 3.
         */
        private fun getPageDetailByIndex(index: Int): Pair<ButtonDetail, Function0<Unit>>? {
            return currentPageDetail?.let { pageDetail ->
                pageDetail.buttons?.let { buttons ->
                    if (buttons.size >= index+1) {
                        if (buttons[index].first != null && buttons[index].second != null) {
                            buttons[index].first!! to buttons[index].second!!
                        } else null
                    } else null
                }
            }
        }

        /**
         * A null detail also hides every overlay at once, so a recycled holder keeps no buttons
         * from its previous page.
         */
        fun setPageDetail(pageDetail: PageDetail?) {
            pageDetail?.also {
                currentPageDetail = it
            } ?: run {
                currentPageDetail = null
                clearAllButtons()
            }
        }

        override fun displayPage(bitmap: Bitmap, position: Int) {
            image.setImageBitmap(bitmap)
        }

        /**
         * Does nothing until pageSize is known. Otherwise it clears the overlays first, rebuilds
         * them from the current detail at the new size and resubscribes to events. With no detail,
         * the subscription is dropped instead.
         */
        override fun resizePage() {
            pageSize?.also { pageSize ->
                image.layoutParams.width = pageSize.width
                image.layoutParams.height = pageSize.height

                clearAllButtons()
                currentPageDetail?.also {
                    setupAllButtons(pageSize)
                    subscribeToEvent()
                } ?: run {
                    currentPageDetail = null
                    eventDisposable?.dispose()
                }
            }
        }

        /**
         * Margins are fractions of the rendered page. Height 2000 with topMarginCoeff 0.25 gives
         * topMargin 500, and width 1080 with startMarginCoeff 0.1 gives marginStart 108. The cast
         * needs the overlay's parent to be a RelativeLayout.
         */
        private fun setupButton(pageSize: Size, button: ButtonDetail, view: View, onClick: () -> Unit) {
            view.visibility = View.VISIBLE
            view.isClickable = true
            (view.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = (pageSize.height * button.topMarginCoeff).toInt()
                marginStart = (pageSize.width * button.startMarginCoeff).toInt()
            }
            view.setOnClickListener { onClick.invoke() }
        }

        /**
         * GONE, zero width and height and a null listener leave the overlay neither visible nor
         * clickable.
         */
        private fun clearButton(button: View) {
            button.apply {
                visibility = View.GONE
                isClickable = false
                layoutParams.width = 0
                layoutParams.height = 0
                setOnClickListener(null)
                invalidate()
            }
        }

        /**
         * Tests a raw screen event against the button's rectangle scaled by rv.mScaleFactor. On a
         * hit it clicks the overlay, which runs the listener from setupButton.
         */
        private fun intercept(ev: MotionEvent?, view: View?, buttonDetail: ButtonDetail) {
            if (ev == null || view == null) {
                return
            }
            try {
                val location = IntArray(2)
                view.getLocationInWindow(location)

                // The window x position is thrown away and replaced by the value from
                // computeXCoordinate, so only the y position comes from the view itself.
                pageSize?.also { pageSize ->
                    location[0] = computeXCoordinate(pageSize, buttonDetail)
                }
                if (pageSize == null)
                    return
                // scale the y position relative to the bottom of the action bar
                location[1] = ((location[1] - actionBarHeight) * rv.mScaleFactor + actionBarHeight).toInt()
                // With window y 400, actionBarHeight 150 and scale 2, the top edge becomes (400 -
                // 150) * 2 + 150 = 650. The region then reaches height * heightCoeff * scale
                // further down, so 2000 * 0.05 * 2 = 200 means rawY from 650 to 850 matches. Width
                // is checked the same way from the computed x.
                pageSize?.also { pageSize ->
                    if (ev.rawX >= location[0] && ev.rawX <= (location[0] + (pageSize.width * buttonDetail.widthCoeff * rv.mScaleFactor))
                            && ev.rawY >= location[1] && ev.rawY <= (location[1] + (pageSize.height * buttonDetail.heightCoeff * rv.mScaleFactor))) {
                        // Fires on any matching event, whatever its action type.
                        view.performClick()
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * mTouchX 30, width 1080, startMarginCoeff 0.1 and scale 2 give 30 + 216 = 246.
         */
        private fun computeXCoordinate(pageSize: Size, buttonDetail: ButtonDetail): Int {
            return (rv.mTouchX.toInt() + (pageSize.width * buttonDetail.startMarginCoeff * rv.mScaleFactor)).toInt()
        }

        /**
         * Passes mPagePosition to the renderer rather than the position argument.
         */
        override fun getPage(position: Int) {
            pdfRenderer.get(this, mPagePosition)
        }

        override fun displayPlaceHolder() {
            image.setImageDrawable(image.context.getDrawable(R.drawable.blank_pdf_page))
        }

    }

    class ContentsPdfViewHolder(eventSubject: Subject<MotionEvent>, rv: PdfRecyclerView, actionBarHeight: Int, view: View, pdfRenderer: PdfRendererInterface, pageSize: Size?) : BasePdfViewHolder(eventSubject, rv, actionBarHeight, view, pdfRenderer, pageSize) {

        /**
         * Twenty-three overlay views for the contents page; their order decides which button index
         * each one serves.
         */
        private val refs = listOf<View>(
                itemView.findViewById(R.id.ref1),
                itemView.findViewById(R.id.ref2),
                itemView.findViewById(R.id.ref3),
                itemView.findViewById(R.id.ref4),
                itemView.findViewById(R.id.ref5),
                itemView.findViewById(R.id.ref6),
                itemView.findViewById(R.id.ref7),
                itemView.findViewById(R.id.ref8),
                itemView.findViewById(R.id.ref9),
                itemView.findViewById(R.id.ref10),
                itemView.findViewById(R.id.ref11),
                itemView.findViewById(R.id.ref12),
                itemView.findViewById(R.id.ref13),
                itemView.findViewById(R.id.ref14),
                itemView.findViewById(R.id.ref15),
                itemView.findViewById(R.id.ref16),
                itemView.findViewById(R.id.ref17),
                itemView.findViewById(R.id.ref18),
                itemView.findViewById(R.id.ref19),
                itemView.findViewById(R.id.ref20),
                itemView.findViewById(R.id.ref21),
                itemView.findViewById(R.id.ref22),
                itemView.findViewById(R.id.ref23)
        )

        override fun getRefs(): List<View> {
            return refs
        }

    }

    class PagePdfViewHolder(eventSubject: Subject<MotionEvent>, rv: PdfRecyclerView, actionBarHeight: Int, view: View, pdfRenderer: PdfRendererInterface, pageSize: Size?) : BasePdfViewHolder(eventSubject, rv, actionBarHeight, view, pdfRenderer, pageSize) {

        /**
         * Four overlays for ordinary pages, so a page's buttons list must hold at most four
         * entries, since getRefs is indexed by button position.
         */
        private val refs = listOf<View>(
                itemView.findViewById(R.id.ref1),
                itemView.findViewById(R.id.ref2),
                itemView.findViewById(R.id.ref3),
                itemView.findViewById(R.id.ref4)
        )

        override fun getRefs(): List<View> {
            return refs
        }

    }

}
