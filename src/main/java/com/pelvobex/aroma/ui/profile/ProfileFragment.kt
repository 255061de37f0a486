/*
 * Shows the member profile screen, choosing between a logged-in header with menu and a login
 * prompt from the stored member id, and hiding or showing menu rows by a profile type passed in
 * the arguments. setupView wires an interactor, presenter and router, links the presenter back to
 * this fragment, and then applies login state, type, version text and click listeners in that
 * order. onClick maps each clicked view id to one router navigation call. onResume re-runs the
 * login check, so the header and menu follow the stored member data each time the fragment
 * resumes.
 */
package com.pelvobex.aroma.ui.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.utils.ImageGlide
import com.pelvobex.aroma.utils.SharedPrefUtils

class ProfileFragment : AbstractFragment(), View.OnClickListener {
    companion object {
        /**
         * Puts the type into the arguments Bundle, which Android keeps across fragment recreation;
         * getTypeProfile reads it back during setupView.
         */
        fun newInstance(type: Int): ProfileFragment {
            val fragment = ProfileFragment()
            val args = Bundle()
            args.putInt(EXTRA_PROFILE_TYPE, type)
            fragment.arguments = args
            return fragment
        }

        const val EXTRA_PROFILE_TYPE = ""
        /**
         * Only TYPE_NEAR_BY and TYPE_SHOP_ONLINE change any views in setProfileFromType;
         * TYPE_SHOP_CHAODOI and any other value leave the rows as the layout defines them.
         */
        const val TYPE_NEAR_BY = 1
        const val TYPE_SHOP_ONLINE = 2
        const val TYPE_SHOP_CHAODOI = 3
    }

    /**
     * Stays TYPE_NEAR_BY when the fragment has no arguments; if arguments exist without the key,
     * getInt gives 0, which matches no branch in setProfileFromType.
     */
    private var type: Int = TYPE_NEAR_BY
    private lateinit var interactor: ProfileInteractor
    private lateinit var router: ProfileRouter
    private var sharedPrefUtils: SharedPrefUtils? = null

    override fun setLayoutView(): Int {
        return R.layout.fragment_profile
    }

    /**
     * Every step below uses requireView, so this must run only after the fragment's view exists,
     * or requireView throws.
     */
    override fun setupView() {
        sharedPrefUtils = SharedPrefUtils(requireContext())
        this.interactor =
            ProfileInteractor(requireContext(), ServiceFactory().create(requireContext()))
        val presenter = ProfilePresenter(requireContext())
        // Built as a local and then stored in the router field, which every goToX call depends on.
        val router = ProfileRouter(requireActivity())
        this.interactor.presenter = presenter
        presenter.fragment = this
        this.router = router
        // getTypeProfile must run before setProfileFromType, which reads type; until then type
        // still holds TYPE_NEAR_BY.
        checkLogin()
        getTypeProfile()
        setProfileFromType()
        setVersion()
        setListener()
    }

    /**
     * TYPE_NEAR_BY hides the transfer, order, inbox and history rows, so their click listeners set
     * later cannot fire; TYPE_SHOP_ONLINE only makes the transfer row visible.
     */
    private fun setProfileFromType() {
        when (type) {
            TYPE_NEAR_BY -> {
                requireView().findViewById<RelativeLayout>(R.id.rvTransfer).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llMyOrder).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rvProfileMyInbox).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rvProfileMyHistory).visibility =
                    View.GONE
            }
            TYPE_SHOP_ONLINE -> {
                requireView().findViewById<RelativeLayout>(R.id.rvTransfer).visibility =
                    View.VISIBLE
            }
        }
    }

    private fun getTypeProfile() {
        arguments?.let { type = it.getInt(EXTRA_PROFILE_TYPE) }
    }

    private fun setVersion() {
        requireView().findViewById<TextView>(R.id.txtVersion).text = "2.3.16"
    }

    private fun setListener() {
        requireView().findViewById<ImageView>(R.id.imgSetting).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imv_setting).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llEditProfile).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txtLogin).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llMyOrder).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llMyCoupon).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llMyActivity).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llMyStore).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rvProfileMyCoupon).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rvProfileMyHistory).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rvProfileMyInbox).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rvProfileSaved).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rvTransfer).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rvPolicy).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rvReport).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rvWebsite).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rvAbout).setOnClickListener(this)
    }

    /**
     * A member id above 0 counts as logged in; 0 or a negative id shows the login prompt instead.
     */
    private fun checkLogin() {
        if (SharedPrefUtils(requireContext()).let {
                it.memberId
            } > 0) {
            isLogin()
        } else {
            notLogin()
        }
    }

    /**
     * Shows the toolbar, profile header and menu include and hides the login include, then fills
     * name and avatar from the stored values.
     */
    private fun isLogin() {
        requireView().findViewById<View>(R.id.toolBarProfile).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llProfile).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.incLogin).visibility = View.GONE
        requireView().findViewById<View>(R.id.incProfileMenu).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvName).text = SharedPrefUtils(requireContext()).username
        ImageGlide().setCircleImage(
            requireContext(), SharedPrefUtils(requireContext()).imageProfile,
            requireView().findViewById(R.id.imvProfile)
        )

        // Only a true value takes the store branch; false, or null if the stored value is
        // nullable, shows the plus icon and the default store label.
        if (SharedPrefUtils(requireContext()).myStore == true) {


            ImageGlide().setCircleImage(
                requireContext(), SharedPrefUtils(requireContext()).myIcon,
                requireView().findViewById(R.id.imgItem)
            )
            requireView().findViewById<View>(R.id.incProfileMenu).findViewById<TextView>(R.id.tv_mystore_name).text =  SharedPrefUtils(requireContext()).myStoreNameTH
        } else {
            ImageGlide().setCircleImage(
                requireContext(), R.drawable.ic_plus_product,
                requireView().findViewById(R.id.imgItem)
            )
            requireView().findViewById<View>(R.id.incProfileMenu).findViewById<TextView>(R.id.tv_mystore_name).text = getString(R.string.profile_my_store)
        }

    }

    /**
     * Mirrors isLogin: hides the toolbar, profile header and menu, and shows only the login
     * include.
     */
    private fun notLogin() {
        requireView().findViewById<View>(R.id.toolBarProfile).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llProfile).visibility = View.GONE
        requireView().findViewById<View>(R.id.incLogin).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.incProfileMenu).visibility = View.GONE
    }

    /**
     * Some targets have two triggers: both setting icons open settings, llMyCoupon and
     * rvProfileMyCoupon open coupons, and llMyOrder and rvProfileMyHistory open orders; the !!
     * throws on a null view, and unmatched ids do nothing.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.imgSetting, R.id.imv_setting -> goToSetting()
            R.id.llEditProfile -> goToEditProfile()
            R.id.rvProfileMyCoupon, R.id.llMyCoupon -> goToMyCoupon()
            R.id.llMyActivity -> goToMyActivity()
            R.id.llMyOrder, R.id.rvProfileMyHistory -> goToMyOrder()
            R.id.llMyStore -> goToMyShop()
            R.id.rvProfileMyInbox -> goToInBox()
            R.id.rvProfileSaved -> goToSaved()
            R.id.rvTransfer -> goToTransfer()
            R.id.rvPolicy -> goToPolicy()
            R.id.rvReport -> goToReport()
            R.id.rvWebsite -> goToWebsite()
            R.id.rvAbout -> goToAbout()
            R.id.txtLogin -> goToLogin()
        }
    }

    private fun goToSetting() = router.goToSetting()

    private fun goToEditProfile() = router.goToEditProfile()

    private fun goToMyOrder() = router.goToMyOrder()

    private fun goToMyCoupon() = router.goToMyCoupon()

    private fun goToMyActivity() = router.goToMyActivity()

    /**
     * The my-store entry leads to the router's add-shop screen.
     */
    private fun goToMyShop() = router.goToAddShop()

    private fun goToInBox() = router.goToInBox()

    private fun goToSaved() = router.goToSaved()

    private fun goToTransfer() = router.goToTransfer()
    private fun goToPolicy() = router.goToPolicy()

    private fun goToReport() = router.goToReport()

    private fun goToWebsite() = router.goToWebsite()

    private fun goToAbout() = router.goToAbout()

    private fun goToLogin() = router.goToLogin()

    /**
     * Repeats checkLogin so a login or profile change made on another screen shows up when this
     * fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        checkLogin()
    }
}
