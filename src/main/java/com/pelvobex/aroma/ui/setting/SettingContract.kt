/*
 * Settings contract: the presenter fetches the member and edits the profile, and the view shows
 * link state.
 */
package com.pelvobex.aroma.ui.setting

class SettingContract {
    interface View{
        fun statusSocial(fb:Boolean,line:Boolean)
    }

    interface Presenter{
        fun getMember()
        fun createEditProfile(editProfile:String)
    }
}
