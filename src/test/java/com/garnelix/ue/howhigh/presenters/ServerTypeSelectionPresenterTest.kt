/*
 * Checks that ServerTypeSelectionPresenter shows Prod when nothing is stored, stores the chosen
 * server's URL in UserPrefs, and shows that choice again to a second presenter built on the same
 * prefs.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.contract.IServerTypeSelectionView
import com.garnelix.ue.howhigh.model.ServerType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Dev tools: the server choice is stored and shown again; with none stored, production. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerTypeSelectionPresenterTest {

    private class View : IServerTypeSelectionView {
        val selected = mutableListOf<ServerType>()
        override fun showSelectedServer(server: ServerType) { selected += server }
        override fun showServers(servers: List<ServerType>) {}
        override fun close() {}
    }

    /**
     * The first expected Prod relies on these preferences holding no server when the test starts.
     */
    private val prefs = UserPrefs(
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("test_prefs", Context.MODE_PRIVATE)
    )

    @Test
    fun `chosen server is stored and shown on next start`() {
        val view = View()
        val presenter = ServerTypeSelectionPresenter(prefs)
        presenter.onAttach(view)
        presenter.onStart()
        presenter.onServerSelected(ServerType.Dev)
        ServerTypeSelectionPresenter(prefs).apply { onAttach(view); onStart() }
        // Trace: the first start shows Prod, selecting Dev shows Dev, and the new presenter's
        // start reads the stored URL and shows Dev again.
        assertEquals(listOf(ServerType.Prod, ServerType.Dev, ServerType.Dev), view.selected)
        assertEquals(ServerType.Dev.url, prefs.selectedServer)
    }
}
