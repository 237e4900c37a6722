// Stand-in for penfeizhou's shortened FilterReader: a Reader that reads through another one.
package com.github.penfeizhou.animation.io;

import java.io.IOException;

public class a_2 implements Reader {
    protected final Reader reader;

    public a_2(Reader reader) {
        this.reader = reader;
    }

    @Override
    public int read(byte[] buffer, int start, int byteCount) throws IOException {
        return reader.read(buffer, start, byteCount);
    }
}
