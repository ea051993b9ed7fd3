/*
 * Immutable pair of two nullable values with value equality. equals compares both fields with
 * Objects.equals. hashCode XORs their hashes, with null counting as 0.
 */
package com.zoho.zanalytics;

import java.util.Objects;

class Range<F,L> {
    public final F first;
    public final L second;

    public Range(F first, L second){
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Range)) return false;
        Range range = (Range) obj;
        return Objects.equals(range.first, this.first) && Objects.equals(range.second, this.second);
    }

    @Override
    public int hashCode() {
        // Because of the XOR, a pair of equal values such as ("a", "a") hashes to 0, and (x, y)
        // and (y, x) hash alike.
        return (this.first == null ? 0 :this.first.hashCode()) ^ (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        // For example, (1, 2) prints as "Range{1 2}".
        return "Range{" +
                "" + first + " "+
                second +
                '}';
    }
}
