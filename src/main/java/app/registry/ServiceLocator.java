/*
 * Exposes the shared Services instance as an interface constant.
 */
package app.registry;

public interface ServiceLocator
{
    Services services = Services.instance;
}
