/*
 * Writes objects to an output stream in the protobuf wire format, taking each field number from
 * the FieldTag entry in a field descriptor's properties. encodeValue dispatches on runtime type:
 * strings, byte arrays and nested messages become length-delimited fields, doubles and floats
 * fixed-width little-endian ones, and other numbers, booleans and enums varints. Collections
 * repeat the field and maps become repeated entry messages. Other classes go to the object-encoder
 * map, then the value-encoder map, then enum handling, and last to the fallback encoder. Nested
 * messages are encoded twice, first into a counting stream to learn their length.
 */
package app.support;

import encoding.EncodingException;
import encoding.FieldDescriptor;
import encoding.ObjectEncoder;
import encoding.ValueEncoder;
import encoding.ValueEncoderBase;
import encoding.ValueEncoderContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import util.DurationFormatter;

public final class ProtobufEncoder implements ValueEncoderContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Descriptors named key and value, carrying field numbers 1 and 2 through their FieldTag
     * entries.
     */
    public static final FieldDescriptor KEY_DESCRIPTOR = new FieldDescriptor(QuotesNormalizer.unmodifiableCopy(DurationFormatter.mapOf(
            FieldTag.class, new IndexedValue2(1))), "key");
    public static final FieldDescriptor VALUE_DESCRIPTOR = new FieldDescriptor(QuotesNormalizer.unmodifiableCopy(DurationFormatter.mapOf(
            FieldTag.class, new IndexedValue2(2))), "value");
    /**
     * Encoder applied to each Map.Entry when a map value is written.
     */
    public static final MapEntryEncoder MAP_ENTRY_ENCODER = new MapEntryEncoder(0);
    /**
     * Not final, because encodeNested points it at a counting stream while measuring and then
     * restores it.
     */
    public OutputStream output;
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    /**
     * A single context shared by every value-encoder call; encodeValue overwrites its field and
     * flags before each use.
     */
    public final ProtobufValueContext valueContext = new ProtobufValueContext(this, 0);

    public ProtobufEncoder(ByteArrayOutputStream output, HashMap objectEncoders, HashMap valueEncoders, ObjectEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * The FieldTag entry is read as an IndexedValue2, and its value is the field number; a
     * descriptor without one raises EncodingException.
     */
    public static int getFieldNumber(FieldDescriptor fieldDescriptor) {
        FieldTag fieldTag = (FieldTag) ((Annotation) fieldDescriptor.properties.get(FieldTag.class));
        if (fieldTag != null) {
            return ((IndexedValue2) fieldTag).value;
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    @Override // encoding.ValueEncoderContext
    public final ValueEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        // Zero is omitted entirely. Otherwise the tag is the field number shifted left 3 (wire
        // type 0), then the value follows as a varint; for example, field 1 with value 150 writes
        // 0x08, 0x96, 0x01.
        if (value != 0) {
            FieldTag fieldTag = (FieldTag) ((Annotation) fieldDescriptor.properties.get(FieldTag.class));
            if (fieldTag != null) {
                writeVarint32(((IndexedValue2) fieldTag).value << 3);
                writeVarint64(value);
                return this;
            }
            throw new EncodingException("Field has no @Protobuf config");
        }
        return this;
    }

    @Override // encoding.ValueEncoderContext
    public final ValueEncoderContext add(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        // Fields added directly skip default values; only collection and map items are written
        // with defaults kept.
        encodeValue(fieldDescriptor, value, true);
        return this;
    }

    public final void encodeValue(FieldDescriptor fieldDescriptor, Object value, boolean skipDefault) throws IOException {
        // A null value writes nothing, whatever skipDefault says.
        if (value == null) {
            return;
        }
        if (value instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) value;
            if (skipDefault && charSequence.length() == 0) {
                return;
            }
            // Wire type 2: a tag, then the UTF-8 byte length as a varint, then the bytes; the
            // length counts bytes, not characters.
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.output.write(bytes);
            return;
        }
        if (value instanceof Collection) {
            // Each element is written as its own occurrence of the same field number, with
            // skipDefault off so empty or zero elements still appear.
            Iterator iterator = ((Collection) value).iterator();
            while (iterator.hasNext()) {
                encodeValue(fieldDescriptor, iterator.next(), false);
            }
            return;
        }
        if (value instanceof Map) {
            // Each entry is written as a nested length-delimited message through
            // MAP_ENTRY_ENCODER.
            Iterator entries = ((Map) value).entrySet().iterator();
            while (entries.hasNext()) {
                encodeNested(MAP_ENTRY_ENCODER, fieldDescriptor, (Map.Entry) entries.next(), false);
            }
            return;
        }
        if (value instanceof Double) {
            double doubleValue = ((Double) value).doubleValue();
            // Wire type 1, eight little-endian bytes. Because -0.0 compares equal to 0.0 it is
            // skipped like zero, while NaN is written.
            if (!skipDefault || doubleValue != 0.0d) {
                writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 1);
                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
                return;
            }
            return;
        }
        if (value instanceof Float) {
            float floatValue = ((Float) value).floatValue();
            // Wire type 5, four little-endian bytes, with the same zero comparison as for doubles.
            if (!skipDefault || floatValue != 0.0f) {
                writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
                return;
            }
            return;
        }
        if (value instanceof Number) {
            // Other numbers are widened to long, so a negative int such as -1 is sign-extended and
            // takes ten varint bytes.
            long longValue = ((Number) value).longValue();
            if (!skipDefault || longValue != 0) {
                FieldTag fieldTag = (FieldTag) ((Annotation) fieldDescriptor.properties.get(FieldTag.class));
                if (fieldTag != null) {
                    writeVarint32(((IndexedValue2) fieldTag).value << 3);
                    writeVarint64(longValue);
                    return;
                }
                throw new EncodingException("Field has no @Protobuf config");
            }
            return;
        }
        if (value instanceof Boolean) {
            // true is written as 1 and false as 0; a false is omitted when defaults are skipped.
            encodeInt32(fieldDescriptor, true != ((Boolean) value).booleanValue() ? 0 : 1, skipDefault);
            return;
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (!skipDefault || bytes.length != 0) {
                writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
                writeVarint32(bytes.length);
                this.output.write(bytes);
                return;
            }
            return;
        }
        // Lookup is by exact runtime class, so a subclass of a registered class does not match
        // here.
        ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(value.getClass());
        if (objectEncoder != null) {
            encodeNested(objectEncoder, fieldDescriptor, value, skipDefault);
            return;
        }
        ValueEncoderBase valueEncoderBase = (ValueEncoder) this.valueEncoders.get(value.getClass());
        if (valueEncoderBase != null) {
            ProtobufValueContext protobufValueContext = this.valueContext;
            // Fill the shared context with this field and its skip flag before the value encoder
            // writes through it.
            protobufValueContext.inlined = false;
            protobufValueContext.field = fieldDescriptor;
            protobufValueContext.skipDefault = skipDefault;
            valueEncoderBase.encode(value, protobufValueContext);
            return;
        }
        if (value instanceof ProtocolEnum) {
            // Enums always pass skipDefault as true, so an enum whose number or ordinal is 0 is
            // omitted even inside a collection.
            encodeInt32(fieldDescriptor, ((ProtocolEnum) value).getNumber(), true);
        } else if (value instanceof Enum) {
            encodeInt32(fieldDescriptor, ((Enum) value).ordinal(), true);
        } else {
            encodeNested(this.fallbackEncoder, fieldDescriptor, value, skipDefault);
        }
    }

    public final void encodeInt32(FieldDescriptor fieldDescriptor, int value, boolean skipDefault) throws IOException {
        // Writes the tag with wire type 0, then the value; a negative value such as -1 comes out
        // as five bytes, FF FF FF FF 0F.
        if (skipDefault && value == 0) {
            return;
        }
        FieldTag fieldTag = (FieldTag) ((Annotation) fieldDescriptor.properties.get(FieldTag.class));
        if (fieldTag != null) {
            writeVarint32(((IndexedValue2) fieldTag).value << 3);
            writeVarint32(value);
        } else {
            throw new EncodingException("Field has no @Protobuf config");
        }
    }

    // Measures the encoded size first, then writes the length-delimited message.
    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object value, boolean skipDefault) throws IOException {
        long size;
        CountingOutputStream countingOutputStream = new CountingOutputStream(0);
        countingOutputStream.count = 0L;
        try {
            OutputStream outputStream = this.output;
            try {
                // Swap the output so the first pass only counts bytes; the finally block restores
                // it even if the encoder throws.
                this.output = countingOutputStream;
                objectEncoder.encode(value, this);
            } finally {
                this.output = outputStream;
            }
            size = countingOutputStream.count;
        } catch (Throwable error) {
            // A failure while closing the counter is attached as suppressed, so the encoding error
            // is the one thrown.
            try {
                countingOutputStream.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        countingOutputStream.close();
        // An empty nested message is dropped only when skipDefault is set; in a collection it
        // still appears as a tag plus length 0.
        if (!skipDefault || size != 0) {
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            writeVarint64(size);
            // The second pass must produce exactly the bytes counted in the first, or the written
            // length will not match the content.
            objectEncoder.encode(value, this);
        }
    }

    /**
     * Base-128 varint: seven low bits per byte, with the high bit set on every byte but the last.
     * The unsigned shift makes negatives end after five bytes; for example, 300 writes 0xAC then
     * 0x02.
     */
    public final void writeVarint32(int value) throws IOException {
        while (true) {
            int lowBits = value & 127;
            if ((value & (-128)) == 0) {
                this.output.write(lowBits);
                return;
            } else {
                this.output.write(lowBits | 128);
                value >>>= 7;
            }
        }
    }

    /**
     * The same scheme for longs; a negative value takes ten bytes.
     */
    public final void writeVarint64(long value) throws IOException {
        while (true) {
            int lowBits = ((int) value) & 127;
            if ((value & (-128)) == 0) {
                this.output.write(lowBits);
                return;
            } else {
                this.output.write(lowBits | 128);
                value >>>= 7;
            }
        }
    }
}
