/*
 * Dialog built from dialog_language that routes clicks on its Thai, English and save buttons
 * through one onClick, with a private handler for each. setupView registers these listeners, so
 * the buttons respond only after it has run.
 */
package com.pelvobex.aroma.dialog.languagepopup

import android.view.View
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractDialogFragment
import kotlinx.android.synthetic.main.dialog_language.*

class LanguagePopup : AbstractDialogFragment(), View.OnClickListener,
    OnItemClickListener {

    companion object {
        fun newInstance() = LanguagePopup()
    }

    override fun setLayoutView() = R.layout.dialog_language

    override fun setupView() {
        setListener()
    }

    private fun setListener() {
        btn_select_th.setOnClickListener(this)
        btn_select_en.setOnClickListener(this)
        btnSaveLang.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null view throws here. Ids other than the three buttons fall through to the empty
        // else.
        when (view!!.id) {
            R.id.btnSaveLang -> saveLang()
            R.id.btn_select_th -> setLanguageThai()
            R.id.btn_select_en -> setLanguageEng()
            else -> {
            }
        }
    }

    override fun onItemClick(items: BaseItem) {

    }

    private fun setLanguageThai(){

    }

    private fun setLanguageEng() {

    }

    private fun saveLang() {

    }

}
