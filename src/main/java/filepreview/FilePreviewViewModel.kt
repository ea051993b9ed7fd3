/*
 * Holds the inputs and result stream of the file preview. The identifiers are read from the
 * SavedStateHandle extras once, when the view model is built. A task started in init on
 * viewModelScope receives this view model, and events carries ApiResult<Uri> values, the shape
 * FilePreviewUiUpdater kind 0 casts its input to. The task is cancelled together with
 * viewModelScope when the view model is cleared.
 */
package filepreview

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.ServerPreferences
import app.offline.OfflineModeDelegate
import app.model.ApiResult
import app.network2.CertificateDownloadApi
import preview.FilePreviewHelper
import kotlinx.coroutines.launch
import app.logo.storage.LogoStorage
import tasks.SuspendTask

class FilePreviewViewModel(
    val context: Context,
    savedStateHandle: SavedStateHandle,
    val fileService: CertificateDownloadApi,
    val fileUtil: LogoStorage,
    offlineModeDelegate: OfflineModeDelegate,
    val serverPreferences: ServerPreferences,
    val gsonUtil: GsonProvider,
    val filePreviewHelper: FilePreviewHelper,
) :
    ViewModel() {

    /**
     * The file name extra is required: get returns null when it is missing, and !! then throws and
     * fails construction. The other four extras may be null.
     */
    val fileName = savedStateHandle.get<String>("extra_file_name")!!
    val passwordId = savedStateHandle.get<String>("extra_password_id")
    val accountId = savedStateHandle.get<String>("extra_account_id")
    val resourceId = savedStateHandle.get<String>("extra_resource_id")
    val customFieldColumnName =
        savedStateHandle.get<String>("extra_custom_field_column_name")

    val events = MutableLiveData<ApiResult<Uri>>()

    init {
        // Starts loading the file on the IO dispatcher
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO, block = SuspendTask(this, null, 13))
    }
}
