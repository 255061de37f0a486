/*
 * Full-screen dialog that shows the register-complete layout and holds a listener set through
 * setClickDialog; setupView only calls the empty setListener.
 */
package com.pelvobex.aroma.custom.dialog

import android.os.Bundle
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractDialogFragment

class IsSuccessRegisterDialog : AbstractDialogFragment() {
    private var listen: DialogClickListener? = null

    override fun setLayoutView(): Int {
        return R.layout.activity_register_complete_popup
    }

    companion object {
        fun newInstance(): IsSuccessRegisterDialog {
            return IsSuccessRegisterDialog()
        }
    }

    interface DialogClickListener {
        fun onClick()

    }

    /**
     * As in the other dialogs, full screen is applied here, once the view and activity both exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setFullscreen()
    }

    override fun setupView() {
        setListener()

    }


    fun setClickDialog(listener: DialogClickListener) {
        this.listen = listener
    }

    private fun setListener() {

    }
}
