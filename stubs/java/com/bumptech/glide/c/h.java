// Stand-in for Glide's Lifecycle (shrunk name c.h): a constructor parameter type only.
package com.bumptech.glide.c;

public interface h {
}
