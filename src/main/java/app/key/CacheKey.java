/*
 * Value key built from key data, options and a tag. Equality compares those three fields, and the
 * hash is computed once in the constructor from the same fields.
 */
package app.key;

import java.util.Arrays;

import app.common.Objects2;
import app.model.KeyData;
import app.options.KeyOptions;

public final class CacheKey
{
    public final KeyData key;

    public final KeyOptions value;

    public final String tag;
    public final int hash;

    public CacheKey(KeyData key, KeyOptions value, String tag)
    {
        this.key = key;
        this.value = value;
        this.tag = tag;
        // the fourth key component is always null
        this.hash = Arrays.hashCode(new Object[] { key, value, tag, null });
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == null)
            return false;
        if (other == this)
            return true;
        if (!(other instanceof CacheKey))
            return false;

        CacheKey that = (CacheKey) other;
        return Objects2.areEqual(this.key, that.key)
            && Objects2.areEqual(this.value, that.value)
            && Objects2.areEqual(this.tag, that.tag)
            && Objects2.areEqual(null, null);
    }

    @Override
    public final int hashCode()
    {
        // Returns the hash cached at construction. It stays consistent with equals only while the
        // referenced objects keep their own hash codes unchanged, since the fields themselves are
        // final.
        return hash;
    }
}
