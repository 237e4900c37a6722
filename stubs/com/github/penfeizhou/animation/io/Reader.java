// Stand-in for penfeizhou's animation Reader: a source of image bytes.
package com.github.penfeizhou.animation.io;

import java.io.IOException;

public interface Reader {
    int read(byte[] buffer, int start, int byteCount) throws IOException;
}
