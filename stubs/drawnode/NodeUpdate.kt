// Stand-in for an R8-merged Compose node update record; the tree uses it as a type only.
package drawnode

interface NodeUpdate
