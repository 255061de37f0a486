package com.pelvobex.aroma.custom

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Base for the app's dialogs, with the same pattern as AbstractFragment: the subclass names its
 * layout in setLayoutView() and fills it in setupView(), which runs once the view exists. The
 * window is styled from onActivityCreated with setFullscreen() or setWindowSlideBottomInfo().
 */
abstract class AbstractDialogFragment : DialogFragment() {

    /**
     * Tag for FragmentManager.show, the dialog's class name.
     */
    @JvmField
    val TAG: String = javaClass.simpleName

    fun getTAG(): String = TAG

    /**
     * Layout resource inflated by onCreateView; the subclass must return a valid layout id.
     */
    protected abstract fun setLayoutView(): Int
    /**
     * Runs from onViewCreated, so the inflated views already exist and can be looked up.
     */
    protected abstract fun setupView()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The layouts carry their own header, so the window gets no title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment sets the returned view as the dialog's
        // content itself.
        return inflater.inflate(setLayoutView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    /**
     * Makes the dialog window fill the screen over a transparent background, so the layout draws
     * its own dimmed backdrop and card.
     */
    fun setFullscreen() {
        // Does nothing while the fragment has no dialog or the dialog has no window yet, so it
        // must be called after the dialog is created.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Styles the window as a bottom sheet: full width at the bottom of the screen, as tall as its
     * content, sliding up when shown and down when dismissed.
     */
    fun setWindowSlideBottomInfo() {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            // Uses the platform's input-method animation for the slide up from and down to the
            // bottom.
            setWindowAnimations(android.R.style.Animation_InputMethod)
        }
    }
}
