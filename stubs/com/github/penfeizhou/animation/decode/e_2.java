// Stand-in for penfeizhou's shortened FrameSeqDecoder: keeps its render listeners.
package com.github.penfeizhou.animation.decode;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import render.RenderListener;

public class e_2 {
    public final Set<RenderListener> f = new CopyOnWriteArraySet<>();
}
