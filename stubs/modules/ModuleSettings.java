// Stand-in for an ML Kit component-registrar dependency (obfuscated inside the library).
package modules;

public class ModuleSettings {
}
