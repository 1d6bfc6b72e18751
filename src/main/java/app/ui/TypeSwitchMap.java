/*
 * Lookup from a CrumbType ordinal to a switch case: Category maps to 1, Channel to 2, and every
 * other constant to 0.
 */
package app.ui;

public final class TypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[Breadcrumbs.CrumbType.values().length];

    static {
        $EnumSwitchMapping$0[Breadcrumbs.CrumbType.Category.ordinal()] = 1;
        $EnumSwitchMapping$0[Breadcrumbs.CrumbType.Channel.ordinal()] = 2;
    }
}
