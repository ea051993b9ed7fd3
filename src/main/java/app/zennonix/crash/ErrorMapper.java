package app.zennonix.crash;

public interface ErrorMapper {


     /**
      * Takes a throwable and a CrashHandlingLambda and may return any object.
      */
     Object handle(Throwable error, CrashHandlingLambda envelope);
}
