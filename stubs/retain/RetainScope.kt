// Stand-in for compose-runtime's RetainScope (not in the served compose version): the scope type the merged
// retain/insets class declares; nothing of it is called.
package retain

interface RetainScope
