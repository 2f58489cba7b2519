// Stand-in for Glide's RequestManagerTreeNode (shrunk name c.m): a constructor parameter type only.
package com.bumptech.glide.c;

public interface m {
}
