/*
 * Wraps one JSON scalar, a string, number or boolean, and converts it on demand to the type a
 * caller asks for. getAsNumber turns a string into a LazilyParsedNumber without parsing it up
 * front. getAsString, getAsDouble and getAsBigInteger build on getAsNumber and on each other.
 * equals and hashCode compare numbers by value, not by boxed type: integral types as long or
 * BigInteger, other numbers as double.
 */
package app.json;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

import util.LazilyParsedNumber;
import util.PrimitiveUtils;

public final class JsonPrimitive extends JsonElement {

    /**
     * This is only ever a String, Number or Boolean, because each constructor takes one of those
     * and rejects null.
     */
    public final Serializable value;

    public JsonPrimitive(Number value) {
        // Objects.requireNonNull throws NullPointerException on a null argument, and the other two
        // constructors do the same.
        this.value = Objects.requireNonNull(value);
    }

    public JsonPrimitive(Boolean value) {
        this.value = Objects.requireNonNull(value);
    }

    public JsonPrimitive(String value) {
        this.value = Objects.requireNonNull(value);
    }

    @Override
    public final String getAsString() {
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Number) {
            // Goes through getAsNumber, so a number prints with its own toString: Integer 7 gives
            // 7 and Double 7.0 gives 7.0.
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            throw new AssertionError("Unexpected value type: " + value.getClass());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The class is final, so this exact class check accepts the same objects as an instanceof
        // check would.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JsonPrimitive other = (JsonPrimitive) obj;
        if (value == null) {
            return other.value == null;
        }

        // Integral pairs compare by exact value. Integer 1 and Long 1L are equal through
        // longValue, and a BigInteger on either side switches to BigInteger comparison so values
        // beyond the long range are not cut down.
        if (isIntegral(this) && isIntegral(other)) {
            if (value instanceof BigInteger || other.value instanceof BigInteger) {
                return getAsBigInteger().equals(other.getAsBigInteger());
            }
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }

        // For other number pairs, two BigDecimals compare with compareTo, so 1.0 and 1.00 are
        // equal despite different scales. Any other mix, such as Double 1.0 against Integer 1,
        // compares as doubles and is equal.
        if (value instanceof Number && other.value instanceof Number) {
            if ((value instanceof BigDecimal) && (other.value instanceof BigDecimal)) {
                BigDecimal thisBigDecimal = (value instanceof BigDecimal) ? (BigDecimal) value : PrimitiveUtils.parseBigDecimal(getAsString());
                BigDecimal otherBigDecimal = (other.value instanceof BigDecimal) ? (BigDecimal) other.value : PrimitiveUtils.parseBigDecimal(other.getAsString());
                return thisBigDecimal.compareTo(otherBigDecimal) == 0;
            }

            double a = this.getAsDouble();
            double b = other.getAsDouble();
            // two NaN values count as equal
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        // Reached for strings, booleans, or a number against a non-number, so the string "1" never
        // equals the number 1.
        return value.equals(other.value);
    }

    public final boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return ((Boolean) value);
        } else {
            // Anything other than a Boolean goes through its string form, so "true" in any letter
            // case gives true and everything else, including the number 1, gives false.
            return Boolean.parseBoolean(getAsString());
        }
    }

    public final BigInteger getAsBigInteger() {
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        }
        else if (isIntegral(this)) {
            // Integral values that are not already BigInteger widen through longValue, so Integer
            // 42 gives 42.
            return BigInteger.valueOf(getAsNumber().longValue());
        }
        // Strings and non-integral numbers go through their string form, which is checked before
        // parsing. If that check lets a fraction such as 2.5 through, the BigInteger constructor
        // still throws NumberFormatException.
        String s = getAsString();
        PrimitiveUtils.validateNumberString(s);
        return new BigInteger(s);
    }

    public final double getAsDouble() {
        // A boolean fails here, because its string form "true" is not a number and
        // Double.parseDouble throws NumberFormatException.
        return value instanceof Number ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
    }

    public final Number getAsNumber() {
        if (value instanceof Number) {
            return (Number) value;
        } else if (value instanceof String) {
            // A string becomes a LazilyParsedNumber, while a boolean falls through to the
            // exception below.
            return new LazilyParsedNumber((String) value);
        } else {
            throw new UnsupportedOperationException("Primitive is neither a number nor a string");
        }
    }

    @Override
    public final int hashCode() {
        if (value == null) {
            return 31;
        }

        long value;
        // Integral values hash by their long value and other numbers by their double bits. The 64
        // bits are then folded to 32: long 5 gives 5, and long -1 gives 0 because its two halves
        // cancel.
        if (isIntegral(this)) {
            value = getAsNumber().longValue();
        } else if (this.value instanceof Number) {
            value = Double.doubleToLongBits(getAsNumber().doubleValue());
        } else {
            // Strings and booleans use their own hashCode.
            return this.value.hashCode();
        }
        return (int) (value ^ (value >>> 32));
    }

    /**
     * True only for BigInteger, Long, Integer, Short and Byte. Double, Float, BigDecimal,
     * LazilyParsedNumber and all non-numbers count as non-integral.
     */
    public static boolean isIntegral(JsonPrimitive primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

}
