/*
 * Builds an animated GIF in the caller's stream. The calls must come in order: start writes the
 * signature, each addFrame writes one image, and finish writes the trailer. The first addFrame
 * also writes the screen header, the colour table and the loop extension; the first flag guards
 * this, and start resets it. Pixels are packed onto a fixed 3-3-2 bit palette and then LZW-coded.
 * The coder's bit buffer and 255-byte sub-block buffer are fields shared by writeLzw, writeCode,
 * addByte and flushBlock. Each public method returns false for an IOException.
 */
package com.pelvolin.loveframes;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a looping GIF89a animation: start, addFrame for each frame, finish. Every frame uses
 * one fixed 256-colour table (8 levels of red and green, 4 of blue) and is shown for half a
 * second; the canvas takes the first frame's size.
 */
public class AnimatedGifEncoder {

    private static final int DELAY = 50; // hundredths of a second

    private OutputStream out;
    /**
     * True until a frame has written the header; start sets it again, so the encoder can be
     * reused.
     */
    private boolean first = true;

    public boolean start(OutputStream os) {
        out = os;
        first = true;
        try {
            out.write("GIF89a".getBytes("US-ASCII"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean addFrame(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            if (first) {
                // Logical screen: size, global table of 2^8 colours, then the table itself.
                writeShort(w);
                writeShort(h);
                // Packed byte 0xF7 sets the global table flag, colour resolution 7 and table size
                // 7, meaning 2^(7+1) = 256 entries; then background index 0 and aspect ratio 0.
                out.write(new byte[] { (byte) 0xF7, 0, 0 });
                for (int i = 0; i < 256; i++) {
                    // Entry i holds red in bits 7-5, green in bits 4-2 and blue in bits 1-0; entry
                    // 164 (101 001 00) becomes 182, 36, 0.
                    out.write(new byte[] { (byte) level(i >> 5, 7), (byte) level(i >> 2 & 7, 7), (byte) level(i & 3, 3) });
                }
                // Application extension that makes the animation loop forever.
                out.write(new byte[] { 0x21, (byte) 0xFF, 11 });
                out.write("NETSCAPE2.0".getBytes("US-ASCII"));
                // Sub-block of 3 bytes: id 1, then loop count 0 as a little-endian short, meaning
                // no limit, then the terminator.
                out.write(new byte[] { 3, 1, 0, 0, 0 });
                first = false;
            }
            // Graphic control extension with the frame's delay, then the image descriptor.
            out.write(new byte[] { 0x21, (byte) 0xF9, 4, 0 });
            writeShort(DELAY);
            // Transparent index 0 and the extension's terminator come before the image separator
            // 0x2C.
            out.write(new byte[] { 0, 0, 0x2C });
            writeShort(0);
            writeShort(0);
            writeShort(w);
            writeShort(h);
            // No local table and no interlace, so the global table applies.
            out.write(0);
            byte[] indices = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                // The test photo's red (200,30,40) rounds to levels 5, 1, 0, packed as 160 + 4 + 0
                // = index 164.
                indices[i] = (byte) (index(Color.red(c), 7) << 5 | index(Color.green(c), 7) << 2 | index(Color.blue(c), 3));
            }
            writeLzw(indices);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        try {
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Spreads a palette level over 0..255, rounding down: level(3,7) = 765/7 = 109.
     */
    private static int level(int index, int max) {
        return index * 255 / max;
    }

    /**
     * Adding 127 before dividing rounds to the nearest level: value 200 with max 7 gives 1527/255
     * = 5.
     */
    private static int index(int value, int max) {
        return (value * max + 127) / 255;
    }

    /**
     * Little-endian: 300 is written as 0x2C, then 0x01.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write(value >> 8 & 0xFF);
    }

    // LZW state: codes are packed low bit first into 255-byte sub-blocks.
    private final byte[] block = new byte[256];
    private int blockLength, bitBuffer, bitCount;

    /** LZW-compresses 8-bit indices; the table starts again when it reaches 4096 codes. */
    private void writeLzw(byte[] indices) throws IOException {
        final int clear = 256, end = 257;
        out.write(8);
        blockLength = bitBuffer = bitCount = 0;
        Map<Integer, Integer> table = new HashMap<Integer, Integer>();
        int codeSize = 9, next = 258;
        writeCode(clear, codeSize);
        // The first index seeds the prefix, so indices needs at least one entry.
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xFF;
            Integer code = table.get(prefix << 8 | k);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, codeSize);
            // At 4096 codes the 12-bit limit is reached, so a clear code restarts both coder and
            // decoder at 9 bits and at code 258.
            if (next == 4096) {
                writeCode(clear, codeSize);
                table.clear();
                codeSize = 9;
                next = 258;
            } else {
                // The width grows only once the code being added no longer fits, so adding 512
                // moves from 9 to 10 bits.
                if (next == 1 << codeSize) {
                    codeSize++;
                }
                table.put(prefix << 8 | k, next++);
            }
            prefix = k;
        }
        writeCode(prefix, codeSize);
        // A decoder adds one more entry on reading the last prefix, so the end code uses the width
        // it reaches then.
        if (next == 1 << codeSize && codeSize < 12) {
            codeSize++;
        }
        writeCode(end, codeSize);
        if (bitCount > 0) {
            addByte(bitBuffer);
        }
        flushBlock();
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        // Low bit first: clear 256 at 9 bits emits byte 0x00 and leaves 1 bit in the buffer.
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            addByte(bitBuffer & 0xFF);
            bitBuffer >>= 8;
            bitCount -= 8;
        }
    }

    private void addByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        // A sub-block's length is one byte, so it holds at most 255 bytes.
        if (blockLength == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockLength > 0) {
            out.write(blockLength);
            out.write(block, 0, blockLength);
            blockLength = 0;
        }
    }
}
