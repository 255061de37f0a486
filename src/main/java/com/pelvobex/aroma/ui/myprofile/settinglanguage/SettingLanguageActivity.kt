/*
 * Lets the user pick Thai or English and applies the choice only on Save. setupView wires the two
 * rows and the Save button, then reads the current language from LanguageHelper to show the
 * matching check mark. Taps only move the check marks and update lang. The Save handler applies
 * lang through LanguageHelper, stores it under KEY_SELECT_LANGUAGE and restarts into HomeActivity.
 */
package com.pelvobex.aroma.ui.myprofile.settinglanguage

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.languageHelper.LanguageHelper
import com.pelvobex.aroma.ui.home.HomeActivity
import com.pelvobex.aroma.utils.SharedPrefUtils
import timber.log.Timber

class SettingLanguageActivity : AbstractActivity() {

    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.profile_setting_language_title))
        LanguageSelect()
        SaveSelect()
        // Runs after the listeners are wired; any language other than "th", e.g. "fr", is both
        // shown and held as English.
        setLanguage(LanguageHelper.getLanguage(this).toString())
        Timber.e(LanguageHelper.getLanguage(this).toString())
    }

    /**
     * The current language on open (set by setLanguage), then the language of a tapped row.
     */
    private var lang: String = ""

    /**
     * Maps 0 to Thai and 1 to English; any other value, e.g. 5, falls back to Thai.
     */
    private fun Language(type: Int) {
        when (type) {
            0 -> {
                LanguageTH()
            }
            1 -> {
                LanguageENG()
            }
            else -> LanguageTH()
        }
    }

    private fun LanguageSelect() {
        findViewById<RelativeLayout>(R.id.select_ENG).setOnClickListener {
            LanguageENG()
        }
        findViewById<RelativeLayout>(R.id.select_TH).setOnClickListener {
            LanguageTH()
        }
    }

    private fun setLanguage(lang: String) {
        // The field is normalised to "th" or "en", and the row handlers set only those two codes,
        // so lang holds one of them from here on.
        this.lang = if (lang == "th") "th" else "en"

        if (lang == "th") {
            // INVISIBLE rather than GONE keeps the hidden mark's space, so neither row shifts when
            // the selection changes.
            findViewById<ImageView>(R.id.imv_languageTH).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.imv_languageENG).setVisibility(View.INVISIBLE)
        } else {

            findViewById<ImageView>(R.id.imv_languageTH).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.imv_languageENG).setVisibility(View.VISIBLE)
        }
    }

    private fun LanguageTH() {
        findViewById<ImageView>(R.id.imv_languageTH).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.imv_languageENG).setVisibility(View.INVISIBLE)
        lang = "th"
    }

    private fun LanguageENG() {
        findViewById<ImageView>(R.id.imv_languageTH).setVisibility(View.INVISIBLE)
        findViewById<ImageView>(R.id.imv_languageENG).setVisibility(View.VISIBLE)
        lang = "en"
    }

    private fun SaveSelect() {
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            // Applies the locale and persists it before restarting.
            LanguageHelper.setLanguage(this, lang)
            SharedPrefUtils.getInstance(this).put(SharedPrefUtils.KEY_SELECT_LANGUAGE, lang)
            // CLEAR_TASK together with NEW_TASK finishes every activity in the current task before
            // HomeActivity starts, so the stack is rebuilt from the home screen.
            startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            onBackPressed()
        }
    }
    override fun setLayoutView(): Int = R.layout.activity_profile_setting_language
}
