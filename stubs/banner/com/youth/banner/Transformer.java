// Stand-in for Banner 1.4.x (com.youth.banner), written for this app (called members only).
package com.youth.banner;

/** Page transition names; the stand-in records the choice and switches pages without one. */
public enum Transformer {
    Default,
    Tablet
}
