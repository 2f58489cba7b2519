// Stand-in for SlideDateTimePicker (shrunk name e; builder e.a_2): b() returns the picker, a() shows a DatePickerDialog then a TimePickerDialog and reports the Date.
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class e {
    private final FragmentManager fragmentManager;
    private final d listener;
    private final Date initialDate;
    private final Date minDate;
    private final Date maxDate;

    e(FragmentManager fragmentManager, d listener, Date initialDate, Date minDate, Date maxDate) {
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.initialDate = initialDate;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    public e b() {
        return this;
    }

    /** Shows the date dialog (hosted by a DialogFragment in the given FragmentManager). */
    public void a() {
        // SlideDateTimePicker shows one dialog with sliding date and time tabs; this stub shows a
        // DatePickerDialog and, once a date is set, a TimePickerDialog.
        Host host = new Host();
        host.picker = this;
        host.show(fragmentManager, "SlideDateTimePicker");
    }

    /** Builder (shrunk name a_2): a = listener, b = initial date, c = minimum date, d = maximum date. */
    public static class a_2 {
        public d a;
        public Date b;
        public Date c;
        public Date d;
        private final FragmentManager fragmentManager;

        public a_2(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public e a() {
            return new e(fragmentManager, a, b, c, d);
        }
    }

    public static class Host extends DialogFragment {
        e picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (picker == null) { // recreated after the process died: nothing to report to
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return super.onCreateDialog(savedInstanceState);
            }
            final Context context = getActivity();
            final e p = picker;
            final Calendar c = Calendar.getInstance();
            if (p.initialDate != null) {
                c.setTime(p.initialDate);
            }
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    c.set(year, month, day);
                    new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.MILLISECOND, 0);
                            // A null listener just drops the result here, while
                            // SlideDateTimePicker's show() throws a NullPointerException when no
                            // listener is set; cancelling either dialog reports nothing to the
                            // listener in this stub.
                            if (p.listener != null) {
                                p.listener.a(c.getTime());
                            }
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            if (p.minDate != null) {
                dialog.getDatePicker().setMinDate(p.minDate.getTime());
            }
            if (p.maxDate != null) {
                dialog.getDatePicker().setMaxDate(p.maxDate.getTime());
            }
            return dialog;
        }
    }
}
