/*
 * Finds an embedded metadata table in a mapped big-endian box structure. It scans a top-level list
 * for one box type, jumps to that box, and scans its item list for either of two entry types. It
 * then reads that entry as a FlatBuffers table: root offset, vtable offset and vtable size.
 * Failure at any step raises IOException.
 */
package app.support;

import flatbuffer.MetadataTable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public abstract class MetadataReader {
    public static MetadataTable readMetadata(MappedByteBuffer buffer) throws IOException {
        // A duplicate shares the content but not the position or byte order, so the caller's
        // buffer is left unchanged.
        ByteBuffer slice = buffer.duplicate();
        slice.order(ByteOrder.BIG_ENDIAN);
        slice.position(slice.position() + 4);
        // Box count is read as an unsigned 16-bit value.
        int num_boxes = slice.getShort() & 65535;
        // Counts above 100 are rejected before scanning.
        if (num_boxes > 100) {
            throw new IOException("Cannot read metadata.");
        }
        slice.position(slice.position() + 6);
        long meta_offset = -1;
        int i = 0;
        while (true) {
            if (i >= num_boxes) {
                break;
            }
            // Each record is 16 bytes: type, 4 skipped, unsigned 32-bit offset, 4 skipped.
            int type = slice.getInt();
            slice.position(slice.position() + 4);
            long offset = slice.getInt() & 4294967295L;
            slice.position(slice.position() + 4);
            // Stops at the first matching type; if none matches, meta_offset stays -1 and the code
            // falls through to the final throw.
            if (1835365473 != type) {
                i++;
            } else {
                meta_offset = offset;
                break;
            }
        }
        if (meta_offset != -1) {
            // Net effect: the position moves to meta_offset, counted from the start of the buffer.
            int skipped = (int) (meta_offset - slice.position());
            slice.position(slice.position() + skipped);
            slice.position(slice.position() + 12);
            // Item count is read as unsigned 32 bits, after skipping a 12-byte prefix.
            long num_infe_boxes = slice.getInt() & 4294967295L;
            for (int i2 = 0; i2 < num_infe_boxes; i2++) {
                int infe_type = slice.getInt();
                // Items are 12 bytes each: type, unsigned offset relative to meta_offset, and an
                // ignored int.
                long infe_offset = 4294967295L & slice.getInt();
                slice.getInt();
                if (1164798569 == infe_type || 1701669481 == infe_type) {
                    // Example: with meta_offset 200 and infe_offset 40, the table root is read at
                    // 240.
                    slice.position((int) (meta_offset + infe_offset));
                    MetadataTable builder = new MetadataTable();
                    // FlatBuffers data is little-endian; the returned table keeps this slice in
                    // that order.
                    slice.order(ByteOrder.LITTLE_ENDIAN);
                    int rootOffset = slice.getInt(slice.position());
                    int tablePosition = slice.position() + rootOffset;
                    builder.buffer = slice;
                    builder.position = tablePosition;
                    // As in FlatBuffers, the vtable sits at the table position minus the signed
                    // offset stored there, and its first short is the vtable size.
                    int vtable = builder.vtableStart = tablePosition - slice.getInt(tablePosition);
                    builder.vtableSize = ((ByteBuffer) builder.buffer).getShort(vtable);
                    return builder;
                }
            }
            // Reached when no item matches either type.
            throw new IOException("Cannot read metadata.");
        }
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Keeps 5 bits from the shifted value. Example: value 100 with shift 2 gives 25.
     */
    public static final int extractBits(int value, int shift) {
        return (value >> shift) & 31;
    }
}
