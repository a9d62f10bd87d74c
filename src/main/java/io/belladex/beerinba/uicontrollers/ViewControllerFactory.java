/*
 * Maps a section key and drawing mode to a section controller. List mode knows countdown, tickets,
 * stores and account_balance. Grid mode knows localize, bands, food and stores, so "stores" gets a
 * different controller in each mode. Any other key returns null, which callers must handle. The
 * countdown controller receives the milliseconds left until a fixed start time in GMT.
 */
package io.belladex.beerinba.uicontrollers;

import android.app.Activity;

import io.belladex.beerinba.model.Section;
import io.belladex.beerinba.uicontrollers.sections.CountdownSectionViewController;
import io.belladex.beerinba.uicontrollers.sections.RegularGridSectionViewController;
import io.belladex.beerinba.uicontrollers.sections.RegularListSectionViewController;
import io.belladex.beerinba.uicontrollers.sections.SectionViewController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ViewControllerFactory {
    /**
     * drawingMode must not be null, since equals is called on it.
     */
    public static SectionViewController getSectionViewController(Activity activity, Section section, DrawingModes drawingMode) {
        SectionViewController viewController = null;

        if (drawingMode.equals(DrawingModes.LIST)) {
            if ("countdown".equals(section.getKey())) {
                // Time left until the event start date (GMT), never negative
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                String eventStart = "19-11-2016 18:00:00";

                // If parsing fails, the start stays at the moment of this call, so the difference
                // comes out zero or slightly negative and clamps to 0.
                Date eventStartDate = new Date();
                try {
                    eventStartDate = format.parse(eventStart);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = GregorianCalendar.getInstance();
                GregorianCalendar.getInstance().setTimeZone(TimeZone.getTimeZone("GMT"));
                // Epoch milliseconds do not depend on the calendar's time zone.
                long currentTime = cal.getTimeInMillis();

                // Example: exactly two days before the start this is 172,800,000 ms. After the
                // start it becomes 0, which switches the countdown controller to its started
                // state.
                long difference = eventStartDate.getTime() - currentTime;
                if (difference < 0) {
                    difference = 0;
                }

                viewController = new CountdownSectionViewController(activity, difference);
            } else if ("tickets".equals(section.getKey())) {
                // The first argument is a drawable resource name that the controller looks up when
                // drawing.
                viewController = new RegularListSectionViewController(activity, "ic_ticket", "Comprar\nentradas");
            } else if ("stores".equals(section.getKey())) {
                viewController = new RegularListSectionViewController(activity, "ic_beer", "Cerveceras\nparticipantes");
            } else if ("account_balance".equals(section.getKey())) {
                viewController = new RegularListSectionViewController(activity, "ic_balance", "Mis fichas");
            }
        } else if (drawingMode.equals(DrawingModes.GRID)) {
            if ("localize".equals(section.getKey())) {
                viewController = new RegularGridSectionViewController(activity, "ic_location", "¿Cómo llegar?");
            } else if ("bands".equals(section.getKey())) {
                viewController = new RegularGridSectionViewController(activity, "ic_bands", "Bandas");
            } else if ("food".equals(section.getKey())) {
                viewController = new RegularGridSectionViewController(activity, "ic_food", "Gastronomía");
            } else if ("stores".equals(section.getKey())) {
                viewController = new RegularGridSectionViewController(activity, "ic_beer", "Cerveceras\nparticipantes");
            }
        }

        return viewController;
    }
}
