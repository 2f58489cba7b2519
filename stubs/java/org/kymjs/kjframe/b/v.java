// Stand-in for KJFrameForAndroid's Network (shrunk name b.v): wraps the stack b.n.
package org.kymjs.kjframe.b;

public class v {
    public final n a;

    public v(n stack) {
        a = stack;
    }
}
