/*
 * Shows a bottom sheet for picking a domain. The LoginViewModel comes from the host activity's
 * store, factory and extras, so domainState is shared with the activity. onCreate must build the
 * adapter before onViewCreated attaches it, because domainAdapter is lateinit. Values from
 * serverUrlState are turned into the domain list through DomainCallback(0), and a row click goes
 * through DomainCallback(1).
 */
package app.domain.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.binding.RecyclerBinding
import app.login3.LoginViewModel
import app.tasks.LiveDataObserverAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.pmp.R
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import q5.h_2

class DomainSelectionSheet : BottomSheetDialogFragment(1) {
    /**
     * DomainStateProvider ids: 0 gives the store, 2 the creation extras and 1 the factory, each
     * taken from the activity.
     */
    val viewModel: LoginViewModel by createViewModelLazy(LoginViewModel::class,
        { DomainStateProvider(this, 0)() as ViewModelStore },
        { DomainStateProvider(this, 2)() as CreationExtras },
        { DomainStateProvider(this, 1)() as ViewModelProvider.Factory })
    lateinit var domainAdapter: DomainAdapter
    private lateinit var binding: RecyclerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The selected name is read once here, so later changes to domainState do not move the
        // highlight while the sheet is open.
        domainAdapter = DomainAdapter(DomainCallback(this, 1), viewModel.domainState.value?.name)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = h_2.f(inflater, R.layout.bottom_sheet_dialog_domain, container, false, null) as RecyclerBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = domainAdapter
        // Observing with viewLifecycleOwner stops updates when the sheet's view is destroyed.
        viewModel.serverUrlState.observe(viewLifecycleOwner, LiveDataObserverAdapter(DomainCallback(this, 0)))
    }
}
