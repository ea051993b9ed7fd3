// Stand-in for the ML Kit component that its registrar builds from three dependencies
// (obfuscated inside the library): it keeps them.
package modules;

import dependencies.CoreDependency;
import dependencies.SharedDependency;

public class ModuleComponent {
    public final ModuleSettings settings;
    public final CoreDependency core;
    public final SharedDependency shared;

    public ModuleComponent(ModuleSettings settings, CoreDependency core, SharedDependency shared) {
        this.settings = settings;
        this.core = core;
        this.shared = shared;
    }
}
