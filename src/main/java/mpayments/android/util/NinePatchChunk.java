package mpayments.android.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The padding of a compiled nine-patch chunk (Res_png_9patch: 4 count bytes, the x/y div offsets, then the
 * left, right, top and bottom padding as native-order ints).
 */
final class NinePatchChunk {
    public final Rect padding = new Rect();

    static NinePatchChunk parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        NinePatchChunk chunk = new NinePatchChunk();
        buffer.position(12);
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        return chunk;
    }
}
