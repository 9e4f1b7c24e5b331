// Stand-in written for this project, replacing ActivityResultBus of the StatedFragment library (com.inthecheesefactory.thecheeselibrary).
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus;

/**
 * The profile screens post every activity result here. No class subscribes to these events, so
 * the bus has nobody to deliver them to and drops them.
 */
public class ActivityResultBus {

    private static final ActivityResultBus INSTANCE = new ActivityResultBus();

    public static ActivityResultBus getInstance() {
        return INSTANCE;
    }

    public void postQueue(Object event) {
    }
}
