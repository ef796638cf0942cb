/*
 * Stand-in for gomobile's go.Seq (the Java side of the Go runtime bridge in the Xray core library):
 * it only keeps the application context the app hands over.
 */
package go;

public abstract class Seq {
    private static Object context;

    public static void setContext(Object ctx) {
        context = ctx;
    }
}
