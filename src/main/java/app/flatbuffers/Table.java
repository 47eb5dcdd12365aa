/*
 * Reads the start of a FlatBuffers-style table from a ByteBuffer. __init stores the table
 * position, follows the int found there back to the table's vtable, and caches the vtable's start
 * and its length from the vtable's first short. __offset then reads field slots from that cached
 * vtable.
 */
package app.flatbuffers;

import ui.ViewUtils;

import java.nio.ByteBuffer;

public class Table {
    public ByteBuffer bb;
    public int bb_pos;
    public int vtableStart;
    public int vtableLength;

    public Table() {
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
    }

    public final int __offset(int i) {
        if (i < this.vtableLength) {
            return this.bb.getShort(this.vtableStart + i);
        }
        // A slot at or past the vtable length reads as 0, so a null buffer, which leaves the
        // length at 0, makes every lookup return 0.
        return 0;
    }

    public final void __init(int i, ByteBuffer byteBuffer) {
        short s;
        this.bb = byteBuffer;
        if (byteBuffer != null) {
            this.bb_pos = i;
            int i2 = byteBuffer.getInt(i);
            // The stored int is subtracted from the table position; e.g. position 100 holding 12
            // puts the vtable at 88.
            int i3 = this.bb_pos - i2;
            this.vtableStart = i3;
            s = this.bb.getShort(i3);
        } else {
            s = 0;
            this.bb_pos = 0;
            this.vtableStart = 0;
        }
        this.vtableLength = s;
    }
}
