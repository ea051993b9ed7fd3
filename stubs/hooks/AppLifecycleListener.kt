// Stand-in for the vendor SDK's app-lifecycle hook interface (missing with the SDK core): the
// Application implements it and overrides nothing.
package hooks

interface AppLifecycleListener
