// Stand-in for XToast (com.hjq.xtoast), written for this app (called members only).
package com.hjq.xtoast;

/** The app only declares a field of this type (never assigned) and recycles it. */
public class XToast<X extends XToast<?>> {
    public void recycle() {
    }
}
