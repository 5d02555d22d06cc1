/*
 * Checks what EnergyService.fetchAccount reads from the energy cabinet for known logins, waiting
 * on its Single with await.
 */
package uz.allsafe.uzbekenergo

import java.text.SimpleDateFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uz.allsafe.uzbekenergo.account.EnergyService

/** What EnergyService reads from the energy cabinet (the stand-in of stubs/cabinet). */
class ServiceTest : AppTest() {
    /**
     * Parses dd.MM.yyyy in the default time zone to epoch millis, matching the dates the service
     * stores.
     */
    private fun date(text: String) = SimpleDateFormat("dd.MM.yyyy").parse(text).time

    @Test
    fun readsTheAccountAndTakesOnlyMeterReadingsLatestFirst() {
        cabinets()
        val account = await(EnergyService().fetchAccount(energy.login, energy.password))

        assertNull(account.error)
        assertEquals(energy.name, account.name)
        assertEquals(energy.address, account.address)
        assertEquals(energy.mobile, account.mobile)
        // The cabinet's tariff text uses a decimal comma, "450,00", and is expected as 450f.
        assertEquals(450f, account.tariff)
        assertEquals(45000, account.lastPaymentAmount)
        assertEquals(date("01.12.2026"), account.lastPaymentDate)
        assertEquals(1500, account.payedToCount)
        // The current reading comes first, then the history. The history reading tagged "оплата"
        // is expected to be left out.
        assertEquals(listOf(1200, 1140, 1080), account.consumes.map { it.count })
        assertEquals(date("10.12.2026"), account.consumes[0].date)

        val latestInHistory = await(EnergyService().fetchAccount("2111111", "pass12"))
        // When the history repeats the current reading, it is expected only once.
        assertEquals(listOf(1200), latestInHistory.consumes.map { it.count })
    }

    @Test
    fun anotherPageThanTheCabinetIsAnUnknownError() {
        cabinets()
        assertEquals("Неизвестная ошибка", await(EnergyService().fetchAccount("3111111", "pass12")).error)
    }
}
