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
 * Shows the bundled EULA PDF as a scrollable page list and acts as its own viewer error listener.
 * Taps inside listed page regions either jump to a page or ask the presenter to open a link.
 */
class HelpEULAFragment: HowHighFragment<IHelpEULAPresenter, FragmentHelpEulaBinding>(), IHelpEULAView, OnErrorListener {

    companion object{
        /**
         * Takes no arguments, so the fragment needs no arguments bundle to restore it.
         */
        fun newInstance(): HelpEULAFragment {
            return HelpEULAFragment()
        }
    }

    /**
     * Created along with the fragment. The page-region actions reach it through a safe call, so a
     * null presenter turns those taps into no-ops.
     */
    override var presenter: IHelpEULAPresenter? = HelpEULAPresenter()

    /**
     * Assigned only inside onViewCreated, and only when an activity is attached. Every page-0
     * region calls it. A tap before that assignment throws UninitializedPropertyAccessException,
     * so the adapter must not get pageInfo any earlier.
     */
    private lateinit var scrollToPosition: (i: Int) -> Unit

    /**
     * The suppression covers any view inflation in this method that has no parent.
     */
    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class runs first, so binding is ready for the margin and viewer setup below.
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 0 when the host is not an AppCompatActivity or has no support action bar.
        // The same value also goes to the adapter.
        val actionBarHeight = (requireActivity() as? AppCompatActivity)?.supportActionBar?.height ?: 0
        // Action bar height minus status bar height. With a 168 px bar and a 63 px status bar, the
        // margin is 105. A zero or negative result leaves the layout params untouched.
        val topMargin = actionBarHeight - getStatusBarHeight(requireContext(), binding)
        // The cast below assumes rootView sits in a ConstraintLayout. Any other parent type throws
        // ClassCastException. The margin is written into the existing params object and is not
        // reassigned.
        if(topMargin > 0){
            (binding.rootView.layoutParams as ConstraintLayout.LayoutParams).apply { this.topMargin = topMargin }
        }
        // Without an attached activity, nothing is built. scrollToPosition then stays unset, and
        // no PDF is loaded.
        activity?.let { act ->
            @SuppressLint("CutPasteId")
            val pdfView = PdfRecyclerView(requireActivity()).apply {
                // pageInfo is a property initializer, so it is filled in at construction. That
                // happens before this method runs, even though it is declared further down. The
                // adapter gets the region table, the click events and the action bar height.
                adapter = PdfEULAAdapter(requireActivity(), clickEvents, this, actionBarHeight, pageInfo)
            }
            // Captures this pdfView. Page-0 regions therefore scroll the list built here, by
            // adapter position, and the targets in pageInfo are those position numbers.
            scrollToPosition = { position -> pdfView.scrollToPosition(position) }
            // The viewer is attached to rootView and renders into the custom recycler view, not
            // into its default view.
            val mPdfViewer = PdfViewer.Builder(binding.rootView)
                .view(pdfView)
                .build()

            // The asset is opened by file name. If the file is missing, open throws before the
            // viewer sees any stream.
            mPdfViewer.load(act.resources.assets.open("logitech_eula.pdf"))
        }
    }

    /**
     * Passed to the base class so it can inflate the view binding for this screen.
     */
    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentHelpEulaBinding
        get() = FragmentHelpEulaBinding::inflate

    /**
     * Opens the link with ACTION_VIEW. If no installed app handles the URI, startActivity throws
     * ActivityNotFoundException.
     */
    override fun openLink(link: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /**
     * All three viewer failure callbacks end the same way. The exception is discarded, and the
     * user sees one toast before the screen closes.
     */
    override fun onAttachViewError(e: Exception) = showError()

    /**
     * Called for failures loading the PDF file into the viewer.
     */
    override fun onFileLoadError(e: Exception) = showError()

    /**
     * Called for IOExceptions raised while rendering pages.
     */
    override fun onPdfRendererError(e: IOException) = showError()

    /**
     * The message is a fixed string and does not include any detail from the exception.
     */
    private fun showError(){
        // The toast is shown before close(), so the message is raised while this fragment is still
        // the one passed in.
        showInfoToast(this, "Problem loading EULA")
        close()
    }

    // Clickable regions per PDF page, in fractions of the page size, with their actions
    private val pageInfo = listOf(
        PageDetail(pageNo = 0, key = listOf(
            ButtonDetail(x = 0.11, y = 0.17, width = 0.1, height = 0.02) to { scrollToPosition(1) },
            ButtonDetail(x = 0.11, y = 0.2, width = 0.1, height = 0.02) to { scrollToPosition(7) },
            ButtonDetail(x = 0.11, y = 0.23, width = 0.1, height = 0.02) to { scrollToPosition(14) },
            ButtonDetail(x = 0.11, y = 0.258, width = 0.1, height = 0.02) to { scrollToPosition(21) },
            ButtonDetail(x = 0.11, y = 0.285, width = 0.2, height = 0.02) to { scrollToPosition(28) },
            ButtonDetail(x = 0.11, y = 0.312, width = 0.1, height = 0.02) to { scrollToPosition(35) },
            ButtonDetail(x = 0.11, y = 0.342, width = 0.1, height = 0.02) to { scrollToPosition(42) },
            ButtonDetail(x = 0.11, y = 0.37, width = 0.2, height = 0.02) to { scrollToPosition(49) },
            ButtonDetail(x = 0.11, y = 0.4, width = 0.1, height = 0.02) to { scrollToPosition(56) },
            ButtonDetail(x = 0.11, y = 0.43, width = 0.1, height = 0.02) to { scrollToPosition(61) },
            ButtonDetail(x = 0.11, y = 0.46, width = 0.1, height = 0.02) to { scrollToPosition(66) },
            ButtonDetail(x = 0.11, y = 0.485, width = 0.1, height = 0.02) to { scrollToPosition(74) },
            ButtonDetail(x = 0.11, y = 0.515, width = 0.1, height = 0.02) to { scrollToPosition(81) },
            ButtonDetail(x = 0.11, y = 0.545, width = 0.1, height = 0.02) to { scrollToPosition(88) },
            ButtonDetail(x = 0.11, y = 0.572, width = 0.1, height = 0.02) to { scrollToPosition(96) },
            ButtonDetail(x = 0.11, y = 0.602, width = 0.1, height = 0.02) to { scrollToPosition(102) },
            ButtonDetail(x = 0.11, y = 0.63, width = 0.1, height = 0.02) to { scrollToPosition(108) },
            ButtonDetail(x = 0.11, y = 0.66, width = 0.14, height = 0.02) to { scrollToPosition(115) },
            ButtonDetail(x = 0.11, y = 0.69, width = 0.1, height = 0.02) to { scrollToPosition(122) },
            ButtonDetail(x = 0.11, y = 0.718, width = 0.1, height = 0.02) to { scrollToPosition(129) },
            ButtonDetail(x = 0.11, y = 0.748, width = 0.1, height = 0.02) to { scrollToPosition(137) },
            ButtonDetail(x = 0.11, y = 0.776, width = 0.1, height = 0.02) to { scrollToPosition(144) },
            ButtonDetail(x = 0.11, y = 0.806, width = 0.1, height = 0.02) to { scrollToPosition(151) },
        )),
        PageDetail(pageNo = 3, key = listOf(
            ButtonDetail(x = 0.44, y = 0.315, width = 0.12, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.49, y = 0.515, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 9, key = listOf(
            ButtonDetail(x = 0.64, y = 0.5, width = 0.24, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.11, y = 0.75, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 16, key = listOf(
            ButtonDetail(x = 0.17, y = 0.685, width = 0.18, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 17, key = listOf(
            ButtonDetail(x = 0.11, y = 0.148, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 23, key = listOf(
            ButtonDetail(x = 0.565, y = 0.485, width = 0.18, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.55, y = 0.7, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 30, key = listOf(
            ButtonDetail(x = 0.565, y = 0.485, width = 0.18, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.55, y = 0.7, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 37, key = listOf(
            ButtonDetail(x = 0.565, y = 0.535, width = 0.21, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.11, y = 0.765, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 44, key = listOf(
            ButtonDetail(x = 0.565, y = 0.45, width = 0.2, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.25, y = 0.685, width = 0.26, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 51, key = listOf(
            ButtonDetail(x = 0.55, y = 0.38, width = 0.18, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.11, y = 0.615, width = 0.26, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 57, key = listOf(
            ButtonDetail(x = 0.55, y = 0.685, width = 0.08, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.5, y = 0.835, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 62, key = listOf(
            ButtonDetail(x = 0.32, y = 0.715, width = 0.1, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.15, y = 0.885, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 68, key = listOf(
            ButtonDetail(x = 0.56, y = 0.865, width = 0.27, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
        )),
        PageDetail(pageNo = 69, key = listOf(
            ButtonDetail(x = 0.33, y = 0.365, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 76, key = listOf(
            ButtonDetail(x = 0.575, y = 0.445, width = 0.23, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.565, y = 0.665, width = 0.24, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 83, key = listOf(
            ButtonDetail(x = 0.47, y = 0.433, width = 0.37, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.587, y = 0.667, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 90, key = listOf(
            ButtonDetail(x = 0.7, y = 0.765, width = 0.1, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.11, y = 0.785, width = 0.2, height = 0.02, null) to { presenter?.onLinkClicked(LinkType.PRIVACY) }
        )),
        PageDetail(pageNo = 91, key = listOf(
            ButtonDetail(x = 0.31, y = 0.25, width = 0.25, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 98, key = listOf(
            ButtonDetail(x = 0.4, y = 0.3, width = 0.15, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.11, y = 0.515, width = 0.256, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 104, key = listOf(
            ButtonDetail(x = 0.34, y = 0.163, width = 0.15, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.188, y = 0.365, width = 0.256, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 110, key = listOf(
            ButtonDetail(x = 0.34, y = 0.515, width = 0.22, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.11, y = 0.75, width = 0.256, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 117, key = listOf(
            ButtonDetail(x = 0.49, y = 0.5, width = 0.11, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.21, y = 0.735, width = 0.256, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 124, key = listOf(
            ButtonDetail(x = 0.45, y = 0.349, width = 0.17, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.11, y = 0.585, width = 0.256, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 131, key = listOf(
            ButtonDetail(x = 0.741, y = 0.68, width = 0.07, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.11, y = 0.701, width = 0.1, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) }
        )),
        PageDetail(pageNo = 132, key = listOf(
            ButtonDetail(x = 0.562, y = 0.150, width = 0.256, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 139, key = listOf(
            ButtonDetail(x = 0.39, y = 0.33, width = 0.19, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.2, y = 0.565, width = 0.256, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 146, key = listOf(
            ButtonDetail(x = 0.38, y = 0.380, width = 0.13, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.11, y = 0.615, width = 0.256, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        )),
        PageDetail(pageNo = 153, key = listOf(
            ButtonDetail(x = 0.307, y = 0.380, width = 0.16, height = 0.02) to { presenter?.onLinkClicked(LinkType.PRIVACY) },
            ButtonDetail(x = 0.36, y = 0.58, width = 0.256, height = 0.02) to { presenter?.onLinkClicked(LinkType.OPEN_SOURCE) }
        ))
    )
}
