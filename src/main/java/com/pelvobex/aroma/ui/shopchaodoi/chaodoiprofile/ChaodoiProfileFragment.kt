/*
 * Shows the shop account's profile screen and sends taps to other screens. setupView runs four
 * steps in a fixed order: it hides the sections this screen leaves out, routes clicks to onClick,
 * picks the logged-in or login layout from the stored id, and then fills the version label. Every
 * read of login or profile data builds a new SharedPrefUtils from the current context. Most
 * destinations open in WebViewActivity with a URL built from a Constants base, a language code and
 * sometimes the username. The email and external-link rows use plain intents instead.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoiprofile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.ui.shopchaodoi.chaodoiprofile.chaodoisetting.ChaodoiSettingActivity
import com.pelvobex.aroma.ui.shopchaodoi.login.model.ChaodoiLoginActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.ImageGlide
import com.pelvobex.aroma.utils.SharedPrefUtils

import kotlinx.android.synthetic.main.fragment_profile_chaodoi.*
import kotlinx.android.synthetic.main.fragment_profile_chaodoi.view.*

class ChaodoiProfileFragment : AbstractFragment(), View.OnClickListener {

    companion object {
        /**
         * The Bundle is empty, so arguments is non-null but carries no keys.
         */
        fun newInstance(): ChaodoiProfileFragment {
            val fragment = ChaodoiProfileFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    // Each step reaches views through synthetic properties, so the fragment's view must already
    // exist when this runs.
    override fun setupView() {
        setupForChaodoi()
        setListener()
        checkLogin()
        setVersion()

    }

    // v is force-unwrapped, so a null view throws. Views registered in setListener but missing
    // here, such as llEditProfile, do nothing on click.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.imv_setting -> {
                goToSetting()
            }
            R.id.rvPolicy -> {
                goToPolicy()
            }
            R.id.rvTransfer -> {
                goToTransfer()
            }
            R.id.rvWebsite -> {
                goToWebsite()
            }
            R.id.rvAbout -> {
                goToAbout()
            }
            R.id.rvReport -> {
                goToReport()

            }
            R.id.rvProfileMyHistory -> {
                goToOrderHistoryChaodoi()
            }
            // Opening login does not refresh this layout; only checkLogin switches it.
            R.id.txtLogin -> {
                startActivity(Intent(requireContext(), ChaodoiLoginActivity::class.java))
            }
        }
    }

    override fun setLayoutView(): Int {
        return R.layout.fragment_profile_chaodoi
    }

    // The rows hidden here still get listeners in setListener, and they stay clickable if made
    // visible again.
    private fun setupForChaodoi() {
        rvTransfer.visibility = View.VISIBLE
        llMyCoupon.visibility = View.GONE
        llMyActivity.visibility = View.GONE
        llMyOrder.visibility = View.GONE
        llMyStore.visibility = View.GONE
        rvProfileMyInbox.visibility = View.GONE
        rvProfileMyCoupon.visibility = View.GONE
        rvProfileSaved.visibility = View.GONE
    }

    fun checkLogin() {
        // Only a positive id counts as logged in; zero or any negative value shows the login
        // panel.
        if (SharedPrefUtils(requireContext()).chaoidoi_Id > 0) {
            isLoginChaodoi()
        } else {
            notLogin()
        }
    }

    // Sets the same four containers as isLoginChaodoi, each to the opposite state.
    private fun notLogin() {
        toolBarProfile.visibility = View.GONE
        llProfile.visibility = View.GONE
        incLogin.visibility = View.VISIBLE
        incProfileMenu.visibility = View.GONE
    }

    private fun isLoginChaodoi() {
        toolBarProfile.visibility = View.VISIBLE
        llProfile.visibility = View.VISIBLE
        incLogin.visibility = View.GONE
        incProfileMenu.visibility = View.VISIBLE
        tvName.text = SharedPrefUtils(requireContext()).chaodoi_firstname
        tvEmail.text = SharedPrefUtils(requireContext()).chaodoi_email
        // When myStore is true, the avatar comes from myIcon and the label from myStoreNameTH.
        // Otherwise a drawable placeholder and a generic string are shown.
        if (SharedPrefUtils(requireContext()).myStore) {
            ImageGlide().setCircleImage(
                requireContext(),
                SharedPrefUtils(requireContext()).myIcon,
                imgItem
            )

            // tv_mystore_name sits inside the included menu layout, so it is reached through
            // incProfileMenu's view synthetics.
            incProfileMenu.tv_mystore_name.text = SharedPrefUtils(requireContext()).myStoreNameTH
        } else {
            ImageGlide().setCircleImage(
                requireContext(), R.drawable.ic_plus_product,
                imgItem
            )
            incProfileMenu.tv_mystore_name.text = getString(R.string.profile_my_store)
        }

    }

    // Every listener points to onClick, but only the IDs with a branch there react.
    private fun setListener() {
        imv_setting.setOnClickListener(this)

        llEditProfile.setOnClickListener(this)
        txtLogin.setOnClickListener(this)

        llMyOrder.setOnClickListener(this)
        llMyCoupon.setOnClickListener(this)
        llMyActivity.setOnClickListener(this)
        llMyStore.setOnClickListener(this)
        rvProfileMyCoupon.setOnClickListener(this)
        rvProfileMyHistory.setOnClickListener(this)
        rvProfileMyInbox.setOnClickListener(this)
        rvProfileSaved.setOnClickListener(this)
        rvTransfer.setOnClickListener(this)

        rvPolicy.setOnClickListener(this)
        rvReport.setOnClickListener(this)
        rvWebsite.setOnClickListener(this)
        rvAbout.setOnClickListener(this)
    }

    private fun setVersion() {
        txtVersion.text = "2.3.16"
    }

    private fun goToSetting() {
        startActivity(Intent(requireContext(), ChaodoiSettingActivity::class.java))
    }

    fun goToPolicy() {
        // A language value of exactly 1 gives "th", and any other value gives "en". For example, 2
        // yields the URL CONDITION + "en".
        val language: String =
            if (SharedPrefUtils(requireContext()).language == 1)
                "th"
            else
                "en"
        // A new WebViewActivity instance is built only to call its startActivity helper with the
        // host activity.
        WebViewActivity().startActivity(
            requireActivity(),
            getString(R.string.profile_terms_and_conditions),
            Constants.CONDITION + language,
            false
        )
    }

    fun goToReport() {
        // ACTION_SENDTO with a mailto URI limits the targets to email apps. The chooser then lets
        // the user pick one, with the subject prefilled.
        val emailIntent =
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@company.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
        startActivity(Intent.createChooser(emailIntent, "coffee2u"))
    }

    fun goToOrderHistoryChaodoi() {
        // The URL is base + language + "/" + username. For example, language 1 and username "abc"
        // give URL_ORDER_HISTORY_CHAODOI + "th/abc". The username is appended without encoding.
        val language: String =
            if (SharedPrefUtils(requireContext()).language == 1)
                "th"
            else
                "en"
        WebViewActivity().startActivity(
            requireActivity(),
            getString(R.string.profile_purchase_history),
            Constants.URL_ORDER_HISTORY_CHAODOI + language + "/" + SharedPrefUtils(requireContext()).chaodoi_username,
            false
        )
    }

    // Builds its URL the same way as goToOrderHistoryChaodoi, from a different base constant.
    fun goToTransfer() {
        val language: String =
            if (SharedPrefUtils(requireContext()).language == 1)
                "th"
            else
                "en"
        WebViewActivity().startActivity(
            requireActivity(),
            getString(R.string.profile_transfer),
            Constants.URL_TRANSFER_CHAODOI + language + "/" + SharedPrefUtils(requireContext()).chaodoi_username,
            false
        )
    }

    // Unlike the other web pages, this URL carries no language or username.
    fun goToWebsite() {
        WebViewActivity().startActivity(
            requireActivity(),
            getString(R.string.profile_facebook_coffee2u),
            Constants.FACEBOOK,
            false
        )
    }

    fun goToAbout() {
        // ACTION_VIEW passes the link to any app that handles it. If none does, startActivity
        // throws ActivityNotFoundException.
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("http://line.me/ti/p/~@examplestore"))
        startActivity(browserIntent)
    }

}
