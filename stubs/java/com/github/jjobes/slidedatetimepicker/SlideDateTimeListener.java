// Stand-in for SlideDateTimePicker's SlideDateTimeListener under its kept name, over the shrunk d.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener extends d {
    public abstract void onDateTimeSet(Date date);

    @Override
    public final void a(Date date) {
        onDateTimeSet(date);
    }
}
