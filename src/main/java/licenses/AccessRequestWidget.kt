/*
 * A Glance home-screen widget. On each provideGlance call it fills its lateinit fields from the
 * Hilt entry point and then hands rendering to WidgetContentLambda. WidgetContentLambda reads the
 * widget's Preferences state under the three companion keys and passes the widget to the status
 * and shortcut content functions. Those functions call back into showMessage, showCard and
 * showActionMessage to build a white card under a shared header row. The fields must be assigned
 * before content composes, which is why provideGlance sets them before calling provideContent.
 */
package licenses

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calvodex.pam360.core.preferences.LoginPreferences
import app.paging2.ProductVersionCompat
import dagger.hilt.android.EntryPointAccessors
import app.network2.PasswordRequestApi
import app.di.AppComponent
import androidx.glance.state.PreferencesGlanceStateDefinition

/**
 * Home-screen widget that shows the number of pending access requests.
 */
class AccessRequestWidget : GlanceAppWidget() {

    /**
     * AccessRequestStatusContent reads isLoggedIn and isSessionTerminated from this. As a lateinit
     * field, reading it before provideGlance assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginPreferences: LoginPreferences

    /**
     * AccessRequestStatusContent reads userRolePreferences.isAccessControlEnabled through this.
     */
    lateinit var productVersionCompat: ProductVersionCompat

    lateinit var requestStore: PasswordRequestApi

    /**
     * With Preferences-backed state, currentState(key) in WidgetContentLambda reads the companion
     * keys from this widget's stored Preferences.
     */
    override val stateDefinition = PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val ctx = context.applicationContext
        // Hilt entry points are resolved from the Application, so the application context is used
        // here.
        val appComponent = EntryPointAccessors.fromApplication(ctx, AppComponent::class.java)
        loginPreferences = appComponent.loginPreferences.get()
        productVersionCompat = appComponent.productVersionCompat.get()
        this.requestStore = appComponent.getFolderService()
        // The three fields above are already set when this lambda composes and the status content
        // reads them.
        provideContent {
            WidgetContentLambda(widget = this@AccessRequestWidget, context = context)
        }
    }

    /**
     * Header plus one centred line. isError switches the text from black to red.
     */
    @Composable
    fun showMessage(context: Context, message: String, showRefresh: Boolean, isError: Boolean) {
        Column(
            modifier = GlanceModifier.padding(8.dp).background(Color.White).fillMaxSize()
        ) {
            // isLoading is fixed to false here, so a message card never shows the spinner. With
            // showRefresh true, the 32dp slot stays empty.
            showCard(false, showRefresh)
            Row(
                modifier = GlanceModifier.fillMaxWidth().padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = message,
                    style = TextStyle(
                        color = ColorProvider(if (isError) Color.Red else Color.Black),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }

    /**
     * Shared header for both message and action cards. showRefresh controls whether the slot
     * exists, and isLoading controls whether the spinner fills it.
     */
    @Composable
    fun showCard(isLoading: Boolean, showRefresh: Boolean) {
        Row(
            modifier = GlanceModifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AccessRequestRowContent(showRefresh = showRefresh, isLoading = isLoading)
        }
    }

    /**
     * message is the count as text, and action becomes the shortcut destination extra.
     */
    @Composable
    fun showActionMessage(context: Context, message: String, action: String, isLoading: Boolean) {
        Column(
            modifier = GlanceModifier.padding(8.dp).background(Color.White).fillMaxSize()
        ) {
            ShortcutButtonContent(this@AccessRequestWidget, isLoading, context, message, action)
        }
    }

    /**
     * Other code writes these keys. When a value is absent, WidgetContentLambda uses 0, false and
     * -1.
     */
    companion object {
        val requestsCountKey = intPreferencesKey("requests_count_key")
        val isLoadingKey = booleanPreferencesKey("is_loading")
        val errorCodeKey = intPreferencesKey("error_code_key")
    }
}
