// Stand-in for the vendor SDK core's database wrapper (the core can't be had): analytics.SyncStorage
// holds one, and nothing in the app calls a member of it.
package analytics

class ZennonixDBWrapper
