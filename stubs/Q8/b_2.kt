// Stand-in for the vendor feedback SDK's data-provider type under its obfuscated name (the SDK core can't be
// had): no member is called.
package Q8

interface b_2
