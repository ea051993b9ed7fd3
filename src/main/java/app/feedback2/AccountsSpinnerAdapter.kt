/*
 * Feeds the account spinner from the view model's accountsList rather than from the ArrayAdapter's
 * own array, so count, items and rows always follow that list. bindItem fills both the closed row
 * and the dropdown rows. Dropdown rows also get fixed horizontal padding.
 */
package app.feedback2

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

internal class AccountsSpinnerAdapter(
    private val activity: IZAFeedbackActivity
) : ArrayAdapter<String>(activity, R.layout.za_mail_spinner_layout) {

    /**
     * 16dp converted to pixels once, at construction. At a density of 2.0 this gives 32.
     */
    private val dropdownPaddingPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        16f,
        activity.getResources().getDisplayMetrics()
    ).toInt()

    override fun getCount(): Int {
        return activity.viewModel.accountsList.size
    }

    override fun getItem(position: Int): String {
        return activity.viewModel.accountsList.get(position)
    }

    override fun getItemId(position: Int): Long {
        // An Int hashes to itself, so each row's id equals its position.
        return position.hashCode().toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        return bindItem(position, convertView, parent)
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = bindItem(position, convertView, parent)
        val paddingTop = view.getPaddingTop()
        val paddingBottom = view.getPaddingBottom()
        // Only left and right padding change. Top and bottom keep whatever the layout or recycled
        // view already had.
        view.setPadding(
            dropdownPaddingPx,
            paddingTop,
            dropdownPaddingPx,
            paddingBottom
        )
        return view
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    private fun bindItem(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Reuses the recycled row when one is given. requireViewById then throws if the row has no
        // mailLayoutItemView.
        val view = convertView
            ?: LayoutInflater.from(activity)
                .inflate(R.layout.za_mail_spinner_layout, parent, false)

        val textView = view.requireViewById<TextView>(R.id.mailLayoutItemView)

        val accounts = activity.viewModel.accountsList
        val accountName = accounts.get(position)

        textView.setText(accountName)

        return view
    }
}
