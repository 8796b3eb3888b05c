// Stand-in for jjobes SlideDateTimePicker: a platform DatePickerDialog in a DialogFragment that reports the chosen date.
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {
    private final FragmentManager fragmentManager;
    private final DateDialogFragment fragment = new DateDialogFragment();

    private SlideDateTimePicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void show() {
        fragment.show(fragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {
        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fragmentManager) {
            picker = new SlideDateTimePicker(fragmentManager);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.fragment.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date date) {
            picker.fragment.initialDate = date;
            return this;
        }

        public Builder setMinDate(Date date) {
            picker.fragment.minDate = date;
            return this;
        }

        public Builder setMaxDate(Date date) {
            picker.fragment.maxDate = date;
            return this;
        }

        public Builder setIndicatorColor(int color) {
            picker.fragment.indicatorColor = color;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    /**
     * Only a date is picked here, whereas the real picker also has a time page.
     */
    public static class DateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        SlideDateTimeListener listener;
        Date initialDate;
        Date minDate;
        Date maxDate;
        Integer indicatorColor;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            if (initialDate != null) {
                calendar.setTime(initialDate);
            }
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (minDate != null) {
                dialog.getDatePicker().setMinDate(minDate.getTime());
            }
            if (maxDate != null) {
                dialog.getDatePicker().setMaxDate(maxDate.getTime());
            }
            return dialog;
        }

        @Override
        public void onStart() {
            super.onStart();
            DatePickerDialog dialog = (DatePickerDialog) getDialog();
            if (indicatorColor != null && dialog != null) {
                // Here the indicator color tints the dialog's two buttons, whereas the real picker
                // uses it for its tab indicator.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(indicatorColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(indicatorColor);
            }
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            if (initialDate != null) {
                calendar.setTime(initialDate);
            }
            // Keeps the hour and minute of the initial date, or of now if there is none, because
            // this stub offers no time choice.
            calendar.set(year, month, dayOfMonth);
            if (listener != null) {
                listener.onDateTimeSet(calendar.getTime());
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (listener != null) {
                listener.onDateTimeCancel();
            }
        }
    }
}
