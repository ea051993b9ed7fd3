/*
 * Two static, unsynchronized HashMaps shared across the whole process.
 */
package app.organization.list;

import java.util.HashMap;

public abstract class RegistryMaps {
    public static final HashMap forwardMap = new HashMap<>();
    public static final HashMap reverseMap = new HashMap<>();
}
