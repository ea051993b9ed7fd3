// Stand-in for the vendor feedback SDK's diagnostics list adapter (its UI core can't be had): the lines the
// diagnostics screen holds in its view model (app.feedback2.FeedbackViewModel's items, diagnostics.DiagnosticLine),
// one single_diagnostic_info row each; a heading in bold, an entry under it plain.
package adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.feedback2.FeedbackViewModel
import com.calvodex.pmp.R
import diagnostics.DiagnosticLine

class DiagnosticsAdapter(activity: AppCompatActivity) : RecyclerView.Adapter<DiagnosticsAdapter.Row>() {

    private val items = ViewModelProvider(activity)[FeedbackViewModel::class.java].items

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById<TextView>(R.id.infoText)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.single_diagnostic_info, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val line = items[position] as DiagnosticLine
        holder.text.text = line.text
        holder.text.setTypeface(null, if (line.isHeading) Typeface.BOLD else Typeface.NORMAL)
    }
}
