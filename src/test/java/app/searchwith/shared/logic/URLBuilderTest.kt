/*
 * Checks URLBuilder.build: pro users lose the tag and ref parameters, while free users keep the
 * whole URL, and spaces become plus in both cases.
 */
package app.searchwith.shared.logic

import org.junit.Assert.assertEquals
import org.junit.Test

class URLBuilderTest {
    private val pattern = "https://shop.example/s?tag=aff-20&k={q}&ref=sr_1&paid=1"

    @Test
    fun proUsersGetTrackingParametersStripped() {
        // tag and ref are removed, while k and paid stay in their original order.
        assertEquals("https://shop.example/s?k=usb+c&paid=1", URLBuilder(isProUser = true).build(pattern, "usb c"))
    }

    @Test
    fun freeUsersKeepTheWholeUrl() {
        assertEquals("https://shop.example/s?tag=aff-20&k=usb+c&ref=sr_1&paid=1", URLBuilder(isProUser = false).build(pattern, "usb c"))
    }
}
