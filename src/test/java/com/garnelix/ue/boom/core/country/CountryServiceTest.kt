package com.garnelix.ue.boom.core.country

import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class CountryServiceTest {
    private var calls = 0

    @Before
    fun runRequestsInPlace() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
    }

    private fun serviceAnswering(vararg responses: String) = CountryService(object : CountryApi {
        override fun getUserCountry(): Single<String> = Single.fromCallable { responses[calls++] }
    })

    @Test
    fun `the country code of a successful answer is kept`() {
        val service = serviceAnswering("1;DE;DEU;Germany")

        assertEquals("DE", service.userCountry)
        assertEquals("DE", service.userCountrySingle().blockingGet())
        assertEquals(1, calls)
    }

    @Test
    fun `failed lookups are errors and tried again`() {
        // The first answer goes to the lookup made on construction.
        val service = serviceAnswering("0;", "2;", "1;FR;FRA;France")

        service.userCountrySingle().test().assertError(Exception::class.java)
        assertEquals("FR", service.userCountrySingle().blockingGet())
        assertEquals(3, calls)
    }
}
