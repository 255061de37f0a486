/*
 * Checks that DateFormatUtil.getDate returns the Thai word for today when given the current date,
 * and formats any other date with the pattern it is given.
 */
package com.pelvobex.aroma.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class DateFormatUtilTest {

    @Test
    fun todayIsNamedAndOtherDaysFollowThePattern() {
        val now = Calendar.getInstance()
        val today = DateFormatUtil.getDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), "dd/MM/yyyy")
        assertEquals("วันนี้", today)
        // Calendar months are zero-based: 0 is January.
        assertEquals("05/01/1990", DateFormatUtil.getDate(1990, 0, 5, "dd/MM/yyyy"))
    }
}
