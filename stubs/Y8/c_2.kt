// Stand-in for the vendor feedback SDK's data provider under its obfuscated name (the SDK core and its
// backend can't be had): it provides nothing.
package Y8

class c_2 : Q8.b_2
