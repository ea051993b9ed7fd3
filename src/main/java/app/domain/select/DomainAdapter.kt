/*
 * Shows a list of domains, labelling each row with its localized name. The row whose name equals
 * selectedName is marked selected, and a click passes that row's domain to the callback. The
 * caller replaces domains and notifies the adapter itself.
 */
package app.domain.select

import android.view.ViewGroup
import app.login.localizedDomainName
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.RecyclerView.Adapter

class DomainAdapter(val itemClickListener: DomainCallback, val selectedName : String?) : Adapter<ViewHolder>() {

    var domains: List<ServerDetailsResponse.Domain> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       // onBindViewHolder casts every holder to DomainViewHolder, so this must stay the only
       // holder type created.
       return DomainViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return domains.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder as DomainViewHolder){
            binding.textView.text = domains[position].localizedDomainName(holder.itemView.context)
            binding.root.setOnClickListener {
                // Looks up domains[position] when the click happens, using the position captured
                // at bind time.
                itemClickListener(domains[position])
            }
            binding.root.isSelected = domains[position].name == selectedName
        }
    }
}
