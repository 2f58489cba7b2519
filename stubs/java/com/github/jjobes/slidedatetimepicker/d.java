// Stand-in for SlideDateTimePicker's SlideDateTimeListener (shrunk name d): a(Date) = onDateTimeSet.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class d {
    public abstract void a(Date date);
}
