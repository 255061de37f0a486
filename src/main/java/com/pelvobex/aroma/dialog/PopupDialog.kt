/*
 * Fragment dialog that fills the screen and shows a popup image with rounded corners and a close
 * button. Callers create it with newInstance and pass the popup values through setData. The base
 * class then uses setLayoutView for the layout and calls setupView, which wires the click
 * listeners and loads popupImage into imgPopUp.
 */
package com.pelvobex.aroma.dialog

import android.os.Bundle
import android.view.View
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractDialogFragment
import com.pelvobex.aroma.utils.ImageGlide
import kotlinx.android.synthetic.main.dialog_pop_up.view.*

class PopupDialog : AbstractDialogFragment(), View.OnClickListener {

    private val lang: String = "th"
    private var popupImage: String = ""
    private var popupTitle: String = ""
    private var popupId: Int = -1

    companion object {
        fun newInstance(): PopupDialog {
            return PopupDialog()
        }
    }

    // Must run before setupView, because setPopupData reads popupImage at that point; otherwise
    // the initial value is used.
    fun setData(popupId: Int, popupImage: String, popupTitle: String){
        this.popupId = popupId
        this.popupImage = popupImage
        this.popupTitle = popupTitle
    }

    override fun setupView() {
        setListener()
        setPopupData()
    }

    private fun setPopupData(){
        ImageGlide().setRoundedCornerImage(requireContext(), popupImage, view!!.imgPopUp)
    }

    override fun setLayoutView(): Int {
        return R.layout.dialog_pop_up
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setFullscreen()
    }

    private fun setListener() {
        view!!.imgClose.setOnClickListener(this)
        view!!.imgPopUp.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.imgClose -> {
                dismiss()
            }
        }
    }
}
