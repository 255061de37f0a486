/*
 * Common activity base that sets up ThreeTen time-zone data and swaps in the context returned by
 * LanguageHelper.onAttach before the base context is attached. showGender does nothing unless a
 * subclass overrides it.
 */
package com.pelvobex.aroma.base

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.pelvobex.aroma.languageHelper.LanguageHelper
import com.jakewharton.threetenabp.AndroidThreeTen

open class BaseActivity : AppCompatActivity() {

    var TAG: BaseActivity = this

    override fun attachBaseContext(base: Context) {
        AndroidThreeTen.init(this)
        super.attachBaseContext(LanguageHelper.onAttach(base))
    }

    open fun showGender(resource: Array<String>) {
    }


}
