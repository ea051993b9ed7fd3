/*
 * Decodes the protobuf wire format from a byte array. Each reader takes a start position and
 * returns the position just past what it consumed, leaving the decoded value in the shared f_2
 * holder: readVarint32 sets a, readVarint64 sets b, and the byte and message readers set c. The
 * nested readers raise the holder's d counter around the inner parse and throw once it would reach
 * 100. The repeated-field readers loop on the same tag and stop, without consuming it, at the
 * first different one, while skipField stores any field it passes over into a v1_2 by wire type.
 */
package app.support;

import com.google.crypto.tink.shaded.protobuf.f_2;
import com.google.crypto.tink.shaded.protobuf.h0_2;
import com.google.crypto.tink.shaded.protobuf.j1_2;
import com.google.crypto.tink.shaded.protobuf.k;
import com.google.crypto.tink.shaded.protobuf.q0_2;
import com.google.crypto.tink.shaded.protobuf.s1_2;
import com.google.crypto.tink.shaded.protobuf.t0_2;
import com.google.crypto.tink.shaded.protobuf.v1_2;

public abstract class WireReader {
    /**
     * Reads a varint length, then that many bytes after it; result.c gets k.v for length 0, or k.g
     * over the slice otherwise.
     */
    public static int readBytes(byte[] data, int position, com.google.crypto.tink.shaded.protobuf.f_2 result) throws com.google.crypto.tink.shaded.protobuf.t0_2 {
        int newPos = readVarint32(data, position, result);
        int length = result.a;

        int remaining;
        // A varint above 2^31 - 1 wraps to a negative int and is rejected here.
        if (length < 0) {
            throw com.google.crypto.tink.shaded.protobuf.t0_2.f();
        }
        remaining = data.length - newPos;
        // Comparing against the bytes left avoids computing newPos + length, which could overflow
        // the int for huge lengths.
        if (length > remaining) {
            throw com.google.crypto.tink.shaded.protobuf.t0_2.h();
        }
        if (length == 0) {
            result.c = com.google.crypto.tink.shaded.protobuf.k.v;
            return newPos;
        }
        result.c = com.google.crypto.tink.shaded.protobuf.k.g(data, newPos, length);
        return newPos + length;
    }

    public static int readFixed32(byte[] data, int position) {
        // Little-endian, with the byte at position lowest; masking with 255 stops sign extension,
        // so bytes FF 00 00 00 give 255, not -1.
        return (data[position] & 255) | ((data[position + 1] & 255) << 8) | ((data[position + 2] & 255) << 16) | ((data[position + 3] & 255) << 24);
    }

    public static long readFixed64(byte[] data, int position) {
        // Each byte is widened to long before shifting, since int shifts of 32 or more would wrap
        // the shift count.
        return (data[position] & 255L) | ((data[position + 1] & 255L) << 8) | ((data[position + 2] & 255L) << 16) | ((data[position + 3] & 255L) << 24) | ((data[position + 4] & 255L) << 32) | ((data[position + 5] & 255L) << 40) | ((data[position + 6] & 255L) << 48) | ((data[position + 7] & 255L) << 56);
    }


    /**
     * Creates a message with schema.d(), fills it through readNestedMessage with tag as its last
     * int argument, passes it to schema.b and returns it in result.c.
     */
    public static int readGroupField(s1_2 schema, byte[] data, int start, int end, int tag, f_2 result) throws t0_2 {
        Object message = schema.d();
        start = readNestedMessage(message, schema, data, start, end, tag, result);
        schema.b(message);
        result.c = message;
        return start;
    }


    /**
     * Reads length-prefixed messages into list while each following tag equals tag; the first
     * message is read unconditionally at position.
     */
    public static int readMessageList(s1_2 schema, int tag, byte[] data, int position, int end, q0_2 list, f_2 result) throws t0_2 {
        Object message = schema.d();
        int pos = readLengthPrefixedMessage(message, schema, data, position, end, result);
        schema.b(message);
        result.c = message;
        list.add(message);
        while (pos < end) {
            int newPos = readVarint32(data, pos, result);
            // On a different tag, pos is left before that tag, so the caller reads it again.
            if (tag != result.a) {
                break;
            }
            Object nestedMessage = schema.d();
            pos = readLengthPrefixedMessage(nestedMessage, schema, data, newPos, end, result);
            schema.b(nestedMessage);
            result.c = nestedMessage;
            list.add(nestedMessage);
        }
        return pos;
    }

    /**
     * Stores one field into unknownFields by wire type and returns the position after it: 0 is a
     * 64-bit varint, 1 is eight bytes, 2 is length-delimited bytes, 3 is a group up to its end
     * tag, and 5 is four bytes. Field number 0 and any other wire type throw t0_2.b().
     */
    public static int skipField(int tag, byte[] buffer, int offset, int endOffset, v1_2 unknownFields, f_2 parser) throws t0_2 {
        int position;
        if (tag >>> 3 == 0) {
            throw t0_2.b();
        }
        int wireType = tag & 7;
        if (wireType != 0) {
            if (wireType == 1) {
                unknownFields.f(tag, readFixed64(buffer, offset));
                return offset + 8;
            }
            if (wireType != 2) {
                if (wireType == 3) {
                    v1_2 nestedFields = new v1_2();
                    // Keeps the field number and sets wire type 4: tag 0x1B (field 3, type 3)
                    // expects end tag 0x1C.
                    int endGroupTag = 4 | (tag & (-8));
                    // Groups share the depth counter with nested messages, so mixed nesting hits
                    // one limit of 100.
                    parser.d++;
                    if (parser.d >= 100) {
                        throw new t0_2("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                    }
                    int currentPosition = offset;
                    int innerTag = 0;
                    while (true) {
                        if (currentPosition < endOffset) {
                            currentPosition = readVarint32(buffer, currentPosition, parser);
                            innerTag = parser.a;
                            if (innerTag != endGroupTag) {
                                currentPosition = skipField(innerTag, buffer, currentPosition, endOffset, nestedFields, parser);
                            } else {
                                position = currentPosition;
                                break;
                            }
                        } else {
                            position = currentPosition;
                            break;
                        }
                    }
                    parser.d--;
                    // Reaching endOffset before the end tag leaves innerTag different and throws
                    // t0_2.g().
                    if (position > endOffset || innerTag != endGroupTag) {
                        throw t0_2.g();
                    }
                    unknownFields.f(tag, nestedFields);
                    return position;
                }
                if (wireType != 5) {
                    throw t0_2.b();
                }
                unknownFields.f(tag, readFixed32(buffer, offset));
                return offset + 4;
            }
            // Applies the same length checks as readBytes, but the bytes go into unknownFields.
            int newPos = readVarint32(buffer, offset, parser);
            int length = parser.a;
            if (length < 0) {
                throw t0_2.f();
            }
            if (length > buffer.length - newPos) {
                throw t0_2.h();
            }
            if (length == 0) {
                unknownFields.f(tag, k.v);
                return newPos;
            }
            unknownFields.f(tag, k.g(buffer, newPos, length));
            return newPos + length;
        }
        int newPos2 = readVarint64(buffer, offset, parser);
        unknownFields.f(tag, parser.b);
        return newPos2;
    }

    /**
     * Finishes a varint whose first byte, tempReg, had its high bit set, with position at the
     * second byte; for example, AC 02 gives 0x2C | 2 << 7 = 300.
     */
    public static int readVarint32Slow(int tempReg, byte[] data, int position, f_2 result) {
        int b0_1 = tempReg & 127;
        int pos0 = position + 1;
        byte b = data[position];
        if (b >= 0) {
            result.a = b0_1 | (b << 7);
            return pos0;
        }
        int b1_1 = b0_1 | ((b & Byte.MAX_VALUE) << 7);
        int pos0b = position + 2;
        byte b2 = data[pos0];
        if (b2 >= 0) {
            result.a = b1_1 | (b2 << 14);
            return pos0b;
        }
        int b2_2 = b1_1 | ((b2 & Byte.MAX_VALUE) << 14);
        int pos = position + 3;
        byte b3 = data[pos0b];
        if (b3 >= 0) {
            result.a = b2_2 | (b3 << 21);
            return pos;
        }
        int b3_3 = b2_2 | ((b3 & Byte.MAX_VALUE) << 21);
        int pos2 = position + 4;
        byte b4 = data[pos];
        if (b4 >= 0) {
            result.a = b3_3 | (b4 << 28);
            return pos2;
        }
        // Bits past 32 are dropped; the loop only moves past the remaining bytes up to one without
        // the high bit, as in a ten-byte encoding of a negative int.
        int value = b3_3 | ((b4 & Byte.MAX_VALUE) << 28);
        int posTmp = pos2;
        while (true) {
            int nextPos = posTmp + 1;
            if (data[posTmp] >= 0) {
                result.a = value;
                return nextPos;
            }
            posTmp = nextPos;
        }
    }

    public static int readVarint32(byte[] data, int position, f_2 result) {
        int pos = position + 1;
        byte b = data[position];
        // A single byte below 0x80 is the whole value; otherwise the slow path masks the first
        // byte's low 7 bits.
        if (b >= 0) {
            result.a = b;
            return pos;
        }
        return readVarint32Slow(b, data, pos, result);
    }

    /**
     * Casts unknownField to h0_2 and adds each varint through e, first at position and then while
     * the following tag equals tag; a different tag is left unread.
     */
    public static int readRepeatedInt32(int tag, byte[] data, int position, int endPosition, q0_2 unknownField, f_2 result) {
        h0_2 intField = (h0_2) unknownField;
        int pos = readVarint32(data, position, result);
        intField.e(result.a);
        while (pos < endPosition) {
            int newPos = readVarint32(data, pos, result);
            if (tag != result.a) {
                break;
            }
            pos = readVarint32(data, newPos, result);
            intField.e(result.a);
        }
        return pos;
    }

    /**
     * For example, bytes 80 80 01 give 0 | 0 << 7 | 1 << 14 = 16384 in result.b, and the method
     * returns position + 3.
     */
    public static int readVarint64(byte[] data, int position, f_2 result) {
        int pos = position + 1;
        long b = data[position];
        if (b >= 0) {
            result.b = b;
            return pos;
        }
        int pos2 = position + 2;
        int b2 = data[pos];
        // The second byte shifts in int, which fits because it reaches only bit 13; later bytes
        // are widened to long first.
        long result2 = (b & 127) | ((b2 & 127) << 7);
        int i = 7;
        while (b2 < 0) {
            b2 = data[pos2];
            i += 7;
            result2 |= (long) (b2 & 127) << i;
            pos2++;
        }
        result.b = result2;
        return pos2;
    }

    /**
     * Raises result.d, lets schema's F fill obj with the given arguments, lowers result.d and
     * stores obj in result.c; schema must be a j1_2.
     */
    public static int readNestedMessage(Object obj, s1_2 schema, byte[] data, int offset, int length, int position, f_2 result) throws t0_2 {
        j1_2 schemaInt = (j1_2) schema;
        int startPosition = offset;
        result.d++;
        int depth = result.d;
        // The check uses the raised count, so a call that would reach depth 100 throws before any
        // parsing.
        if (depth >= 100) {
            throw new t0_2("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
        }
        int i = position;
        int offset2 = schemaInt.F(obj, data, startPosition, length, i, result);
        result.d--;
        result.c = obj;
        return offset2;
    }

    /**
     * Reads the length prefix inline, either as a single byte or via readVarint32Slow, has
     * schema.h fill obj from post to end, and returns end.
     */
    public static int readLengthPrefixedMessage(Object obj, s1_2 schema, byte[] data, int offset, int length, f_2 result) throws t0_2 {
        int position = offset + 1;
        int i = data[offset];
        int post = position;
        if (i < 0) {
            post = readVarint32Slow(i, data, position, result);
            i = result.a;
        }
        // Checks i against length - post rather than adding first, which avoids overflow; for
        // example, prefix 0x05 at offset 10 gives post 11, and length 15 fails because 5 > 4.
        if (i >= 0 && i <= length - post) {
            result.d++;
            int depth = result.d;
            if (depth >= 100) {
                throw new t0_2("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            }
            int end = i + post;
            schema.h(obj, data, post, end, result);
            result.d--;
            result.c = obj;
            return end;
        }
        throw t0_2.h();
    }

}
