// Stand-in for an R8-merged media-session item type; a type only here.
package i5

interface e_2
