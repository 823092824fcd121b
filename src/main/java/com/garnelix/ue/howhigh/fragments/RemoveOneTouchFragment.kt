/*
 * Shows a full-screen dialog with a two-page swipeable tutorial, a cancel button and a remove
 * button. onViewCreated builds a fresh pager adapter, binds the page indicator to the pager, and
 * wires both buttons so they only forward clicks to the presenter. The adapter inflates each
 * page's layout on demand. The first page fills in the image and name of the active device record
 * read from the injected chronicler.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.howhigh.contract.IRemoveOneTouchPresenter
import com.garnelix.ue.howhigh.contract.IRemoveOneTouchView
import com.garnelix.ue.howhigh.databinding.DialogRemoveOnetouchBinding
import com.garnelix.ue.howhigh.databinding.FragmentRemoveOneTouchTutorialFirstBinding
import com.garnelix.ue.howhigh.databinding.FragmentRemoveOneTouchTutorialSecondBinding
import com.garnelix.ue.howhigh.fragments.base.FullScreenDialogFragment
import com.garnelix.ue.howhigh.presenters.RemoveOneTouchPresenter
import org.koin.android.ext.android.inject

class RemoveOneTouchFragment :
    FullScreenDialogFragment<IRemoveOneTouchPresenter, DialogRemoveOnetouchBinding>(),
    IRemoveOneTouchView {

    companion object {
        /**
         * Page total reported by getCount; instantiateItem has layouts only for positions 0 and 1.
         */
        private const val PAGES_COUNT = 2

        fun newInstance(): RemoveOneTouchFragment {
            return RemoveOneTouchFragment()
        }
    }

    /**
     * Clicks reach this through safe calls, so they do nothing while it is null.
     */
    override var presenter: IRemoveOneTouchPresenter? = RemoveOneTouchPresenter()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogRemoveOnetouchBinding = DialogRemoveOnetouchBinding::inflate

    /**
     * Koin resolves these lazily on first access, which happens when the first tutorial page is
     * inflated.
     */
    private val chronicler: DeviceChronicler by inject()
    private val deviceImageProvider: DeviceImageProvider by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is created each time the view is created, so pages are inflated again
        // whenever the dialog's view is recreated.
        binding.viewPager.adapter = TutorialPagerAdapter(requireContext())
        binding.indicator.setViewPager(binding.viewPager)

        binding.cancelButton.setOnClickListener {
            presenter?.onCancelClicked()
        }

        binding.removeButton.setOnClickListener {
            presenter?.onRemoveClicked()
        }
    }

    /**
     * Inner so the page builders can reach the fragment's injected chronicler and image provider.
     */
    inner class TutorialPagerAdapter(val context: Context) : PagerAdapter() {
        private val mLayoutInflater: LayoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Pages are keyed by their root view, because instantiateItem returns the inflated
            // view itself as the page object.
            return view == obj as ViewGroup
        }

        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * [.finishUpdate].
         *
         * @param container The containing View in which the page will be shown.
         * @param position The page position to be instantiated.
         * @return Returns an Object representing the new page.  This does not
         * need to be a View, but can be some other container of the page.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // ViewPager only requests positions below getCount, so with two pages the else branch
            // only serves as a fallback to the second layout.
            val view = when(position) {
                0 -> inflateFirstPage(container)
                1 -> inflateSecondPage(container)
                else -> inflateSecondPage(container)
            }
            // Inflation used attachToRoot false, so the page is attached exactly once, here,
            // before it is returned.
            container.addView(view)
            return view
        }

        private fun inflateFirstPage(container: ViewGroup) : View {
            val binding = FragmentRemoveOneTouchTutorialFirstBinding.inflate(mLayoutInflater, container, false)
            // With no active device record, the image and name keep whatever the layout defines.
            val device = chronicler.activeDeviceRecord
            device?.let {
                // The image is chosen from the device colour.
                val image = deviceImageProvider.getImage(device.color, context)
                binding.speakerImage.setImageDrawable(image)
                binding.speakerName.text = device.name
            }
            return binding.root
        }

        private fun inflateSecondPage(container: ViewGroup) : View {
            val binding = FragmentRemoveOneTouchTutorialSecondBinding.inflate(mLayoutInflater, container, false)
            return binding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removes the same root view that instantiateItem added and returned for this
            // position.
            container.removeView(obj as ConstraintLayout)
        }

        override fun getCount(): Int {
            return PAGES_COUNT
        }
    }


}
