/*
 * Writes Java values as JSON through an android.util.JsonWriter, choosing how to write each value
 * by its runtime type. The field methods write a name and then a value, and encodeValue recurses
 * into arrays, collections and maps. A value with no built-in case goes to the encoder registered
 * for its exact class in objectEncoders or valueEncoders. Failing that, an enum is written as its
 * name, and anything else goes to fallbackEncoder inside an object.
 */
package json.encode;

import android.util.Base64;
import android.util.JsonWriter;

import he.b_2;
import he.c_2;
import he.d_2;
import he.e_2;
import he.f_2;
import he.g_2;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

public final class JsonObjectEncoderContext implements g_2, e_2 {

    public final JsonWriter writer;

    /**
     * Looked up with value.getClass(), so an encoder registered for a superclass or interface is
     * not used for its subclasses.
     */
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final d_2 fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonObjectEncoderContext(
        Writer output,
        Map objectEncoders,
        Map valueEncoders,
        d_2 fallbackEncoder,
        boolean ignoreNullValues
    ) {
        // Nothing in this class flushes or closes the writer, so the caller that owns output must
        // do so.
        this.writer = new JsonWriter(output);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public e_2 a(c_2 fieldDescriptor, long longValue) throws IOException {
        String name = fieldDescriptor.a;
        ensureActive();
        this.writer.name(name);
        ensureActive();
        this.writer.value(longValue);
        return this;
    }

    @Override
    public g_2 d(boolean booleanValue) throws IOException {
        ensureActive();
        this.writer.value(booleanValue);
        return this;
    }

    /**
     * Unlike a, this goes through encodeField, so a null value is dropped or written as JSON null
     * according to ignoreNullValues.
     */
    @Override
    public e_2 b(c_2 fieldDescriptor, Object objectValue) throws IOException {
        String name = fieldDescriptor.a;
        return encodeField(objectValue, name);
    }

    @Override
    public g_2 c(String stringValue) throws IOException {
        ensureActive();
        this.writer.value(stringValue);
        return this;
    }

    public JsonObjectEncoderContext encodeValue(Object value) throws IOException {
        if (value == null) {
            this.writer.nullValue();
            return this;
        }
        // Number wins over any registered encoder: all Number subclasses, as well as arrays,
        // collections and maps below, are written before the encoder maps are consulted.
        if ((value instanceof Number)) {
            Number number = (Number) value;
            this.writer.value(number);
            return this;
        }
        if (value.getClass().isArray()) {
            if ((value instanceof byte[])) {
                byte[] data = (byte[]) value;
                ensureActive();
                // NO_WRAP keeps the string on one line; for example the bytes 1, 2, 3 become the
                // string AQID.
                String base64Data = Base64.encodeToString(data, Base64.NO_WRAP);
                this.writer.value(base64Data);
                return this;
            }
            // Other arrays become JSON arrays: primitive elements are written directly and object
            // elements recurse through encodeValue, so nested arrays and nulls are handled.
            this.writer.beginArray();
            if ((value instanceof int[])) {
                int[] ints = (int[]) value;
                for (int i : ints) {
                    this.writer.value(i);
                }
            } else if ((value instanceof long[])) {
                long[] longs = (long[]) value;
                for (long l : longs) {
                    ensureActive();
                    this.writer.value(l);
                }
            } else if ((value instanceof double[])) {
                double[] doubles = (double[]) value;
                for (double d : doubles) {
                    this.writer.value(d);
                }
            } else if ((value instanceof boolean[])) {
                boolean[] booleans = (boolean[]) value;
                for (boolean b : booleans) {
                    this.writer.value(b);
                }
            } else if ((value instanceof Number[])) {
                Number[] numbers = (Number[]) value;
                for (Number number : numbers) {
                    encodeValue(number);
                }
            } else {
                Object[] objects = (Object[]) value;
                for (Object object : objects) {
                    encodeValue(object);
                }
            }
            this.writer.endArray();
            return this;
        }
        if ((value instanceof Collection)) {
            Collection<?> collection = (Collection<?>) value;
            this.writer.beginArray();
            for (Object element : collection) {
                encodeValue(element);
            }
            this.writer.endArray();
            return this;
        }
        if ((value instanceof Map)) {
            Map<?, ?> map = (Map<?, ?>) value;
            this.writer.beginObject();
            // Entries written before a non-String key is reached stay in the output when the b_2
            // exception is thrown.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object key = entry.getKey();
                try {
                    encodeField(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new b_2(
                        String.format("Only String keys are currently supported in maps, got %s of type %s instead.", new Object[]{key, key.getClass()}), e);
                }
            }
            this.writer.endObject();
            return this;
        }
        d_2 objectEncoder = (d_2) this.objectEncoders.get(value.getClass());
        if (objectEncoder != null) {
            // The object encoder's output is wrapped in braces opened and closed here, while a
            // value encoder below writes a bare value.
            this.writer.beginObject();
            objectEncoder.a(value, this);
            this.writer.endObject();
            return this;
        }
        f_2 valueEncoder = (f_2) this.valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            valueEncoder.a(value, this);
            return this;
        }
        // Enums are checked after both maps, so a registered encoder overrides the default, which
        // writes name(); a constant RED becomes "RED".
        if ((value instanceof Enum)) {
            String enumName = ((Enum) value).name();
            ensureActive();
            this.writer.value(enumName);
            return this;
        }
        // Reached only when no case above matched; the fallback is given this context inside an
        // open object.
        this.writer.beginObject();
        this.fallbackEncoder.a(value, this);
        this.writer.endObject();
        return this;
    }

    public JsonObjectEncoderContext encodeField(Object value, String name) throws IOException {
        // With ignoreNullValues true a null field is left out entirely, name included; with it
        // false, a null field named x is written as "x": null.
        if (ignoreNullValues) {
            if (value == null) {
                return this;
            }
            ensureActive();
            this.writer.name(name);
            return encodeValue(value);
        }
        ensureActive();
        this.writer.name(name);
        if (value == null) {
            this.writer.nullValue();
            return this;
        }
        return encodeValue(value);
    }

    public void ensureActive() {
        if (!this.active) {
            throw new IllegalStateException(
                "Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    public final boolean active = true;
}
