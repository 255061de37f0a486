package com.pelvobex.aroma.custom

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Keeps one fragment per bottom-navigation position inside [container]. The fragment of a
 * position is built once by [getItem] and tagged with the container id and position; switching
 * detaches the current one and attaches the cached one, so each tab keeps its own state.
 */
abstract class FragmentStateManager(
    private val container: ViewGroup,
    private val fragmentManager: FragmentManager
) {

    abstract fun getItem(position: Int): Fragment

    /**
     * Shows the fragment of [position], building it the first time, and returns it.
     */
    fun changeFragment(position: Int): Fragment {
        val tag = makeFragmentName(container.id, position)
        val transaction = fragmentManager.beginTransaction()

        // The tag lives in the FragmentManager, so a fragment restored after recreation is reused
        // rather than built twice.
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = getItem(position)
            transaction.add(container.id, fragment, tag)
        } else {
            transaction.attach(fragment)
        }

        // The primary navigation fragment marks the tab shown last; detach keeps it in the manager
        // with its state, unlike remove.
        val current = fragmentManager.primaryNavigationFragment
        if (current != null && current !== fragment) {
            transaction.detach(current)
        }

        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        // Runs synchronously so the next lookup and primaryNavigationFragment already see this
        // switch; state loss is accepted after the state is saved.
        transaction.commitNowAllowingStateLoss()
        return fragment
    }

    /**
     * Drops the cached fragment of [position]; the next [changeFragment] builds it again, which
     * resets the tab to its root.
     */
    fun removeFragment(position: Int) {
        val fragment = fragmentManager.findFragmentByTag(makeFragmentName(container.id, position))
        if (fragment != null) {
            fragmentManager.beginTransaction()
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * Container id 42 and position 1 give "android:switcher:42:1".
     */
    private fun makeFragmentName(viewId: Int, position: Int): String =
        "android:switcher:$viewId:$position"
}
