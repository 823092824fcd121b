/*
 * Shows a bundled EULA PDF inside the fragment, with tappable regions laid over chosen pages.
 * onViewCreated shifts the root view below the action bar, builds a PdfRecyclerView whose
 * PdfEULAAdapter receives the pageInfo table, and hands that view to a PdfViewer that loads the
 * asset. Each region in pageInfo carries a lambda. Those on page 0 move the list to another page
 * through scrollToPosition, and the rest pass a LinkType to the presenter. openLink starts a URI
 * in another app, and any of the three viewer error callbacks ends in a toast and close().
 */
package com.garnelix.ue.howhigh.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.danjdt.pdfviewer.PdfViewer
import com.danjdt.pdfviewer.interfaces.OnErrorListener
import com.garnelix.ue.howhigh.contract.IHelpEULAPresenter
import com.garnelix.ue.howhigh.contract.IHelpEULAView
import com.garnelix.ue.howhigh.databinding.FragmentHelpEulaBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.presenters.HelpEULAPresenter
import com.garnelix.ue.howhigh.presenters.LinkType
import com.garnelix.ue.howhigh.ui.adapter.ButtonDetail
import com.garnelix.ue.howhigh.ui.adapter.PageDetail
import com.garnelix.ue.howhigh.ui.adapter.PdfEULAAdapter
import com.garnelix.ue.howhigh.ui.view.PdfRecyclerView
import com.garnelix.ue.howhigh.utils.getStatusBarHeight
import com.garnelix.ue.howhigh.utils.showInfoToast
import java.io.IOException

/**
 * Serves as IHelpEULAView for its presenter and as the PDF library's OnErrorListener, with
 * FragmentHelpEulaBinding as its view binding type.
 */
class HelpEULAFragment: HowHighFragment<IHelpEULAPresenter, FragmentHelpEulaBinding>(), IHelpEULAView, OnErrorListener {

    companion object{
        /**
         * Takes no arguments and returns a new fragment on each call.
         */
        fun newInstance(): HelpEULAFragment {
            return HelpEULAFragment()
        }
    }

    /**
     * Created along with the fragment, so it exists before any view work. The region lambdas read
     * it only when tapped, and the safe call skips the click if it is null.
     */
    override var presenter: IHelpEULAPresenter? = HelpEULAPresenter()

    /**
     * Holds a function that scrolls the PDF list to a page index. pageInfo is built at
     * construction, before any view exists, so its page-0 lambdas read this field only when a
     * region is tapped. It is assigned in onViewCreated, and a call before then throws because the
     * lateinit property is still uninitialized.
     */
    private lateinit var scrollToPosition: (i: Int) -> Unit

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 0 when the host is not an AppCompatActivity or has no support action bar.
        val actionBarHeight = (requireActivity() as? AppCompatActivity)?.supportActionBar?.height ?: 0
        // The margin is the action bar height minus the status bar height. For example, 168 - 63
        // gives 105 px. With no action bar the result is negative, so the branch below is skipped
        // and the layout stays as inflated.
        val topMargin = actionBarHeight - requireContext().getStatusBarHeight(binding)
        // Only a positive difference is applied. The cast requires the root view's layout params
        // to be ConstraintLayout.LayoutParams, or it throws ClassCastException.
        if(topMargin > 0){
            (binding.rootView.layoutParams as ConstraintLayout.LayoutParams).apply { this.topMargin = topMargin }
        }
        // The viewer is built only while the fragment has an activity. Otherwise scrollToPosition
        // stays unassigned.
        activity?.let { act ->
            @SuppressLint("CutPasteId")
            val pdfView = PdfRecyclerView(requireActivity()).apply {
                // Inside apply, `this` is the new recycler view, so the adapter gets the view
                // itself along with the click handler, the action bar height and the pageInfo
                // region table.
                adapter = PdfEULAAdapter(requireActivity(), clickEvents, this, actionBarHeight, pageInfo)
            }
            // Captures pdfView for the page-0 lambdas. For example, the third region listed for
            // page 0 calls scrollToPosition(14), which scrolls this list to item 14.
            scrollToPosition = { position -> pdfView.scrollToPosition(position) }
            // The PDF library gets binding.rootView as its container and the custom recycler view
            // as the view to render into.
            val mPdfViewer = PdfViewer.Builder(binding.rootView)
                .view(pdfView)
                .build()

            // Opens the PDF from the app's assets as an input stream and hands the stream to the
            // viewer to render.
            mPdfViewer.load(act.resources.assets.open("logitech_eula.pdf"))
        }
    }

    /**
     * Returns the generated binding's inflate function reference, which is the base class's way to
     * create `binding`.
     */
    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentHelpEulaBinding
        get() = FragmentHelpEulaBinding::inflate

    /**
     * Parses the string into a URI and fires ACTION_VIEW, so the system picks the app that opens
     * it.
     */
    override fun openLink(link: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /**
     * All three OnErrorListener callbacks ignore the exception they get and share the same
     * response through showError.
     */
    override fun onAttachViewError(e: Exception) = showError()

    override fun onFileLoadError(e: Exception) = showError()

    override fun onPdfRendererError(e: IOException) = showError()

    /**
     * Shows a fixed toast and then calls close(), so the user is told of the failure before the
     * screen is dismissed.
     */
    private fun showError(){
        showInfoToast("Problem loading EULA")
        close()
    }

    // Clickable regions per PDF page, in fractions of the page size, with their actions
    private val pageInfo = listOf(
        PageDetail(0, listOf(
            ButtonDetail(0.11, 0.17, 0.1, 0.02) to { scrollToPosition(1) },
            ButtonDetail(0.11, 0.2, 0.1, 0.02) to { scrollToPosition(7) },
            ButtonDetail(0.11, 0.23, 0.1, 0.02) to { scrollToPosition(14) },
            ButtonDetail(0.11, 0.258, 0.1, 0.02) to { scrollToPosition(21) },
            ButtonDetail(0.11, 0.285, 0.2, 0.02) to { scrollToPosition(28) },
            ButtonDetail(0.11, 0.312, 0.1, 0.02) to { scrollToPosition(35) },
            ButtonDetail(0.11, 0.342, 0.1, 0.02) to { scrollToPosition(42) },
            ButtonDetail(0.11, 0.37, 0.2, 0.02) to { scrollToPosition(49) },
            ButtonDetail(0.11, 0.4, 0.1, 0.02) to { scrollToPosition(56) },
            ButtonDetail(0.11, 0.43, 0.1, 0.02) to { scrollToPosition(61) },
            ButtonDetail(0.11, 0.46, 0.1, 0.02) to { scrollToPosition(66) },
            ButtonDetail(0.11, 0.485, 0.1, 0.02) to { scrollToPosition(74) },
            ButtonDetail(0.11, 0.515, 0.1, 0.02) to { scrollToPosition(81) },
            ButtonDetail(0.11, 0.545, 0.1, 0.02) to { scrollToPosition(88) },
            ButtonDetail(0.11, 0.572, 0.1, 0.02) to { scrollToPosition(96) },
            ButtonDetail(0.11, 0.602, 0.1, 0.02) to { scrollToPosition(102) },
            ButtonDetail(0.11, 0.63, 0.1, 0.02) to { scrollToPosition(108) },
            ButtonDetail(0.11, 0.66, 0.14, 0.02) to { scrollToPosition(115) },
            ButtonDetail(0.11, 0.69, 0.1, 0.02) to { scrollToPosition(122) },
            ButtonDetail(0.11, 0.718, 0.1, 0.02) to { scrollToPosition(129) },
            ButtonDetail(0.11, 0.748, 0.1, 0.02) to { scrollToPosition(137) },
            ButtonDetail(0.11, 0.776, 0.1, 0.02) to { scrollToPosition(144) },
            ButtonDetail(0.11, 0.806, 0.1, 0.02) to { scrollToPosition(151) },
        )),
        PageDetail(3, listOf(
            ButtonDetail(0.44, 0.315, 0.12, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.49, 0.515, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(9, listOf(
            ButtonDetail(0.64, 0.5, 0.24, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.11, 0.75, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(16, listOf(
            ButtonDetail(0.17, 0.685, 0.18, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(17, listOf(
            ButtonDetail(0.11, 0.148, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(23, listOf(
            ButtonDetail(0.565, 0.485, 0.18, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.55, 0.7, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(30, listOf(
            ButtonDetail(0.565, 0.485, 0.18, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.55, 0.7, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(37, listOf(
            ButtonDetail(0.565, 0.535, 0.21, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.11, 0.765, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(44, listOf(
            ButtonDetail(0.565, 0.45, 0.2, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.25, 0.685, 0.26, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(51, listOf(
            ButtonDetail(0.55, 0.38, 0.18, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.11, 0.615, 0.26, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(57, listOf(
            ButtonDetail(0.55, 0.685, 0.08, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.5, 0.835, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(62, listOf(
            ButtonDetail(0.32, 0.715, 0.1, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.15, 0.885, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(68, listOf(
            ButtonDetail(0.56, 0.865, 0.27, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
        )),
        PageDetail(69, listOf(
            ButtonDetail(0.33, 0.365, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(76, listOf(
            ButtonDetail(0.575, 0.445, 0.23, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.565, 0.665, 0.24, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(83, listOf(
            ButtonDetail(0.47, 0.433, 0.37, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.587, 0.667, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(90, listOf(
            ButtonDetail(0.7, 0.765, 0.1, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.11, 0.785, 0.2, 0.02, null) to { presenter?.onLinkClicked(LinkType.PRIVACY) }
        )),
        PageDetail(91, listOf(
            ButtonDetail(0.31, 0.25, 0.25, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(98, listOf(
            ButtonDetail(0.4, 0.3, 0.15, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.11, 0.515, 0.256, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(104, listOf(
            ButtonDetail(0.34, 0.163, 0.15, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.188, 0.365, 0.256, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(110, listOf(
            ButtonDetail(0.34, 0.515, 0.22, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.11, 0.75, 0.256, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(117, listOf(
            ButtonDetail(0.49, 0.5, 0.11, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.21, 0.735, 0.256, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(124, listOf(
            ButtonDetail(0.45, 0.349, 0.17, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.11, 0.585, 0.256, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(131, listOf(
            ButtonDetail(0.741, 0.68, 0.07, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.11, 0.701, 0.1, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) }
        )),
        PageDetail(132, listOf(
            ButtonDetail(0.562, 0.150, 0.256, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(139, listOf(
            ButtonDetail(0.39, 0.33, 0.19, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.2, 0.565, 0.256, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(146, listOf(
            ButtonDetail(0.38, 0.380, 0.13, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.11, 0.615, 0.256, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(153, listOf(
            ButtonDetail(0.307, 0.380, 0.16, 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(0.36, 0.58, 0.256, 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        ))
    )
}
