// Stand-in for Guava AbstractFuture.Failure under its R8 name: the exception a future failed with.
package gb

class e1_2(val exception: Throwable)
