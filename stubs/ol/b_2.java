// Stand-in name for dagger.hilt.internal.GeneratedComponentManager: c() is generatedComponent().
package ol;

public interface b_2 extends dagger.hilt.internal.GeneratedComponentManager<Object> {
    Object c();

    @Override
    default Object generatedComponent() {
        return c();
    }
}
