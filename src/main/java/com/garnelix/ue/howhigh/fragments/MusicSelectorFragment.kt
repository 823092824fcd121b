/*
 * Three-tab picker over the phone's music library. The pager creates one RecyclerView per tab when
 * asked, each with a fresh LibraryAdapter that reads that tab's cursor once, in full, while being
 * constructed. A row tap marks the row, redraws the list and sends that row's MusicSelection to
 * the presenter; Done in the options menu then tells the presenter to finish. Each tab keeps its
 * own marked row. Marks can therefore stay visible in other tabs while only the last tap has
 * reached the presenter.
 */
package com.garnelix.ue.howhigh.fragments

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.garnelix.ue.boom.core.alarm.MusicLibraryProvider
import com.garnelix.ue.boom.core.alarm.model.MusicSelection
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IMusicSelectorPresenter
import com.garnelix.ue.howhigh.contract.IMusicSelectorView
import com.garnelix.ue.howhigh.databinding.FragmentMusicSelectorBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import org.koin.core.inject
import timber.log.Timber

/**
 * Picks the alarm music from the phone's library: a whole artist, an album or one song, one tab
 * each. The choice is kept by the presenter until Done.
 */
class MusicSelectorFragment : HowHighFragment<IMusicSelectorPresenter, FragmentMusicSelectorBinding>(),
    IMusicSelectorView {

    override var presenter: IMusicSelectorPresenter? = getKoin().get()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMusicSelectorBinding
        get() = FragmentMusicSelectorBinding::inflate

    private val musicLibraryProvider: MusicLibraryProvider by inject()

    /**
     * The order fixes the tab indexes: 0 artists, 1 albums, 2 songs. These are matched by
     * TAB_ARTISTS, TAB_ALBUMS and the else branches of LibraryAdapter.
     */
    private val tabs = listOf(R.string.music_selector_artists, R.string.music_selector_albums, R.string.music_selector_songs)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this, onCreateOptionsMenu is not called and Done never appears.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = tabs.size

            override fun getPageTitle(position: Int): CharSequence = getString(tabs[position])

            // Each page's key object is its own RecyclerView.
            override fun isViewFromObject(view: View, item: Any) = view == item

            // A page created again, as after leaving the pager's offscreen range, gets a new
            // adapter. The cursor is then read again and that page's marked row is lost.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                RecyclerView(container.context).also {
                    it.layoutManager = LinearLayoutManager(container.context)
                    it.adapter = LibraryAdapter(position)
                    container.addView(it)
                }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        binding.tabsLayout.setupWithViewPager(binding.viewPager)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears what the menu already holds, so Done is its only item.
        menu.clear()
        menu.add(Menu.NONE, R.id.musicSelectorDone, Menu.NONE, R.string.general_done)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.musicSelectorDone) {
            Timber.i("UI - User pressed done on the music selector")
            presenter?.onDoneClick()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * One row per artist, album or song, read from the library cursor of that tab.
     */
    private inner class LibraryAdapter(private val tab: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val rows: List<MusicSelection> = readRows()
        /**
         * -1 means nothing is marked, since it matches no position.
         */
        private var selected = -1

        private fun readRows(): List<MusicSelection> {
            // A null cursor from the provider gives an empty tab.
            val cursor: Cursor = when (tab) {
                TAB_ARTISTS -> musicLibraryProvider.getArtistCursor()
                TAB_ALBUMS -> musicLibraryProvider.getAlbumsCursor()
                else -> musicLibraryProvider.getSongsCursor()
            } ?: return emptyList()
            // use closes the cursor after reading, also when reading throws. toList runs inside
            // it, so the lazy sequence is fully read before the close.
            return cursor.use {
                // moveToNext returning false after the last row yields null, which ends the
                // sequence.
                generateSequence { if (it.moveToNext()) it else null }.map { row ->
                    // Column indexes follow the projections of MusicLibraryProvider.
                    when (tab) {
                        TAB_ARTISTS -> MusicSelection(artistKey = row.getString(0), artistName = row.getString(1))
                        TAB_ALBUMS -> MusicSelection(albumKey = row.getString(0), albumName = row.getString(1),
                            artistName = row.getString(2))
                        else -> MusicSelection(titleKey = row.getString(0), titleName = row.getString(1),
                            albumName = row.getString(3), albumKey = row.getString(4),
                            artistName = row.getString(5), artistKey = row.getString(6))
                    }
                }.toList()
            }
        }

        /**
         * A null field gives an empty label.
         */
        private fun MusicSelection.label() = when (tab) {
            TAB_ARTISTS -> artistName
            TAB_ALBUMS -> albumName
            else -> titleName
        } ?: ""

        override fun getItemCount() = rows.size

        /**
         * The platform single-choice row is a checkable text view, which the cast and the
         * Checkable check in onBindViewHolder expect.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).apply {
                text = rows[position].label()
                isSelected = position == selected
                (this as? android.widget.Checkable)?.isChecked = position == selected
            }
            holder.itemView.setOnClickListener {
                selected = holder.bindingAdapterPosition
                // Rebinding every row unchecks the previous mark and checks the new one.
                notifyDataSetChanged()
                // Sent on every tap, in any tab, so the presenter holds the latest one.
                presenter?.onMusicSelect(rows[selected])
            }
        }
    }

    companion object {
        /**
         * Songs has no constant; any other index takes the songs branches.
         */
        private const val TAB_ARTISTS = 0
        private const val TAB_ALBUMS = 1

        fun newInstance() = MusicSelectorFragment()
    }
}
