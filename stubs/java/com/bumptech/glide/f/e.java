// Stand-in for Glide's RequestOptions (shrunk name f.e): a(int) = placeholder, b(int) = error, c(int) = override, a(e) = apply, a() = clone.
package com.bumptech.glide.f;

public class e implements Cloneable {
    // 0 = not set; override 0 = fit the view, Integer.MIN_VALUE = original size.
    public int placeholder;
    public int error;
    public int override;

    public e a(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public e b(int resourceId) {
        error = resourceId;
        return this;
    }

    public e c(int size) {
        override = size;
        return this;
    }

    /** Copies the options set in other over these. */
    public e a(e other) {
        // 0 counts as unset; Glide copies a field set even to 0.
        if (other.placeholder != 0) {
            placeholder = other.placeholder;
        }
        if (other.error != 0) {
            error = other.error;
        }
        if (other.override != 0) {
            override = other.override;
        }
        return this;
    }

    public e applyOptions(e other) {
        return a(other);
    }

    public e a() {
        try {
            return (e) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }
}
