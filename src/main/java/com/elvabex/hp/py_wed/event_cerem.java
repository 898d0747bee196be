/*
 * Ceremony event screen, a configuration of event_sangeet that sets only the layout, field ids,
 * read and save addresses and the screen that follows.
 */
package com.elvabex.hp.py_wed;

/**
 * Screen for the ceremony date and time, run by event_sangeet's code with its own layout, field ids
 * and addresses. It first loads any saved values, then posts edits and moves on to event_dj.
 */
public class event_cerem extends event_sangeet {
    {
        // The instance initializer runs during construction, before the system calls onCreate, so
        // these values are in place when the inherited code runs.
        layout = R.layout.activity_event_cerem;
        dateId = R.id.cerdate;
        timeId = R.id.certime;
        getAddress = R.string.getceremony;
        postAddress = R.string.ceremony;
        next = event_dj.class;
    }
}
