/*
 * Gives every subclass one static Cache, built with 6, together with the AeadCipher contract.
 */
package app.common;

import app.cache.Cache;
import app.crypto.AeadCipher;

public abstract class SharedResources implements AeadCipher {

    public final static Cache cache = new Cache(6);
}
