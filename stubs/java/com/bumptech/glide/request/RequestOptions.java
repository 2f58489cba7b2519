// Stand-in for Glide's RequestOptions under its kept name: placeholder/error over the shrunk f.e.
package com.bumptech.glide.request;

import com.bumptech.glide.f.e;

public class RequestOptions extends e {
    public RequestOptions placeholder(int resourceId) {
        a(resourceId);
        return this;
    }

    public RequestOptions error(int resourceId) {
        b(resourceId);
        return this;
    }
}
