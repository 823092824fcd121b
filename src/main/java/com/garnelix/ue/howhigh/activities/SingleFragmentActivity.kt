/*
 * Hosts one fragment whose class name and arguments come from the intent built by buildIntent.
 * onCreate loads the class by name through reflection, attaches the bundle as its arguments and
 * shows it in R.id.container. System windows are fitted for every fragment except
 * BluetoothDisabledFragment. The presenter is a plain ActivityPresenter given a PermissionUtility
 * from Koin.
 */
package com.garnelix.ue.howhigh.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.databinding.ActivitySingleFragmentBinding
import com.garnelix.ue.howhigh.fragments.BluetoothDisabledFragment
import com.garnelix.ue.howhigh.fragments.base.BaseFragment
import com.garnelix.ue.howhigh.presenters.base.ActivityPresenter
import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.view.base.IView

class SingleFragmentActivity : HowHighActivity<IActivityPresenter, ActivitySingleFragmentBinding>(), IView {

    override var presenter: IActivityPresenter? = ActivityPresenter<IView>(getKoin().get<PermissionUtility>())
    override val checkBluetoothPermission: Boolean = true
    override val bindingInflater: (LayoutInflater) -> ActivitySingleFragmentBinding = ActivitySingleFragmentBinding::inflate
    override var statusBarMask: View? = null
        get() = binding.statusBarMask
    override var navigationBarMask: View? = null
        get() = binding.navigationBarMask

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the binding root as content after super.onCreate.
        setContentView(binding.root)
        // With no extras or no class name, nothing is added and the activity stays empty.
        intent.extras?.run {
            getString(EXTRA_FRAGMENT_NAME)?.let { fragmentClassName ->
                val fragmentClass = FragmentFactory.loadFragmentClass(classLoader, fragmentClassName)
                val fragment = fragmentClass.newInstance() as Fragment
                // When buildIntent was given no bundle, this is null and the fragment has no
                // arguments.
                fragment.arguments = getBundle(EXTRA_BUNDLE)
                showFragment(fragment, R.id.container)
                fitSystemWindows(fragmentClassName != BluetoothDisabledFragment::class.java.name)
            }
        }
    }

    companion object {
        private const val EXTRA_FRAGMENT_NAME = "fragment_class_name"
        private const val EXTRA_BUNDLE = "fragment_bundle"

        @JvmStatic
        fun buildIntent(fragmentClass: Class<out BaseFragment<*>>, bundle: Bundle? = null): Intent {
            return Intent(App.instance, SingleFragmentActivity::class.java).apply {
                putExtra(EXTRA_FRAGMENT_NAME, fragmentClass.name)
                putExtra(EXTRA_BUNDLE, bundle)
            }
        }
    }
}
