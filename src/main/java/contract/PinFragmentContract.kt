package contract

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import auth.result.PinParametersBuilder

/** What a PIN dialog subclass supplies: its own view (null for the built-in layout) and its parameters. */
interface PinFragmentContract {
    fun getCustomPinView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    fun getPinParametersBuilder(builder: PinParametersBuilder): PinParametersBuilder
}
