package com.pelvobex.aroma.languageHelper

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList

import com.pelvobex.aroma.utils.SharedPrefUtils

import java.util.Locale

/**
 * Applies and keeps the app language, Thai ("th") or English ("en"). The code is stored under
 * SharedPrefUtils.KEY_SELECT_LANGUAGE, and the Int flag the API calls send (language, 1 = Thai)
 * is kept in step with it. Every activity wraps its base context through onAttach.
 */
object LanguageHelper {

    private const val THAI = "th"
    private const val ENGLISH = "en"

    /**
     * Returns the base context with the stored language applied.
     */
    fun onAttach(context: Context): Context = setLocale(context, getLanguage(context))

    /**
     * The stored language code. Nothing stored gives Thai; an empty code (saved without a choice)
     * falls back to the language flag.
     */
    fun getLanguage(context: Context): String {
        val prefs = SharedPrefUtils(context)
        // Any other stored code falls back to the Int flag: 1 means Thai, any other value English.
        return when (prefs.selectLanguage) {
            THAI -> THAI
            ENGLISH -> ENGLISH
            else -> if (prefs.language == 1) THAI else ENGLISH
        }
    }

    /**
     * Stores and applies [language]; a value other than "th" or "en" (e.g. "" when nothing was
     * chosen) keeps the current language. Returns the context with the language applied.
     */
    fun setLanguage(context: Context, language: String): Context {
        val lang = if (language == THAI || language == ENGLISH) language else getLanguage(context)
        val prefs = SharedPrefUtils(context)
        prefs.selectLanguage = lang
        // Written together with the code so the two agree: 1 for Thai, 0 for English.
        prefs.language = if (lang == THAI) 1 else 0
        return setLocale(context, lang)
    }

    @Suppress("DEPRECATION")
    private fun setLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        // The default locale changes too, for code that formats with Locale.getDefault() rather
        // than the context.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // LocaleList exists from API 24; older versions rely on setLocale alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(locale))
        }
        // Returns a new context and leaves the one passed in unchanged, so callers must use the
        // result.
        return context.createConfigurationContext(configuration)
    }
}
