/*
 * Static entry points that pass compareValues, naturalOrder and reverseOrder straight to
 * ComparisonsImpl and return its results as raw Comparable and Comparator types.
 */
package compat;

import java.util.Comparator;

public final class Comparisons extends ComparisonsBase
{
    public static int compareValues(Comparable first, Comparable second)
    {
        return ComparisonsImpl.compareValues(first, second);
    }

    public static Comparator naturalOrder()
    {
        return ComparisonsImpl.naturalOrder();
    }

    public static Comparator reverseOrder()
    {
        return ComparisonsImpl.reverseOrder();
    }
}
