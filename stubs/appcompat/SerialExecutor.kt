// Stand-in for appcompat's internal SerialExecutor (AppLocalesStorageHelper): the same serial executor as
// WorkManager's, so it is workutils.SerialTaskExecutor (tasks run one after another on the executor it wraps).
package appcompat

typealias SerialExecutor = workutils.SerialTaskExecutor
