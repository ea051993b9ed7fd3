// Stand-in for an R8-merged Compose foundation text-editing marker; a type only here.
package app.editor

interface Marker
