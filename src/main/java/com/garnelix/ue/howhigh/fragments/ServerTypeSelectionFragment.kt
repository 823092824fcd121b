/*
 * Lists the available server types and marks the chosen one with a check icon. The presenter is
 * taken from Koin's root scope when the fragment is constructed. showServers delivers the list and
 * showSelectedServer delivers the choice. A tap on a row hands that row's ServerType back to the
 * presenter. The choice is kept in a field that the adapter compares against each row when it
 * redraws, and onResume sets the host activity's title.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IServerTypeSelectionPresenter
import com.garnelix.ue.howhigh.contract.IServerTypeSelectionView
import com.garnelix.ue.howhigh.databinding.FragmentServerTypeSelectionBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.model.ServerType

class ServerTypeSelectionFragment
    : HowHighFragment<IServerTypeSelectionPresenter, FragmentServerTypeSelectionBinding>(),
    IServerTypeSelectionView {

    companion object {
        fun newInstance(): ServerTypeSelectionFragment {
            return ServerTypeSelectionFragment()
        }
    }

    // getView compares each row to this with equals; while null, every check icon stays hidden.
    private var selectedServer: ServerType? = null
    override val bindingInflater: GetInflater<FragmentServerTypeSelectionBinding> = FragmentServerTypeSelectionBinding::inflate
    override var presenter: IServerTypeSelectionPresenter? = getKoin().rootScope.get<IServerTypeSelectionPresenter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The item comes from the current adapter, so a tap maps to the list that showServers last
        // supplied.
        binding.serverList.setOnItemClickListener { _, _, i, _ ->
            presenter?.onServerSelected(binding.serverList.adapter.getItem(i) as ServerType)
        }
    }

    override fun showSelectedServer(server: ServerType) {
        // Storing before notifying makes each visible row rerun getView against the new choice;
        // the adapter cast expects showServers to have run first.
        selectedServer = server
        (binding.serverList.adapter as BaseAdapter).notifyDataSetChanged()
    }

    override fun showServers(servers: List<ServerType>) {
        // Each call replaces the adapter and captures the given list. The selection survives
        // because it lives in the fragment, not the adapter.
        binding.serverList.adapter = object : BaseAdapter() {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var view = convertView

                // Rows are recycled; a new one is inflated only when the list has none to reuse.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.view_languages_item, parent, false)
                }
                val title = view!!.findViewById<TextView>(R.id.title)
                val server = getItem(position) as ServerType
                title.text = server.name

                val icon = view.findViewById<ImageView>(R.id.check_icon)
                // Visibility is set in both cases so that a recycled row never keeps a stale
                // check.
                icon.visibility = if (getItem(position) == selectedServer) View.VISIBLE else View.GONE
                return view
            }

            override fun getItem(position: Int): Any {
                return servers[position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getCount(): Int {
                return servers.size
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips setting the title when the fragment is not attached to an activity.
        val activity = activity ?: return
        activity.title = "Server type"
    }
}
