// Stand-in for the ML Kit registrar's result object (obfuscated inside the library): a kind tag.
package results;

public class ComponentResult {
    public final int kind;

    public ComponentResult(int kind) {
        this.kind = kind;
    }
}
