// Stand-in for the vendor SDK core's context provider type (missing with the SDK core): the tree's feedback
// module hands it out as the context WorkManager runs the feedback worker in, so it is the application context.
package provider

typealias ContextProvider = android.content.Context
