// An R8-named object of the vendor SDK core (which can't be had) that analytics.ZennonixSessionBase creates
// once when the class loads (and analytics.ZennonixStorage per instance); no caller reads it, so it holds nothing.
package zl

class c_2
