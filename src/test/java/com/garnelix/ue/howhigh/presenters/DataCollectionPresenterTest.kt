/*
 * Checks the consent presenter against the UserPrefs from the app's Koin context. "Yes" sets both
 * the enabled and the shown flags, cancel then clears enabled, and each answer closes the view
 * once.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.StartApp
import com.garnelix.ue.howhigh.contract.IDataCollectionView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Data-collection consent, in the real App: "yes" turns collection on, "no" turns it off;
 * either answer marks the question as asked and closes it.
 */
@RunWith(RobolectricTestRunner::class)
class DataCollectionPresenterTest {
    @After fun stopApp() = StartApp.stop()

    private class View : IDataCollectionView {
        var closed = 0
        override fun showPrivacyPolicy() {}
        override fun close() { closed++ }
    }

    @Test
    fun `answers set the consent`() {
        val prefs = GlobalContext.get().koin.get<UserPrefs>()
        val presenter = DataCollectionPresenter(prefs)
        val view = View()
        presenter.onAttach(view)
        presenter.onYesClicked()
        assertEquals(true to true, prefs.isDataCollectionEnabled to prefs.isDataCollectionScreenShown)
        presenter.onCancelClicked()
        // Only enabled is checked after cancel, since the first answer already set shown.
        assertEquals(false, prefs.isDataCollectionEnabled)
        // One close per answer.
        assertEquals(2, view.closed)
    }
}
