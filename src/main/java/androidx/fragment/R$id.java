/*
 * Holds integer resource identifiers as compile-time constants; the private constructor stops
 * anyone from creating an instance.
 */
package androidx.fragment;

public final class R$id {

    public static final int fragment_container_view_tag = 2131362067;

    public static final int special_effects_controller_view_tag = 2131362374;

    public static final int visible_removing_fragment_view_tag = 2131362502;

    private R$id() {}

}
