// Stand-in for SlideDateTimePicker under its kept name (Builder fields initialDate/minDate/listener, a() = build), over the shrunk e.
package com.github.jjobes.slidedatetimepicker;

import android.support.v4.app.FragmentManager;

import java.util.Date;

public class SlideDateTimePicker extends e {
    SlideDateTimePicker(Builder builder) {
        // The maximum date is always null here, though the library's builder can set one.
        super(builder.fragmentManager, builder.listener, builder.initialDate, builder.minDate, null);
    }

    public static class Builder {
        public Date initialDate;
        public Date minDate;
        public SlideDateTimeListener listener;
        private final FragmentManager fragmentManager;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public SlideDateTimePicker a() {
            return new SlideDateTimePicker(this);
        }
    }
}
