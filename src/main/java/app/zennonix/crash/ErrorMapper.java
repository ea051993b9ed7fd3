package app.zennonix.crash;

public interface ErrorMapper {


     /**
      * Suspending: takes a throwable and the caller's continuation, and may return COROUTINE_SUSPENDED.
      */
     Object handle(Throwable error, kotlin.coroutines.Continuation<? super kotlin.Unit> envelope);
}
