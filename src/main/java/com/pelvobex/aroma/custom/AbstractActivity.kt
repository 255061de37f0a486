/*
 * Base screen that slides in on entry, loads its subclass's layout, tints the status bar, then
 * lets the subclass build its views, and offers helpers that set up a shared toolbar. onCreate
 * sets the enter transition, calls super, sets the content from setLayoutView and runs
 * setupToolsbar; setupView is held back until onPostCreate. The toolbar getters use non-null types
 * over findViewById, so the toolbar helpers can only be called once a layout holding those ids has
 * been set. Each helper sets icons, text, visibility and click handlers, and the cart variants
 * also show a count badge.
 */
package com.pelvobex.aroma.custom

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.BaseActivity
import com.pelvobex.aroma.ui.cart.CartActivity
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.ChaodoiCartActivity
import com.pelvobex.aroma.utils.ActionBarUtils
import com.pelvobex.aroma.utils.ProgressUtils

abstract class AbstractActivity : BaseActivity() {

    // Toolbar views shared by the subclass layouts, looked up on each access
    private val imvStart: ImageView get() = findViewById(R.id.imvStart)
    private val imvEnd: ImageView get() = findViewById(R.id.imvEnd)
    private val tvTitle: TextView get() = findViewById(R.id.tvTitle)
    private val tvEnd: TextView get() = findViewById(R.id.tvEnd)
    private val tv_cart: TextView get() = findViewById(R.id.tv_cart)
    private val rvBadge: RelativeLayout get() = findViewById(R.id.rvBadge)
    private val txtBadge: TextView get() = findViewById(R.id.txtBadge)

    /**
     * Layout resource id passed to setContentView in onCreate.
     */
    protected abstract fun setLayoutView(): Int
    /**
     * Called from onPostCreate, so the content view and the status bar color are already in place.
     */
    protected abstract fun setupView()
    /**
     * Color resource id, resolved to a color in setupToolsbarColor; subclasses override it to
     * change the status bar tint.
     */
    open fun getToolsbarColor() = R.color.colorWhite

    override fun onCreate(savedInstanceState: Bundle?) {
        // The slide is put on the window before super.onCreate and before any content is added.
        setAnimation()
        super.onCreate(savedInstanceState)
        setContentView(setLayoutView())
        setupToolsbar()
    }

    /**
     * Open for subclasses; an override that doesn't call super skips the status bar tint.
     */
    open fun setupToolsbar() {
        setupToolsbarColor()
    }

    private fun setupToolsbarColor() {
        ActionBarUtils.statusBarThemeLight(this, ContextCompat.getColor(applicationContext, getToolsbarColor()))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupView()
    }

    fun showProgress() {
        // A BadTokenException is swallowed, so a progress call made when its window can't be added
        // does nothing instead of crashing.
        try {
            ProgressUtils.showProgress(this)
        } catch (e: WindowManager.BadTokenException) {
        }
    }


    fun hideProgress() {
        try {
            ProgressUtils.hideProgress()
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    fun setAnimation() {
        // SDK_INT above 20 means API 21 and up, where Slide and window enter transitions exist.
        if (Build.VERSION.SDK_INT > 20) {
            val slide = Slide()
            slide.slideEdge = Gravity.RIGHT
            slide.setDuration(200L)
            slide.setInterpolator(DecelerateInterpolator())
            window.enterTransition = slide
        }
    }

    /**
     * Works like setAnimation but slides in from the bottom edge; since onCreate already set a
     * right-edge slide, calling this replaces it.
     */
    fun setAnimationRight() {
        if (Build.VERSION.SDK_INT > 20) {
            val slide = Slide()
            slide.slideEdge = Gravity.BOTTOM
            slide.setDuration(200L)
            slide.setInterpolator(DecelerateInterpolator())
            window.enterTransition = slide
        }
    }

    private fun showIconBack() {
        imvStart.setImageResource(R.drawable.ic_back)
        imvStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    fun showToolBarTitleWithBack(title: String) {
        showIconBack()
        tvTitle.text = title
    }

    fun showToolBarLeftRight(
        imageLeft: Int,
        imageRight: Int,
        title: String,
        titleRight: String,
        onClickListenerLeft: View.OnClickListener,
        onClickListenerRight: View.OnClickListener
    ) {
        // A resource id of 0 hides the icon. A nonzero id only sets the image and leaves
        // visibility unchanged, so a view hidden earlier stays hidden.
        if (imageLeft == 0) {
            imvStart.visibility = View.GONE
        } else {
            imvStart.setImageResource(imageLeft)
        }
        if (imageRight == 0) {
            imvEnd.visibility = View.GONE
        } else {
            imvEnd.setImageResource(imageRight)
        }
        tvTitle.text = title
        // An empty titleRight hides the text action. The right listener goes on both tvEnd and
        // imvEnd, so either view triggers the same action.
        if (titleRight != "") {
            tvEnd.visibility = View.VISIBLE
            tvEnd.text = titleRight
            tvEnd.setOnClickListener(onClickListenerRight)
        } else {
            tvEnd.visibility = View.GONE
        }
        // Listeners are attached even to icons hidden above.
        imvStart.setOnClickListener(onClickListenerLeft)
        imvEnd.setOnClickListener(onClickListenerRight)
    }

    fun showToolBarTitleWithBackAndTextRight(
        title: String, textRight: String,
        onClickListener: View.OnClickListener
    ) {
        showToolBarTitleWithBack(title)
        // Forced visible because another helper may have hidden tvEnd earlier.
        tvEnd.visibility = View.VISIBLE
        tvEnd.text = textRight
        tvEnd.setOnClickListener(onClickListener)
    }

    /**
     * Shows tv_cart and a basket icon that opens CartActivity, then applies the badge.
     */
    fun showToolBarTitleWithBackAndImageBasketeRight(title: String, badgeCount: Int) {
        showToolBarTitleWithBack(title)
        tv_cart.visibility = View.VISIBLE
        imvEnd.setImageResource(R.drawable.baskete)
        imvEnd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@AbstractActivity, CartActivity::class.java))
            }
        })
        setBadge(badgeCount)
    }

    fun showToolBarTitleWithBackAndImageSearchRight(
        title: String,
        onClickListener: View.OnClickListener
    ) {
        showToolBarTitleWithBack(title)
        imvEnd.setImageResource(R.drawable.ic_search_red)
        imvEnd.setOnClickListener(onClickListener)
    }

    fun showToolBarTitleWithBackAndImageShareRight(
        title: String,
        onClickListener: View.OnClickListener
    ) {
        showToolBarTitleWithBack(title)
        imvEnd.setImageResource(R.drawable.ic_share)
        imvEnd.setOnClickListener(onClickListener)
    }

    /**
     * Unlike showToolBarTitleWithBack, this makes imvStart visible explicitly and leaves the title
     * untouched.
     */
    fun showToolbarBackAndCart(badgeCount: Int) {
        imvStart.visibility = View.VISIBLE
        tv_cart.visibility = View.VISIBLE
        imvStart.setImageResource(R.drawable.ic_back)
        imvStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        imvEnd.setImageResource(R.drawable.baskete)
        imvEnd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@AbstractActivity, CartActivity::class.java))
            }
        })
        setBadge(badgeCount)
    }

    /**
     * Same as showToolbarBackAndCart, except the basket opens ChaodoiCartActivity.
     */
    fun showToolbarBackAndChaodoiCart(badgeCount: Int) {
        imvStart.visibility = View.VISIBLE
        tv_cart.visibility = View.VISIBLE
        imvStart.setImageResource(R.drawable.ic_back)
        imvStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        imvEnd.setImageResource(R.drawable.baskete)
        imvEnd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@AbstractActivity, ChaodoiCartActivity::class.java))
            }
        })
        setBadge(badgeCount)
    }

    /**
     * Only a positive count shows the badge. For example, 3 shows "3", while 0 or any negative
     * count hides the whole badge container.
     */
    private fun setBadge(badgeCount: Int) {
        if (badgeCount > 0) {
            rvBadge.visibility = View.VISIBLE
            txtBadge.setText(badgeCount.toString())
        } else {
            rvBadge.visibility = View.GONE
        }
    }
}
