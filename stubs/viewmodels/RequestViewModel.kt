// Stand-in for the R8-merged view model that runs requests for a mediator live data (n1_2's last case).
package viewmodels

import androidx.lifecycle.ViewModel

open class RequestViewModel : ViewModel()
