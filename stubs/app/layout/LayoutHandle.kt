// Stand-in for Compose ui's LayoutCoordinates under R8's name; a type only here.
package app.layout

interface LayoutHandle
