package result

import app.model.ApiResult

/** A request's progress as the detail sheet observes it: loading (app.model.LoadingEvent) or loaded. */
typealias RequestState = ApiResult<*>

/** The request finished and its data is in place. */
class LoadedEvent : ApiResult<Nothing>()
