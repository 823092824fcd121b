/*
 * Base activity generic over a view binding: it inflates the binding, draws edge to edge behind
 * transparent system bars, records the system bar insets and sizes optional status and navigation
 * bar mask views to match. The steps in onCreate must run in order, because the insets listener
 * attaches to binding.root, which exists only after inflation and setContentView. The fragment
 * helpers wrap supportFragmentManager transactions, tag each fragment with its simple class name
 * and commit allowing state loss. fitSystemWindows stores its flag so every later insets dispatch
 * reapplies it with fresh values.
 */
package com.garnelix.ue.howhigh.activities.base

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.garnelix.ue.howhigh.utils.FragmentAnimationDirection
import com.garnelix.ue.howhigh.utils.adjustFontScale
import com.garnelix.ue.howhigh.utils.setCustomAnimation
import timber.log.Timber

abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it before super.onCreate of this class has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B

    /**
     * Supplied by subclasses, usually a reference to a generated binding's inflate function.
     */
    protected abstract val bindingInflater: (LayoutInflater) -> B

    /**
     * Subclasses override these with views whose heights follow the insets; fitSystemWindows
     * resizes them only when their layout params are ConstraintLayout.LayoutParams and ignores
     * them otherwise.
     */
    protected open var statusBarMask: View? = null
    protected open var navigationBarMask: View? = null

    /**
     * Written only by the insets listener and read by fitSystemWindows; stays 0 until the first
     * insets dispatch.
     */
    var topInset: Int = 0
        private set
    var bottomInset: Int = 0
        private set

    /**
     * Keeps the last choice passed to fitSystemWindows so the insets listener can reapply it.
     */
    private var shouldFitSystemWindows: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val configuration = baseContext.resources.configuration
        baseContext.adjustFontScale(configuration)

        val inflater = layoutInflater

        binding = bindingInflater.invoke(inflater)
        setContentView(binding.root)

        enableEdgeToEdgeWithTransparentSystemBars()
        listenWindowInsets()
    }

    /**
     * Builds an explicit intent for the class, attaches extras only when they are non-null and
     * hands it to the platform overload; the result comes back through onActivityResult with the
     * same requestCode.
     */
    @Suppress("unused")
    fun startActivityForResult(activityClass: Class<*>, requestCode: Int, extras: Bundle? = null) {
        Timber.i("Start activity for result: ${activityClass.simpleName}")
        val intent = Intent(this, activityClass)
        if (extras != null)
            intent.putExtras(extras)
        startActivityForResult(intent, requestCode)
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry; the pop is queued,
     * unlike the immediate pops in clearFragmentStack.
     */
    @Suppress("DEPRECATION")
    protected fun popToRootFragment() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Pops the top entry synchronously and returns false when the back stack was already empty.
     */
    protected fun popFragment(): Boolean = supportFragmentManager.popBackStackImmediate()

    /**
     * Empties the back stack first and does not add this transaction to it, so Back cannot return
     * to earlier fragments.
     */
    protected fun showFragment(
        fragment: Fragment,
        containerViewId: Int,
        withAnimation: Boolean = false,
        direction: FragmentAnimationDirection = FragmentAnimationDirection.AUTO_LOCALE_SIDE_DIRECTION
    ) {
        Timber.i("UI - Showing fragment ${fragment.javaClass.simpleName}")
        clearFragmentStack()
        if (withAnimation)
            supportFragmentManager.beginTransaction()
                .setCustomAnimation(direction)
                .replace(
                    containerViewId,
                    fragment,
                    fragment.javaClass.simpleName
                )
                .commitAllowingStateLoss()
        else
            supportFragmentManager.beginTransaction()
                .replace(
                    containerViewId,
                    fragment,
                    fragment.javaClass.simpleName
                )
                .commitAllowingStateLoss()
    }

    /**
     * Same replacement as showFragment but leaves the existing back stack untouched.
     */
    protected fun replaceFragment(
        fragment: Fragment,
        containerViewId: Int,
        withAnimation: Boolean = false,
        direction: FragmentAnimationDirection = FragmentAnimationDirection.AUTO_LOCALE_SIDE_DIRECTION
    ) {
        Timber.i("UI - Showing fragment ${fragment.javaClass.simpleName}")
        val tag = fragment.javaClass.simpleName
        if (withAnimation)
            supportFragmentManager.beginTransaction()
                .setCustomAnimation(direction)
                .replace(containerViewId, fragment, tag)
                .commitAllowingStateLoss()
        else
            supportFragmentManager.beginTransaction()
                .replace(containerViewId, fragment, tag)
                .commitAllowingStateLoss()
    }

    /**
     * The back stack entry is named after the fragment's simple class name, so showing the same
     * class twice gives two entries with one name.
     */
    protected fun showFragmentBackStacked(
        fragment: Fragment,
        containerViewId: Int,
        withAnimation: Boolean = false,
        direction: FragmentAnimationDirection = FragmentAnimationDirection.AUTO_LOCALE_SIDE_DIRECTION
    ) {
        Timber.i("UI - Showing fragment ${fragment.javaClass.simpleName}")
        val tag = fragment.javaClass.simpleName
        if (withAnimation)
            supportFragmentManager.beginTransaction()
                .setCustomAnimation(direction)
                .replace(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        else
            supportFragmentManager.beginTransaction()
                .replace(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    @Suppress("DEPRECATION")
    protected fun clearFragmentStack() {
        val fragmentManager = supportFragmentManager
        // Popping entry 0 inclusively removes it and everything above it: with a stack A, B, C the
        // first pass removes all three and the loop ends.
        while (fragmentManager.backStackEntryCount > 0) {
            val entry = fragmentManager.getBackStackEntryAt(0)
            fragmentManager.popBackStackImmediate(
                entry.name,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    /**
     * With isCancelable false, neither Back nor a touch outside dismisses the dialog; the caller
     * must dismiss it.
     */
    protected fun showNotCancellableDialog(dialogFragment: DialogFragment) {
        Timber.i("UI - Showing dialog ${dialogFragment.javaClass.simpleName}")
        dialogFragment.isCancelable = false
        dialogFragment.show(
            supportFragmentManager,
            dialogFragment.javaClass.simpleName
        )
    }

    protected fun showInfoToast(@StringRes stringID: Int) =
        Toast.makeText(
            this@BaseActivity,
            getString(stringID),
            Toast.LENGTH_SHORT
        ).show()

    private fun enableEdgeToEdgeWithTransparentSystemBars() {
        // Keep the navigation bar transparent on API 29 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            // Turns off the contrast scrim the system may draw behind a transparent navigation
            // bar.
            window.isNavigationBarContrastEnforced = false

        // Use SystemBarStyle.auto() to set the status bar icons color automatically.
        enableEdgeToEdge(
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        )

        // Set status and navigation bar icons color to dark
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        // These run after enableEdgeToEdge, so they override the icon appearance the styles chose
        // and always ask for dark icons.
        windowInsetsController.isAppearanceLightStatusBars = true
        windowInsetsController.isAppearanceLightNavigationBars = true
    }

    private fun listenWindowInsets() {
        // Setting this listener replaces the root's default inset handling; returning windowInsets
        // unchanged lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            topInset = systemBarsInsets.top
            bottomInset = systemBarsInsets.bottom
            // Reapplies the stored flag so the masks track insets that change, for example on
            // rotation.
            fitSystemWindows(shouldFitSystemWindows)
            windowInsets
        }
    }

    /**
     * With topInset 63 and shouldFit true the status mask becomes 63 px tall; with shouldFit false
     * both masks collapse to 0. Reassigning layoutParams makes the view lay out again.
     */
    fun fitSystemWindows(shouldFit: Boolean) {
        shouldFitSystemWindows = shouldFit
        val statusBarLayoutParams = statusBarMask?.layoutParams as? ConstraintLayout.LayoutParams
        statusBarLayoutParams?.let {
            it.height = if (shouldFitSystemWindows) topInset else 0
            statusBarMask?.layoutParams = it
        }

        val bottomNavigationLayoutParams =
            navigationBarMask?.layoutParams as? ConstraintLayout.LayoutParams
        bottomNavigationLayoutParams?.let {
            it.height = if (shouldFitSystemWindows) bottomInset else 0
            navigationBarMask?.layoutParams = it
        }
    }

    /**
     * Does nothing while the mask is null.
     */
    fun setNavigationBarColor(@ColorInt color: Int) {
        navigationBarMask?.setBackgroundColor(color)
    }

    fun setStatusBarColor(@ColorInt color: Int) {
        statusBarMask?.setBackgroundColor(color)
    }

    /**
     * Returns null when the mask is null or its background is not a ColorDrawable.
     */
    fun getNavigationBarColor() = (navigationBarMask?.background as? ColorDrawable)?.color

    fun getStatusBarColor() = (statusBarMask?.background as? ColorDrawable)?.color
}
