// Stand-in for kotlinx-coroutines' ChildHandle (internal): the parent job it links to.
package app.coroutines

import kotlinx.coroutines.Job

class ParentLink(@JvmField val parent: Job?)
