package app.model

/** Result of a server call: [Success], [Failure], [NetworkError] or a loading/refresh marker. */
abstract class ApiResult<out T>
