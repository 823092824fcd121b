/*
 * Base fragment that owns a ViewBinding for the life of its view and wraps child-fragment
 * navigation. Subclasses supply bindingInflater; onCreateView inflates through it and
 * onDestroyView drops it. The helpers act on childFragmentManager, using the class simple name as
 * tag. They commit with commitAllowingStateLoss, which avoids a throw after state is saved, though
 * such a transaction can be lost on restore. showFragment resets the child back stack,
 * showFragmentBackStacked pushes onto it, and navigateBackTo pops back to a pushed name.
 */
package com.garnelix.ue.howhigh.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.utils.FragmentAnimationDirection
import com.garnelix.ue.howhigh.utils.setCustomAnimation

import timber.log.Timber

abstract class BaseFragment<B : ViewBinding> : Fragment() {

    private var _binding: B? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    protected abstract val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) -> B

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = bindingInflater.invoke(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("Fragment created ${javaClass.name}")
    }

    override fun onStart() {
        super.onStart()
        Timber.i("Fragment started ${javaClass.name}")
    }

    override fun onStop() {
        super.onStop()
        Timber.i("Fragment stopped ${javaClass.name}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view hierarchy from being held while the
        // fragment object lives on, for example on the back stack.
        _binding = null
        Timber.d("Fragment destroyed ${javaClass.simpleName}")
    }

    fun showFragmentBackStacked(
        fragment: Fragment,
        containerViewId: Int,
        withAnimation: Boolean = false,
    ) {
        if (activity == null) {
            return
        }
        Timber.i("UI - Showing fragment backstack ${fragment.javaClass.simpleName}")

        // Used as both fragment tag and back-stack name, so navigateBackTo with the class simple
        // name returns here; two instances of one class share that name.
        val tag = fragment.javaClass.simpleName
        if (withAnimation) {
            childFragmentManager.beginTransaction().setCustomAnimation(
                FragmentAnimationDirection.AUTO_LOCALE_SIDE_DIRECTION
            )
                .replace(
                    containerViewId,
                    fragment, tag
                )
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        } else {
            childFragmentManager
                .beginTransaction()
                .replace(
                    containerViewId,
                    fragment, tag
                )
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Same as the overload above, except the caller chooses the animation direction used when
     * withAnimation is true.
     */
    fun showFragmentBackStacked(
        fragment: Fragment,
        containerViewId: Int,
        withAnimation: Boolean = false,
        direction: FragmentAnimationDirection = FragmentAnimationDirection.AUTO_LOCALE_SIDE_DIRECTION,
    ) {
        if (activity == null) {
            return
        }
        Timber.i("UI - Showing fragment backstack ${fragment.javaClass.simpleName}")

        val tag = fragment.javaClass.simpleName
        if (withAnimation) {
            childFragmentManager.beginTransaction().setCustomAnimation(
                direction
            )
                .replace(
                    containerViewId,
                    fragment, tag
                )
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        } else {
            childFragmentManager
                .beginTransaction()
                .replace(
                    containerViewId,
                    fragment, tag
                )
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        }
    }

    fun showFragment(fragment: Fragment, containerViewId: Int, withAnimation: Boolean = false) {
        if (activity == null) {
            return
        }
        Timber.i("UI - Showing fragment ${fragment.javaClass.simpleName}")

        // Emptying the child back stack first makes the new fragment the root of the container.
        clearFragmentStack()
        if (withAnimation) {
            childFragmentManager.beginTransaction().setCustomAnimation(
                FragmentAnimationDirection.AUTO_LOCALE_SIDE_DIRECTION
            )
                .replace(
                    containerViewId, fragment,
                    fragment.javaClass.simpleName
                )
                .commitAllowingStateLoss()
        } else {
            // R.anim.none is given for enter, exit, pop-enter and pop-exit, so no transition
            // animates.
            childFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.none,
                    R.anim.none,
                    R.anim.none,
                    R.anim.none
                )
                .replace(
                    containerViewId, fragment,
                    fragment.javaClass.simpleName
                )
                .commitAllowingStateLoss()
        }
    }

    fun showFragment(
        fragment: Fragment,
        containerViewId: Int,
        animationIdEnter: Int,
        animationIdExit: Int,
    ) {
        if (!isAdded) {
            return
        }
        Timber.i("UI - Showing fragment ${fragment.javaClass.simpleName}")

        clearFragmentStack()
        // Only enter and exit animations are set, and the transaction is not added to the back
        // stack.
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                animationIdEnter,
                animationIdExit
            )
            .replace(
                containerViewId, fragment,
                fragment.javaClass.simpleName
            )
            .commitAllowingStateLoss()
    }

    fun clearFragmentStack() {
        if (isAdded) {
            val fm = childFragmentManager
            // Each pass pops by the oldest entry's name with POP_BACK_STACK_INCLUSIVE, usually
            // clearing everything at once; the count is re-read, so the loop repeats until the
            // stack is empty.
            while (fm.backStackEntryCount > 0) {
                val entity = fm.getBackStackEntryAt(0)
                // The Immediate variant finishes the pop before returning, so the count has
                // changed before the while condition runs again; a queued pop would leave it
                // unchanged and the loop would not end.
                fm.popBackStackImmediate(entity.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    fun navigateBackTo(tag: String) {
        // Flag 0 pops the entries above the one named tag and leaves it on top; if no entry has
        // that name, nothing is popped.
        childFragmentManager.popBackStackImmediate(tag, 0)
    }
}
