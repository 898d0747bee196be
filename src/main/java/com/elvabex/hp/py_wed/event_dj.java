/*
 * DJ event screen, a configuration of event_sangeet whose next screen is event_sangeet itself,
 * linking the chain onward.
 */
package com.elvabex.hp.py_wed;

/**
 * Screen for the dj date and time, run by event_sangeet's code with its own layout, field ids
 * and addresses. It first loads any saved values, then posts edits and moves on to event_sangeet.
 */
public class event_dj extends event_sangeet {
    {
        // Set at construction, before onCreate, overriding whatever values event_sangeet's own
        // fields carry.
        layout = R.layout.activity_event_dj;
        dateId = R.id.djdate;
        timeId = R.id.djtime;
        getAddress = R.string.getdj;
        postAddress = R.string.dj;
        next = event_sangeet.class;
    }
}
