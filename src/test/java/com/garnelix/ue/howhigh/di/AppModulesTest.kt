/*
 * Asks the Koin container the App started for every registered definition, by type and qualifier,
 * and gathers the ones that fail to build. A definition is skipped when NoParameterFoundException
 * appears anywhere in its cause chain. Every other definition must resolve.
 */
package com.garnelix.ue.howhigh.di

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.garnelix.ue.howhigh.StartApp
import org.koin.core.context.GlobalContext
import org.koin.core.error.NoParameterFoundException
import org.robolectric.RobolectricTestRunner

/** The App starts Koin with getAppModules(): every definition in it must be creatable. */
@RunWith(RobolectricTestRunner::class)
class AppModulesTest {
    @After fun stopApp() = StartApp.stop()

    @Test
    fun `every definition can be created`() {
        val koin = GlobalContext.get().koin
        val failures = koin.rootScope.beanRegistry.getAllDefinitions().mapNotNull { definition ->
            try {
                // Resolving by primary type and qualifier reaches each named variant separately,
                // not only the default one.
                koin.get<Any>(definition.primaryType, definition.qualifier, null)
                null
            } catch (e: Exception) {
                // A definition made from its caller's parameters is created where they are passed.
                if (generateSequence<Throwable>(e) { it.cause }.any { it is NoParameterFoundException }) null
                else "${definition.primaryType.simpleName}: ${e.cause ?: e}"
            }
        }
        // Comparing with an empty list shows each failing type and its cause in the message.
        assertEquals(emptyList<String>(), failures)
    }
}
