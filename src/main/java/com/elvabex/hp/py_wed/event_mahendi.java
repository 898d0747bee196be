/*
 * Mahendi event screen, a configuration of event_sangeet; it is the last in the chain and returns
 * to the Events_main menu.
 */
package com.elvabex.hp.py_wed;

/**
 * Screen for the mahendi date and time, run by event_sangeet's code with its own layout, field ids
 * and addresses. It first loads any saved values, then posts edits and moves on to Events_main.
 */
public class event_mahendi extends event_sangeet {
    {
        // Set at construction; next points back to Events_main rather than to another event.
        layout = R.layout.activity_event_mahendi;
        dateId = R.id.mahdate;
        timeId = R.id.mahtime;
        getAddress = R.string.getmahendi;
        postAddress = R.string.mahendi;
        next = Events_main.class;
    }
}
