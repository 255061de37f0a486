package com.pelvobex.aroma.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.custom.widget.Satusbar_checkSDK_color
import com.pelvobex.aroma.ui.cart.CartActivity
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.ChaodoiCartActivity
import com.pelvobex.aroma.utils.ActionBarUtils
import com.pelvobex.aroma.utils.ProgressUtils

abstract class AbstractFragment : Fragment() {

    /**
     * Set in onAttach only when the parent fragment implements FragmentNavigation; stays null for
     * a fragment hosted directly by an activity.
     */
    var fragmentNavigation: FragmentNavigation? = null

    /**
     * Layout resource id that onCreateView inflates; the layout must contain the toolbar ids used
     * by the helpers below if a subclass calls them.
     */
    protected abstract fun setLayoutView(): Int
    /**
     * Runs first in onViewCreated, after the view exists, so subclasses can find and fill their
     * views here.
     */
    protected abstract fun setupView()

    open fun setupListener() {}
    /**
     * The default colours the status bar with the colour resource named by toolsbarColor;
     * subclasses override toolsbarColor to change only the colour, or this method to skip it.
     * context!! throws if the fragment is detached.
     */
    open fun setupToolsbar() {
        ActionBarUtils.statusBarThemeLight(activity, ContextCompat.getColor(context!!, toolsbarColor))
    }

    /**
     * Not called by this class; subclasses call it for a transparent status bar, and activity!!
     * throws when the fragment is not attached.
     */
    fun setStatusToolbar() {
        Satusbar_checkSDK_color(activity!!.window)
            .statusbarTransparent()
    }

    fun showProgress() {
        ProgressUtils.showProgress(activity)
    }

    fun hideProgress() {
        ProgressUtils.hideProgress()
    }

    /**
     * Sets a 200 ms slide from the right edge with deceleration as the enter transition, only on
     * API 21 and up, where Slide exists; older devices get no transition.
     */
    fun setAnimation() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val slide = Slide ()
            slide.slideEdge = Gravity.RIGHT
            slide.duration = 200
            slide.interpolator = DecelerateInterpolator()
            enterTransition = slide
        }

    }


    /**
     * Holds a colour resource id, not a colour value; setupToolsbar turns it into a colour with
     * ContextCompat.getColor.
     */
    open val toolsbarColor: Int = R.color.colorWhite

    var TAG = this

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setLayoutView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are set up before listeners so the listeners can refer to them; the toolbar colour
        // and transition come last.
        setupView()
        setupListener()

        setupToolsbar()

        setAnimation()


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (parentFragment != null && parentFragment is FragmentNavigation) {
            fragmentNavigation = parentFragment as FragmentNavigation
        }
    }

    /**
     * Shows a back arrow on imvStart that forwards to the activity's back press and writes the
     * title; imvEnd and the badge are left as they are.
     */
    fun showToolBarTitleAndBack(title: String) {

        requireView().findViewById<ImageView>(R.id.imvStart).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.imvStart).setImageResource(R.drawable.ic_back)

        requireView().findViewById<ImageView>(R.id.imvStart)

            .setOnClickListener {

                activity?.onBackPressed()

            }
        requireView().findViewById<TextView>(R.id.tvTitle).text = title

    }

    /**
     * Back arrow on imvStart plus a basket on imvEnd that opens CartActivity with the extra "key"
     * = "CartActivity", then shows or hides the badge for badgeCount.
     */
    @SuppressLint("SetTextI18n")
    fun showToolbarBackAndCart(badgeCount: Int) {

        requireView().findViewById<ImageView>(R.id.imvStart).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tv_cart).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.imvStart).setImageResource(R.drawable.ic_back)

        requireView().findViewById<ImageView>(R.id.imvStart)

            .setOnClickListener {

                activity?.onBackPressed()

            }

        requireView().findViewById<ImageView>(R.id.imvEnd)

            .setImageResource(R.drawable.baskete)
        requireView().findViewById<ImageView>(R.id.imvEnd)
            .setOnClickListener {

                val tranf = Intent(requireContext(), CartActivity::class.java)

                tranf.putExtra("key", "CartActivity")

                startActivity(tranf)

            }


        setBadge(badgeCount)
    }

    /**
     * Same layout as showToolbarBackAndCart, but the basket opens ChaodoiCartActivity and adds no
     * extra.
     */
    @SuppressLint("SetTextI18n")
    fun showToolbarBackAndChaodoiCart(badgeCount: Int) {

        requireView().findViewById<ImageView>(R.id.imvStart).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tv_cart).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.imvStart).setImageResource(R.drawable.ic_back)

        requireView().findViewById<ImageView>(R.id.imvStart)

            .setOnClickListener {

                activity?.onBackPressed()

            }

        requireView().findViewById<ImageView>(R.id.imvEnd)

            .setImageResource(R.drawable.baskete)
        requireView().findViewById<ImageView>(R.id.imvEnd)
            .setOnClickListener {

                val tranf = Intent(requireContext(), ChaodoiCartActivity::class.java)
                startActivity(tranf)
            }


        setBadge(badgeCount)
    }


    /**
     * Here imvStart shows a home icon that finishes the hosting activity instead of going back;
     * the basket opens CartActivity with the "key" extra.
     */
    fun showToobarShop(badgeCount: Int) {

        requireView().findViewById<ImageView>(R.id.imvStart).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.imvStart).setImageResource(R.drawable.ic_home)

        requireView().findViewById<ImageView>(R.id.imvStart)

            .setOnClickListener {

                activity?.finish()

            }

        requireView().findViewById<ImageView>(R.id.imvEnd)

            .setImageResource(R.drawable.baskete)

        requireView().findViewById<TextView>(R.id.tv_cart).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.imvEnd)
            .setOnClickListener {

                val tranf = Intent(requireContext(), CartActivity::class.java)

                tranf.putExtra("key", "CartActivity")

                startActivity(tranf)

            }

        setBadge(badgeCount)

    }

    /**
     * White home icon that finishes the hosting activity; imvEnd, the title and the badge are not
     * touched.
     */
    fun showToolbarAndBackMain() {

        requireView().findViewById<ImageView>(R.id.imvStart).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.imvStart).setImageResource(R.drawable.ic_home_white)

        requireView().findViewById<ImageView>(R.id.imvStart)

            .setOnClickListener {

                activity?.finish()

            }


    }
    /**
     * Hides imvStart with GONE so it takes no space; the basket opens CartActivity without the
     * "key" extra.
     */
    fun showToolBarTitleAndCart(badgeCount: Int) {

        requireView().findViewById<ImageView>(R.id.imvStart).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.imvEnd).setImageResource(R.drawable.baskete)

        requireView().findViewById<TextView>(R.id.tv_cart).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.imvEnd)
            .setOnClickListener {
                startActivity(Intent(requireContext(), CartActivity::class.java))

            }

        setBadge(badgeCount)
    }



    /**
     * A count above zero shows rvBadge with the number, e.g. 3 shows "3"; zero or a negative count
     * hides it with GONE.
     */
    private fun setBadge(badgeCount: Int) {
        if (badgeCount > 0) {
            requireView().findViewById<RelativeLayout>(R.id.rvBadge).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.txtBadge).text = badgeCount.toString()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rvBadge).visibility = View.GONE
        }
    }

    /**
     * Back pops this fragment's back stack instead of calling the activity's back press; imvStart
     * keeps its current image and the badge is not changed.
     */
    fun showToobaBackAndCart() {

        requireView().findViewById<ImageView>(R.id.imvStart).visibility = View.VISIBLE



        requireView().findViewById<ImageView>(R.id.imvStart)

            .setOnClickListener {

                fragmentManager?.popBackStack()

            }

        requireView().findViewById<TextView>(R.id.tv_cart).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.imvEnd).setImageResource(R.drawable.baskete)
        requireView().findViewById<ImageView>(R.id.imvEnd)
            .setOnClickListener {
                startActivity(Intent(requireContext(), CartActivity::class.java))

            }

    }

    fun setTitle(title: String) {
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
    }

    /**
     * Puts the refresh icon on imvEnd; this method attaches no click listener, so any listener set
     * on imvEnd earlier stays.
     */
    fun setTitleReload(title: String) {

        requireView().findViewById<ImageView>(R.id.imvEnd).setImageResource(R.drawable.ic_refresh)

        requireView().findViewById<TextView>(R.id.tvTitle).text = title
    }

}
