/*
 * Shows the profile screen and sends taps on its rows, tiles, button and settings icon to other
 * screens. setupView, an override from AbstractFragment, calls setListener, which registers the
 * fragment itself as the click listener for every tappable view. onClick then picks a destination
 * from the tapped view's id. Several destinations open MyWebViewActivity with a "cover" page
 * address extra and a "title" string extra, while edit profile, settings and the saved list open
 * their own activities.
 */
package com.pelvobex.aroma.ui.myprofile

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.ui.editprofile.EditProfileActivity
import com.pelvobex.aroma.ui.myprofile.listsave.ListSaveActivity
import com.pelvobex.aroma.ui.setting.SettingActivity
import com.pelvobex.aroma.ui.webview.MyWebViewActivity

class MyProfileFragment : AbstractFragment(), View.OnClickListener{
    /**
     * Layout resource id handed to AbstractFragment for this screen.
     */
    override fun setLayoutView(): Int = R.layout.fragment_profile

    override fun setupView() {
        setListener()
    }

    /**
     * Uses view!!, so it must run only once the fragment's view exists, or it throws
     * NullPointerException. Each id must also be present in fragment_profile, because a null
     * lookup result fails on setOnClickListener.
     */
    private fun setListener(){
        view!!.findViewById<LinearLayout>(R.id.llEditProfile).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.imv_setting).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llLogin).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llMyOrder).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llMyCoupon).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llMyActivity).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llMyStore).setOnClickListener(this)

        // These tiles are a second way into pages the rows above also reach, and onClick maps both
        // ids to one destination.
        view!!.findViewById<RelativeLayout>(R.id.rvProfileMyOrder).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rvProfileMyCoupon).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rvProfileMyHistory).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rvProfileMyInbox).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rvProfileSaved).setOnClickListener(this)


        view!!.findViewById<RelativeLayout>(R.id.rvTransfer).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rvPolicy).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rvReport).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rvWebsite).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rvAbout).setOnClickListener(this)

        view!!.findViewById<Button>(R.id.btnRegisterNewStore).setOnClickListener(this)
    }

    /**
     * v!! throws if the framework ever passes null. The when has no else branch, so an id not
     * listed here is ignored.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.llEditProfile -> goToEditProfile()

            R.id.rvTransfer -> goToTransfer()
            R.id.rvPolicy -> goToPolicy()
            R.id.rvReport -> goToReport()
            R.id.rvWebsite -> goToWebsite()
            R.id.rvAbout -> goToAbout()

            R.id.imv_setting -> goToSetting()

            R.id.llMyStore -> goToMyStore()
            // Both the coupon row and the coupon tile open the same coupon web page.
            R.id.llMyCoupon, R.id.rvProfileMyCoupon -> goToMyCoupon()
            R.id.llMyOrder, R.id.rvProfileMyOrder -> goToOrderList()
            R.id.llLogin -> goToLogin()
            // The activity row and the history tile both open the purchase history page.
            R.id.llMyActivity, R.id.rvProfileMyHistory -> goToHistory()

            R.id.rvProfileMyInbox -> goToInbox()
            R.id.rvProfileSaved -> goToSaved()

            R.id.btnRegisterNewStore -> goToRegisterStore()

        }
    }

    private fun goToLogin() {

    }


    private fun goToEditProfile() {
        // requireContext throws IllegalStateException if the fragment is detached; a click on its
        // own visible view implies it is attached.
        startActivity(Intent(requireContext(), EditProfileActivity::class.java))
    }

    private fun goToSetting() {
        startActivity(Intent(requireContext(),SettingActivity::class.java))
    }

    private fun goToOrderList() {

    }

    /**
     * The "cover" and "title" keys are the contract with MyWebViewActivity, and the same two keys
     * are used by every web page opened from this fragment. The title comes from a string
     * resource, so it follows the device language.
     */
    private fun goToHistory() {
        val intent = Intent(requireContext(), MyWebViewActivity::class.java)
        intent.putExtra("cover", "http://portal.example/webview/orderhistory")
        intent.putExtra("title", getString(R.string.profile_purchase_list))
        startActivity(intent)
    }

    private fun goToInbox() {

    }

    private fun goToSaved() {
        startActivity(Intent(requireContext(), ListSaveActivity::class.java))
    }

    /**
     * Same web page pattern as goToHistory, with its own page address and title string.
     */
    private fun goToTransfer() {
        val intent = Intent(requireContext(), MyWebViewActivity::class.java)
        intent.putExtra("cover", "http://portal.example/webview/transfer")
        intent.putExtra("title", getString(R.string.profile_transfer))
        startActivity(intent)
    }

    private fun goToPolicy() {
        val intent = Intent(requireContext(), MyWebViewActivity::class.java)
        intent.putExtra("cover", "http://portal.example/webview/conditiondetail")
        intent.putExtra("title", getString(R.string.profile_terms_and_conditions))
        startActivity(intent)
    }

    private fun goToReport() {

    }

    private fun goToWebsite() {

    }

    private fun goToAbout() {

    }

    private fun goToMyCoupon() {
        val intent = Intent(requireContext(), MyWebViewActivity::class.java)
        intent.putExtra("cover", "http://portal.example/webview/mycoupon")
        intent.putExtra("title", getString(R.string.profile_my_coupon))
        startActivity(intent)

    }


    private fun goToMyStore() {
        val intent = Intent(requireContext(), MyWebViewActivity::class.java)
        intent.putExtra("cover", "http://portal.example/webview/myshop/th")
        intent.putExtra("title", getString(R.string.profile_my_store))
        startActivity(intent)

    }


    private fun goToRegisterStore() {

    }

}
