/*
 * Holds one integer resource identifier as a constant; the class cannot be instantiated.
 */
package com.google.android.gms.ads;

public final class R$layout {

    public static final int admob_empty_layout = 2131558430;

    private R$layout() {}

}
